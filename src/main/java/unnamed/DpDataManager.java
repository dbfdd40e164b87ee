/*
 * Handles a connected device's data point reports. Each report replaces the stored one and is
 * flattened into a JSON object of id to value. That JSON is uploaded through BleApiBusiness once a
 * device id is bound, and is always posted to the handler as message 300 inside a Result. Until
 * bind runs, only the handler hears of reports.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a connected device reported: kept (the last report), sent to the cloud and to the controller (message 300).
 */
public class DpDataManager {
    private final SafeHandler handler;
    private final BleApiBusiness business = new BleApiBusiness();
    private String devId;
    /**
     * Only the latest report is kept; getDpResponse returns null until the first one arrives.
     */
    private BLEDpResponseBean last;

    public DpDataManager(SafeHandler handler) {
        this.handler = handler;
    }

    public void bind(String address, String devId) {
        this.devId = devId;
    }

    public BLEDpResponseBean getDpResponse() {
        return last;
    }

    /** A report (with its time, 0 for now): to the cloud, then the device's listeners. */
    public void handleDpResponse(int dpTime, BLEDpResponseBean response) {
        last = response;
        // LinkedHashMap keeps the report's order; a repeated id keeps its first place but takes
        // the later value.
        Map<String, Object> dps = new LinkedHashMap<>();
        for (BLEDpBean dp : response.getDpList()) {
            dps.put(String.valueOf(dp.getId()), dp.getDpValueExceptEnum());
        }
        String json = JSON.toJSONString(dps);
        // Without a bound device id the upload is skipped, but message 300 is still sent.
        if (devId != null) {
            // The upload's outcome is ignored on both paths, so a failed upload never holds back
            // message 300.
            business.reportDps(devId, json, dpTime, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                }
            });
        }
        Result result = new Result();
        result.setObj(json);
        handler.sendMessage(handler.obtainMessage(300, result));
    }
}
