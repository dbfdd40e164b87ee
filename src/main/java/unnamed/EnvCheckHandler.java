/*
 * Environment gate used in every chain; a group is first converted to a DeviceBean. It returns 4
 * with a toast only when the gateway type isn't "v", the app environment isn't ONLINE and the
 * device's runtime environment is "prod". Otherwise it returns 2 to pass the device on.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class EnvCheckHandler extends DeviceHandler<Object> {
    @Override
    int check(Object device) {
        DeviceBean deviceBean = device instanceof GroupBean ? DialogUtils2.toDeviceBean((GroupBean) device) : (DeviceBean) device;
        AppConfig.Env mode = AppConfig.getEnv();
        if (!TextUtils.equals("v", deviceBean.getGwType()) && !AppConfig.Env.ONLINE.equals(mode) && "prod".equals(deviceBean.getRuntimeEnv())) {
            ToastUtils.showToast(ServiceLocator.getContext(), R.string.env_wrong_tip);
            return 4;
        }
        return 2;
    }

    @Override
    void reset() {

    }
}
