package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class EzWifiChoosePresenter extends WifiChoosePresenter {

    public EzWifiChoosePresenter(Context context, IWifiChooseView view, BaseFragment fragment, int configType) {
        super(context, view, fragment, configType);
    }

    @Override
    public void startConnect() {
        String ssid = view.getSSID();
        String pass = view.getPwd();
        // Only EZ-type configuration starts anything; any other configType makes this a no-op.
        if (configType == DeviceConfigType.EZ.getType()) {
            configureWifi(8, ssid, pass);
        }
    }
    @Override
    protected void checkWifiStatus() {
        // Nothing is shown unless the phone is on Wi-Fi and the network is reachable.
        if (isWifiNetwork() && NetworkUtil.isNetworkAvailable(context)) {
            String ssid = WiFiUtil.getCurrentSSID(context);
            if (!TextUtils.isEmpty(ssid)) {
                // Saved passwords are keyed per SSID, so each network keeps its own; a missing
                // entry yields null.
                String passwd = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                // An empty or absent saved value leaves the password field unchanged.
                if (!TextUtils.isEmpty(passwd)) {
                    view.setWifiPass(PasswordCipher.decryptStored(passwd));
                }
            }
            // Runs even when the SSID is empty, so the view gets whatever the lookup returned.
            view.showSSID(ssid);
        }
    }
}
