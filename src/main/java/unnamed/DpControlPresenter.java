/*
 * Drives the device-control panel dialog from events posted on the SDK event bus, which arrive
 * only after register2. A DpPanelConfig or a non-bool DpEvent is turned by DpPanelBuilder into a
 * page list plus a parallel itemList. bindCountDown then shows the dialog, and when a countdown
 * page belongs to a device it also queries those dps and feeds live countdown values into the
 * dialog. User actions come back through onOperate with a page position, which is resolved against
 * itemList and converted to a dp string by item type. That string goes to a device through
 * DpSchemaRepo or to a group through GroupOperationHelper, with switchFlag carried over from the
 * last DpEvent.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DpControlPresenter extends BasePresenter implements DpControlEvent {
    private IDpControlView view;
    private DpSchemaRepo dpStatusModel;
    private Context context;
    /**
     * Set only by onOperate and read by the three typed operate methods; until the first onOperate
     * it is null, so those methods do nothing.
     */
    private DpParseItem currentItem = null;
    /**
     * Index-parallel to the page list of the latest dialog: entry i describes page i. It is
     * replaced on every new panel build, so positions always refer to the most recent dialog.
     */
    private List<DpParseItem> itemList;
    /**
     * The isSwitch flag of the last DpEvent, reused as the gotoGroupPanel argument when a later
     * dialog operation reaches a group.
     */
    private boolean switchFlag = false;

    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        this.context = context;
        this.view = view;
        dpStatusModel = new DpSchemaRepo(context);
    }

    /**
     * Must be called before any DpEvent or DpPanelConfig can be delivered; pair it with
     * unregister2 so the presenter stops receiving events.
     */
    public void register2() {
        TuyaSdk.getEventBus().register(this);
    }

    public void unregister2() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DpEvent event) {
        // Stored before dispatch so that dialog operations triggered later still see the flag of
        // the event that opened the dialog.
        switchFlag = event.isSwitch();
        // Event type 0 is a direct switch tap, type 1 opens or toggles a dp; any other type only
        // updates switchFlag.
        if (event.getEventType() == 0) {
            onSwitchClick(event.getUiId(), event.getValue(), event.isSwitch());
        } else if (event.getEventType() == 1) {
            handleDpEvent(event);
        }
    }

    @Override
    public void onEvent(DpPanelConfig config) {
        if (config == null) {
            return;
        }

        // A config without dp events leaves the previous itemList and dialog untouched.
        if (config.getDpEvents() != null) {
            itemList = new ArrayList<>();
            // buildPanelPages appends to itemList while returning pages, and bindCountDown relies
            // on both lists having matching indices.
            List<ContentViewPagerBean> list = DpPanelBuilder.buildPanelPages(dpStatusModel, config, itemList);
            bindCountDown(list);
        }
    }

    private void bindCountDown(List<ContentViewPagerBean> list) {
        List<Integer> dpids = new ArrayList<>();
        String devId = null;
        int count = list.size();
        int i = 0;
        while (i < count) {
            // Only countdown pages matter here; their dp ids are collected as integers, with -1 as
            // the fallback for a non-numeric id.
            if (list.get(i).getContentTypeViewBean() instanceof ContentTypeCountDownBean) {
                String dpid = itemList.get(i).getBean().getDpId();
                String uiId = itemList.get(i).getName();

                dpids.add(DpPanelBuilder.parseIntOrDefault(dpid, -1));
                Object item = FamilyHomeDataManager.getInstance().getItemData(uiId);
                if (item instanceof DeviceBean) {
                    // Each countdown item that resolves to a device overwrites devId, so with
                    // several countdown pages the device of the last one is used. Group items add
                    // their dp id but never set devId.
                    devId = ((DeviceBean) FamilyHomeDataManager.getInstance().getItemData(uiId)).getDevId();
                } else if (item instanceof GroupBean) {
                    // not support
                }
            }
            i++;
        }

        // Without a device id the dialog is created with a null device, so its countdowns get no
        // live updates.
        if (devId != null) {
            showCountDownDialog(list, dpids, devId);
        } else {
            view.createDialog(list, null);
        }
    }

    private void showCountDownDialog(final List<ContentViewPagerBean> list, final List<Integer> dpids, String devId) {
        ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // The callback only logs; the countdown values themselves reach the dialog through the
        // listener registered below.
        iTuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dpids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("DpStatusPresenter onError", code + " * " + error);
            }

            @Override
            public void onSuccess() {
                L.e("DpStatusPresenter", "onSuccess");
            }
        });

        // The dialog is created before the listener so the listener can capture it as a final
        // local.
        final CustomDialog dialog = view.createDialog(list, iTuyaDevice);

        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Updates that arrive after the dialog is closed or hidden are dropped.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }

                // The payload is a JSON object keyed by dp id; the LinkedHashMap keeps its key
                // order.
                LinkedHashMap linkedHashMap = JSON.parseObject(dpStr, new TypeReference<LinkedHashMap<String, Object>>() {
                });

                for (Object o : linkedHashMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    int count = itemList.size();
                    // Every itemList index is checked, so the same index selects the page type and
                    // the timer slot. Example: payload {"7":3600} with itemList[2] holding dp id
                    // "7" on a TYPE_COUNT_DOWN page calls setCountDownTimer(2, 3600).
                    for (int i = 0; i < count; i++) {
                        String curDpId = itemList.get(i).getBean().getDpId();
                        if (entry.getKey().equals(curDpId)) {
                            String contentTypeEnum = list.get(i).getContentType().name();
                            if (ContentTypeEnum.TYPE_COUNT_DOWN_HM.name().equals(contentTypeEnum) || ContentTypeEnum.TYPE_COUNT_DOWN.name().equals(contentTypeEnum)) {
                                // The cast assumes fastjson parsed the value as an Integer; any
                                // other boxed type throws ClassCastException.
                                int curValue = (int) entry.getValue();
                                L.e("DpStatusPresenter onDpUpdate", i + " * " +  curValue);
                                dialog.setCountDownTimer(i, curValue);
                            }
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.e("DpStatusPresenter onRemoved", devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.e("DpStatusPresenter onStatusChanged", devId + " * " + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
                L.e("DpStatusPresenter onNetworkStatusChanged", devId + " * " + online);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                L.e("DpStatusPresenter onDevInfoUpdate", devId);
            }
        });
    }

    private void handleDpEvent(DpEvent event) {
        if (event == null) {
            return;
        }

        IClientParseBean bean = dpStatusModel.findClientBean(event.getUiId());
        IDpParseBean dpParseBean = DpPanelBuilder.findDpParseBean(bean, event.getDpCode());
        // A bool dp is toggled at once instead of opening a panel. The toast names the state being
        // switched to: a current value of true shows device_off.
        if (dpParseBean != null && dpParseBean.getType().equals("bool")) {
            if (dpParseBean.getCurDpValue().equals(true)) {
                view.showToast(R.string.device_off);
            } else {
                view.showToast(R.string.device_on);
            }
            clientDpOperate(event.getUiId(), dpParseBean.getDps(), event.isSwitch());
        } else {
            List<ContentViewPagerBean> list;
            itemList = new ArrayList<>();
            // Any other dp type builds a panel holding just the event's item, and it is shown
            // through the same path as a full config.
            list = DpPanelBuilder.addPanelItem(dpStatusModel, itemList, new ArrayList<>(), event);

            bindCountDown(list);
        }
    }

    private void onSwitchClick(String uiId, boolean isON, boolean gotoGroupPanel) {
        IClientParseBean clientBean = dpStatusModel.findClientBean(uiId);
        if (clientBean != null) {
            String dps = clientBean.getSwitchDpParseBean().getDps();
            // A true isON sends the switch dps through the group helper, which also checks for
            // empty or offline groups; a false isON sends it straight through the repository.
            if (isON) {
                operateGroup(uiId, dps, gotoGroupPanel);
            } else {
                sendDpOperate(uiId, dps);
            }
        } else {
            L.d("DpStatusPresenter", "onSwitchClick can not found data.");
        }

        // The statistics event is sent even when no client bean was found.
        StatUtils.sendEvent("4YxsLvpijz4jH03KzlWfg");
    }

    public void onOperate(int position, Object data) {
        // A null data value or an empty itemList means there is no open dialog to act on.
        if (itemList == null || itemList.isEmpty() || data == null) {
            return;
        }

        int count = itemList.size();
        // This gives the same result as itemList.get(position) when position is in range. An
        // out-of-range position leaves currentItem at its previous value.
        for (int i = 0; i < count; i++) {
            if (position == i) {
                currentItem = itemList.get(i);
                break;
            }
        }

        String type = currentItem.getBean().getType();

        // The data value must be an Integer for these three types, because each case unboxes it.
        // Unknown types are ignored.
        switch (type) {
            case "enum":
                onEnumOperate((Integer) data);
                break;

            case "bool":
                onBoolOperate((Integer) data);
                break;

            case "value":
                onValueOperate((Integer) data);
                break;

            default:
                break;
        }
    }

    public void onEnumOperate(int pos) {
        if (currentItem == null) {
            return;
        }

        // The instanceof check means a type string that does not match the item subclass sends
        // nothing.
        if (currentItem instanceof EnumDpItem) {
            clientDpOperate(currentItem.getName(), ((EnumDpItem) currentItem).getDpValueText(pos), switchFlag);
        }
    }

    public void onValueOperate(int value) {
        if (currentItem == null) {
            return;
        }

        if (currentItem instanceof NumDpItem) {
            clientDpOperate(currentItem.getName(), ((NumDpItem) currentItem).getDpValueText(value), switchFlag);
        }
    }

    public void onBoolOperate(int position) {
        if (currentItem == null) {
            return;
        }

        if (currentItem instanceof BoolDpItem) {
            clientDpOperate(currentItem.getName(), ((BoolDpItem) currentItem).getDpValueText(position), switchFlag);
        }
    }

    private void clientDpOperate(String uiId, String dpStr, boolean gotoGroupPanel) {
        L.e("DpStatusPresenter clientDpOperate", dpStr);

        // The uiId key format decides the route: device keys are sent directly, group keys go
        // through the group checks, and anything else is only logged.
        if (DevIdUtils.isDevKey(uiId)) {
            sendDpOperate(uiId, dpStr);
        } else if (DevIdUtils.isGroupKey(uiId)) {
            operateGroup(uiId, dpStr, gotoGroupPanel);
        } else {
            L.e("DpStatusPresenter", "unknown operate uiId, " + uiId);
        }
    }

    private void sendDpOperate(String id, String dps) {
        int code = dpStatusModel.operateDp(id, dps);

        // A return code of -2 shows the environment-error toast; every other code is silent here.
        if (-2 == code) {
            ToastUtils.showToast(context, com.tuyasmart.stencil.R.string.env_wrong_tip);
        }
    }

    private void operateGroup(String id, String dps, boolean openPanelOnNotDevice) {
        // check the group has device or not, if group has no device, toast!
        GroupOperationHelper groupOperationHelper = new GroupOperationHelper(context, dpStatusModel, dps, id, openPanelOnNotDevice);
        // Each call builds a fresh helper, so no dialog state carries over between operations.
        // checkDpResult both sends the dps and reacts to the result.
        groupOperationHelper.checkDpResult(dpStatusModel.findGroupBean(id));
    }

    @Override
    public void onDestroy() {
        // Releases the repository created in the constructor; the presenter must not issue
        // operations afterwards.
        if (dpStatusModel != null) {
            dpStatusModel.onDestroy();
        }
    }
}
