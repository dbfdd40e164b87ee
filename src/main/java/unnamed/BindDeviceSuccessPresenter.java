/*
 * Drives the screen shown after pairing. It loads the room list through BindDeviceSuccessModel.
 * When the load answers, whether with rooms or with a failure, handleMessage builds the list of
 * paired and failed devices for the view. The constructor flags choose where devices come from:
 * SelectedDevicesHolder in room mode, otherwise a single devId looked up in SDK data, or else the
 * shared BindDeviceManager's results. updateDevList merges successes and errors by id and collects
 * successful ids into devIds, which are reported to the device service after addDevicesToRoom
 * completes. Status events and EmptyEvent refresh the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.tuyaconfig.base.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BindDeviceSuccessPresenter extends BasePresenter implements DevConfigSuccessUpdateEvent, DeviceConfigStatusEvent {

    protected final IBindDeviceSuccessView view;
    protected final Context context;
    protected IBindDeviceSucModel model;

    /**
     * roomMode and multiRoom choose the device source in updateDevList's callers; the two-argument
     * constructor leaves both false.
     */
    private boolean roomMode = false;
    private boolean multiRoom = false;
    /**
     * A single device to show outside room mode; a null or empty value falls back to
     * BindDeviceManager's results.
     */
    private String devId;
    /**
     * Ids of successfully configured devices seen by updateDevList, each stored once. The list
     * only grows, and notifyHomeChanged reports every id in it.
     */
    private List<String> devIds = new ArrayList<>();

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        // The model receives mHandler; handleMessage below reads the Result carried by messages 5
        // and 6.
        model = new BindDeviceSuccessModel(this.context, mHandler);
        initModel();
    }

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view, boolean roomMode, boolean multiRoom, String devId) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        model = new BindDeviceSuccessModel(this.context, mHandler);
        this.roomMode = roomMode;
        this.multiRoom = multiRoom;
        this.devId = devId;
        // The flags and devId are assigned before initModel starts the load whose answer reads
        // them.
        initModel();
    }

    /**
     * Returns the field itself, so callers see later additions and share its contents.
     */
    public List<String> getDevIds() {
        return devIds;
    }

    /**
     * context must be an Activity, because of the cast; the dialog starts prefilled with origName.
     */
    public void rename(final String devId, final String origName, final ISuccessCallback callback) {
        final String title = context.getString(R.string.rename);

        FamilyDialogUtils.showInputDialog((Activity) context, title, "", origName,
                context.getString(R.string.ty_cancel), context.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(final String name) {
                        // A null or empty name only shows a toast and returns false; no request
                        // reaches the server.
                        if (name == null || name.length() == 0) {
                            ToastUtils.showToast(context, com.tuyasmart.stencil.R.string.device_name_is_null);
                            return false;
                        }
                        renameDeviceOnServer(devId, name, callback);
                        return true;
                    }
                });
    }

    public void initModel() {
        model.loadRoomList();
    }

    private void renameDeviceOnServer(final String devId, final String name, final ISuccessCallback callback) {
        // The callback runs only on success, with the new name. An error shows a toast with the
        // server's message and leaves the callback uncalled.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(name);
                }
                ToastUtils.showToast(context, context.getString(R.string.success));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 5 carries a loaded room list and 6 a load failure. Both then fill the device list by the
        // same source rules, so devices still appear when rooms fail to load. 11 only shows a
        // failure toast.
        switch (msg.what) {
            case 5:
                Result result2 = (Result) msg.obj;
                List roomList = (List) result2.obj;
                view.updateRoomList(roomList);
                //处理设备
                if (roomMode) {
                    if (multiRoom) {
                        updateDevList(SelectedDevicesHolder.getInstance().getMultiRoomDevices(), SelectedDevicesHolder.getInstance().getConfigErrors());
                    } else {
                        updateDevList(SelectedDevicesHolder.getInstance().getSelectedDevices(), SelectedDevicesHolder.getInstance().getConfigErrors());
                    }
                } else {
                    // If devId is set but missing from local data, updateDevList is not called and
                    // the view keeps whatever list it had.
                    if (!TextUtils.isEmpty(devId)) {
                        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        List<DeviceBean> deviceBeans = new ArrayList<>();
                        if (bean != null) {
                            deviceBeans.add(bean);
                            // The single-device case passes null errors, so no failure entries are
                            // added.
                            updateDevList(deviceBeans, null);
                        }
                    } else {
                        updateDevList(BindDeviceManager.getInstance().getSuccessDevices(),
                                BindDeviceManager.getInstance().getConfigErrors());
                    }
                }
                break;
            case 6:
                Result result = (Result) msg.obj;
                view.getRoomListFail(result.error);
                //尝试处理设备
                if (roomMode) {
                    if (multiRoom) {
                        updateDevList(SelectedDevicesHolder.getInstance().getMultiRoomDevices(), SelectedDevicesHolder.getInstance().getConfigErrors());
                    } else {
                        updateDevList(SelectedDevicesHolder.getInstance().getSelectedDevices(), SelectedDevicesHolder.getInstance().getConfigErrors());
                    }
                } else {
                    if (!TextUtils.isEmpty(devId)) {
                        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        List<DeviceBean> deviceBeans = new ArrayList<>();
                        if (bean != null) {
                            deviceBeans.add(bean);
                            updateDevList(deviceBeans, null);
                        }
                    } else {
                        updateDevList(BindDeviceManager.getInstance().getSuccessDevices(),
                                BindDeviceManager.getInstance().getConfigErrors());
                    }
                }
                break;
            case 11:
                ToastUtils.showToast(context, context.getString(R.string.ty_ez_status_failed));
                break;
            default:
                break;
        }

        // Every message, including those handled above, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logInLocal("BindDeviceSuccessPresenter", "onEventMainThread onDestroy");
        BindDeviceManager.getInstance().stopConfig();
        // Like the progress presenter, leaving this screen stops the shared manager's session and
        // unregisters from the bus.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Builds one facade entry per device id: successes first in list order, then errors whose id
     * is not already listed, so an id that both succeeded and failed shows as a success. Example:
     * successes [A, B, A] and errors [B, C] give entries A, B, C; only C carries a fail status and
     * error code, and devIds gains A and B.
     */
    protected void updateDevList(List<DeviceBean> devList, List<ConfigErrorRespBean> configErrorRespBeanList) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();
        Map<String, DevConfigFacadeBean> map = new HashMap<>();
        if (devList != null) {
            for (DeviceBean deviceBean : devList) {
                if (!map.containsKey(deviceBean.getDevId())) {
                    DevConfigFacadeBean devConfigFacadeBean = new DevConfigFacadeBean();
                    devConfigFacadeBean.setDevId(deviceBean.getDevId());
                    devConfigFacadeBean.setIconUrl(deviceBean.getIconUrl());
                    devConfigFacadeBean.setName(deviceBean.getName());
                    devConfigFacadeBeen.add(devConfigFacadeBean);
                    map.put(deviceBean.getDevId(), devConfigFacadeBean);
                }
                // devIds is filled only from successes, so failed devices are never reported as
                // added.
                if (devIds != null && !devIds.contains(deviceBean.getDevId())) {
                    devIds.add(deviceBean.getDevId());
                }
            }
        }

        if (configErrorRespBeanList != null) {
            for (ConfigErrorRespBean configErrorRespBean : configErrorRespBeanList) {
                DevConfigFacadeBean devConfigFacadeBean;
                if (!map.containsKey(configErrorRespBean.getId())) {
                    devConfigFacadeBean = new DevConfigFacadeBean();
                    devConfigFacadeBean.setName(configErrorRespBean.getName());
                    devConfigFacadeBean.setFailStatus(configErrorRespBean.getErrorMsg());
                    devConfigFacadeBean.setIconUrl(configErrorRespBean.getIconUrl());
                    devConfigFacadeBean.setDevId(configErrorRespBean.getId());
                    devConfigFacadeBean.setErrorCode(configErrorRespBean.getErrorCode());
                    devConfigFacadeBeen.add(devConfigFacadeBean);
                    map.put(configErrorRespBean.getId(), devConfigFacadeBean);
                }
            }
        }

        L.logInLocal("BindDeviceSuccessPresenter", "devConfigFacadeBeen is: " + JSONObject.toJSONString(devConfigFacadeBeen));

        view.updateDevList(devConfigFacadeBeen);
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel event) {
        // Only status 1 refreshes the list. It always reads BindDeviceManager, whatever roomMode
        // says.
        if (event.getStatus() == 1) {
            updateDevList(BindDeviceManager.getInstance().getSuccessDevices(), BindDeviceManager.getInstance().getConfigErrors());
        }
    }

    /**
     * Starts one add request per map entry without waiting and counts the answers in one-element
     * arrays, which the anonymous callbacks can change. When the count of answers reaches the map
     * size, onAddResult runs once with the number of errors. Example: three entries where one
     * fails give onAddResult(1) after the third answer. An empty map starts no request, so
     * onAddResult never runs and the button stays in its loading state.
     */
    public void addDevicesToRoom(final HashMap<String, Long> devRoomMap) {
        Iterator<Map.Entry<String, Long>> iterator = devRoomMap.entrySet().iterator();
        final int[] failCount = {0};
        final int[] doneCount = {0};
        view.showButtonLoading(true);
        int position = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String devId = entry.getKey();
            long homeId = entry.getValue();
            position ++;
            final int pos = position;
            TuyaHomeSdk.newRoomInstance(homeId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    failCount[0]++;
                    // Each answer, success or error, counts as done; whichever callback arrives
                    // last makes the single report.
                    if (++doneCount[0] == devRoomMap.size()) {
                        onAddResult(failCount[0]);
                    }
                }

                @Override
                public void onSuccess() {
                    if (++doneCount[0] == devRoomMap.size()) {
                        onAddResult(failCount[0]);
                    }
                }
            });
        }
    }

    private void notifyHomeChanged() {
        // Either service lookup may return null, and the matching notification is then skipped.
        AbsHomepageService homepageService = (AbsHomepageService) ServiceLocator.findService(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.onRoomRelationChanged();
        }
        AbsDeviceService ds = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        // Every id collected in devIds is reported, not only those whose room assignment
        // succeeded.
        if (ds != null && devIds != null && devIds.size() > 0) {
            for (String devId : devIds) {
                ds.onDeviceAdd(devId);
            }
        }
    }

    private void onAddResult(int failCount) {
        view.showButtonLoading(false);
        // With no failures the presenter notifies and closes. Otherwise a dialog shows the failure
        // count: confirm notifies and closes, and cancel leaves the screen open.
        if (failCount == 0) {
            notifyHomeChanged();
            view.finishConfigDevsToRoom();
        } else {
            String str = String.format(context.getString(R.string.ty_config_dev_fialed_count), failCount);
            FamilyDialogUtils.showOkCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title), str, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    notifyHomeChanged();
                    view.finishConfigDevsToRoom();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    public void openFeedback(String devId) {
        // A null id only shows a toast; otherwise the feedback route opens with the device id and
        // fixed type values in its bundle.
        if (devId == null) {
            ToastUtils.showToast(context, R.string.ty_config_id_not_found);
        } else {
            Bundle intent = new Bundle();
            intent.putString("hdId", devId);
            intent.putString("extra_from", "choose_feedback");
            intent.putInt("hdType", 8);
            UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback").putExtras(intent));
        }
    }

    @Override
    public void onEvent(EmptyEvent event) {
        // Uses the same source selection as handleMessage, and runs whenever an EmptyEvent arrives
        // on the bus.
        if (roomMode) {
            if (multiRoom) {
                updateDevList(SelectedDevicesHolder.getInstance().getMultiRoomDevices(), SelectedDevicesHolder.getInstance().getConfigErrors());
            } else {
                updateDevList(SelectedDevicesHolder.getInstance().getSelectedDevices(), SelectedDevicesHolder.getInstance().getConfigErrors());
            }
        } else {
            if (!TextUtils.isEmpty(devId)) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                List<DeviceBean> deviceBeans = new ArrayList<>();
                if (bean != null) {
                    deviceBeans.add(bean);
                    updateDevList(deviceBeans, null);
                }
            } else {
                updateDevList(BindDeviceManager.getInstance().getSuccessDevices(),
                        BindDeviceManager.getInstance().getConfigErrors());
            }
        }
    }
}
