/*
 * Specialises the mesh add-device flow for SIG mesh. It plugs in a MeshSearchController as the
 * scan manager. The mesh code comes from the current home's first SIG mesh, and a new mesh is
 * created when the home has none. The remaining methods restart configuration against that mesh
 * and rename sub-devices through a SIG mesh device instance created on demand.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class SigMeshAddDevicePresenter extends  AddMeshDevicePresenter {
    public SigMeshAddDevicePresenter(Context context, IAddMeshDeviceView iView, ArrayList<SearchDeviceBean> list, int sourceType) {
        super(context, iView, list, sourceType);

    }


    @Override
    protected void createScanManager(ArrayList<SearchDeviceBean> list) {
        mScanManager = new MeshSearchController(mContext, mHandler, list);
    }

    @Override
    public String getMeshCode() {
        ITuyaHome mHome = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
        // When the home bean is missing, a toast is shown and an empty code is returned.
        if (mHome.getHomeBean() == null){
            ToastUtils.showToast(mContext, "home is not exist");
            return "";
        }
        List<SigMeshBean> sigMeshBeanList =  mHome.getHomeBean().getSigMeshList();
        if (sigMeshBeanList != null && !sigMeshBeanList.isEmpty()) {
            // The first SIG mesh is stored in mBlueMeshBean, which resetScanState and
            // renameMeshSubDevice depend on.
            mBlueMeshBean =  sigMeshBeanList.get(0);
            return mBlueMeshBean.getCode();

        }
        // With no SIG mesh, creation is started under a generated name and an empty code is
        // returned for now; mBlueMeshBean is not set here.
        mScanManager.createMesh(generateMeshName());
        return "";
    }

    @Override
    public void resetScanState() {
        // The view is cleared before configuration restarts, and configuration starts only once a
        // mesh bean is known.
        mView.updateView(new ArrayList<MeshUiBean>(), mContext.getString(R.string.ty_mesh_ble_add_device));
        if (mBlueMeshBean != null){
            mScanManager.startConfig(mBlueMeshBean);
        }

    }

    @Override
    protected void renameMeshSubDevice(final MeshUiBean device, final String newName) {
        // The device instance is created lazily from the mesh id. Renaming stops with a log entry
        // when no mesh bean is known.
        if (mBlueMeshDevice == null && mBlueMeshBean != null){
            mBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mBlueMeshBean.getMeshId());
        }else if (mBlueMeshBean == null){
            L.e("MeshViewPresenter huohuo","renameTitle fail mBlueMeshBean is null");
            return;
        }
        mBlueMeshDevice.renameMeshSubDev(device.getDeviceId(), newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                device.setDeviceName(newName);
                // The list is refreshed after the name is set on the item.
                mView.updateView(null, "");

            }
        });
    }
}
