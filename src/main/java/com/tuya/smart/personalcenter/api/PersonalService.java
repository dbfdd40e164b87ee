package com.tuya.smart.personalcenter.api;

/**
 * The personal centre's service: the pages that link the account with Amazon Echo or Google Home.
 */
public abstract class PersonalService {
    /**
     * Each method takes a bind link and returns a string for its page. The Google method below
     * does the same for Google Home.
     */
    public abstract String getEchoUrl(String bindAlexaUrl);

    public abstract String getGoogleUrl(String bindGoogleUrl);
}
