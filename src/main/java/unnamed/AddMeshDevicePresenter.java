/*
 * Drives the screen that adds Bluetooth mesh sub-devices. Messages from the scan manager arrive on
 * mHandler and become view updates. Configuration-flow events from the SDK event bus open the
 * Wi-Fi and binding fragments or end the page. The mesh comes from the current home's first mesh
 * or is created through the scan manager, and the create-success message stores the BlueMeshBean
 * that renaming, startConfig and the EZ bundle need. The constructor registers on the event bus,
 * and onDestroy unregisters, stops the scan manager and dismisses the shared progress dialog. The
 * rename and failure dialogs cast mContext to Activity, so the presenter needs an Activity
 * context.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.MessageTipRequestEvent;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门管理添加设备的ui、数据展示、事件处理等逻辑
 */
public class AddMeshDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {

    /**
     * Receives every UI change; the presenter never touches views directly except the progress
     * dialog.
     */
    protected IAddMeshDeviceView mView;

    /**
     * Built by createScanManager so subclasses can supply their own manager; it owns the found and
     * added device lists read throughout.
     */
    protected MeshScanManager mScanManager;

    protected Context mContext;

    /**
     * Created lazily in renameMeshSubDevice from mBlueMeshBean's mesh id and reused for later
     * renames.
     */
    protected ITuyaBlueMeshDevice mBlueMeshDevice;

    /**
     * finishConfig compares this with 2 to choose between finishing at once and finishing after a
     * 5000 ms loading delay.
     */
    protected int sourceType;

    /**
     * Set to EZ in the constructor; only message tips whose sender matches its type are shown.
     */
    protected DeviceConfigType mDeviceConfigType;

    /**
     * Id of the first device reported by the last add-success event.
     */
    protected String mConfigDeviceId;

    /**
     * Null until getMeshCode finds a mesh or the create-mesh success message supplies one; while
     * null, renaming returns early and resetScanState skips startConfig.
     */
    protected BlueMeshBean mBlueMeshBean;

    /**
     * Static, so one dialog is shared by all instances; dismissProgressDialog sets it back to null
     * so the next show builds a fresh one on the caller's context.
     */
    protected static Dialog mLoadingProgressDialog;

    /**
     * createScanManager is overridable and runs before sourceType and mDeviceConfigType are
     * assigned, so an override must not read them.
     */
    public AddMeshDevicePresenter(Context context, IAddMeshDeviceView view, ArrayList<SearchDeviceBean> foundDevices,
                                  int sourceType) {
        super(context);
        mContext = context;
        mView = view;
        createScanManager(foundDevices);

        TuyaSdk.getEventBus().register(this);

        mDeviceConfigType = DeviceConfigType.EZ;
        this.sourceType = sourceType;
    }

    protected void createScanManager(ArrayList<SearchDeviceBean> foundDevices) {
        mScanManager = new MeshScanManager(mContext, mHandler, foundDevices);
    }

