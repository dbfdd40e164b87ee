package unnamed;

import com.tuya.smart.personal.R;

/**
 * Where the app's privacy policy and service agreement are published.
 */
public class AgreementUrls {

    public static String getPrivacyPolicyUrl() {
        // Read from the string resources, so each build or language may have its own address.
        return ServiceLocator.getContext().getString(R.string.privacy_policy_url);
    }

    public static String getServiceAgreementUrl() {
        return ServiceLocator.getContext().getString(R.string.service_agreement_url);
    }
}
