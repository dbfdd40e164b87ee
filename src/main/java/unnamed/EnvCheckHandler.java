package unnamed;

import android.text.TextUtils;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;

public class EnvCheckHandler extends DeviceHandler<DeviceBean> {
    @Override
    int check(DeviceBean deviceBean) {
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
