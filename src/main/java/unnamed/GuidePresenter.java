/*
 * Fetches the app's common service configuration from the SDK and stores its privacy and FAQ URLs
 * in AppPreferences. It then opens the privacy page in the view. A loading state is shown while
 * the request runs, and a network error is shown on failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IGuideView;

public class GuidePresenter  extends BasePresenter {
    private ApiModel model;
    private IGuideView view;

    public GuidePresenter(Context context, IGuideView view) {
       this.view = view;
       initModel();
    }

    private void initModel() {
        // The model is only used as a guard in fetchCommonConfig and is released in onDestroy.
        model = new ApiModel();
    }

    /**
     * The id argument is not part of the request; every call fetches the same common
     * configuration.
     */
    public void fetchCommonConfig(String id) {
        view.showLoading();
        if (model != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(
                    new ICommonConfigCallback() {
                        @Override
                        public void onSuccess(CommonConfigBean result) {
                            view.hideLoading();
                            String privacyUrl = result.getPrivacy();
                            // The privacy URL is stored on every success, even when empty,
                            // replacing any earlier value.
                            AppPreferences.set("common_config_privacy", privacyUrl);
                            String faqUrl = AppPreferences.getString("common_config_faq");
                            String tempUrl = result.getFaq();
                            // The FAQ URL is written only when it differs from the stored one;
                            // TextUtils.equals treats two nulls as equal.
                            if (!TextUtils.equals(faqUrl, tempUrl)) {
                                AppPreferences.set("common_config_faq", tempUrl);
                            }
                            // The privacy page opens only for a non-empty URL; otherwise the
                            // loading state simply ends.
                            if (!TextUtils.isEmpty(privacyUrl)) {
                                view.gotoWeb(privacyUrl);
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            view.hideLoading();
                            view.showNetError();
                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

}
