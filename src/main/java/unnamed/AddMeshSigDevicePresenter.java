/*
 * Adapts BaseAddMeshPresenter to SIG mesh. It swaps in SigMeshScanManager, parses each found
 * device's raw scan record into a ScanRecord before the manager receives the list, and looks up
 * the home's first SIG mesh. addDevice decodes a device from the adapter item's JSON, ensures a
 * mesh, and hands both to the scan manager.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * sig mesh 单独添加子设备的presenter
 */
public class AddMeshSigDevicePresenter extends BaseAddMeshPresenter {

    public AddMeshSigDevicePresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices) {
        super(context, view, foundDevices);
    }

    public AddMeshSigDevicePresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices,
                                     ArrayList<DeviceBean> removeSubDeviceId, ArrayList<String> sigDevices,
                                     ArrayList<String> bleDevices) {
        super(context, view, foundDevices, removeSubDeviceId, sigDevices, bleDevices);
    }

    /**
     * Records are parsed before the manager is built so it receives devices with their ScanRecord
     * set.
     */
    @Override
    protected void createScanManager(ArrayList<SearchDeviceBean> foundDevices) {
        parseScanRecords(foundDevices);
        mScanManager = new SigMeshScanManager(mContext, mHandler, foundDevices);
    }

    @Override
    protected void createScanManagerWithDevices(ArrayList<SearchDeviceBean> foundDevices, ArrayList<DeviceBean> removeSubDeviceId, ArrayList<String> sigDevices, ArrayList<String> bleDevices) {
        mScanManager = new SigMeshScanManager(mContext, mHandler, foundDevices, removeSubDeviceId, sigDevices, bleDevices);
    }

    /**
     * Each entry is cast to SigMeshSearchDeviceBean, so the list must hold only that type or a
     * ClassCastException is thrown.
     */
    public void parseScanRecords(ArrayList<SearchDeviceBean> foundDevices) {
        for (SearchDeviceBean foundDevice:foundDevices) {
            ScanRecord scanRecord = ScanRecord.parseFromBytes(foundDevice.getScanRecord());
            SigMeshSearchDeviceBean sigMeshSearchDeviceBean = (SigMeshSearchDeviceBean) foundDevice;
            sigMeshSearchDeviceBean.setScanRecordBean(scanRecord);
        }
    }

    /**
     * Reads the SIG mesh list and stores the first entry in mSigMeshBean; with none, creation is
     * requested and "" returned.
     */
    @Override
    public String queryMeshCode() {
        ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
        if (mTuyaHome.getHomeBean() == null) {
            ToastUtils.showToast(mContext, "home is not exist");
            return "";
        }

        List<SigMeshBean> beans = mTuyaHome.getHomeBean().getSigMeshList();
        if (null != beans && !beans.isEmpty()) {
            //只使用第一个 mesh
            mSigMeshBean = beans.get(0);
            return mSigMeshBean.getCode();
        } else {
            mScanManager.createMesh(generateMeshName());
            return "";
        }
    }

    @Override
    public void addDevice(MeshAddDeviceBean meshAddDeviceBean) {
        // The state becomes adding even when no mesh exists yet and nothing else happens in this
        // call.
        mAddState = mAddingState;

        SigMeshSearchDeviceBean sigMeshSearchDeviceBean = JSONObject.parseObject(meshAddDeviceBean.getData(), SigMeshSearchDeviceBean.class);
        ScanRecord scanRecord = ScanRecord.parseFromBytes(sigMeshSearchDeviceBean.getScanRecord());
        sigMeshSearchDeviceBean.setScanRecordBean(scanRecord);
        // Called for its side effect: it sets mSigMeshBean synchronously when the home already has
        // a SIG mesh.
        queryMeshCode();
        if (mSigMeshBean != null) {
            mAddState = mAddingState;
            mView.openAnimationView(true);
            mScanManager.addDevice(sigMeshSearchDeviceBean, mSigMeshBean);
            // The item is marked as trying before the list refresh so the adapter shows progress.
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            refreshDeviceList();
        }
    }
}
