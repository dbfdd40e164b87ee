// Stand-in for the Facebook login SDK's FacebookException: written from its callers in this app.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
