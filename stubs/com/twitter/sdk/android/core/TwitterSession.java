// Stand-in for the Twitter SDK's TwitterSession: written from its callers in this app.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private TwitterAuthToken authToken;
    private String userName;

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
