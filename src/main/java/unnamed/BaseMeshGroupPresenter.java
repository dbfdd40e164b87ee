/*
 * Splits the mesh's devices of one category into two lists, in the group and candidates, and lets
 * taps move devices between them. Save compares the lists with the state at opening: if nothing
 * changed it just closes; otherwise a missing group is first created on a fresh group address
 * through the first chosen device, then the operator joins the added devices and drops the removed
 * ones over the mesh. Devices that fail are moved back, and the final member list is written to
 * the cloud before success or the failures are shown. Subclasses supply the operator, the device
 * and group objects, the naming and the category test.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of a mesh's cloud group (extras meshId, extra_vendor_id: the category, extra_group_id for an existing
 * group): the mesh's devices of the category over the group's. Save makes the group when there is none yet (on the
 * mesh's next group address, named after it), has the devices join or leave it over the mesh (the operator) and
 * keeps in the cloud the devices that answered; the ones that did not are listed. The mesh's kind gives the hooks.
 */
public abstract class BaseMeshGroupPresenter extends BasePresenter implements IMeshGroupListPresenter {
    /** SIG mesh group addresses follow this one. */
    private static final int GROUP_ADDRESS_BASE = 0xc000;

    /**
     * Set by the subclass in initOperator, which the constructor calls before anything uses it.
     */
    protected MeshGroupOperator operator;
    protected final MeshGroupListActivity context;
    protected final IMeshGroupDeviceListView view;
    protected final String meshId;
    /**
     * 0 means no group exists yet; saveGroup replaces it with the id the cloud returns.
     */
    protected long meshGroupId;
    protected final String category;
    private final List<DeviceBean> groupDevices = new ArrayList<>();
    private final List<DeviceBean> candidateDevices = new ArrayList<>();
    /**
     * A copy of the group at opening; saving compares against it.
     */
    private final List<DeviceBean> initialGroupDevices = new ArrayList<>();

