package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;

/**
 * The do-not-disturb periods of device alarms in the cloud, and whether they are in force.
 */
public class DndScheduleModel extends Business {

    public void loadSchedules(ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        // The answer is parsed as an array, with one DeviceAlarmNotDisturbVO for each period.
        asyncArrayList(new ApiParams("tuya.m.alarm.nodisturb.list", "1.0"), DeviceAlarmNotDisturbVO.class, listener);
    }

    public void checkScheduleEnabled(ResultListener<Boolean> listener) {
        // True when the do-not-disturb periods are in force.
        asyncRequest(new ApiParams("tuya.m.alarm.nodisturb.status.get", "1.0"), Boolean.class, listener);
    }
}
