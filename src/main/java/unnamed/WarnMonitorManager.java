/*
 * Keeps an in-memory list of the latest warning per device for the current home and pushes it into
 * home list items. The list is replaced wholesale by queryWarnList results, updated per device by
 * pushed warning messages, and emptied for a device when its panel opens and the server accepts
 * the ignore. Every change calls DpNavigator.notifyDataChanged, so the UI rebinds through
 * bindMonitorData. The constructor registers the panel-open listener, setHomeId registers the push
 * listener and queries, and release undoes both.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.homepage.bean.WarnBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 为设备添加警报信息
 */
public final class WarnMonitorManager {

    /**
     * -1 means no push listener has been registered for any home; release resets it to -1.
     */
    private long currentHomeId = -1;
    private OnPanelOpenListener panelOpenListener = new OnPanelOpenListener() {
        @Override
        public void onPanelOpen(String devId, long homeId) {
            // Opening a panel counts as seeing that device's warning, which is why it is ignored
            // on the server.
            if (!TextUtils.isEmpty(devId)) {
                ignoreWarn(devId);
            }
        }
    };
    private IWarningMsgListener warnMsgListener = new IWarningMsgListener() {
        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            WarnBean warnBean = new WarnBean();
            warnBean.setDevId(warnMessageBean.getDevId());
            warnBean.setId(warnMessageBean.getLastProdWarnId());
            warnBean.setLatestWarnTime(warnMessageBean.getLatestWarnTime());
            warnBean.setWarnLevel(warnMessageBean.getWarnLevel());
            L.e("mika", "IWarningMsgListener " + warnBean);
            // Any earlier entry for the device is removed first, so pushes keep at most one
            // warning per device.
            WarnBean oldWarnBean = findWarnByDevId(warnMessageBean.getDevId());

            if (oldWarnBean != null) {
                warnList.remove(oldWarnBean);
            }

            warnList.add(warnBean);
            DpNavigator.notifyDataChanged();
        }
    };
    private Business.ResultListener<ArrayList<WarnBean>> warnResultListener = new Business.ResultListener<ArrayList<WarnBean>>() {
        @Override
        public void onSuccess(BusinessResponse response, ArrayList<WarnBean> data, String apiName) {
            handleSuccess(response, data, apiName);
        }

        @Override
        public void onFailure(BusinessResponse response, ArrayList<WarnBean> data, String apiName) {
            handleFailure(response, data, apiName);
        }

        public void handleSuccess(BusinessResponse response, ArrayList<WarnBean> data, String apiName) {
            // A successful query replaces the whole list, dropping warnings that arrived by push
            // before it.
            warnList.clear();
            warnList.addAll(data);
            DpNavigator.notifyDataChanged();
        }

        // On failure the current list is kept unchanged.
        public void handleFailure(BusinessResponse response, ArrayList<WarnBean> data, String apiName) {

        }
    };
    /**
     * Iteration works on a snapshot, so listener callbacks can modify the list while
     * bindMonitorData or findWarnByDevId iterate, without ConcurrentModificationException.
     */
    private List<WarnBean> warnList = new CopyOnWriteArrayList<>();
    private WarnRequestManager warnRequestManager = new WarnRequestManager();
    /**
     * When the panel caller service is absent, opening a panel never ignores warnings.
     */
    private AbsPanelCallerService panelCallerService = (AbsPanelCallerService) ServiceLocator.findService(AbsPanelCallerService.class.getName());
    private AbsFamilyService familyService;

    public WarnMonitorManager() {

        if (panelCallerService != null) {
            panelCallerService.registerPanelOpenListener(panelOpenListener);
        }

        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
    }

    /**
     * 忽略
     */
    private void ignoreWarn(final String devId) {
        WarnBean warnBean = findWarnByDevId(devId);

        // Nothing is sent when the device has no warning or the family service is missing.
        if (warnBean != null && familyService != null) {
            // The home id comes from the family service, not from currentHomeId, and the user id
            // from the SDK's logged-in user.
            warnRequestManager.ignoreWarn(familyService.getCurrentHomeId(), devId, warnBean.getId(),
                    TuyaHomeSdk.getUserInstance().getUser().getUid(), new Business.ResultListener<Boolean>() {
                        @Override
                        public void onSuccess(BusinessResponse response, Boolean data, String apiName) {
                            handleSuccess(response, data, apiName);
                        }

                        @Override
                        public void onFailure(BusinessResponse response, Boolean data, String apiName) {
                            handleFailure(response, data, apiName);
                        }

                        public void handleSuccess(BusinessResponse response, Boolean data, String apiName) {
                            // The local warning is removed only after the server accepts the
                            // ignore; on failure it stays visible.
                            removeWarn(devId);
                        }

                        public void handleFailure(BusinessResponse response, Boolean data, String apiName) {

                        }
                    });
        }
    }

    private void removeWarn(String devId) {
        WarnBean warnBean = findWarnByDevId(devId);

        if (warnBean != null) {
            warnList.remove(warnBean);

            //推送数据变化
            DpNavigator.notifyDataChanged();
        }
    }

    private WarnBean findWarnByDevId(String devId) {
        for (WarnBean warnBean : warnList) {
            // The first matching entry is returned; devId must not be null, because equals is
            // called on it.
            if (devId.equals(warnBean.getDevId())) {
                return warnBean;
            }
        }

        return null;
    }

    public void setHomeId(long homeId) {
        // The push listener is registered only when the home id changes, on the family service's
        // current home object.
        if (homeId != currentHomeId) {

            if (familyService != null && familyService.getTuyaHome() != null) {
                familyService.getTuyaHome().registerProductWarnListener(warnMsgListener);
            }

            currentHomeId = homeId;
        }

        // The warning list is re-queried on every call, even for an unchanged home id.
        warnRequestManager.queryWarnList(homeId, warnResultListener);
    }

    public void bindMonitorData(List<HomeItemUIBean> itemUIBeanList) {
        for (HomeItemUIBean itemUIBean : itemUIBeanList) {
            // Only device items get monitor data; group items are left as they are.
            if (DevIdUtils.isDevKey(itemUIBean.getId())) {
                WarnBean warnBean = findWarnByDevId(DevIdUtils.devIdFromKey(itemUIBean.getId()));

                if (warnBean != null) {
                    MonitorUIBean monitorUIBean = new MonitorUIBean();
                    monitorUIBean.setLevel(warnBean.getWarnLevel());
                    monitorUIBean.setTimeStamp(warnBean.getLatestWarnTime());
                    monitorUIBean.setWornId(warnBean.getDevId());
                    itemUIBean.setMonitorUIBean(monitorUIBean);
                } else {
                    // Clearing the bean removes a warning that has since been ignored or replaced.
                    itemUIBean.setMonitorUIBean(null);
                }
            }
        }
    }

    public void release() {
        if (panelCallerService != null) {
            panelCallerService.unregisterPanelOpenListener(panelOpenListener);
        }

        if (familyService != null && familyService.getTuyaHome() != null) {
            familyService.getTuyaHome().unRegisterProductWarnListener(warnMsgListener);
        }

        if (warnRequestManager != null) {
            warnRequestManager.onDestroy();
        }

        // Resetting the id makes the next setHomeId register the push listener again, even for the
        // same home.
        currentHomeId = -1;
    }
}
