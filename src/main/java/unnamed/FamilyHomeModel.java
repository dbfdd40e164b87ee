/*
 * Keeps the home-page data for the current family in step with the home SDK and posts handler
 * messages for the view to act on. Home details arrive through homeDetailCallback, requestWarnData
 * or refreshHomeData, and each of them funnels into handleHomeData. That method rebuilds the room
 * list, has the shared FamilyHomeDataManager singleton refresh and sort its items, and schedules a
 * throttled refresh message. Device, group, home-status, bluetooth and warn-event callbacks
 * re-enter that same path. Per-home show/hide choices live in showBeans and are persisted under a
 * key suffixed with currentHomeId, while the list layout and the users who have seen the error tip
 * go to key-value storage. The constructor registers the receiver, device listener and event-bus
 * subscription, and onDestroy removes them along with the home-status listener.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.bean.ShowBean;
import com.tuya.smart.homepage.event.WarnEvent;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FamilyHomeModel extends BaseModel implements WarnEvent, IHomepageModel {

    /**
     * Label of the synthetic room with id -1 that heads the room list; read once from resources in
     * the constructor.
     */
    private final String allDevicesName;
    private Activity activity;
    private CheckPermissionUtils permissionUtils;
    private AbsFamilyService familyService;

    /**
     * Index 0 is always the all-devices room, because the constructor and handleHomeData both add
     * it before any real room.
     */
    private List<RoomUIBean> roomList;

    /**
     * Shown flags of the current home's items, matched to items by id and replaced whenever
     * loadShowConfig sees a different home.
     */
    private List<ShowBean> showBeans;
    /**
     * Once true, showErrorTip does nothing; loadErrorTipUsers sets it when the MD5 Base64 of the
     * signed-in user's uid is already in errorTipUsers.
     */
    private boolean tipShown = false;
    private List<String> errorTipUsers;

    /**
     * Null means unresolved; getHomeListType then fills it from storage or from the item count,
     * and changeHome resets it to null.
     */
    private DevStyle homeListType = null;
    /**
     * Receives the current home's details from the family service, whether they were requested by
     * requestHomeDetail or by currentFamilyGetter.
     */
    private ITuyaHomeResultCallback homeDetailCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
            L.d("FamilyHomeModelalex", "mITuyaHomeResultCallback success");

            // The manager's home id is set before handleHomeData asks the manager to refresh and
            // sort its items.
            FamilyHomeDataManager.getInstance().setHomeId(bean.getHomeId());
            handleHomeData(bean);
            // Message 9095 always carries the customized flag, while 9094 is sent only with true,
            // so a home that is not customized leaves the previous 9094 state alone.
            boolean shouldShowMsgBtn = HomeUtils.isHomeCustomized(activity, bean);
            mHandler.sendMessage(MessageFactory.createMessageWithObj(9095, shouldShowMsgBtn));
            if (shouldShowMsgBtn) {
                mHandler.sendMessage(MessageFactory
                        .createMessageWithObj(9094, Boolean.TRUE));
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            resultError(9093, errorCode, errorMsg);
        }
    };
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d("FamilyHomeModelalex", "bluetooth state change:" + intent.getIntExtra("state", 0));
            // The state extra defaults to 0 when missing, which matches neither case below, so the
            // broadcast is ignored.
            int state = intent.getIntExtra("state", 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // The live check runs first, so the update happens only when isBleAvailable()
                    // still disagrees with the broadcast state.
                    if (isBleAvailable()) {
                        updateBleStatus(false, hasLocationPermission());
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (!isBleAvailable()) {
                        updateBleStatus(true, hasLocationPermission());
                    }
                    break;
            }
        }
    };
    /**
     * Ascending send times, in epoch ms, of refresh messages: scheduleRefresh appends them and
     * nextRefreshTime drops the ones already due.
     */
    private List<Long> refreshTimes;
    private AbsDeviceService deviceService;
    /**
     * Id of the home last handled, 0 until a valid home bean arrives; listenHomeStatus and
     * loadShowConfig compare against it before handleHomeData overwrites it.
     */
    private long currentHomeId = 0;
    /**
     * Any device, group or share change reloads the whole current home from the SDK cache through
     * refreshHomeData.
     */
    private EmptyDeviceServiceListener deviceChangeListener = new EmptyDeviceServiceListener() {
        @Override
        public void onDeviceRemoved(String devId) {
            refreshHomeData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {
            refreshHomeData();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
            refreshHomeData();
        }

        @Override
        public void onGroupAdd(long groupId) {
            refreshHomeData();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            refreshHomeData();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {
            refreshHomeData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {
            refreshHomeData();
        }

        @Override
        public void onShareFamilyRemoved() {
            refreshHomeData();
        }

        @Override
        public void onDeviceAdd(String devId) {
            refreshHomeData();
        }
    };
    /**
     * Lets FamilyHomeDataManager query this model for permission, bluetooth, home and show state,
     * and report back when its data changes.
     */
    private FamilyHomeDataManager.OnDataGetListener dataGetListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public boolean hasLocationPermission() {
            return FamilyHomeModel.this.hasLocationPermission();
        }

        @Override
        public boolean isBleEnabled() {
            return isBleAvailable();
        }

        @Override
        public ITuyaHome getTuyaHome() {
            if (familyService != null) {
                return familyService.getTuyaHome();
            }
            return null;
        }

        @Override
        public List<HomeItemUIBean> getHomeItems() {
            return FamilyHomeDataManager.getInstance().getHomeItems();
        }

        @Override
        public boolean isShown(String id) {
            return isHomeShown(id);
        }

        @Override
        public void notifyDataChanged(boolean showErrorTip, boolean updateToSdk) {

            // The tip is shown at most once per user, and showErrorTip enforces that itself.
            if (showErrorTip) {
                showErrorTip();
            }
            if (updateToSdk) {
                // Items are sorted only when the caller asks for the SDK update; the refresh is
                // scheduled either way.
                FamilyHomeDataManager.getInstance().sortItems();
            }
            L.e("FamilyHomeModelalex", "notifyDataChanged");
            scheduleRefresh();
        }

        @Override
        public void onDataError() {
            // Message 9092 carries no payload; it only signals that the manager's data failed.
            mHandler.sendEmptyMessage(9092);
        }

    };
    /**
     * Fires once the family service knows the current family, then fetches that family's details.
     */
    private OnCurrentFamilyGetter currentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onGetCurrentFamily(long id, String name) {
            if (familyService != null) {
                // Cancelling first detaches this getter, so a later family notification does not
                // trigger a second detail request; the detail is requested with true, while
                // requestHomeDetail passes false.
                familyService.cancelRequestCurrentFamilyInfo(currentFamilyGetter);
                familyService.getHomeDetail(homeDetailCallback, true);
                FamilyHomeDataManager.getInstance().setHomeId(id);
            }
        }
    };

    /**
     * Registration order matters: the manager is initialised and given dataGetListener before any
     * callback can reach it, and roomList exists before addDefaultRoom fills it.
     */
    public FamilyHomeModel(Context context, Activity activity, SafeHandler safeHandler, CheckPermissionUtils permissionUtils) {
        super(context, safeHandler);
        allDevicesName = context.getString(R.string.ty_all_device);
        this.activity = activity;
        showBeans = new CopyOnWriteArrayList<>();
        FamilyHomeDataManager.getInstance().init();
        FamilyHomeDataManager.getInstance().setOnDataGetListener(dataGetListener);
        // Either service may be missing; every later use checks for null first, and without a
        // family service most requests quietly do nothing.
        deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceChangeListener);
        }
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        this.permissionUtils = permissionUtils;
        refreshTimes = new CopyOnWriteArrayList<>();
        roomList = new ArrayList<>();
        addDefaultRoom();
        loadErrorTipUsers();
        registerReceiver2();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Listens on the local broadcast bus only, for the app's own bluetooth action, not for the
     * system adapter broadcast.
     */
    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(bluetoothReceiver, intentFilter);
    }

    private void unregisterReceiver2() {
        if (bluetoothReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(bluetoothReceiver);
        }
    }

    /**
     * Reads the JSON list of hashed user ids; an empty or unparsable value becomes an empty list,
     * so errorTipUsers is never null afterwards.
     */
    private void loadErrorTipUsers() {
        String userListStr = KeyValueStore2.getString2("error_tip_users");
        if (TextUtils.isEmpty(userListStr)) {
            errorTipUsers = new ArrayList<>();
        } else {
            errorTipUsers = JSONArray.parseArray(userListStr, String.class);
            if (errorTipUsers == null) {
                errorTipUsers = new ArrayList<>();
            } else {
                // The uid is stored only as an MD5 Base64 hash, and the same hashing is used again
                // in showErrorTip so the entries match.
                String md5User = MD5Util.md5AsBase64(TuyaHomeSdk.getUserInstance().getUser().getUid());
                if (errorTipUsers.contains(md5User)) {
                    tipShown = true;
                }
            }
        }
    }

    /**
     * Records the user before showing the dialog, so a repeated notifyDataChanged(true, …) cannot
     * open a second dialog, even after a restart.
     */
    private void showErrorTip() {
        if (!tipShown) {
            tipShown = true;
            errorTipUsers.add(MD5Util.md5AsBase64(TuyaHomeSdk.getUserInstance().getUser().getUid()));
            KeyValueStore2.putString2("error_tip_users", JSONArray.toJSONString(errorTipUsers));
            // The context is cast to Activity because the dialog helper needs one.
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(com.tuya.smart.base.R.string.firmware_upgrade_exception_tip),
                    mContext.getString(R.string.firmware_upgrade_exception_msg),
                    mContext.getString(R.string.firmware_upgrade_exception_check),
                    mContext.getString(R.string.cancel),
                    true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // Confirm opens a help page, choosing the language variant by whether
                            // the locale is Chinese; both buttons return true.
                            String url = TimeUtils.isChinese() ? "http://app.example/updevice/season" : "http://app.example/updevice/season?lang=en";
                            UrlRouter.open(mContext, url);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }
    }

    // Throttles refresh messages so that they are sent at most every 500 ms
    private void scheduleRefresh() {
        // Example: a call at 1000 on an empty list queues 1000 and sends at once; a call at 1200
        // queues 1500 and sends with a 300 ms delay; a call at 1300 sees last 1500, not older, and
        // adds nothing; a call at 1600 queues 2000.
        long now = System.currentTimeMillis();
        if (refreshTimes.isEmpty()) {
            refreshTimes.add(Long.valueOf(now));
            mHandler.sendMessage(MessageFactory.createMessageWithObj(9091, now));
        } else {
            long last = refreshTimes.get(refreshTimes.size() - 1);
            if (now > last) {
                long newMsg = last + 500L;
                refreshTimes.add(Long.valueOf(newMsg));
                // Only one refresh message is pending at a time; extra queued times stay in
                // refreshTimes for nextRefreshTime to hand out.
                if (!mHandler.hasMessages(9091)) {
                    mHandler.sendMessageDelayed(MessageFactory.createMessageWithObj(9091, newMsg), newMsg - now);
                }
            }
        }
    }

    @Override
    public long nextRefreshTime(long now) {
        List needRemove = new ArrayList();
        long ret = -1;
        for (Long refreshTime : refreshTimes) {
            if (now >= refreshTime) {
                needRemove.add(refreshTime);
                continue;
            }
            if (now < refreshTime) {
                ret = refreshTime;
                break;
            }
        }
        if (!needRemove.isEmpty()) {
            refreshTimes.removeAll(needRemove);
        }
        return ret;
    }

    /**
     * Reloads only on a real switch to a non-zero home, which is why handleHomeData calls it
     * before updating currentHomeId. A missing config clears the flags, while an unparsable one
     * keeps the old list.
     */
    private void loadShowConfig(long homeId) {
        if (homeId != 0 && homeId != currentHomeId) {
            String config = AppPreferences.getString("device_show_more_config_json" + homeId, "");
            if (!TextUtils.isEmpty(config)) {
                List<ShowBean> temp = JSONArray.parseArray(config, ShowBean.class);
                if (temp != null) {
                    showBeans.clear();
                    showBeans.addAll(temp);
                }
            } else {
                showBeans.clear();
            }
        }
    }

    @Override
    public void changeHome(long homeId) {
        if (homeId != 0 && familyService != null) {
            if (getHomeItems() != null) {
                getHomeItems().clear();
                homeListType = null;
            }
            if (deviceService != null) {
                deviceService.clearCache();
            }
            requestHomeDetail();
        }
    }

    @Override
    public boolean isAdmin() {
        long curHomeId = familyService != null ? familyService.getCurrentHomeId() : 0L;
        if (curHomeId == 0L) {
            return false;
        }
        return TuyaHomeSdk.getDataInstance().getHomeBean(curHomeId) != null && TuyaHomeSdk.getDataInstance().getHomeBean(curHomeId).isAdmin();
    }

    @Override
    public long getHomeId() {
        return currentHomeId;
    }

    /**
     * Runs only while no layout type is stored; it picks one from the home's counts but does not
     * save it, leaving saving to getHomeListType and switchHomeListType.
     */
    private void initHomeListType(HomeBean homeBean) {
        String saved = KeyValueStore2.getString2("home_list_type");
        if (!TextUtils.isEmpty(saved)) {
            return;
        }
        if (homeBean == null) {
            return;
        }
        int sum = 0;
        if (homeBean.getDeviceList() != null) {
            sum += homeBean.getDeviceList().size();
        }
        if (homeBean.getSharedDeviceList() != null) {
            sum += homeBean.getSharedDeviceList().size();
        }
        if (homeBean.getGroupList() != null) {
            sum += homeBean.getGroupList().size();
        }
        if (homeBean.getSharedGroupList() != null) {
            sum += homeBean.getSharedGroupList().size();
        }
        // Example: 8 devices and 3 groups give 11, which is above 10, so TYPE_MULTI is used;
        // exactly 10 gives TYPE_FEW.
        if (sum > 10) {
            homeListType = DevStyle.TYPE_MULTI;
        } else {
            homeListType = DevStyle.TYPE_FEW;
        }
    }

    /**
     * Single entry point for new home data; a null bean or a bean with home id 0 is reported as
     * error 9093 and changes nothing.
     */
    private void handleHomeData(HomeBean homeBean) {
        if (homeBean != null && homeBean.getHomeId() != 0) {
            initHomeListType(homeBean);
            // Both calls compare against the previous currentHomeId, so they must run before it is
            // overwritten.
            loadShowConfig(homeBean.getHomeId());
            listenHomeStatus(homeBean.getHomeId());
            currentHomeId = homeBean.getHomeId();
            roomList.clear();
            addDefaultRoom();
            // The list is rebuilt from scratch each time: a home with two rooms yields three
            // entries, the default room first.
            for (RoomBean bean : homeBean.getRooms()) {
                RoomUIBean room = new RoomUIBean();
                room.setId(bean.getRoomId());
                room.setName(bean.getName());
                roomList.add(room);
            }
            FamilyHomeDataManager.getInstance().refreshItems();
            FamilyHomeDataManager.getInstance().sortItems();
            // Pruned after refreshItems so show flags are checked against the fresh item ids.
            pruneShowConfig();
            L.e("FamilyHomeModelalex", "dataDeal");
            scheduleRefresh();
        } else {
            L.e("FamilyHomeModelalex", "home bean data error!");
            resultError(9093, "11100123", "");
        }
    }

    @Override
    public Object getItemData(HomeItemUIBean homeItemUIBean) {
        return FamilyHomeDataManager.getInstance().getItemData(homeItemUIBean);
    }

    /**
     * Id -1 marks the all-devices room.
     */
    private void addDefaultRoom() {
        RoomUIBean defaultRoom = new RoomUIBean();
        defaultRoom.setId(-1L);
        defaultRoom.setName(allDevicesName);
        roomList.add(defaultRoom);
    }

    @Override
    public void requestAvailableFamilies() {
        // Derives the flags behind messages 9094 and 9095 from the full home list; only homes with
        // status 2 count as available.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                L.d("FamilyHomeModelalex", "requestAvailableFamilies  success");

                List<HomeBean> availableHomes = new ArrayList<>();
                HomeBean currentFamily = null;
                for (HomeBean bean : homeBeans) {
                    if (bean.getHomeStatus() == 2) {
                        availableHomes.add(bean);
                    }
                    // currentFamily stays null when no listed home matches the current id, and
                    // that null is passed on to HomeUtils.
                    if (familyService != null && bean.getHomeId() == familyService.getCurrentHomeId()) {
                        currentFamily = bean;
                    }
                }
                L.d("FamilyHomeModelalex", "requestAvailableFamilies currentFamily " + currentFamily);
                boolean shouldShowMsgBtn = HomeUtils.shouldShowHomeList(activity, availableHomes, currentFamily);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(9094, shouldShowMsgBtn));

                boolean shouldShowMsgBtn2 = HomeUtils.isHomeCustomized(activity, currentFamily);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(9095, shouldShowMsgBtn2));
            }

            @Override
            public void onError(String errorCode, String error) {
                L.d("FamilyHomeModelalex", "requestAvailableFamilies  error");

                // The fallback looks the service up again and reports 9094 as true when the
                // current home name is not the default one; 9095 is not sent on this path.
                AbsFamilyService service = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
                if (service != null) {
                    String familyName = service.getCurrentHomeName();
                    L.d("FamilyHomeModelalex", "familyName : " + familyName);
                    boolean isCustomized = HomeUtils.isDefaultHomeName(activity, familyName);
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(9094, !isCustomized));
                }
            }
        });
    }

    @Override
    public void requestCurrentFamily() {
        if (familyService != null) {
            // Asynchronous: the result arrives in currentFamilyGetter, which then requests the
            // details.
            familyService.requestCurrentFamilyInfo(currentFamilyGetter);
        }
    }

    @Override
    public void requestHomeDetail() {
        if (familyService != null) {
            // Passes false, whereas currentFamilyGetter passes true for the same call; both
            // results reach homeDetailCallback.
            familyService.getHomeDetail(homeDetailCallback, false);
        }
    }

    @Override
    public void requestWarnData() {
        if (familyService != null) {
            // Works only from the SDK's cached bean; when the current home is not cached yet,
            // nothing happens, and no error is raised.
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
            L.d("FamilyHomeModelalex", "requestWarnData " + homeBean);
            if (homeBean != null) {
                FamilyHomeDataManager.getInstance().setHomeId(homeBean.getHomeId());
                handleHomeData(homeBean);
            }
        }
    }

    @Override
    public void refreshHomeData() {
        if (familyService != null) {
            // Unlike requestWarnData, a null cached bean is passed through and ends in the 9093
            // error branch.
            handleHomeData(TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId()));
        }
    }

    @Override
    public List<HomeItemUIBean> getHomeItems() {
        return FamilyHomeDataManager.getInstance().getHomeItems();
    }

    @Override
    public List<RoomUIBean> getRoomList() {
        return roomList;
    }

    @Override
    public void updateBleStatus(boolean updateBluetoothStateAsEnable, boolean includeLocationStateUpdate) {
        // The manager re-reads bluetooth and permission state through dataGetListener during
        // refreshItems.
        FamilyHomeDataManager.getInstance().refreshItems();
        L.e("FamilyHomeModelalex", "updateBLEStatus");
        scheduleRefresh();
    }

    /**
     * An item without a saved entry counts as hidden.
     */
    private boolean isHomeShown(String parentId) {
        ShowBean showBean = findShowBean(parentId);
        return showBean != null && showBean.isShown();
    }

    /**
     * Entries with an empty id never match; the first match wins.
     */
    private ShowBean findShowBean(String parentId) {
        ShowBean find = null;
        for (ShowBean showBean : showBeans) {
            if (!TextUtils.isEmpty(showBean.getHomeBeanId()) && showBean.getHomeBeanId().equals(parentId)) {
                find = showBean;
                break;
            }
        }
        return find;
    }

    /**
     * Returns whether anything changed, so callers can skip persisting; a new entry always counts
     * as a change.
     */
    private boolean setHomeShown(String parentId, boolean shown) {
        boolean changed = true;
        ShowBean showBean = findShowBean(parentId);
        if (showBean == null) {
            showBean = new ShowBean();
            showBean.setHomeBeanId(parentId);
            showBean.setShown(shown);
            showBeans.add(showBean);
        } else if (showBean.isShown() != shown) {
            showBean.setShown(shown);
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * With a list given, the target item takes the requested flag and every other listed item is
     * forced hidden, so at most one stays shown; without a list, only the target changes.
     */
    private void saveShowConfig(List<HomeItemUIBean> showHomeItems, HomeItemUIBean homeItemInnerBean, boolean shown) {
        boolean changed = false;
        if (showHomeItems != null && !showHomeItems.isEmpty()) {
            for (HomeItemUIBean item : showHomeItems) {
                if (item.equals(homeItemInnerBean)) {
                    // setHomeShown is called before the || so it runs for every item even after
                    // changed is already true.
                    if (setHomeShown(item.getId(), shown) || changed) {
                        changed = true;
                    }
                } else {
                    if (setHomeShown(item.getId(), false) || changed) {
                        changed = true;
                    }
                }
            }
        } else {
            changed = setHomeShown(homeItemInnerBean.getId(), shown);
        }
        if (changed) {
            // Saved under the key of currentHomeId, the same key loadShowConfig reads.
            AppPreferences.set("device_show_more_config_json" + currentHomeId, JSONArray.toJSONString(showBeans));
        }
    }

    @Override
    public void updateShownData(List<HomeItemUIBean> showHomeItems, HomeItemUIBean homeItemInnerBean, boolean isShow) {
        saveShowConfig(showHomeItems, homeItemInnerBean, isShow);
        if (FamilyHomeDataManager.getInstance().updateShownData(showHomeItems, homeItemInnerBean, isShow)) {
            L.e("FamilyHomeModelalex", "updateShownData");
            scheduleRefresh();
        }
    }

    private void pruneShowConfig() {
        // With no items loaded yet every entry would look unused, so nothing is pruned.
        if (FamilyHomeDataManager.getInstance().getHomeItems().isEmpty()) {
            return;
        }
        List<ShowBean> noUsed = new ArrayList<>();

        for (ShowBean showBean : showBeans) {
            String parentId = showBean.getHomeBeanId();
            boolean used = false;
            for (HomeItemUIBean innerBean : FamilyHomeDataManager.getInstance().getHomeItems()) {
                if (innerBean.getId().equals(parentId)) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                noUsed.add(showBean);
            }
        }
        if (!noUsed.isEmpty()) {
            // Entries whose id matches no current item are dropped and the trimmed list is written
            // back for this home.
            showBeans.removeAll(noUsed);
            AppPreferences.set("device_show_more_config_json" + currentHomeId, JSONArray.toJSONString(showBeans));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver2();
        FamilyHomeDataManager.getInstance().release();
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceChangeListener);
        }
        listenHomeStatus(0);
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(WarnUpdateEventModel warnUpdateEvent) {
        if (!FamilyHomeDataManager.getInstance().getHomeItems().isEmpty()) {
            FamilyHomeDataManager.getInstance().refreshItems();
            L.e("FamilyHomeModelalex", "WarnUpdateEventModel....");
            scheduleRefresh();
        }
    }

    @Override
    public boolean isBleAvailable() {
        return DevIdUtils.isBleSupported(mContext) && BluetoothState.isEnabled(activity);
    }

    @Override
    public boolean hasLocationPermission() {
        return permissionUtils.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    private void saveHomeListType(DevStyle devStyle) {
        KeyValueStore2.putString2("home_list_type", devStyle.name());
    }

    private String readHomeListType() {
        return KeyValueStore2.getString2("home_list_type");
    }

    @Override
    public DevStyle getHomeListType() {
        if (homeListType == null) {
            String type = readHomeListType();
            if (!TextUtils.isEmpty(type)) {
                homeListType = DevStyle.valueOf(type);
            } else {
                if (getHomeItems().size() > 10) {
                    homeListType = DevStyle.TYPE_MULTI;
                } else {
                    homeListType = DevStyle.TYPE_FEW;
                }
                saveHomeListType(homeListType);
            }
        }
        return homeListType;
    }

    @Override
    public void switchHomeListType() {
        if (homeListType == DevStyle.TYPE_FEW) {
            homeListType = DevStyle.TYPE_MULTI;
        } else {
            homeListType = DevStyle.TYPE_FEW;
        }
        saveHomeListType(homeListType);
        scheduleRefresh();
    }

    // ---- panels: the list follows what the home's devices report (a switch turned in a panel) ----

    private final ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {
        // A data-point report or a device removal in the listened home reloads the whole home from
        // the SDK cache.
        @Override
        public void onDeviceDpUpdate(String devId, String dpStr) {
            refreshHomeData();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            refreshHomeData();
        }
    };

    /** Listens to the given home's devices (0: to none). */
    private void listenHomeStatus(long homeId) {
        // Moves the listener from currentHomeId to homeId; it relies on currentHomeId still naming
        // the old home, and 0 on either side means no registration.
        if (homeId == currentHomeId) {
            return;
        }
        if (currentHomeId != 0) {
            TuyaHomeSdk.newHomeInstance(currentHomeId).unRegisterHomeStatusListener(homeStatusListener);
        }
        if (homeId != 0) {
            TuyaHomeSdk.newHomeInstance(homeId).registerHomeStatusListener(homeStatusListener);
        }
    }
}
