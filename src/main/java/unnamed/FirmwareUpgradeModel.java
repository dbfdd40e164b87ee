/*
 * Wraps the SDK's OTA instance for one device and turns its callbacks into handler messages. The
 * constructor registers an OTA listener that reports success, failure and progress. Both checks
 * share query, which sorts the offered firmware by status and sends one message. The upgrade in
 * progress comes first, then a new version; "no new version" is sent only on a user check.
 * startUpgrade records its start time before starting the OTA. onDestroy releases the OTA instance
 * and drops messages still waiting in the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;
import java.util.List;

/**
 * A Wi-Fi device's firmware upgrade over the SDK; tells its handler: 5 a new version on a check, 8 a new version on the
 * automatic check, 4 no new version (with the versions), 6 an upgrade is running, 11 the check failed, 3 progress,
 * 1 upgraded, 2 failed.
 */
public class FirmwareUpgradeModel {
    private final SafeHandler handler;
    private final ITuyaOta ota;
    /**
     * Replaced on each successful query with the upgradable entries only; it starts empty.
     */
    private List<UpgradeInfoBean> upgradeInfoList = new ArrayList<>();
    /**
     * Set when the upgrade starts; it is 0 before any upgrade and after a reset.
     */
    private long otaStartTime;

    public FirmwareUpgradeModel(Context context, SafeHandler handler, String devId) {
        this.handler = handler;
        this.ota = TuyaHomeSdk.newOTAInstance(devId);
        // The listener is registered once here, so progress and results of any later startOta
        // reach the handler.
        ota.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                send(1, result(otaType));
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                send(2, new Result(code, error));
            }

            @Override
            public void onProgress(int otaType, int progress) {
                send(3, result(progress));
            }
        });
    }

    /** The automatic check: only a new version is told (8). */
    public void requestUpgrade() {
        query(true);
    }

    /** The check the user asks for: 5 a new version, 4 none. */
    public void checkUpgradeInfo() {
        query(false);
    }

    private void query(final boolean automatic) {
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                List<UpgradeInfoBean> upgradable = new ArrayList<>();
                List<UpgradeInfoBean> upgrading = new ArrayList<>();
                for (UpgradeInfoBean bean : list) {
                    // Status 1 marks an available upgrade and status 2 a running one; other
                    // statuses are only sent with message 4.
                    if (bean.getUpgradeStatus() == 1) {
                        upgradable.add(bean);
                    } else if (bean.getUpgradeStatus() == 2) {
                        upgrading.add(bean);
                    }
                }
                upgradeInfoList = upgradable;
                // With one status-1 and one status-2 entry, message 6 goes out with only the
                // status-2 entry, while upgradeInfoList still keeps the status-1 entry.
                if (!upgrading.isEmpty()) {
                    send(6, result(upgrading));
                } else if (!upgradable.isEmpty()) {
                    // This message has no object; the page reads the versions from
                    // getUpgradeInfoList.
                    handler.sendEmptyMessage(automatic ? 8 : 5);
                } else if (!automatic) {
                    // Every entry returned is sent, so the page can show the current versions.
                    send(4, result(list));
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // A failed automatic check sends nothing.
                if (!automatic) {
                    send(11, new Result(code, error));
                }
            }
        });
    }

    public void startUpgrade() {
        // The start time is taken before startOta so that progress reports come after it.
        otaStartTime = System.currentTimeMillis();
        ota.startOta();
    }

    public List<UpgradeInfoBean> getUpgradeInfoList() {
        return upgradeInfoList;
    }

    public long getOtaStartTime() {
        return otaStartTime;
    }

    public void resetOtaStartTime() {
        otaStartTime = 0;
    }

    public void onDestroy() {
        ota.onDestroy();
        // Messages still waiting are removed so the page gets none after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private static Result result(Object obj) {
        Result result = new Result();
        result.setObj(obj);
        return result;
    }

    private void send(int what, Result result) {
        // obtainMessage takes a message from the pool and sets the result as its object.
        Message message = handler.obtainMessage(what, result);
        handler.sendMessage(message);
    }
}
