/*
 * Activates the mesh devices found earlier, using the Wi-Fi credentials and the current home's
 * first mesh. The constructor reads the found devices and the mesh name from the fragment
 * arguments, and beginConfig builds and starts a mesh Wi-Fi activator from them. Each device the
 * activator reports as successful is recorded as a MeshUiBean and passed through onDeviceFind and
 * onBindSuccess. When the activator finishes, an empty list counts as a config error; otherwise
 * onDevSuccess sends the list as a config event after 2.5 s. Status changes go out through
 * ConfigEventSender as type codes, and onDestroy stops the activator if one was created.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

import java.util.ArrayList;
import java.util.List;

public class MeshBindPresenter extends BindDevicePresenter3 implements DeviceConfigStatusEvent {
    private ArrayList<SearchDeviceBean> searchDevices;
    private ITuyaBlueMeshActivator activator;
    private String meshName;
    /**
     * Gets one entry for each device the activator reports as successful; onFinish and the delayed
     * event in onDevSuccess both read it.
     */
    private ArrayList<MeshUiBean> meshUiBeans = new ArrayList<>();

    @Override
    protected void onDeviceFind(String devId) {
        super.onDeviceFind(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    protected void onDevSuccess(String devId) {
        super.onDevSuccess(devId);
        // The list is read when the runnable runs 2500 ms later, so it includes every device added
        // before then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE", meshUiBeans);
                ConfigEventSender.postTypeWithBundle(1, bundle);
            }
        }, 2500);
    }

    @Override
    protected void onConfigError(String errorCode, String errorMsg) {
        L.d("MeshBindDevicePresenter huohuo", "onConfigFailure");
        // Error 1007 posts the same event type 1 as success, after the same 2500 ms delay. Any
        // other code posts type 2 at once.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigEventSender.postType(1);
                }
            }, 2500);
        } else
            ConfigEventSender.postType(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activator != null)
            activator.stopActivator();
    }

    @Override
    protected void onConfigStart() {
        ConfigEventSender.postType(5);
    }

    @Override
    public void stopConfig() {
        // Stopping goes through the activity's back handling; the activator itself is only stopped
        // in onDestroy.
        activity.onBackPressed();
    }

    public MeshBindPresenter(Activity context, Fragment fragment, IBindDeviceView view) {
        super(context, fragment, view);
        // The fragment arguments must be set and must hold the found-device list, because
        // beginConfig calls size() on it.
        searchDevices = fragment.getArguments().getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        meshName = fragment.getArguments().getString("INTENT_CONFIG_MESH_NAME");
    }

    @Override
    public void beginConfig() {
        super.beginConfig();
        L.e("MeshBindDevicePresenter huohuo", "startConfig:" + ssid + " " + searchDevices.size());
        L.e("MeshBindDevicePresenter huohuo", JSONObject.toJSONString(searchDevices));
        L.e("MeshBindDevicePresenter huohuo", "meshName: " + meshName);

        final BlueMeshBean bean = getMeshBean();
        // Without a mesh in the current home, the run fails at once with empty codes, which posts
        // event type 2.
        if (bean == null) {
            L.e("MeshBindDevicePresenter huohuo", "meshBean is null gw config fail");
            onConfigError("", "");
            return;
        }
        final TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setWifiSsid(ssid)
                .setWifiPassword(password)
                .setSearchDeviceBeans(searchDevices)
                .setVersion("2.2")
                .setBlueMeshBean(bean)
                .setHomeId(FamilyHelper.getInstance().getCurrentHomeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String s, DeviceBean deviceBean) {
                        L.d("MeshBindDevicePresenter huohuo", "startConfig  success mac：" + s);
                        MeshUiBean bean = new MeshUiBean(deviceBean.getName(), deviceBean.getDevId(),
                                deviceBean.getIconUrl(), deviceBean.getNodeId());
                        meshUiBeans.add(bean);
                        onDeviceFind(deviceBean.getDevId());
                        onBindSuccess(deviceBean.getDevId());
                    }

                    // Errors for a single device are only logged; the outcome of the run is
                    // decided in onFinish.
                    @Override
                    public void onError(String s, String s1, String s2) {
                        L.d("MeshBindDevicePresenter huohuo", "mac:" + s + "   errorCode: " + s1 + " errorMsg: " + s2);
                    }

                    @Override
                    public void onFinish() {
                        L.d("MeshBindDevicePresenter huohuo", "subDevBean onFinish: ");
                        // With no device bound, the run ends as a config error. Otherwise
                        // onDevSuccess gets the first device's id, while the event carries every
                        // collected device.
                        if (meshUiBeans.size() == 0) {
                            onConfigError("", "");
                            return;
                        }
                        onDevSuccess(meshUiBeans.get(0).getDeviceId());
                    }
                });
        activator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(builder);

        activator.startActivator();
    }

    public BlueMeshBean getMeshBean() {
        // A current home id of 0 yields null. Otherwise the home's first mesh is returned, or null
        // if the home has no mesh.
        if (FamilyHelper.getInstance().getCurrentHomeId() != 0) {
            List<BlueMeshBean> beans = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean().getMeshList();
            if (beans.size() > 0) {
                return beans.get(0);
            }
        }
        return null;
    }
}
