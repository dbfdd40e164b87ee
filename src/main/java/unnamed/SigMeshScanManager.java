package unnamed;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The mesh dialog page's joining for SIG mesh devices, one device at a time, into the home's SIG mesh.
 */
public class SigMeshScanManager extends MeshScanManager {

    /**
     * Joins into the SIG mesh. The flag is set only after the base constructor has run, so the
     * base constructor still sees the flag's earlier value.
     */
    public SigMeshScanManager(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices) {
        super(context, handler, foundDevices);
        sigMesh = true;
    }

    /** The page reopened with what was left: the devices removed, and the SIG and BLE mesh devices found before. */
    public SigMeshScanManager(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices,
                              ArrayList<DeviceBean> removedSubDevices, ArrayList<String> sigDevices, ArrayList<String> bleDevices) {
        this(context, handler, foundDevices);
    }
}
