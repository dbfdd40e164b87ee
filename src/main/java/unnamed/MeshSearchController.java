package unnamed;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;

import java.util.ArrayList;

/**
 * The mesh pairing page's joining for SIG mesh devices: the home's SIG mesh.
 */
public class MeshSearchController extends MeshScanManager {

    public MeshSearchController(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices) {
        super(context, handler, foundDevices);
        // Set after the parent's constructor and before any createMesh or startConfig, so both use
        // a SIG mesh.
        sigMesh = true;
    }
}
