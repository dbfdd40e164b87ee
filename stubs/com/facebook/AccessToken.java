// Stand-in for the Facebook login SDK's AccessToken: written from its callers in this app.
package com.facebook;

public class AccessToken {
    private String token;

    public String getToken() {
        return token;
    }
}
