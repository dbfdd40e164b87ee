/*
 * Turns the found devices into MeshAddDeviceBean rows and adds them to the home's mesh through
 * MeshScanManager, whose results arrive as handler messages. Adding needs a mesh: if the home has
 * none, one is created and the row waits in pending until message 17 delivers the mesh and the add
 * is retried. Messages 19 and 20 mark a row joined or failed, 18 reports a mesh error and 22 ends
 * the busy state. finishConfig stops the scan and returns the outcome to the calling page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh dialog page's presenter (route "meshDialogConfig"): the found devices join the home's BLE mesh one by one
 * (a new mesh when the home has none); Done hands the joined device ids back to the automatic search.
 */
public class BaseAddMeshPresenter extends BasePresenter {
    /**
     * The values of mAddState: idle, or a device being added.
     */
    protected final int mIdleState = 0;
    protected final int mAddingState = 1;

    protected Activity mContext;
    protected IAddMeshDeviceDialogView mView;
    protected MeshScanManager mScanManager;
    protected BlueMeshBean mBlueMeshBean;
    protected SigMeshBean mSigMeshBean;
    protected int mAddState;
    /**
     * One row per found device, in the order found; each row's data holds the device as JSON, so
     * it can be parsed back for adding.
     */
    protected final List<MeshAddDeviceBean> devices = new ArrayList<>();
    /** The device waiting for the mesh to be created. */
    private MeshAddDeviceBean pending;

    public BaseAddMeshPresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices) {
        super(context);
        init(context, view, foundDevices);
        createScanManager(foundDevices);
    }

    /**
     * The extra lists go to createScanManagerWithDevices, which here ignores them and which
     * subclasses may override.
     */
    public BaseAddMeshPresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices,
                                ArrayList<DeviceBean> removeSubDeviceId, ArrayList<String> sigDevices,
                                ArrayList<String> bleDevices) {
        super(context);
        init(context, view, foundDevices);
        createScanManagerWithDevices(foundDevices, removeSubDeviceId, sigDevices, bleDevices);
    }

    private void init(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices) {
        mContext = context;
        mView = view;
        for (SearchDeviceBean device : foundDevices) {
            devices.add(new MeshAddDeviceBean(device.getMacAdress(), JSON.toJSONString(device)));
        }
    }

    protected void createScanManager(ArrayList<SearchDeviceBean> foundDevices) {
        // The manager gets mHandler, so scan and add results arrive in handleMessage.
        mScanManager = new MeshScanManager(mContext, mHandler, foundDevices);
    }

    protected void createScanManagerWithDevices(ArrayList<SearchDeviceBean> foundDevices, ArrayList<DeviceBean> removeSubDeviceId,
                                                ArrayList<String> sigDevices, ArrayList<String> bleDevices) {
        createScanManager(foundDevices);
    }

    /** The home's mesh code, or "" while a new mesh is being created. */
    public String queryMeshCode() {
        // Without a loaded home bean nothing is created and "" comes back.
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
        if (home.getHomeBean() == null) {
            ToastUtils.showToast(mContext, "home is not exist");
            return "";
        }
        List<BlueMeshBean> beans = home.getHomeBean().getMeshList();
        if (null != beans && !beans.isEmpty()) {
            // Only the first mesh of the home is used.
            mBlueMeshBean = beans.get(0);
            return mBlueMeshBean.getCode();
        }
        // The new mesh arrives later as message 17; until then mBlueMeshBean keeps whatever it
        // held.
        mScanManager.createMesh(generateMeshName());
        return "";
    }

    public void addDevice(MeshAddDeviceBean meshAddDeviceBean) {
        mAddState = mAddingState;
        // Stored first, so that if the mesh must be created, message 17 can retry this row.
        pending = meshAddDeviceBean;
        queryMeshCode();
        // With no mesh yet, the row stays pending and its status unchanged.
        if (mBlueMeshBean != null) {
            pending = null;
            mView.openAnimationView(true);
            mScanManager.addDevice(JSON.parseObject(meshAddDeviceBean.getData(), SearchDeviceBean.class), mBlueMeshBean);
            // Marked as trying before the redraw, so the row shows progress.
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            refreshDeviceList();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // The mesh's class decides which field stores it.
                BlueMeshBean mesh = (BlueMeshBean) ((Result) msg.obj).getObj();
                if (mesh instanceof SigMeshBean) {
                    mSigMeshBean = (SigMeshBean) mesh;
                } else {
                    mBlueMeshBean = mesh;
                }
                // The waiting row is retried now that a mesh is known.
                if (pending != null) {
                    addDevice(pending);
                }
                break;
            case 18:
                mAddState = mIdleState;
                ToastUtils.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case 19:
            case 20:
                for (MeshAddDeviceBean bean : devices) {
                    // msg.obj names the row the result is for; every row with that name is
                    // updated.
                    if (bean.getName().equals(msg.obj)) {
                        bean.setStatus(msg.what == 19 ? MeshNewAddDeviceAdapter.ADD_DEVICE_SUCCESS
                                : MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL);
                        if (msg.what == 19) {
                            ArrayList<DeviceBean> added = mScanManager.getAddedDevices();
                            // The newest entry of the scan manager's added list is taken as this
                            // row's device.
                            bean.setDevId(added.get(added.size() - 1).getDevId());
                        }
                    }
                }
                refreshDeviceList();
                break;
            case 22:
                mAddState = mIdleState;
                mView.openAnimationView(false);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void refreshDeviceList() {
        mView.updateDeviceList(devices);
    }

    protected String generateMeshName() {
        // Whole seconds make the name, e.g. 1234567890123 ms gives "tymesh1234567890".
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    /** Done: the joined device ids (success_data), what is left to add (config_data) and the search's config id. */
    public void finishConfig() {
        mScanManager.stopScan();
        List<String> joined = new ArrayList<>();
        List<String> left = new ArrayList<>();
        for (MeshAddDeviceBean bean : devices) {
            if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_SUCCESS) {
                joined.add(bean.getDevId());
            } else {
                // Every row not marked joined, whether failed or never tried, goes back as
                // config_data, so the search can still add it.
                left.add(bean.getData());
            }
        }
        Intent data = new Intent();
        data.putExtra("success_data", JSON.toJSONString(joined));
        data.putExtra("config_data", JSON.toJSONString(left));
        // The config id the page was opened with is passed back unchanged.
        data.putExtra("config_id", mContext.getIntent().getStringExtra("config_id"));
        // The flag is true when at least one device joined.
        mView.finishActivity(data, !joined.isEmpty());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mScanManager.onDestroy();
    }
}
