package unnamed;

import com.tuya.smart.personalcenter.api.PersonalService;

public class PersonalUrlProvider {
    
    public String getEchoUrl2(String bindAlexaUrl) {
        PersonalService personalService = (PersonalService) ServiceManager.getInstance().getService(PersonalService.class.getName());
        return personalService.getEchoUrl(bindAlexaUrl);
    }

    public String getGoogleUrl2(String bindGoogleUrl) {
        PersonalService personalService = (PersonalService) ServiceManager.getInstance().getService(PersonalService.class.getName());
        return personalService.getGoogleUrl(bindGoogleUrl);
    }
}
