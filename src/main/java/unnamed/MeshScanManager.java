/*
 * Drives the joining of found mesh devices and reports to the page through its SafeHandler.
 * createMesh makes a mesh for the current home, then startConfig runs an activator over the
 * devices and sends a message for each result and for the end. Only one activator is kept, because
 * starting another stops the old one first. addDevice narrows the activator to a single device by
 * setting joining, which every later startConfig keeps using. Successes are counted and their
 * DeviceBeans collected across runs, so the count and the list grow with each run and are never
 * reset.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * Joins the found mesh devices to the home's mesh (creating the mesh first when the home has none), for the mesh
 * pairing page: message 17 mesh created (Result holding the BlueMeshBean), 18 creating failed, 19 a device joined,
 * 20 a device failed, 22 all done.
 */
public class MeshScanManager {
    protected final Context context;
    protected final SafeHandler handler;
    /**
     * Never null: a null list from the caller becomes an empty one.
     */
    private final ArrayList<SearchDeviceBean> foundDevices;
    private final ArrayList<DeviceBean> addedDevices = new ArrayList<>();
    /**
     * Counts onSuccess calls across every activator run and is never reset.
     */
    private int successCount;
    /**
     * The running activator, or null; stopScan stops it and clears it.
     */
    private ITuyaBlueMeshActivator activator;
    /** SIG mesh instead of BLE mesh. */
    protected boolean sigMesh;

    public MeshScanManager(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices) {
        this.context = context;
        this.handler = handler;
        this.foundDevices = foundDevices == null ? new ArrayList<SearchDeviceBean>() : foundDevices;
    }

    public void createMesh(String name) {
        // The flag picks SIG mesh or BLE mesh; a subclass sets it in its constructor.
        TuyaHomeSdk.getTuyaBlueMeshClient().createBlueMesh(FamilyHelper.getInstance().getCurrentHomeId(), name, sigMesh,
                new ITuyaResultCallback<BlueMeshBean>() {
                    @Override
                    public void onSuccess(BlueMeshBean bean) {
                        Result result = new Result();
                        result.setObj(bean);
                        // The new bean travels to the page wrapped in a Result as its obj.
                        handler.sendMessage(handler.obtainMessage(17, result));
                    }

                    @Override
                    public void onError(String code, String error) {
                        // The error code and message travel in the Result.
                        handler.sendMessage(handler.obtainMessage(18, new Result(code, error)));
                    }
                });
    }

    public void startConfig(BlueMeshBean mesh) {
        // Stops any running activator so that two never run at once.
        stopScan();
        // joining wins once addDevice has set it; before that, all found devices are used.
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(joining != null ? joining : foundDevices)
                .setBlueMeshBean(mesh)
                .setHomeId(FamilyHelper.getInstance().getCurrentHomeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        successCount++;
                        addedDevices.add(deviceBean);
                        handler.sendMessage(handler.obtainMessage(19, mac));
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        // Only the mac reaches the page; the error code and message go to the log.
                        L.e("MeshScanManager", "mac " + mac + " failed: " + errorCode + " " + errorMsg);
                        handler.sendMessage(handler.obtainMessage(20, mac));
                    }

                    @Override
                    public void onFinish() {
                        handler.sendEmptyMessage(22);
                    }
                });
        activator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
        activator.startActivator();
    }

    /** Joins one found device to the mesh (the mesh dialog page adds them one by one). */
    public void addDevice(SearchDeviceBean device, BlueMeshBean mesh) {
        ArrayList<SearchDeviceBean> one = new ArrayList<>();
        one.add(device);
        // Stays set after this run, so a later startConfig also joins only this device.
        joining = one;
        startConfig(mesh);
    }

    /** The devices the running activator joins (all found ones unless addDevice chose one). */
    private ArrayList<SearchDeviceBean> joining;

    public String getMeshCode(BlueMeshBean mesh) {
        // An empty string when no mesh is given.
        return mesh == null ? "" : mesh.getCode();
    }

    public ArrayList<DeviceBean> getAddedDevices() {
        // The live list, which grows as devices join.
        return addedDevices;
    }

    public ArrayList<SearchDeviceBean> getFoundDevices() {
        return foundDevices;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void stopScan() {
        if (activator != null) {
            activator.stopActivator();
            activator = null;
        }
    }

    public void onDestroy() {
        stopScan();
    }
}
