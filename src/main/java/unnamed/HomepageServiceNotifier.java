/*
 * Forwards family events to the homepage and dashboard services that ServiceLocator finds by class
 * name; when a service is not registered, the notification is dropped.
 */
package unnamed;

import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.homepage.api.AbsHomepageService;

public class HomepageServiceNotifier {

    /* 
     * 成功创建新家庭后通知首页
     */
    public void notifyFamilyCreated() {
        AbsHomepageService service = (AbsHomepageService) ServiceLocator.findService(AbsHomepageService.class.getName());
        if (service != null) {
            service.onCreateFamilySuccess();
        }
    }

    /* 
     * 通知仪表盘家庭位置已修改
     */
    public void notifyFamilyLocationChanged(long familyId, double latitude, double longitude, String cnName, String enName, String owName, String codName) {
        AbsDashboardService service = (AbsDashboardService) ServiceLocator.findService(AbsDashboardService.class.getName());
        if (service != null) {
            // Only the coordinates and the four name strings are passed on.
            service.onFamilyLocationChanged(latitude, longitude, cnName, enName, owName, codName);
        }
    }

}