    /**
     * Handles what the scan manager posts to mHandler; every case falls through to the base
     * handler, whose value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d("MeshViewPresenter kiwi", "msg what:" + msg.what);
        switch (msg.what) {
            // 扫描进度更新
            case 19:
                refreshView();
                break;
            // Refreshes the list exactly as the scan-progress message does.
            case 20:
                refreshView();
                break;
            // 本地配网完成
            case 22:
                mView.localConfigFinish(mScanManager.getAddedDevices());
                break;
            // 创建 mesh 成功
            case 17:
                // A null result object skips createMeshResult entirely, whereas the failure branch
                // below always reports false.
                Result result1 = (Result) msg.obj;
                if (result1 != null) {
                    mBlueMeshBean = (BlueMeshBean) result1.obj;
                    mView.createMeshResult(true);
                }
                break;
            // 创建 mesh 失败
            case 18:
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtils.showToast(mContext, result.errorCode + "  " + result.getError());
                }
                mView.createMeshResult(false);
                break;
            // 网络错误
            case 23:
                showNetworkErrorDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Confirming the dialog closes the page, which also stops scanning.
     */
    private void showNetworkErrorDialog() {
        FamilyDialogUtils.showConfirmDialog(mContext, "", mContext.getString(R.string.network_error), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                closePage();
            }
        });
    }

    /**
     * With 2 successes out of 5 found devices the title is formatted with "2/5"; with 0 successes
     * the scan-in-progress string is used instead.
     */
    private void refreshView() {
        String title = mScanManager.getSuccessCount() != 0 ? String.format(mContext.getString(R.string.bluemesh_deal_with),
                String.valueOf(mScanManager.getSuccessCount()) + "/" + String.valueOf(mScanManager.getFoundDevices().size()))
                : String.format(mContext.getString(R.string.ty_mesh_ble_scan_device));

        mView.setRename(true);
        mView.updateView(toMeshUiBeans(mScanManager.getAddedDevices()), title);
    }

    /**
     * The device id fills both the second and fourth MeshUiBean constructor arguments.
     */
    public ArrayList<MeshUiBean> toMeshUiBeans(ArrayList<DeviceBean> devices) {
        ArrayList<MeshUiBean> meshUiBeans = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean bean = devices.get(i);
            meshUiBeans.add(new MeshUiBean(bean.getName(), bean.getDevId(), bean.getIconUrl(), bean.getDevId()));
        }
        return meshUiBeans;
    }



    /**
     * The base teardown runs first, then the scan manager stops and the bus registration is
     * dropped so no event reaches a dead presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mScanManager.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (null != mLoadingProgressDialog) {
            mLoadingProgressDialog.dismiss();
        }
    }

    /**
     * The name limit comes from an integer resource; if it were 20, a 21-character name shows a
     * toast and returns false without renaming.
     */
    public void showRenameDialog(final MeshUiBean uiBean) {
        FamilyDialogUtils.showInputDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", uiBean.getDeviceName(), mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean onConfirm(String newName) {
                int limit = mContext.getResources().getInteger(com.tuyasmart.stencil.R.integer.change_device_name_limit);
                if (newName.length() > limit) {
                    ToastUtils.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit));
                    return false;
                } else {
                    renameMeshSubDevice(uiBean, newName);
                    return true;
                }
            }
        });
    }

    /**
     * Reuses an existing mesh device when one is set; with no BlueMeshBean it only logs and
     * returns, because the SDK instance needs the mesh id.
     */
    protected void renameMeshSubDevice(final MeshUiBean uiBean, final String newName) {
        if (null == mBlueMeshDevice && null != mBlueMeshBean) {
            mBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mBlueMeshBean.getMeshId());
        } else if (null == mBlueMeshBean) {
            L.e("MeshViewPresenter kiwi", "renameTitle fail mBlueMeshBean is null");
            return;
        }
        mBlueMeshDevice.renameMeshSubDev(uiBean.getDeviceId(), newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                // The name is changed on the passed bean in place, so the view refresh shows it
                // without rebuilding the list.
                ToastUtils.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                uiBean.setDeviceName(newName);
                mView.updateView(null, "");
            }
        });
    }

    /**
     * Stops scanning before finishing with a false result.
     */
    public void closePage() {
        mScanManager.stopScan();

        Intent intent = new Intent();
        mView.finishActivity(intent, false);
    }

    /**
     * For sourceType 2 the page finishes immediately with true; otherwise a loading dialog shows,
     * downloads are cancelled, and after 5000 ms the dialog closes and the page finishes with
     * true.
     */
    public void finishConfig() {
        final Intent intent = new Intent();

        if (sourceType == 2) {
            EventSender.closeBeforeActivity();
            mScanManager.stopScan();
            mView.finishActivity(intent, true);
        } else {
            showProgressDialog(mContext.getString(R.string.ty_loading));

            EventSender.closeBeforeActivity();
            mScanManager.stopScan();
            DownloadTaskManager.getInstance().cancelAll();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    mView.finishActivity(intent, true);
                }
            }, 5000);
        }
    }

    /**
     * The chosen config type goes to the fragment under "config_type"; the background view is
     * shown without animation.
     */
    public void showWifiChooseFragment(int configType) {
        WifiChooseFragment addDeviceFragment = new WifiChooseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("config_type", configType);
        addDeviceFragment.setArguments(bundle);

        mView.addFragmentWithDefaultAnimation(addDeviceFragment);
        mView.showBgViewWithoutAnimation();
    }

    /**
     * Type 8 starts the EZ flow, 1 is logged as add success, 2 as failure, 5 and 6 finish back
     * mode with way 1 and 3; other types are ignored.
     */
    @Override
    public void onEventMainThread(TypeBundleEvent msg) {
        L.e("MeshViewPresenter kiwi", "DevConfigSwitchFragmentEventModel:" + msg.getType());
        switch (msg.getType()) {
            // 开始 EZ 配网
            case 8:
                startEzConfigFlow(ActivatorModelEnum.TY_EZ, msg.getBundle());
                break;

            case 1:
                L.d("MeshViewPresenter kiwi", "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                handleDeviceAdded(msg);
                break;

            case 2:
                L.d("MeshViewPresenter kiwi", "SWITCH_TO_EZ_DEV_FAILURE");
                onSwitchFailed();
                break;

            case 5:
                finishToBackMode(1);
                break;
            case 6:
                finishToBackMode(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel msg) {
        // Tips addressed to another config type are dropped.
        if (msg.getFrom() == mDeviceConfigType.getType()) {
            mView.showMessageTip(msg);
        }
    }

    public void finishToBackMode(final int way) {
        mView.finishBackMode(way);
    }

    /**
     * Copies SSID, password and token from the event bundle into the keys the bind fragment reads,
     * adding the mesh code and found devices; only TY_EZ opens a fragment.
     */
    protected void startEzConfigFlow(ActivatorModelEnum mode, Bundle embedBundle) {
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONFIG_DEV_SSID", embedBundle.getString("extra_key_ssid"));
        bundle.putString("INTENT_CONFIG_DEV_PASSWORD", embedBundle.getString("extra_key_pwd"));
        bundle.putString("INTENT_CONFIG_DEV_TOKEN", embedBundle.getString("extra_key_token"));
        bundle.putString("INTENT_CONFIG_MESH_NAME", mScanManager.getMeshCode(mBlueMeshBean));
        bundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", mScanManager.getFoundDevices());

        switch (mode) {
            case TY_EZ:
                showBindFragment(bundle);
                break;
            default:
                break;
        }
    }


    private void showBindFragment(Bundle bundle) {
        addFragment(new MeshBindDeviceFragment(), bundle);
        mView.showBgViewWithoutAnimation();
    }

    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    /**
     * Hides the tip first, then answers the requester with the tip's id and sender plus the cancel
     * flag.
     */
    public void respondMessageTip(MessageTipRequestEventModel msgTipModel, boolean isCancel) {
        mView.hideMessageTip();

        EventSender.sendMessageTipResponse(msgTipModel.getId(), msgTipModel.getFrom(), isCancel);
    }

    /**
     * Only the first reported device is recorded, and only if the SDK cache knows it; showSuccess
     * is called even when the list is null or empty.
     */
    protected void handleDeviceAdded(TypeBundleEvent msg) {
        ArrayList<MeshUiBean> uiBeans = msg.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (uiBeans != null && !uiBeans.isEmpty()) {
            mConfigDeviceId = uiBeans.get(0).getDeviceId();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfigDeviceId);
            if (dev != null) {
                mScanManager.getAddedDevices().add(dev);
            }
            L.d("MeshViewPresenter kiwi", "mConfigWifiDeviceId:" + mConfigDeviceId);
        }
        mView.showSuccess(uiBeans);
    }

    private void onSwitchFailed() {
        showConfigFailed();
    }

    public void showConfigFailed() {
        showConfigFailedDialog(mContext.getString(R.string.ty_ez_status_failed_android));
    }

    /**
     * Clears the list and resets the title before restarting configuration, which needs a known
     * mesh.
     */
    public void resetScanState() {
        mView.updateView(new ArrayList<MeshUiBean>(), mContext.getString(R.string.ty_mesh_ble_add_device));

        if (null != mBlueMeshBean) {
            mScanManager.startConfig(mBlueMeshBean);
        }
    }

    /**
     * Returns "" when the home is missing or no mesh exists; in the latter case creation is
     * requested and its result arrives later as the create success or failure message.
     */
    public String getMeshCode() {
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
            mScanManager.createMesh(generateMeshName());
            return "";
        }
    }

    /**
     * Uses whole seconds: 1700000000123 ms gives "tymesh1700000000".
     */
    protected String generateMeshName() {
        String meshName = "tymesh" + System.currentTimeMillis() / 1000;
        return meshName;
    }

    public int getSuccessCount() {
        return mScanManager.getSuccessCount();
    }

    /**
     * Found minus added, clamped at zero: 5 found and 3 added give 2, 3 found and 4 added give 0.
     */
    public int getFailCount() {
        int failCount = mScanManager.getFoundDevices().size() - mScanManager.getAddedDevices().size();
        L.d("MeshViewPresenter kiwi", "getFailCount:" + failCount);
        return failCount <= 0 ? 0 : failCount;
    }

    /***
     * 配网失败界面
     */
    public void showConfigFailedDialog(final String errorMsg) {
        // Confirming goes back with way 1; the help button opens the FAQ page and returns false,
        // unlike the confirm path.
        FamilyDialogUtils.showQuestionDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                errorMsg,
                mContext.getString(R.string.ty_ez_status_failed_know),
                mContext.getString(R.string.ty_ez_help),
                false,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        finishToBackMode(1);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        openFaqPage();
                        return false;
                    }
                });

    }

    /**
     * The full-page loading stays until the domain query answers; either callback dismisses it,
     * and success opens the web page at that domain.
     */
    public void openFaqPage() {
        LoadingDialogs.showFullPageLoading(mContext);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                LoadingDialogs.dismissFullPageLoading();
                Intent intent = new Intent(mContext, ConfigDeviceWebViewActivity.class);
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", true);
                intent.putExtra("Toolbar", true);
                intent.putExtra("Title", mContext.getString(R.string.ty_mesh_ble_user_help_title));
                intent.putExtra("Uri", domain);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(String s, String s1) {
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(mContext, s1);
            }
        });
    }

    /**
     * Builds the dialog lazily; an empty message leaves the text unchanged, and show is skipped
     * when it is already visible.
     */
    public void showProgressDialog(String msg) {
        if (mLoadingProgressDialog == null) {
            mLoadingProgressDialog = createProgressDialog(mContext, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }

        if (!TextUtils.isEmpty(msg)) {
            TextView textView = (TextView) mLoadingProgressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            textView.setText(msg);
        }


        if (mLoadingProgressDialog != null && !mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.show();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the cancel listener is only
     * set for completeness.
     */
    public static Dialog createProgressDialog(Context context, String message,
                                              DialogInterface.OnCancelListener onCancelListener) {
        Dialog dialog = new Dialog(context, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.base.R.layout.ty_progress_dialog_h);

        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            textView.setText(message);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }

        return dialog;
    }

    /**
     * Hides before dismissing and swallows a dismiss failure; the field is cleared even when no
     * dialog existed.
     */
    public void dismissProgressDialog() {
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.getContext() != null) {
            mLoadingProgressDialog.hide();

            try {
                mLoadingProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mLoadingProgressDialog = null;
    }
}
