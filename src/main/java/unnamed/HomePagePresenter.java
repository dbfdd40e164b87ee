/*
 * Drives the home page: it collects events from the SDK event bus, the family services, the
 * homepage service and its own handler, asks the model to load or refresh home data, and pushes
 * the results to the view through a HomeListViewProxy. The model is built with the presenter's
 * handler, and handleMessage turns incoming messages into view updates, toasts and permission
 * requests. Loads started by refreshDeviceList or refreshDevices arm a 15-second timeout message
 * (10214), which handleDeviceList and the error branch cancel. Navigation goes through HomeRouter
 * and the panel caller service, and onDestroy reverses the registrations made in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.presenter.IClientListPresenter;
import com.tuya.smart.homepage.presenter.IRouterPresenter;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePagePresenter extends BasePresenter
        implements NetWorkStatusEvent, HomepageServiceListener, IClientListPresenter,
        GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent, PersonalInfoEvent {

    /**
     * Confirm listener shared by every dialog here; its click handler does nothing.
     */
    private FamilyDialogUtils.ConfirmListener confirmListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };

    /**
     * Registered with the family service in the constructor when that service is found, and
     * unregistered in onDestroy.
     */
    private OnFamilyChangeExObserver familyObserver = new OnFamilyChangeExObserver2() {
        @Override
        public void onNoFamily(boolean isClearHistory) {
            //移除handle中停顿15秒加载全家覆盖的消息
            mHandler.removeMessages(10214);

            // The no-family screen opens only if the family business service exists and reports
            // that screen is not already on top, so repeated callbacks don't stack it.
            AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) ServiceLocator.findService(AbsFamilyBusinessService.class.getName());
            if (absFamilyBusinessService != null && !absFamilyBusinessService.noFamilyActivityInTop()) {
                ActivityHolder.finishOthers(activity.getLocalClassName());

                router.openNoFamily(isClearHistory);
            }
        }

        @Override
        public void onFamilyListLoaded(List<HomeBean> homeBeanList, HomeBean currentHome) {
            // Toolbar home-list visibility and dashboard visibility are both recomputed from the
            // freshly loaded list and the current home.
            boolean showHomeList = HomeUtils.shouldShowHomeList(activity, homeBeanList, currentHome);

            homeListView.updateToolbar(showHomeList);

            boolean showDasherboard = HomeUtils.isHomeCustomized(activity, currentHome);

            homeListView.updateDashboard(showDasherboard);
        }

        @Override
        public void onFamilyRemoved(long l, String s, boolean isAdmin) {
            // Only non-admins see the notice; the dialog message is the ty_remove_out_family
            // string formatted with s.
            if (!isAdmin) {
                FamilyDialogUtils.showConfirmDialog(activity,
                        "", ResourceFormatter.formatString(ServiceLocator.getContext(), R.string.ty_remove_out_family, s), confirmListener);
            }
        }

        @Override
        public void onFamilyDetailChanged() {

        }

        @Override
        public void onFamilyNameChanged(String s) {
            homeListView.updateFamilyName(s);
        }


        @Override
        public void onFamilyShift(long l, String s) {
            // Shifting to the home already shown does nothing. Otherwise the cached UI is cleared
            // and loading is shown before the model switches, so devices from the old home are not
            // left on screen.
            if (l != model.getHomeId()) {
                homeListView.clearUICache();
                homeListView.loadStart();
                model.changeHome(l);
            }
        }
    };

    /**
     * Every view update goes through this proxy; the constructor registers the single fragment
     * view in it.
     */
    private HomeListViewProxy homeListView;

    /**
     * Calls onFamilyUpdated on all views when the family business service reports a completed
     * family.
     */
    private OnFamilyCompleteListener familyCompleteListener = new OnFamilyCompleteListener() {
        @Override
        public void onFamilyComplete(long l, String s, double v, double v1,
                      String s1, List<String> list) {
            homeListView.onFamilyUpdated();
        }
    };


    private Fragment fragment;

    private AbsFamilyService familyService;

    private IHomepageModel model;

    private CheckPermissionUtils permissionUtils;

    private AbsPanelCallerService panelCaller;

    private AbsFamilyBusinessService familyBusinessService;

    private IRouterPresenter router;

    private Activity activity;

    private HomepageServiceImpl homepageService;
    private StateCleaner stateCleaner;

    private OnLeaveFamilyListener leaveFamilyListener = new OnLeaveFamilyListener() {
        @Override
        public void onFamilyLeft(long homeId) {
            onLeaveFamily();
        }
    };

    /**
     * Counts clicks on items that have no device or group behind them; see onItemClick.
     */
    private int clickCount = 0;

    public HomePagePresenter(Fragment fragment, IHomeListView view) {
        super(fragment.getContext());

        TuyaSdk.getEventBus().register(this);

        this.activity = fragment.getActivity();

        this.fragment = fragment;

        homeListView = new HomeListViewProxy();

        // Home id 0 with a null filter, so this view receives every update with unfiltered rooms
        // and items.
        homeListView.addView(0, view, null);

        router = new HomeRouter(activity);

        permissionUtils = new CheckPermissionUtils(activity);

        model = new FamilyHomeModel(fragment.getContext(), activity, mHandler, permissionUtils);

        panelCaller = (AbsPanelCallerService) ServiceLocator.findService(AbsPanelCallerService.class.getName());

        // The model already exists when the family observer is registered below, because
        // onFamilyShift calls into the model.
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyObserver);
        }
        // The service found under the AbsHomepageService name is cast to HomepageServiceImpl and
        // gets this presenter as its listener; onDestroy calls its onDestroy.
        homepageService = (HomepageServiceImpl) ServiceLocator.findService(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.setHomepageServiceListener(this);
        }

        familyBusinessService = (AbsFamilyBusinessService) ServiceLocator.findService(AbsFamilyBusinessService.class.getName());
        if (familyBusinessService != null) {
            familyBusinessService.registerFamilyCompleteListener(familyCompleteListener);
            familyBusinessService.registerLeaveFamilyListener(leaveFamilyListener);
        }

        stateCleaner = new StateCleaner();

        // The stat event is sent only when the detector reports that the app language changed.
        boolean isDiff = LanguageChangeDetector.checkLanguageChanged(activity);
        L.d("HomePagePresenterjuno", "app language changed : " + isDiff);
        if (isDiff) {
            StatUtils.sendEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }
    }

    @Override
    public void onFamilyDevsChanged() {
        // Shows loading on foreground views and asks the model for fresh home detail; unlike
        // refreshDevices, no timeout is armed here.
        homeListView.loadStart();
        model.requestHomeDetail();
    }

    @Override
    public void onNetChangedUpdateCache() {
        model.refreshHomeData();
    }

    @Override
    public void onCreateFamilySuccess() {

    }

    @Override
    public void onEvent(NetWorkStatusEventModel event) {
        // The tip is hidden when the network is available and shown with the no-network text when
        // it is not; warning data is reloaded only when the network is available.
        handleNetState(event.isAvailable());

        if (event.isAvailable()) {
            model.requestWarnData();
        }
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel event) {
        // Posts message 10212 carrying the group id, so handleMessage opens the group panel one
        // second later.
        Message message = Message.obtain();
        message.obj = event.getGroupId();
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onRoomRelationChanged() {
        homeListView.loadStart();
        model.requestHomeDetail();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 12340 with result -2 clears every held activity; any other code is ignored.
        if (requestCode == 12340) {
            if (resultCode == -2) {
                ActivityHolder.clearAll();
            }
        }
    }

    public void refreshNetwork() {
        handleNetState(NetworkUtil.isNetworkAvailable(activity));
    }

    public void cancelPanel() {
        if (panelCaller != null) {
            panelCaller.cancel();
        }
    }

    private void showNetTip(boolean isNetworkAvailable, int id) {
        if (isNetworkAvailable) {
            homeListView.hideNetWorkTipView();
        } else {
            homeListView.showNetWorkTipView(id);
        }
    }

    /**
     * Online hides the tip (the -1 resource id is not used then); offline shows ty_no_net_info.
     */
    private boolean handleNetState(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            showNetTip(true, -1);
        } else {
            showNetTip(false, com.tuyasmart.stencil.R.string.ty_no_net_info);
        }

        return false;
    }

    public void onPermissionResult(final int requestCode, @NonNull String[] permissions,
                                   @NonNull int[] grantResults) {
        // The BLE status update runs only when request 222 had every permission granted. Any other
        // result shows the tip and stores the refusal flag, which the 9092 branch checks before
        // asking again.
        if (requestCode == 222
                && permissionUtils.areAllPermissionsGranted(permissions, grantResults)) {
            model.updateBleStatus(model.isBleAvailable(), true);
        } else {
            ToastUtils.showToast(activity, R.string.ty_ble_permission_tip);
            KeyValueStore2.putBoolean2("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9091:
                handleDeviceList(msg);

                break;

            case 9093:
                homeListView.loadFinish();
                mHandler.removeMessages(10214);

                // A null result skips the toast, and so does a result with error code 11100123;
                // any other error text is shown to foreground views.
                Result result = (Result) msg.obj;

                if (result != null && !"11100123".equals(result.getErrorCode())) {
                    homeListView.showToast(result.getError());
                }

                // The empty state is shown only when the model has no items at all, so an error
                // after a successful load keeps the old list on screen.
                if (model.getHomeItems() == null || model.getHomeItems().isEmpty()) {
                    homeListView.updateNoneDataByError();
                }

                break;

            case 9094:
                Boolean showTopBarView = (Boolean) msg.obj;

                homeListView.updateToolbar(showTopBarView);

                break;

            case 9095:
                Boolean showUserTips = (Boolean) msg.obj;

                homeListView.updateDashboard(showUserTips);

                break;

            case 9092:
                // ask for the location permission unless the user refused it before
                if (!KeyValueStore2.getBoolean2("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    permissionUtils.checkPermission(fragment, "android.permission.ACCESS_COARSE_LOCATION", 222);
                }
                break;

            case 10212:
                // msg.obj is the group id boxed as a Long by onEvent(GroupDeviceJumpEventModel).
                openGroupPanel((long) msg.obj);

                break;

            case 10214:
                // load timeout
                homeListView.showToast(R.string.load_error);
                // After the timeout toast, loading ends and the update button is shown;
                // handleDeviceList hides the button again when data arrives.
                homeListView.loadFinish();

                homeListView.showUpdateBt(true);

                break;

            default:
                // Unknown message codes go to the base presenter; every code handled here returns
                // true.
                return super.handleMessage(msg);
        }

        return true;
    }

    private void openGroupPanel(long groupId) {
        // A group missing from the SDK cache is ignored silently.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);

        if (groupBean != null) {
            openPanel(groupBean);
        }
    }

    public void onLeaveFamily() {
        // After leaving a family, the model is asked for the families that are still available.
        model.requestAvailableFamilies();
    }

    public void openPersonalInfo() {
        router.openPersonalInfo();
    }

    public void refreshDeviceList() {
        // Full reload: shows loading, asks the model for the current family and arms the 15-second
        // timeout.
        homeListView.loadStart();

        model.requestCurrentFamily();

        restartTimeout();
    }

    /**
     * 刷新设备状态
     */
    public void refreshDevices() {
        model.requestHomeDetail();

        // 15秒后超时
        restartTimeout();
    }

    // show the load error if no data arrives within 15 seconds
    private void restartTimeout() {
        // Removing first keeps at most one pending timeout, so repeated refreshes push the
        // deadline to 15 seconds after the last call instead of firing early.
        mHandler.removeMessages(10214);

        mHandler.sendEmptyMessageDelayed
                (10214, 15000L);
    }

    private void handleDeviceList(Message msg) {
        // Arriving data ends loading, hides the update button and cancels the pending timeout
        // before the lists are pushed to the views.
        homeListView.loadFinish();
        homeListView.showUpdateBt(false);
        mHandler.removeMessages(10214);

        L.e("HomePagePresenterjuno", "updateDeviceList " + model.getHomeItems().size());

        homeListView.updateData(model.getHomeListType(),
                model.getRoomList(), model.getHomeItems());

        if (familyService != null) {
            homeListView.updateFamilyName(familyService.getCurrentHomeName());
        }

        // msg.obj must be a boxed long refresh time, which the model maps to the next time or to
        // -1. Any value other than -1 reposts 9091 with that time after 500 ms, so this method
        // runs again in a chain until the model returns -1.
        long refreshTime = (long) msg.obj;

        long needRefreshTime = model.nextRefreshTime(refreshTime);
        if (needRefreshTime != -1) {
            mHandler.sendMessageDelayed(MessageFactory.createMessageWithObj(9091,
                    needRefreshTime),
                    500);
        }
    }

    public void onItemClick(HomeItemUIBean homeItemBean) {
        // The object the model returns opens a panel only if it is a GroupBean or a DeviceBean; a
        // null result counts as a click with nothing behind it.
        Object object = model.getItemData(homeItemBean);

        if (object != null) {
            openPanel(object);

            StatUtils.sendEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            // no device or group behind the item: refresh the cached list while the counter is a multiple of 3
            if (clickCount % 3 == 0) {
                // The counter starts at 0, so the first, fourth and seventh such clicks refresh;
                // it is never reset.
                model.refreshHomeData();
            }
            clickCount++;
        }
    }

    private void openPanel(Object object) {
        // A group panel needs the admin flag and a device panel does not. Other object types, or a
        // missing panel caller, do nothing.
        if (object != null && panelCaller != null) {
            if (object instanceof GroupBean) {
                panelCaller.goPanel(activity, (GroupBean) object, model.isAdmin());
            } else if (object instanceof DeviceBean) {
                panelCaller.goPanel(activity, (DeviceBean) object);
            }
        }
    }

    public void onClientDpClick(ClientDpUiBean clientDpItemBean) {
        DpNavigator.handleClientDp(clientDpItemBean, model.isAdmin());
    }

    public void onClientDpListClick(List<ClientDpUiBean> dpUiBeans) {
        DpNavigator.handleClientDpList(dpUiBeans, model.isAdmin());
    }

    public void onItemSettingClick(HomeItemUIBean homeItemBean) {
        DpNavigator.openDeviceSetting(homeItemBean, model.isAdmin());

        StatUtils.sendEvent("edffd7f343789da1ff93a0e4277aacd8");
    }

    public void onItemExpand(HomeItemUIBean homeItemUIBean) {
        // Toggles the item between showing all sub-items and the shorter set by passing the
        // opposite of its current flag.
        model.updateShownData(null, homeItemUIBean, !homeItemUIBean.isShowAllSubItems());

        StatUtils.sendEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onEventMainThread(DevControlPanelEventModel event) {
        // The event's gateway id is used as the device id; the task waits in the background for
        // that device to appear in the SDK cache before opening its panel.
        new PanelOpenTask(activity, event.getGwId()).execute();
    }

    @Override
    public void onEvent(PersonalInfoEventModel event) {
        homeListView.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (panelCaller != null) {
            panelCaller.onDestroy();
        }

        if (model != null) {
            // The state cleaner runs only when BLE is available and location permission is held.
            if (model.isBleAvailable() && model.hasLocationPermission()) {
                stateCleaner.clear();
            }
            ((BaseModel) model).onDestroy();
        }

        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyObserver);
        }

        if (homepageService != null) {
            homepageService.onDestroy();
        }

        if (familyBusinessService != null) {
            familyBusinessService.unregisterFamilyCompleteListener(familyCompleteListener);
            familyBusinessService.unregisterLeaveFamilyListener(leaveFamilyListener);
        }

        // Event bus unregistration comes last and matches the first step of the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel event) {
        model.refreshHomeData();
    }

    public void openRoomManage() {
        StatUtils.sendEvent("2ec6bf7d398f63b1bab56d5746bf1549");

        // Non-admins get a no-permission dialog instead of the room screen; openAddDevice follows
        // the same rule.
        if (model.isAdmin()) {
            router.openRoomManage();
        } else {
            FamilyDialogUtils.showConfirmDialog(activity,
                    activity.getString(R.string.ty_room_none_permission_title),
                    activity.getString(R.string.ty_room_none_permission_tip),
                    confirmListener);
        }
    }

    public void openSpeech() {
        StatUtils.sendEvent("d077b17f40473eecb363881a6404faec");
        router.openSpeech();
    }

    public void openAddDevice() {
        if (model.isAdmin()) {
            router.openAddDevice();
        } else {
            FamilyDialogUtils.showConfirmDialog(activity,
                    activity.getString(R.string.ty_member_not_operate),
                    activity.getString(R.string.ty_contact_manager),
                    confirmListener);
        }
    }

    public void openMeshRefresh() {
        router.openMeshRefresh();
    }

    public void openNetDiagnosis() {
        router.openNetDiagnosis();
    }

    public void openFamilyDevices() {
        StatUtils.sendEvent("3e9c21353d80a01330171d2c63fc1492");

        router.openFamilyDevices(model.getHomeId());
    }

    public void onRefreshRequested() {
        StatUtils.sendEvent("3e001bec6c2c38a5f65d04a164af63d9");

        // Switches the list style held by the model; getRoomData returns the current one.
        model.switchHomeListType();
    }

    public DevStyle getRoomData() {
        return model.getHomeListType();
    }

    public void openFriendShare() {
        // Falls back to 0 without a family service; HomeRouter adds only positive ids, so homeId
        // is then left out of the bundle.
        long homeId = familyService != null ? familyService.getCurrentHomeId() : 0;

        router.openFriendShare(homeId);
    }

    /**
     * Polls the SDK device cache in the background, then opens the device panel on the main
     * thread. It holds the activity weakly so a pending task does not keep a finished activity
     * alive.
     */
    static class PanelOpenTask extends AsyncTask<Void, Void, DeviceBean> {
        private String deviceId;

        private WeakReference<Activity> activityRef;

        /**
         * Attempts made so far; the loop stops after 500 misses, about 50 seconds at 100 ms each,
         * and then returns null.
         */
        private int retryCount = 0;

        PanelOpenTask(Activity activity, String deviceId) {
            this.deviceId = deviceId;

            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected DeviceBean doInBackground(Void... voids) {
            DeviceBean deviceBean;

            // Each miss sleeps 100 ms. The counter rises before the sleep, so an interrupt still
            // counts as an attempt and the total stays capped.
            do {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                if (deviceBean != null) {
                    break;
                } else {
                    try {
                        retryCount++;

                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            } while (retryCount < 500);

            return deviceBean;
        }

        @Override
        protected void onPostExecute(DeviceBean deviceBean) {
            openPanel(deviceBean);
        }

        protected void openPanel(DeviceBean deviceBean) {
            if (deviceBean != null) {
                AbsPanelCallerService panelService = (AbsPanelCallerService) ServiceLocator.findService(AbsPanelCallerService.class.getName());
                // The panel opens only if the device was found, the panel service exists and the
                // activity is still alive.
                if (panelService != null && activityRef.get() != null) {
                    panelService.goPanel(activityRef.get(), deviceBean);
                }
            }

            // The full-page loading is dismissed in every case, including a null device after the
            // polling limit; the weak reference is cleared because the task is finished.
            LoadingDialogs.dismissFullPageLoading();

            activityRef.clear();
        }
    }
}
