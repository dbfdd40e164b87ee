/*
 * Runs an SDK mesh search for SEARCH_MS and collects each found device into a list that is cleared
 * at the start of every scan. When the search ends, the page's handler gets a copy of the list in
 * message 16, or message 21 when it is empty. getScanResults exposes the live list itself.
 * getBluetoothState lets the page check the adapter before scanning.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

/**
 * Looks for mesh devices in pairing mode for the add-device page's header: message 16 with the devices found
 * (a Result holding the list), 21 when none answered.
 */
public class MeshScanner {
    /** How long one search listens. */
    static final long SEARCH_MS = 10000;

    private final Context context;
    private final SafeHandler handler;
    private final ArrayList<SearchDeviceBean> results = new ArrayList<>();

    public MeshScanner(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** 1 Bluetooth on, 2 off, -1 the phone has no Bluetooth LE. */
    public int getBluetoothState() {
        // A missing adapter and a missing BLE feature both give -1.
        if (BluetoothUtils.getDefaultAdapter() == null
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return -1;
        }
        // Only STATE_ON counts as on, so turning on or turning off gives 2.
        return BluetoothUtils.getBluetoothState() == BluetoothAdapter.STATE_ON ? 1 : 2;
    }

    public void scan() {
        // Without this, results from an earlier scan would mix with this one.
        results.clear();
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch(SEARCH_MS, new ITuyaBlueMeshSearchListener() {
            @Override
            public void onSearched(SearchDeviceBean device) {
                results.add(device);
            }

            @Override
            public void onSearchFinish() {
                if (results.isEmpty()) {
                    handler.sendEmptyMessage(21);
                } else {
                    Result result = new Result();
                    // A copy, so a later scan clearing results does not empty the list the page
                    // holds.
                    result.setObj(new ArrayList<>(results));
                    handler.sendMessage(handler.obtainMessage(16, result));
                }
            }
        });
    }

    public ArrayList<SearchDeviceBean> getScanResults() {
        return results;
    }

    public void onDestroy() {
        // Stops the SDK's mesh search.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }
}
