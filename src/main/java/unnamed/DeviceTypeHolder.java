/*
 * Holds a name and a DeviceTypeBeanWrapper and offers only getters, with no constructor arguments
 * or setters.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

public class DeviceTypeHolder {

    private String name;

    private DeviceTypeBeanWrapper wrapper;

    public DeviceTypeBeanWrapper getWrapper() {
        return wrapper;
    }

    public String getName() {
        return name;
    }
}
