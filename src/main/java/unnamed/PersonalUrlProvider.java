/*
 * Passes the given binding URLs to the PersonalService from ServiceLocator and returns the URLs it
 * builds; the service must be registered.
 */
package unnamed;

import com.tuya.smart.personalcenter.api.PersonalService;

public class PersonalUrlProvider {
    
    public String getEchoUrl2(String bindAlexaUrl) {
        PersonalService personalService = (PersonalService) ServiceLocator.findService(PersonalService.class.getName());
        return personalService.getEchoUrl(bindAlexaUrl);
    }

    public String getGoogleUrl2(String bindGoogleUrl) {
        PersonalService personalService = (PersonalService) ServiceLocator.findService(PersonalService.class.getName());
        return personalService.getGoogleUrl(bindGoogleUrl);
    }
}
