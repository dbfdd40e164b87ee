// Stand-in for the Vivo push client's VivoPushException: written from its callers in this app.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
