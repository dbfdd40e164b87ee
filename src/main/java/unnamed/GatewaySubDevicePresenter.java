package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import java.util.HashMap;
import java.util.Map;

public class GatewaySubDevicePresenter extends DeviceConfigPresenter {
    /**
     * A single fragment is created with the presenter and reused, so each bind call sets new
     * arguments on the same object.
     */
    private GWChildBindDeviceFragment childBindFragment = new GWChildBindDeviceFragment();
    private String deviceId;



    public GatewaySubDevicePresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public DeviceConfigType getConfigType() {
        return DeviceConfigType.GW_CHILD;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigInfoCopy(context);
    }

    @Override
    public void switchConfigType(DeviceConfigType type) {
        // Types are compared by their numeric getType() value, and any other type is ignored.
        if (type.getType() == DeviceConfigType.GW_CHILD.getType()) {
            startChildBind(deviceId);
            view.hideConfigTipsView();
        }
    }

    @Override
    public void onEventMainThread(TypeBundleEvent bundleEvent) {
        super.onEventMainThread(bundleEvent);
        switch (bundleEvent.getType()) {
            case 2001:
                L.d("DeviceConfigPresenter ggg", "finishActivity");
                view.finishActivity();
                cancelConfig();
                break;
            case 2002:
                showFailureDialog(bundleEvent.getBundle());
                break;
            case 2003:
                showEzFailureDialog();
                break;
        }
    }

    private void showFailureDialog(Bundle bundle) {
        // Modifies the bundle that arrived with the event and then hands it to the next fragment.
        bundle.putBoolean("is_zigbee", true);
        BindDeviceSuccessFragment nextFragment = new BindDeviceSuccessFragment();
        nextFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(nextFragment);
        StatEventTracker.getInstance().setCount(1);
    }

    private void startChildBind(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("devid", deviceId);
        showEzBindFragment(bundle);
        StatEventTracker tracker = StatEventTracker.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("config_type", "gw_sub");
        // Parameters are added to a tracking session that is already open. Otherwise a new session
        // starts with the fixed event key.
        if (tracker.isTracking()) {
            tracker.trackEvent(params);
        } else {
            tracker.beginEvent(params, "4fe07b5de306e577c49baa22d9624e43");
        }
    }


    private void showEzBindFragment(Bundle bundle) {
        childBindFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(childBindFragment);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
