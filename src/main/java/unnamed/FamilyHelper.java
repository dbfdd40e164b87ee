/*
 * Exposes the current home through a family service located once by class name, with fallbacks
 * when that service is not registered.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.api.ITuyaHome;

@Deprecated
public class FamilyHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FamilyHelper instance;
    private AbsFamilyService familyService;

    private FamilyHelper() {
        // The service is looked up only here. If it is missing at that moment it stays null for
        // the singleton's lifetime, and the getters return 0 or null.
        this.familyService = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName()));
    }

    public static FamilyHelper getInstance() {
        if (instance == null) {
            instance = new FamilyHelper();
        }
        return instance;
    }

    public long getCurrentHomeId() {
        if (familyService != null) {
            return familyService.getCurrentHomeId();
        }
        return 0;
    }

    @Deprecated
    public ITuyaHome getTuyaHome() {
        if (familyService != null) {
            return familyService.getTuyaHome();
        }
        return null;
    }


}
