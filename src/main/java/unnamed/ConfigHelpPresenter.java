/*
 * Backs the pairing help screen: it reads an AP or EZ help link from the hosting Activity's launch
 * intent, opens it in the config web view, then closes the screen. The extra keys match those that
 * DeviceConfigPresenter.openHelpActivity writes, and the context must be an Activity because each
 * help method casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

public class ConfigHelpPresenter extends BasePresenter {

    private Context context;

    private final IConfigHelpView helpView;

    private final ConfigSessionManager configHelper;

    public ConfigHelpPresenter(Context context, IConfigHelpView configHelpView) {
        this.context = context;

        this.helpView = configHelpView;

        configHelper = new ConfigSessionManager(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        configHelper.onDestroy();
    }

    /**
     * Finishes the Activity even when the extra is missing or empty, so with no EZ_HELP_URL the
     * screen just closes without opening a page.
     */
    public void openEzHelp() {
        String helpUrl = ((Activity)context).getIntent().getStringExtra("EZ_HELP_URL");
        if (!TextUtils.isEmpty(helpUrl)) {
            DeviceConfigPresenter.openWebView((Activity) context, helpUrl);
        }
        ((Activity)context).finish();
    }

    public void openApHelp() {
        String helpUrl = ((Activity)context).getIntent().getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(helpUrl)) {
            DeviceConfigPresenter.openWebView((Activity) context, helpUrl);
        }
        ((Activity)context).finish();
    }
}
