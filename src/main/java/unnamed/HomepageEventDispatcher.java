package unnamed;

import com.tuya.smart.homepage.api.AbsHomepageService;

public class HomepageEventDispatcher {
    
    public static void dispatchRoomRelationChanged() {
        AbsHomepageService service = (AbsHomepageService) ServiceManager.getInstance().getService(AbsHomepageService.class.getName());
        if (service != null) {
            service.onRoomRelationChanged();
        }
    }
}
