/*
 * Opens a camera panel for devices whose UI type is "NA", picking the route from the UI name, and
 * passes every other device on with 2. A null device, or one the home data cache does not know,
 * ends the chain with 4 and a toast. So does an "NA" device whose UI name matches no route. After
 * a panel opens, the result is 1 and the device id is recorded in CameraStateRecorder.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraDeviceHandler extends DeviceHandler<DeviceBean> {

    private Activity activity;

    public CameraDeviceHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void reset() {

    }

    @Override
    int check(DeviceBean deviceBean) {
        // Starts at 4, so any "NA" branch that only shows a toast returns 4 without setting it.
        int result = 4;
        if (deviceBean == null || TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) == null) {
            ToastUtils.showToast(activity, R.string.no_device_found);
            return result;
        }
        // Example: UI type "NA" with UI name "CameraPbList" opens the doorbell panel, gives 1 and
        // is recorded below. Any other UI type skips this block and returns 2.
        if ("NA".equals(deviceBean.getUiType())) {
            if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera")) {
                openCameraPanel(deviceBean);
                result = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("CameraPbList")) {
                openDoorbellPanel(deviceBean);
                result = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("TOSEECamera")) {
                openTocoCameraPanel(deviceBean);
                result = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera2")) {
                openCameraPanel2(deviceBean);
                result = 1;
            } else if ((deviceBean.getAttribute() & (1 << 5)) != 0) {
                ToastUtils.showToast(activity.getBaseContext(), "camera version not support.");
            } else {
                ToastUtils.showToast(activity.getBaseContext(), R.string.ty_app_upgrade_tips);
            }
        } else {
            result = 2;
        }
        // The recording happens only after a panel was opened, never on the pass-on or toast
        // paths.
        if (result == 1) {
            CameraStateRecorder.record(deviceBean.getDevId(), -1);
        }

        return result;
    }

    /**
     * The Toco and doorbell routes receive only the device id, as extra_camera_uuid.
     */
    private void openTocoCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "toco_camera_panel").putString("extra_camera_uuid", deviceBean.getDevId()));
    }

    private void openCameraPanel(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "camera_panel").putExtras(bundle));
    }

    /**
     * Sends the same five extras as openCameraPanel. Only the route name differs.
     */
    private void openCameraPanel2(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "camera_panel_2").putExtras(bundle));
    }

    private void openDoorbellPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "doorbell_camera_panel").putString("extra_camera_uuid", deviceBean.getDevId()));
    }

}