    public BaseMeshGroupPresenter(MeshGroupListActivity context, IMeshGroupDeviceListView view) {
        super(context);
        this.context = context;
        this.view = view;
        meshId = context.getIntent().getStringExtra("meshId");
        category = context.getIntent().getStringExtra("extra_vendor_id");
        // Without the extra the id is 0, which saveGroup treats as a group still to create.
        meshGroupId = context.getIntent().getLongExtra("extra_group_id", 0L);
        initOperator();
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(meshGroupId);
        // When no group bean is found, every matching device starts among the candidates.
        List<String> inGroup = group == null ? new ArrayList<String>() : group.getDevIds();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            if (isSameCategory(device)) {
                (inGroup.contains(device.getDevId()) ? groupDevices : candidateDevices).add(device);
            }
        }
        initialGroupDevices.addAll(groupDevices);
        view.updateAddDeviceList(groupDevices, candidateDevices);
        view.loadFinish();
    }

    protected abstract void initOperator();

    protected abstract ITuyaBlueMeshDevice createMeshDevice(String deviceId);

    protected abstract ITuyaGroup createMeshGroup(long groupId);

    /** The name of a new group on the group address (hex). */
    protected abstract String getGroupName(String bin);

    protected abstract boolean isSameCategory(DeviceBean deviceBean);

    /**
     * List type 1 is the group list, so its device moves to the candidates; any other type moves a
     * candidate into the group.
     */
    @Override
    public void onDeviceClick(int listType, DeviceBean deviceBean) {
        (listType == 1 ? groupDevices : candidateDevices).remove(deviceBean);
        (listType == 1 ? candidateDevices : groupDevices).add(deviceBean);
        view.updateAddDeviceList(groupDevices, candidateDevices);
    }

    @Override
    public void saveGroup() {
        // The same size and containing every initial device (by DeviceBean equals) means the
        // membership is unchanged, so nothing is sent.
        if (groupDevices.size() == initialGroupDevices.size() && groupDevices.containsAll(initialGroupDevices)) {
            view.finishActivity();
        } else if (meshGroupId == 0) {
            // Needs at least one chosen device, since the group is created through the first one.
            final String localId = nextGroupAddress();
            createMeshDevice(groupDevices.get(0).getDevId()).addGroup(getGroupName(localId), category, localId,
                    new ITuyaResultCallback<Long>() {
                        @Override
                        public void onSuccess(Long groupId) {
                            // The new id is kept, so a later save on this page reuses the group.
                            meshGroupId = groupId;
                            operateGroup();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // On failure the page stays open with its lists as they were.
                            ToastUtils.showToast(context, errorMessage);
                        }
                    });
        } else {
            operateGroup();
        }
    }

    @Override
    public void onBackPressed() {
        view.finishActivity();
    }

    /** The address after the highest one of the mesh's groups. */
    private String nextGroupAddress() {
        // Counting up from the base, groups "c001" and "c003" give "c004", and a mesh without
        // groups gets "c001".
        int max = GROUP_ADDRESS_BASE;
        long homeId = FamilyHelper.getInstance().getCurrentHomeId();
        for (GroupBean group : TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getGroupList()) {
            if (TextUtils.equals(meshId, group.getMeshId()) && !TextUtils.isEmpty(group.getLocalId())) {
                // Local ids are read as hex; groups of other meshes, and groups without a local
                // id, are skipped.
                max = Math.max(max, Integer.parseInt(group.getLocalId(), 16));
            }
        }
        return Integer.toHexString(max + 1);
    }

    private void operateGroup() {
        final ITuyaGroup group = createMeshGroup(meshGroupId);
        final List<DeviceBean> added = new ArrayList<>(groupDevices);
        // added is the group now minus the group at opening; removed is the reverse.
        added.removeAll(initialGroupDevices);
        final List<DeviceBean> removed = new ArrayList<>(initialGroupDevices);
        removed.removeAll(groupDevices);
        // The loading overlay closes on both results of the cloud update.
        LoadingDialogs.showFullPageLoading(context);
        operator.operateGroup((ITuyaBlueMeshGroup) group, added, removed, new IMeshOperateGroupListener() {
            @Override
            public void onOperateSuccess(DeviceBean deviceBean, int done) {
            }

            // Moving the device back here keeps it out of the ids sent to the cloud in
            // onOperateFinish.
            @Override
            public void onOperateFail(DeviceBean deviceBean, int done) {
                // a device that did not answer stays where it was
                (added.contains(deviceBean) ? groupDevices : candidateDevices).remove(deviceBean);
                (added.contains(deviceBean) ? candidateDevices : groupDevices).add(deviceBean);
            }

            @Override
            public void onOperateFinish(final ArrayList<MeshGroupFailBean> failed) {
                // Built from groupDevices after the fail moves, so only devices that answered are
                // stored as members.
                List<String> devIds = new ArrayList<>();
                for (DeviceBean device : groupDevices) {
                    devIds.add(device.getDevId());
                }
                group.updateDeviceList(devIds, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        LoadingDialogs.dismissFullPageLoading();
                        ToastUtils.showToast(context, error);
                    }

                    @Override
                    public void onSuccess() {
                        LoadingDialogs.dismissFullPageLoading();
                        finish(failed);
                    }
                });
            }
        });
    }

    private void finish(List<MeshGroupFailBean> failed) {
        if (failed.isEmpty()) {
            ToastUtils.showToast(context, context.getString(R.string.success));
            view.finishActivity();
            return;
        }
        StringBuilder names = new StringBuilder();
        for (MeshGroupFailBean device : failed) {
            // One failed device name per line of the dialog.
            names.append(device.getName()).append('\n');
        }
        new AlertDialog.Builder(context).setTitle(R.string.ty_mesh_ble_group_list_failure).setMessage(names)
                .setPositiveButton(R.string.ty_alert_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With failures, the page closes only once the list is confirmed.
                        view.finishActivity();
                    }
                }).show();
    }
}
