package unnamed;

import android.text.TextUtils;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;

public class EnvCheckHandler extends DeviceHandler<DeviceBean> {
    @Override
    int check(DeviceBean deviceBean) {
        EnvConfig.EnvMode mode = AppConfig.getEnvMode();
        if (!TextUtils.equals("v", deviceBean.getGwType()) && !EnvConfig.EnvMode.ONLINE.equals(mode) && "prod".equals(deviceBean.getRuntimeEnv())) {
            ToastUtils.showToast(ServiceLocator.getAppContext(), R.string.env_wrong_tip);
            return 4;
        }
        return 2;
    }

    @Override
    void reset() {

    }
}
