/*
 * Lets the user choose which mesh devices belong to a local group, then sends the additions and
 * removals to the group. The constructor reads intent extras and starts an asynchronous query of
 * the group's node ids. classifyMeshDevices splits the mesh's devices into group members and
 * same-category candidates, keeps a snapshot of both, and signals the handler to refresh the view.
 * Clicks move devices between the two lists. Saving diffs the current group against the snapshot
 * and passes the changes to MeshGroupOperator while a progress dialog counts results.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeshLocalGroupDevicePresenter extends BasePresenter implements IMeshGroupListPresenter {
    protected MeshGroupOperator operator;
    protected ITuyaBlueMeshGroup blueMeshGroup;
    protected Activity activity;
    protected IMeshGroupDeviceListView view;
    /**
     * Devices whose category matches the vendor ids but that are not in the group; shown as the
     * add list and changed in place by moveToGroup and moveToCandidates.
     */
    protected ArrayList<DeviceBean> candidateDevices = new ArrayList<>();
    /**
     * Current members of the group as edited by the user; diffed against initialGroupDevices to
     * find what to send.
     */
    protected ArrayList<DeviceBean> groupDevices = new ArrayList<>();
    /**
     * Snapshots taken once after classification; getNewlyAddedDevices and getRemovedDevices
     * compare against initialGroupDevices.
     */
    protected ArrayList<DeviceBean> initialCandidateDevices = new ArrayList<>();
    protected ArrayList<DeviceBean> initialGroupDevices = new ArrayList<>();

    /**
     * Read from the intent in initGroupData and used to build blueMeshGroup.
     */
    protected String localGroupId;
    /**
     * category
     */
    protected String vendorId;

    /**
     * Mesh whose device list is scanned and whose node ids are resolved to devices.
     */
    protected String meshId;

    /**
     * The activity must already carry its intent extras, because initGroupData reads them here and
     * starts the device query at once.
     */
    public MeshLocalGroupDevicePresenter(MeshGroupListActivity context, IMeshGroupDeviceListView view) {
        this.activity = context;
        this.view = view;
        operator = new MeshGroupOperator(context);
        initGroupData();
    }

    /**
     * Message 2 comes from classifyMeshDevices and redraws both lists; message 4 comes from
     * showOperateSuccessDialog and closes the screen after a success toast.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                refreshDeviceLists();
                break;
            case 4:
                ToastUtils.showToast(activity, activity.getString(R.string.success));
                view.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }


    private void initGroupData() {
        localGroupId = activity.getIntent().getStringExtra("extra_local_group_id");
        meshId = activity.getIntent().getStringExtra("meshId");
        vendorId = activity.getIntent().getStringExtra("extra_vendor_id");
        // blueMeshGroup has to exist before queryGroupDevices, which calls it straight away.
        blueMeshGroup = TuyaHomeSdk.newBlueMeshLocalGroupInstance(localGroupId, meshId, "FFFF");
        queryGroupDevices();
    }

    /**
     * The full-page loading shown here is dismissed in both callbacks. On error the lists stay
     * empty and no refresh message is sent.
     */
    private void queryGroupDevices() {
        LoadingDialogs.showFullPageLoading(activity, activity.getString(R.string.loading));
        blueMeshGroup.queryDeviceInGroupByLocal(new ILocalQueryGroupDevCallback() {
            @Override
            public void onError(String code, String error) {
                L.d("MeshLocalGroupDeviceListPresenter", "query group dev error " + code + "  " + error);
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess(List<String> result) {
                L.d("MeshLocalGroupDeviceListPresenter", "query group dev " + result);
                LoadingDialogs.dismissFullPageLoading();
                classifyMeshDevices(result);
            }
        });
    }

    /**
     * Builds both lists from scratch. Candidates are mesh devices whose filtered category matches
     * any vendor id. Group members are the queried node ids that resolve to a device; ids that
     * resolve to null are dropped. Group members are then removed from the candidates by devId.
     */
    private void classifyMeshDevices(List<String> ids) {
        candidateDevices.clear();
        groupDevices.clear();

        List<DeviceBean> allBleMeshDevices = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);
        List<String> vendorIdList = parseVendorIdList();

        // With no vendor ids the method stops after a toast: neither list is filled, no snapshot
        // is taken and no refresh message is sent.
        if (vendorIdList.isEmpty()) {
            ToastUtils.showToast(activity, "parameter error");
            return;
        }

        // A set keeps a device that matches several vendor ids from appearing twice among the
        // candidates.
        Set<DeviceBean> candidateDeviceSet = new HashSet<>();

        for (DeviceBean deviceBean : allBleMeshDevices) {
            for (String category : vendorIdList) {
                String id = DpFilterUtils.filterCategory(deviceBean.getCategory());
                // A vendor id starting with "FF" compares only characters 2 and 3 of both strings.
                // For example, "FF12" matches a filtered category "0A12". Any other vendor id must
                // equal the filtered category exactly.
                if (category.startsWith("FF")) {
                    if (TextUtils.equals(category.substring(2, 4), id.substring(2, 4))) {
                        candidateDeviceSet.add(deviceBean);
                    }
                } else {
                    if (TextUtils.equals(category, id)) {
                        candidateDeviceSet.add(deviceBean);
                    }
                }

            }
        }
        candidateDevices.addAll(candidateDeviceSet);
        for (String id : ids) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(meshId, id);
            if (deviceBean != null) {
                groupDevices.add(deviceBean);
            }
        }
        // Iterates over a copy because removing from candidateDevices while looping over it would
        // throw ConcurrentModificationException.
        List<DeviceBean> list = new ArrayList<>();
        list.addAll(candidateDevices);
        for (DeviceBean groupDevice : list) {
            for (DeviceBean deviceBean : groupDevices) {
                if (TextUtils.equals(deviceBean.getDevId(), groupDevice.getDevId())) {
                    candidateDevices.remove(groupDevice);
                }
            }
        }
        // addAll without a clear, so the snapshots are correct only because this method runs once
        // per presenter.
        initialGroupDevices.addAll(groupDevices);
        initialCandidateDevices.addAll(candidateDevices);
        // Hands the refresh to the handler, which routes it through handleMessage case 2.
        mHandler.sendMessage(MessageFactory.createResultMessage(2, candidateDevices));
    }

    /**
     * Splits on commas with no trimming, so "0108,FF12" gives ["0108","FF12"]. An empty or null
     * vendorId gives an empty list, which classifyMeshDevices rejects.
     */
    private List<String> parseVendorIdList() {
        List<String> vendorIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(vendorId)) {
            String[] array = vendorId.split(",");
            vendorIdList = Arrays.asList(array);
        }

        return vendorIdList;
    }


    /**
     * Passes the live lists, not copies, so later moves show up on the next refresh.
     */
    private void refreshDeviceLists() {
        view.updateAddDeviceList(groupDevices, candidateDevices);
        view.loadFinish();
    }


    /**
     * An offline device only opens the help dialog and is not moved. listType 1 means the device
     * was clicked in the group list and goes back to the candidates; any other value moves a
     * candidate into the group.
     */
    @Override
    public void onDeviceClick(int listType, DeviceBean deviceBean) {
        if (!deviceBean.getIsOnline()) {
            showUnadminDialog();
            return;
        }
        if (listType == 1) {
            moveToCandidates(deviceBean);
        } else {
            moveToGroup(deviceBean);
        }
    }

    @Override
    public void saveGroup() {
        // Finishes directly when nothing changed, otherwise applies the changes
        if (getNewlyAddedDevices().isEmpty() && getRemovedDevices().isEmpty()) {
            view.finishActivity();
        } else {
            startGroupOperation();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks whether to save pending changes before leaving
        if (groupDevices.isEmpty()) {
            view.finishActivity();
        } else {
            if (getNewlyAddedDevices().isEmpty() && getRemovedDevices().isEmpty()) {
                view.finishActivity();
            } else {
                showSaveConfirmDialog();
            }
        }
    }


    /**
     * Uses List.contains, so it depends on DeviceBean equality. For example, initial {A,B} and
     * current {B,C} give {C}.
     */
    public ArrayList<DeviceBean> getNewlyAddedDevices() {
        ArrayList<DeviceBean> newlyAddedDevices = new ArrayList<>();
        for (DeviceBean deviceBean : groupDevices) {
            if (!initialGroupDevices.contains(deviceBean)) {
                newlyAddedDevices.add(deviceBean);
            }
        }
        return newlyAddedDevices;
    }

    /**
     * Mirror of getNewlyAddedDevices: for initial {A,B} and current {B,C} it gives {A}.
     */
    public ArrayList<DeviceBean> getRemovedDevices() {
        ArrayList<DeviceBean> removedDevices = new ArrayList<>();
        for (DeviceBean deviceBean : initialGroupDevices) {
            if (!groupDevices.contains(deviceBean)) {
                removedDevices.add(deviceBean);
            }
        }
        return removedDevices;
    }

    /**
     * The diff is computed once up front, so later clicks do not change what is sent. The progress
     * text, the operator callbacks and the final dialogs all share the final locals captured here.
     */
    public void startGroupOperation() {
        final ArrayList<DeviceBean> newlyAddedDevices = getNewlyAddedDevices();
        final ArrayList<DeviceBean> removedDevices = getRemovedDevices();
        // For 2 additions and 1 removal this produces "%s/3  " plus the tip text, and the %s is
        // later filled with the running count.
        final String progressFormat = "%s/" + (newlyAddedDevices.size() + removedDevices.size()) + "  " + activity.getString(R.string.ty_mesh_ble_add_group_tip);

        final Dialog progressDialog = new Dialog(activity, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        progressDialog.setContentView(R.layout.bluemesh_dialog_progress);
        final TextView messageView = (TextView) progressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
        messageView.setText(String.format(progressFormat, "0"));
        // The dialog cannot be dismissed by the user; it closes only in onOperateFinish.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();

        // Waits 1000 ms after showing the dialog before starting the operator.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                operator.operateGroup(blueMeshGroup, newlyAddedDevices, removedDevices, new IMeshOperateGroupListener() {
                    @Override
                    public void onOperateSuccess(DeviceBean deviceBean, final int success) {
                        L.d("MeshLocalGroupDeviceListPresenter", "operateSuccess bean:" + deviceBean.getName() + "success " + success);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messageView.setText(String.format(progressFormat, "" + success));
                            }
                        });
                    }

                    @Override
                    public void onOperateFinish(final ArrayList<MeshGroupFailBean> failDevices) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                L.d("MeshLocalGroupDeviceListPresenter", "operateFail finish ");
                                // A null or empty failure list counts as full success.
                                if (failDevices == null || failDevices.isEmpty()) {
                                    showOperateSuccessDialog();
                                } else {
                                    showOperateFailDialog(failDevices, newlyAddedDevices.size() + removedDevices.size());
                                }

                                if (failDevices != null) {
                                    for (MeshGroupFailBean deviceBean : failDevices) {
                                        L.e("MeshLocalGroupDeviceListPresenter", "operateFinish fail:" + deviceBean.getName());
                                    }
                                }
                                progressDialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void onOperateFail(DeviceBean deviceBean, final int success) {
                        L.d("MeshLocalGroupDeviceListPresenter", "operateFail bean:" + deviceBean.getName() + "success " + success);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messageView.setText(String.format(progressFormat, "" + success));
                            }
                        });
                    }
                });
            }
        }, 1000);

    }

    /**
     * Shows no dialog itself; message 4 makes handleMessage toast success and finish the activity.
     */
    public void showOperateSuccessDialog() {
        L.d("MeshLocalGroupDeviceListPresenter", "showOperateSuccessDialog");
        mHandler.sendMessage(MessageFactory.createMessage(4));
    }

    /**
     * Lists the failed devices in a RecyclerView inside a confirm dialog; confirming closes the
     * screen. totalCount is not used in the body.
     */
    public void showOperateFailDialog(ArrayList<MeshGroupFailBean> failedDevices, int totalCount) {
        L.d("MeshLocalGroupDeviceListPresenter", "showOperateFaileDialog");

        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(activity);
        adapter.setData(failedDevices);
        View customView = LayoutInflater.from(activity).inflate(R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView lv = (RecyclerView) customView.findViewById(R.id.dialog_simple_listview);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        lv.setLayoutManager(manager);
        lv.setAdapter(adapter);

        FamilyDialogUtils.showCustomViewConfirmDialog(activity,
                activity.getString(R.string.ty_mesh_ble_group_list_failure)
                , ""
                , activity.getString(R.string.ty_alert_confirm)
                , ""
                , false
                , customView
                , new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        view.finishActivity();
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return false;
                    }
                });
    }

    /**
     * Releases blueMeshGroup after the base teardown; the null check covers an instance that was
     * never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blueMeshGroup != null) {
            blueMeshGroup.onDestroy();
        }
    }


    /**
     * Save runs saveGroup, the negative button discards the edits and finishes, and the neutral
     * button only closes the dialog.
     */
    public void showSaveConfirmDialog() {
        DialogUtil.createConfirmDialog(activity
                , activity.getString(R.string.ty_simple_confirm_title)
                , activity.getString(R.string.ty_mesh_ble_group_list_save)
                , activity.getString(R.string.save)
                , activity.getString(R.string.ty_mesh_ble_discard)
                , activity.getString(R.string.cancel)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                saveGroup();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                view.finishActivity();
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The confirm button does nothing; the cancel-side button, labelled with the help text, opens
     * the mesh help page.
     */
    public void showUnadminDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                activity.getString(R.string.ty_simple_confirm_title)
                , activity.getString(R.string.ty_mesh_ble_group_unadmin)
                , activity.getString(R.string.cancel_tip)
                , activity.getString(R.string.ty_mesh_ble_open_help)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                        showMeshHelp();
                    }
                });
    }

    /**
     * Looks up the help URL by business code and key, then opens it through UrlRouter; the loading
     * overlay is dismissed on both outcomes.
     */
    private void showMeshHelp() {
        LoadingDialogs.showFullPageLoading(activity);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogs.dismissFullPageLoading();
                Bundle data = new Bundle();
                data.putString("Title", activity.getString(R.string.ty_mesh_ble_user_help_title));
                UrlRouter.open(activity, s);
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /**
     * Moves the same instance between lists, so the equality-based diff still recognises it as an
     * original member.
     */
    public void moveToCandidates(DeviceBean deviceBean) {
        groupDevices.remove(deviceBean);
        candidateDevices.add(deviceBean);
        refreshDeviceLists();
    }

    /**
     * Adds at the end of groupDevices, so newly chosen devices are listed after the existing
     * members.
     */
    public void moveToGroup(DeviceBean deviceBean) {
        candidateDevices.remove(deviceBean);
        groupDevices.add(deviceBean);
        refreshDeviceLists();
    }
}
