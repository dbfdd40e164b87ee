// Stand-in for the Facebook login SDK's LoginResult: written from its callers in this app. The stand-in LoginManager
// never makes one, as it signs no one in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
