package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceCache {
    private List<DeviceBean> foundDevices = new ArrayList<>();
    private List<ConfigErrorRespBean> configErrors = new ArrayList<>();
    private List<DeviceBean> gatewayDevices = new ArrayList<>();
    private static DeviceCache instance = null;
    public DeviceCache() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. The public
     * constructor still allows separate instances outside this accessor.
     */
    public synchronized static DeviceCache getInstance() {
        if(instance == null){
            instance = new DeviceCache();
        }

        return instance;
    }

    /**
     * Linear scan by devId, so the first bean seen for an id is kept and later ones are dropped.
     * getDevId() is called on each stored bean, so a stored bean with a null id would throw on the
     * next add.
     */
    public void addFoundDevice(DeviceBean bean) {
        for (DeviceBean found : foundDevices) {
            if (found.getDevId().equals(bean.getDevId())) {
                return;
            }
        }

        foundDevices.add(bean);
    }

    public void addGatewayDevice(DeviceBean bean) {
        for (DeviceBean found : gatewayDevices) {
            if (found.getDevId().equals(bean.getDevId())) {
                return;
            }
        }

        gatewayDevices.add(bean);
    }

    /**
     * Only requestId "1007" is handled. The parsed list replaces the old one rather than being
     * appended to it.
     */
    public void parseConfigErrors(String requestId, String result) {
        if ("1007".equals(requestId)) {
            configErrors = JSONArray.parseArray(result, ConfigErrorRespBean.class);
        }
    }

    /**
     * Returns the live list, so callers see later adds and clears.
     */
    public List<DeviceBean> getFoundDevices() {
        return foundDevices;
    }

    public List<DeviceBean> getGatewayDevices() {
        return gatewayDevices;
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return configErrors;
    }

    public void clearGatewayDevices() {
        if (gatewayDevices != null) {
            gatewayDevices.clear();
        }
        if (configErrors != null) {
            configErrors.clear();
        }
    }

    public void clearFoundDevices() {
        if (foundDevices != null) {
            foundDevices.clear();
        }
        if (configErrors != null) {
            configErrors.clear();
        }
    }
}
