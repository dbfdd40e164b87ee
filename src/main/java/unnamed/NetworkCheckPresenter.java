/*
 * Runs a staged connectivity check for one device and reports each stage by changing a shared list
 * of check items that the view redraws. The presenter loads the items from its model and passes
 * them, with the context and view, to an AsyncTask. The task's background thread, timer threads
 * and SDK callbacks call publishProgress with numeric codes. onProgressUpdate turns each code into
 * icon, text and tip changes on the UI thread. The route stage either finds the device locally and
 * goes on to the signal and latency stages (step 2), or falls back to a cloud reachability probe
 * and stops (step 1); code 555 trims the list and releases listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The presenter of network check
 */
public class NetworkCheckPresenter extends BasePresenter {

    private INetworkCheck.INetworkCheckModelView checkModel;
    private INetworkCheck.INetworkCheckView view;
    /**
     * Shared with the running task, which changes it; onProgressUpdate treats index 0 as the route
     * check, 1 as the Wi-Fi signal and 2 as the network quality.
     */
    private List<NetworkCheckBean> checkBeans = new ArrayList<>();
    private Context context;
    private String devId;

    private boolean signalSupported = false;

    private NetworkCheckTask checkTask;

    /**
     * Starts the first check at once, so the view receives the fresh item list before the task
     * begins changing it.
     */
    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView viewImpl) {
        this.checkModel = new NetworkCheckModel(context);
        this.view = viewImpl;
        this.context = context;
        String devID = intent.getStringExtra("devId");
        devId = devID;
        L.d("NetworkCheckPresenter", "devId=" + devId);
        checkBeans = checkModel.loadCheckItems();
        viewImpl.setCheckData(checkBeans, signalSupported);
        checkTask = new NetworkCheckTask(devId);
        checkTask.execute(this.context, view, checkBeans);

    }

    /**
     * Check network again
     *
     * @param checkBtnId The clicked view id
     */
    public void checkAgain(int checkBtnId) {
        if (checkBtnId == R.id.btn_check_again) {
            checkBeans = checkModel.loadCheckItems();
            view.setCheckData(checkBeans, signalSupported);

            // An AsyncTask instance can be executed only once, so each retry builds a new task
            // over a freshly loaded list.
            checkTask = null;
            checkTask = new NetworkCheckTask(devId);
            checkTask.execute(context, view, checkBeans);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Check the network
     */
    static class NetworkCheckTask extends AsyncTask {

        private Context context;
        private INetworkCheck.INetworkCheckView view;

        private List<NetworkCheckBean> beans = new ArrayList<>();


        private String devId;
        /**
         * The LAN discovery callback and the 2-second timer race on this flag from different
         * threads; each acts only if it is still false and then sets it.
         */
        private volatile boolean hasFoundDevice = false;
        /**
         * Cleared on the cloud path or by a failed or unstable latency result; the final value is
         * passed to view.setUIAndAnimation at code 555.
         */
        private volatile boolean hasPendingCheck = true;
        /**
         * Cleared by code 9, which makes code 555 drop the signal item.
         */
        private boolean signalEnabled = true;
        private boolean lanSearchEnabled = true;

        /**
         * The first scheduleMessage timer to fire clears this flag and continues; later ones do
         * nothing. E.g. a signal reading at 1 s schedules code 7 at once, so the 5-second
         * timeout's code 9 is dropped.
         */
        private volatile boolean canSendMessage = true;
        private boolean finished = false;
        /**
         * 0 means no reading was stored, which checkNetworkQuality reports as code 9.
         */
        private int signalValue = 0;
        /**
         * 1 after the cloud path, 2 after a LAN-found or locally online route; requestSignal
         * accepts readings only in step 2, and code 555 trims the list by this value.
         */
        private int currentStep = 0;
        private boolean signalRequested = false;
        private ITuyaDevice deviceInstance;
        private Timer timer;
        private TimerTask timerTask;

        /**
         * The signal listener is registered before execute runs; any reading that arrives before
         * step 2 is ignored by its step check.
         */
        public NetworkCheckTask(String devId) {
            deviceInstance = TuyaHomeSdk.newDeviceInstance(devId);
            this.devId = devId;
            signalRequested = false;
            requestSignal();
            L.d("NetCheckAsyncTask", "current=" + Thread.currentThread());

        }

        /**
         * Condition values
         * publish 0 -- 0 step finished，then 2 step is beginning
         * publish 1 -- network route error
         * publish 2 -- network is available
         * publish 4 -- network is normal
         * publish 5 -- network is instable
         * publish 6 -- network is error
         * publish 7 -- signal is normal
         * publish 8 -- signal is error
         * publish 9 -- signal result error
         * 111 -- STEP_CHECK_NET
         * 222 -- STEP_2_SIGNAL
         * 333 -- STEP_3_NETWORK_QUALITY
         * 555 -- END_SIGNAL
         */
        @Override
        protected Object doInBackground(Object[] objects) {

            context = (Context) objects[0];
            view = (INetworkCheck.INetworkCheckView) objects[1];
            beans = (List<NetworkCheckBean>) objects[2];
            // Code 111 shows the route item as loading; the method then returns while the run
            // continues on timer threads and SDK callbacks.
            publishProgress(111);
            startDetection();
            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread for codes published from any thread; after each code the list
            // is pushed to the view, with finished true once 555 has run.
            switch ((int) values[0]) {
                case 0:
                    /**
                     * Check the network route is available
                     */
                    NetworkCheckBean bean = beans.get(0);
                    bean.setResId(R.drawable.panel_ok);
                    bean.setResBackId(0);
                    bean.setFinishedCheck(true);

                    break;
                case 1:

                    bean = beans.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    bean.setFinishedCheck(true);

                    break;

                case 7:
                    /**
                     * Signal normal
                     */
                    NetworkCheckBean beanWifi = beans.get(1);
                    beanWifi.setResId(R.drawable.panel_ok);
                    beanWifi.setResBackId(0);
                    beanWifi.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    beanWifi.setFinishedCheck(true);
                    break;

                case 8:

                    /**
                     * Signal error
                     */
                    beanWifi = beans.get(1);
                    beanWifi.setResId(R.drawable.panel_error);
                    beanWifi.setResBackId(0);
                    beanWifi.setResultCheckName(context.getString(R.string.ty_dndr_signal_error));
                    beanWifi.setCheckTips(context.getString(R.string.ty_dndr_signal_error_suggest));
                    beanWifi.setFinishedCheck(true);

                    break;
                case 9:
                    // A timeout is still shown as normal, but clearing signalEnabled removes this
                    // item at 555.
                    signalEnabled = false;

                    /**
                     * Signal result error
                     */
                    beanWifi = beans.get(1);
                    beanWifi.setResId(R.drawable.panel_ok);
                    beanWifi.setResBackId(0);
                    beanWifi.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    beanWifi.setFinishedCheck(true);
                    break;

                case 222:
                    /**
                     * STEP_2_SIGNAL
                     */
                    beanWifi = beans.get(1);
                    beanWifi.setResBackId(R.drawable.panel_rotate_loading);
                    break;
                case 333:

                    /**
                     * STEP_3_NETWORK_QUALITY
                     */

                    NetworkCheckBean beanIsSignal = beans.get(2);
                    beanIsSignal.setResBackId(R.drawable.panel_rotate_loading);
                    break;


                case 111:

                    /**
                     * STEP_1_SIGNAL
                     */
                    L.d("NetCheckAsyncTask", "STEP_1_SIGNAL");

                    view.setUIAndAnimation(true, true);
                    NetworkCheckBean beanIs = beans.get(0);
                    beanIs.setResBackId(R.drawable.panel_rotate_loading);

                    break;

                case 4:
                    NetworkCheckBean beanNetQuality = beans.get(2);
                    beanNetQuality.setResId(R.drawable.panel_ok);
                    beanNetQuality.setResBackId(0);
                    beanNetQuality.setResultCheckName(context.getString(R.string.ty_dndr_network_normal));
                    beanNetQuality.setFinishedCheck(true);
                    break;
                case 5:
                    beanNetQuality = beans.get(2);
                    beanNetQuality.setResId(R.drawable.panel_error);
                    beanNetQuality.setResBackId(0);
                    beanNetQuality.setResultCheckName(context.getString(R.string.ty_dndr_network_instability));

                    beanNetQuality.setCheckTips(context.getString(R.string.ty_dndr_network_instability_suggest));

                    beanNetQuality.setFinishedCheck(true);
                    break;
                case 6:
                    beanNetQuality = beans.get(2);
                    beanNetQuality.setResId(R.drawable.panel_error);
                    beanNetQuality.setResBackId(0);
                    beanNetQuality.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    beanNetQuality.setCheckTips(context.getString(R.string.ty_dndr_network_error_suggest));
                    beanNetQuality.setFinishedCheck(true);
                    break;
                case 2:
                    /**
                     * Cloud is reachable but the device was not found in the LAN
                     */
                    bean = beans.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setCheckTips(context.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_not_around_device));
                    bean.setFinishedCheck(true);
                    break;

                case 555:

                    /**
                     * End signal
                     */
                    if (!signalEnabled) {
                        // Runs before the step-based removals: on the LAN path with no signal
                        // result the list goes from route, signal, quality to route, quality, and
                        // the later removal of index 0 leaves only quality.
                        beans.remove(1);
                    }
                    // Step 1 keeps only the route item, removing index 2 before 1 so the lower
                    // index still names the intended item; step 2 drops the route item, leaving
                    // signal and quality.
                    if (1 == getStep()) {

                        beans.remove(2);
                        beans.remove(1);
                    } else if (2 == getStep()) {
                        beans.remove(0);
                    }

                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setShowLeft(true);
                        beans.get(i).setResBackId(0);
                    }
                    L.d("NetCheckAsyncTask", "size=" + beans.size());
                    finished = true;
                    view.setUIAndAnimation(false, hasPendingCheck);
                    L.d("NetCheckAsyncTask", "z-----END_SIGNAL");
                    release();
                    break;
            }

            view.setCheckData(beans, finished);
        }

        /**
         * Start route check
         */
        private void startDetection() {

            // If the cached data reports the device as locally online, LAN discovery is skipped
            // and the signal stage starts after 2 s.
            final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.getIsLocalOnline()) {
                /**
                 *Device is available, delay 2s to add simulating effect.
                 */
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // setStep(2) must come before querySignal so the signal listener accepts
                        // the reading.
                        publishProgress(0);
                        setStep(2);

                        querySignal();
                    }
                };


                timer = new Timer();
                timer.schedule(timerTask, 2000);
            } else {
                hasFoundDevice = false;
                //Listen the LAN device.
                TuyaHomeSdk.getDataInstance().discoveredLanDevice(deviceFindListener);

                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Device not found in the LAN within 2s, check the cloud instead
                        if (!hasFoundDevice) {
                            L.d("NetCheckAsyncTask", "hasUDPChecked");
                            hasFoundDevice = true;
                            checkCloud();
                        }
                    }
                };

                timer = new Timer();
                timer.schedule(timerTask, 2000);

            }
        }

        /**
         * Blocking probe of the host from the user's mobile API domain, run on the timer thread;
         * reachable gives code 2 and unreachable gives code 1, and both end the run in step 1 with
         * code 555.
         */
        private void checkCloud() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            String requestUrl = NetworkUtils.getHost(domain.getMobileApiUrl());
            L.d("NetCheckAsyncTask", "url=" + requestUrl);

            boolean isReachCloud = NetworkUtils.isReachable(requestUrl);
            if (isReachCloud) {
                publishProgress(2);
                L.d("NetCheckAsyncTask", "success");
            } else {
                L.d("NetCheckAsyncTask", "failed");
                publishProgress(1);
            }
            hasPendingCheck = false;
            setStep(1);
            publishProgress(555);
        }

        /**
         * Maps measureLatency's result to a quality code: 1 gives 4, 0 gives 6, -1 gives 5, and
         * the last two clear hasPendingCheck. Code 9 follows if no signal value was ever stored,
         * so the signal item is dropped at 555.
         */
        private void checkNetworkQuality() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();

            int ping = measureLatency(NetworkUtils.getHost(domain.getMobileApiUrl()));

            if (ping == 1) {
                publishProgress(4);
            } else if (ping == 0) {
                publishProgress(6);
                hasPendingCheck = false;
            } else if (ping == -1) {

                publishProgress(5);
                hasPendingCheck = false;
            }
            if (signalValue == 0) {
                publishProgress(9);
            }
            publishProgress(555);

        }

        /**
         * Publishes 333 to show quality as loading, then pings up to five times. A 0 reply returns
         * 0 at once, and a third -1 returns -1. Otherwise all five replies, including up to two
         * -1s, are summed and divided by 5, and an average above 500 gives -1, else 1. E.g. 100,
         * 200, -1, 300, 400 sum to 999 and average 199, giving 1; five replies of 600 average 600,
         * giving -1.
         */
        private int measureLatency(String url) {
            publishProgress(333);
            int failCount = 0;
            int in;
            int out = 0;

            for (int i = 0; i < 5; i++) {
                in = NetworkUtils.ping(url);

                if (in == -1) {
                    failCount++;
                    if (failCount >= 3) {
                        return -1;
                    }
                }
                if (in == 0) {
                    return 0;
                }
                out += in;
            }

            out = out / 5;
            if (out > 500) {
                return -1;
            }
            return 1;
        }

        /**
         * Called for each device announced on the LAN; only a match for this task's devId while
         * hasFoundDevice is false acts. The follow-up runs on TuyaExecutor and repeats the locally
         * online branch: route ok, step 2, signal query.
         */
        private ITuyaSearchDeviceListener deviceFindListener = new ITuyaSearchDeviceListener() {

            @Override
            public void onDeviceFind(String gwId, DeviceActiveEnum devType) {
                if (devId.equals(gwId) && !hasFoundDevice) {
                    hasFoundDevice = true;
                    TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                        @Override
                        public void run() {
                            publishProgress(0);
                            setStep(2);

                            querySignal();
                        }
                    });

                }
            }
        };


        /**
         * Starts the signal stage on several paths at once. It sends a signal query command and
         * arms a 5-second timeout with code 9. A query error schedules 8 after 2 s, and
         * requestSignal's listener schedules 7 or 8 at once when a reading arrives. Through
         * canSendMessage, only the first of these to fire is published and leads to the quality
         * check.
         */
        private void querySignal() {
            publishProgress(222);
            deviceInstance.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {
                @Override
                public void onError(String code, String message) {
                    L.d("NetCheckAsyncTask", "error=" + code);
                    scheduleMessage(8, 2000);
                }

                @Override
                public void onSuccess() {
                    L.d("NetCheckAsyncTask", "send success");
                }
            });
            //Thread sleeps 5s，means query is timeout, signal error
            scheduleMessage(9, 5000);
        }

        /**
         * Each call creates a new Timer and overwrites the timer fields while earlier timers still
         * fire, which is why the canSendMessage gate decides which one proceeds.
         */
        private void scheduleMessage(final int msg, int millSec) {

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (canSendMessage) {
                        canSendMessage = false;

                        L.d("NetCheckAsyncTask", "----msg=" + msg);
                        publishProgress(msg);

                        checkNetworkQuality();
                    }
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, millSec);

        }

        private void release() {
            timer = null;
            timerTask = null;

            TuyaHomeSdk.getDataInstance().unRegisterDiscoveredLanDeviceListener(deviceFindListener);

            TuyaSdk.getEventBus().unregister(this);
        }


        private void setStep(int step) {
            currentStep = step;
        }

        private int getStep() {
            return currentStep;
        }


        public void requestSignal() {
            deviceInstance.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String result) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric result. Values
                    // above -80 count as good: -70 schedules code 7, while -80 or -85 schedules 8,
                    // both with no delay.
                    if (getStep() == 2 && !signalRequested) {
                        signalRequested = true;
                        signalValue = Integer.valueOf(result);
                        L.d("NetCheckAsyncTask", "signal:" + result);
                        if (signalValue > -80) {
                            scheduleMessage(7, 0);

                        } else {
                            scheduleMessage(8, 0);
                        }
                    }

                }

                @Override
                public void onError(String code, String error) {
                    L.i("requestWifiSignal", "error" + code + "," + error);
                }
            });
        }
    }

}
