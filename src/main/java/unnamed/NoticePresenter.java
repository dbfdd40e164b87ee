/*
 * Fetches a notice through NoticeLoader and, on success, opens it through HomeRouter; failures are
 * ignored. Call release when done so the loader is destroyed.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.presenter.IRouterPresenter;

public class NoticePresenter {
    private NoticeLoader noticeBusiness = new NoticeLoader();

    private IRouterPresenter router;

    public NoticePresenter(Activity activity) {
        router = new HomeRouter(activity);
    }

    public void requestNotice() {
        // Each call starts a new request; on success the bean goes straight to openNotice, which
        // ignores a null bean.
        noticeBusiness.getNoticeMsg(new Business.ResultListener<NoticeMsgBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean msgBean, String url) {
                handleFailure(bizResponse, msgBean, url);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NoticeMsgBean msgBean, String url) {
                handleSuccess(bizResponse, msgBean, url);
            }


            public void handleSuccess(BusinessResponse bizResponse, NoticeMsgBean msgBean, String url) {
                router.openNotice(msgBean);
            }

            // A failure shows nothing and changes no state.
            public void handleFailure(BusinessResponse bizResponse, NoticeMsgBean msgBean, String url) {
            }
        });
    }

    public void release() {
        // noticeBusiness is set at construction and never reassigned in this class.
        if (noticeBusiness != null) {
            noticeBusiness.onDestroy();
        }
    }
}
