// Stand-in for the Twitter SDK's TwitterAuthToken: written from its callers in this app (b: the token, c: the secret).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public String b;
    public String c;
}
