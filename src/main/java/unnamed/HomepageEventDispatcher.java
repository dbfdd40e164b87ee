/*
 * Tells the homepage service that room assignments changed, if it is registered with
 * ServiceLocator; otherwise nothing happens.
 */
package unnamed;

import com.tuya.smart.homepage.api.AbsHomepageService;

public class HomepageEventDispatcher {
    
    public static void dispatchRoomRelationChanged() {
        AbsHomepageService service = (AbsHomepageService) ServiceLocator.findService(AbsHomepageService.class.getName());
        if (service != null) {
            service.onRoomRelationChanged();
        }
    }
}
