/*
 * Sends a log payload to m.hades.app.real.time.log, built with EncryptApiParams, and returns the
 * server result directly instead of through a callback, so the caller waits for the request to
 * finish.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.EncryptApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

/**
 * 端上Log 实时上传业务
 */
public class RealTimeLogBusiness extends Business {

    public BusinessResult<Boolean> uploadRealTimeLog(String data) {
        ApiParams bapiParams = new EncryptApiParams("m.hades.app.real.time.log", "1.0");
        bapiParams.putPostData("data", data);

        BusinessResult<Boolean> businessResult = syncRequest(bapiParams, Boolean.class);
        return businessResult;
    }

}
