/*
 * Runs pairing of sub-devices through a gateway. Choosing Wi-Fi (event type 8) supplies SSID,
 * password and token, which are stored. The mesh is then resolved from the home's first mesh or
 * created through the scan manager. Once the mesh is known, the bind dialog fragment opens with a
 * bundle of those values. Add-success or failure events finish the activity with a result intent.
 * The presenter registers on the event bus in the constructor and unregisters in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.MeshGwBindDeviceDialogFragment;
import com.tuya.smart.bluemesh.view.IAddMeshGwDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiChooseFragment;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关添加子设备 展示以及交互管理
 */
public class AddMeshGwDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent {

    private IAddMeshGwDeviceDialogView mView;

    private Activity mContext;

    private MeshScanManager mScanManager;

    private BlueMeshBean mBlueMeshBean;

    /**
     * ssid, password and token are kept because the bind fragment may be opened later from the
     * create-mesh message rather than the event itself.
     */
    private String ssid;

    private String password;

    private String token;

    /**
     * Handed both to the scan manager and, unchanged, to the bind fragment's bundle.
     */
    private ArrayList<SearchDeviceBean> foundDevices;

    public AddMeshGwDevicePresenter(Activity context, IAddMeshGwDeviceDialogView view,
                                    ArrayList<SearchDeviceBean> foundDevices) {
        mContext = context;
        mView = view;
        this.foundDevices = foundDevices;
        mScanManager = new MeshScanManager(mContext, mHandler, this.foundDevices);

        TuyaSdk.getEventBus().register(this);
    }

    /**
     * A new mesh resumes pairing with the saved credentials; a failed creation only shows a toast
     * and leaves the page open.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d("AddMeshGwDialogPresenter", "msg what:" + msg.what);
        switch (msg.what) {
            // 创建 mesh 成功
            case 17:
                LoadingDialogs.dismissFullPageLoading();
                Result result1 = (Result) msg.obj;
                if (result1 != null) {
                    mBlueMeshBean = (BlueMeshBean) result1.obj;
                    startEzConfig(ActivatorModelEnum.TY_EZ);
                }
                break;
            // 创建 mesh 失败
            case 18:
                LoadingDialogs.dismissFullPageLoading();
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtils.showToast(mContext, result.errorCode + "  " + result.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEventMainThread(TypeBundleEvent msg) {
        L.e("AddMeshGwDialogPresenter", "DevConfigSwitchFragmentEventModel:" + msg.getType());
        switch (msg.getType()) {
            // 开始 EZ 配网
            case 8:
                ssid = msg.getBundle().getString("extra_key_ssid");
                password = msg.getBundle().getString("extra_key_pwd");
                token = msg.getBundle().getString("extra_key_token");

                // queryMeshCode returns "" when the home is missing or a mesh is being created; in
                // the creation case the success message starts configuration instead.
                if (!TextUtils.isEmpty(queryMeshCode())) {
                    startEzConfig(ActivatorModelEnum.TY_EZ);
                }
                break;

            case 1:
                L.d("AddMeshGwDialogPresenter", "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                ArrayList<MeshUiBean> nodeIds = msg.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
                // Only the first device id is returned; an empty or missing list finishes nothing.
                if (nodeIds != null && !nodeIds.isEmpty()) {
                    finishWithResult(true, nodeIds.get(0).getDeviceId());
                }
                break;

            case 2:
                L.d("AddMeshGwDialogPresenter", "SWITCH_TO_EZ_DEV_FAILURE");
                finishWithResult(false, "");
                break;

            default:
                break;
        }
    }

    /**
     * The "config_id" extra from the launching intent is copied back so the caller can match the
     * result.
     */
    public void finishWithResult(boolean success, String nodeId) {
        final Intent intent = new Intent();
        intent.putExtra("devId", nodeId);
        intent.putExtra("config_id", mContext.getIntent().getStringExtra("config_id"));
        mView.finishActivity(intent, success);
    }

    protected void startEzConfig(ActivatorModelEnum mode) {
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONFIG_DEV_SSID", ssid);
        bundle.putString("INTENT_CONFIG_DEV_PASSWORD", password);
        bundle.putString("INTENT_CONFIG_DEV_TOKEN", token);
        bundle.putString("INTENT_CONFIG_MESH_NAME", getMeshCode(mBlueMeshBean));
        bundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", foundDevices);

        switch (mode) {
            case TY_EZ:
                showBindFragment(bundle);
                break;
            default:
                break;
        }
    }

    private void showBindFragment(Bundle bundle) {
        addFragment(new MeshGwBindDeviceDialogFragment(), bundle);
    }

    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mScanManager.onDestroy();
    }

    /**
     * Stops the mesh client before showing the Wi-Fi chooser with the EZ config type.
     */
    public void showWifiChooseFragment() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
        ScanConfigWifiChooseFragment addDeviceFragment = new ScanConfigWifiChooseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("config_type", DeviceConfigType.EZ.getType());
        addDeviceFragment.setArguments(bundle);

        mView.addFragmentWithDefaultAnimation(addDeviceFragment);
    }


    /**
     * Requires a non-null bean; callers pass mBlueMeshBean only after queryMeshCode or the create
     * message has set it.
     */
    public String getMeshCode(BlueMeshBean blueMeshBean) {
        L.d("AddMeshGwDialogPresenter", "code:" + blueMeshBean.getCode());
        return blueMeshBean.getCode();
    }

    private String generateMeshName() {
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    /**
     * Same lookup as the non-gateway presenter, but it also shows a full-page loading that the
     * create-mesh messages dismiss.
     */
    public String queryMeshCode() {
        ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
        if (mTuyaHome.getHomeBean() == null) {
            ToastUtils.showToast(mContext, "home is not exist");
            return "";
        }

        List<BlueMeshBean> beans = mTuyaHome.getHomeBean().getMeshList();
        if (null != beans && !beans.isEmpty()) {
            //只使用第一个 mesh
            mBlueMeshBean = beans.get(0);
            return mBlueMeshBean.getCode();
        } else {
            LoadingDialogs.showFullPageLoading(mContext, mContext.getString(R.string.loading));
            mScanManager.createMesh(generateMeshName());
            return "";
        }
    }
}
