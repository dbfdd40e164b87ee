// Stand-in for the Twitter SDK's TwitterException: written from its callers in this app.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
