/*
 * Requests the cloud's third-party control list, parsed as ThirdControlInnerBean items; cancelAll
 * passes to the inherited onDestroy.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean;

import java.util.ArrayList;

/**
 * The third-party controls (Echo, Google Home...) the cloud offers for devices.
 */
public class ThirdControlQuery extends Business {

    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.device.third.control.list", "1.0");
        // This request needs a logged-in session.
        params.setSessionRequire(true);
        asyncArrayList(params, ThirdControlInnerBean.class, listener);
    }

    public void cancelAll() {
        onDestroy();
    }
}
