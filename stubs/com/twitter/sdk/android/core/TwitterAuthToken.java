// Stand-in for the Twitter SDK's TwitterAuthToken: written from its callers in this app.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public String token;
    public String secret;
}
