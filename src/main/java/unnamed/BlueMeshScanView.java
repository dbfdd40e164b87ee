/*
 * Builds an optional header view that shows Bluetooth mesh scanning state and animates a hint
 * line. createView first checks a resource flag, the Bluetooth permissions and BLE support. Only
 * then does it inflate the layout, wire the views, create the presenter and ask the presenter to
 * check Bluetooth state. The presenter reports back through updateView, showFoundDeviceDialog and
 * toastMessage, which switch between the scanning and scanned layouts. A Handler drives the hint
 * animation until onDestroy clears its callbacks and releases the presenter.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

/**
 * Header view that scans for Bluetooth mesh devices.
 */

public class BlueMeshScanView implements IMeshView, IBlueMeshViewManager{

    /******************************************************************************
     * Private fields
     ******************************************************************************/
    private MeshViewPresenter scanPresenter;

    private TextView scanButton;
    private TextView hintText;
    private RelativeLayout scanningLayout;
    private RelativeLayout scannedLayout;

    private View rootView;
    /**
     * Holds the four prefixes of the hint text that rotateHint cycles through; hintIndex picks the
     * one shown and stays in 0..3.
     */
    private String[] hintTexts = new String[4];
    private int hintIndex = 0;
    /**
     * Created on the constructing thread, so the hint callbacks run on that thread's looper;
     * onDestroy removes every pending one.
     */
    private Handler hintHandler = new Handler();
    private Activity activity;


    /******************************************************************************
     * Methods
     ******************************************************************************/
    /***********************
     * init
     ***********************/

    public BlueMeshScanView(Activity activity) {
        this.activity  = activity;
    }

    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup container, final boolean attachToRoot) {
        // if mesh need support
        if (!activity.getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            L.e("MeshViewManager", "mesh not support");
            return null;
        }

        if (!(CheckPermissionUtils.hasPermission(activity, "android.permission.BLUETOOTH_ADMIN")
                && CheckPermissionUtils.hasPermission(activity, "android.permission.BLUETOOTH"))) {
            L.e("MeshViewManager", "permission not define");
            return null;
        }

        if (!BluetoothUtils.isBluetoothLeSupported(activity)) {
            L.e("MeshViewManager", "not support ble");
            return null;
        }

        // load display
        rootView = inflater.inflate(R.layout.bluemesh_include_mesh_scan_head_view, container, attachToRoot);
        initViews();
        startSearch();
        scanPresenter.checkBluetoothState();

        return rootView;
    }

    private void startSearch() {
        L.d("MeshViewManager", "stopSearch");
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
        // The presenter is created here, after any running mesh search is stopped through the SDK
        // client; onDestroy checks it for null because createView may return before this runs.
        scanPresenter = new MeshViewPresenter(activity, this);
    }

    private void initViews() {

        // load views
        scanButton = (TextView) rootView.findViewById(R.id.btn_mesh_scan);
        hintText = (TextView) rootView.findViewById(R.id.tv_mash_hint2);
        scanningLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scaning);
        scannedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scanned);

        // config button callback
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanPresenter.ensureBluetoothReady();
            }
        });

        // keep width the same as text content
        int maxWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        hintText.measure(maxWidth, maxHeight);
        int width = hintText.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = hintText.getLayoutParams();
        layoutParams.width = width ;
        hintText.setLayoutParams(layoutParams);

        setHintText(activity.getString(R.string.ty_mesh_ble_scan_device));
    }


    /***********************
     * Destroy
     ***********************/
    @Override
    public void onDestroy() {
        hintHandler.removeCallbacksAndMessages(null);
        if (scanPresenter != null) {
            scanPresenter.onDestroy();
        }
    }

    /***********************
     * update display
     ***********************/
    @Override
    public void updateView(String viewTag) {
        // Tags not listed here are ignored; "bluetooth_not" hides the whole header rather than
        // switching layouts.
        switch (viewTag) {
            case "mesh_scanning":
                scanningLayout.setVisibility(View.VISIBLE);
                scannedLayout.setVisibility(View.GONE);
                break;
            case "mesh_scanned":
            // Closed Bluetooth shares the scanned layout and also resets the button text to the
            // scan label.
            case "bluetooth_closed":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                break;
            case "mesh_scan_not_found":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                break;
            case "bluetooth_not":
                rootView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void showFoundDeviceDialog(ArrayList<SearchDeviceBean> mSearchDevices) {
        // Either choice returns the view to the scanned layout; only confirm also asks the
        // presenter to open the scan page.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_discover_device),
                activity.getString(R.string.ty_ec_find_add_device),
                activity.getString(R.string.action_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        updateView("bluetooth_closed");
                        scanPresenter.openBleScanPage();
                    }

                    @Override
                    public void onCancelClick() {
                        updateView("bluetooth_closed");
                    }
                }
        );
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showToast(activity, msg);
    }


    /***********************
     * hint text
     ***********************/

    public void setHintText(String hintText) {
        // Requires at least three characters, otherwise substring throws; for a hint "Scanning..."
        // the entries are "Scanning", "Scanning.", "Scanning.." and "Scanning...", giving a
        // growing-dots effect.
        hintTexts[0] = hintText.substring(0, hintText.length() - 3);
        hintTexts[1] = hintText.substring(0, hintText.length() - 2);
        hintTexts[2] = hintText.substring(0, hintText.length() - 1);
        hintTexts[3] = hintText.substring(0, hintText.length());
        rotateHint();
    }

    // cycles the hint through its four prefixes once per second
    private void rotateHint() {
        // Shows the current prefix, then posts a callback one second later that advances the
        // index, wrapping 3 back to 0, and calls this method again, so the loop runs until
        // onDestroy removes it.
        hintText.setText(hintTexts[hintIndex]);
        hintHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintIndex ++;
                if (hintIndex == 4) {
                    hintIndex = 0;
                }
                rotateHint();
            }
        }, 1000);
    }

}
