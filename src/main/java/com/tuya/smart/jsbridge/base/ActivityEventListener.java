package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/**
 * Gets the results of the screens a web page opened.
 */
public interface ActivityEventListener {
    /**
     * The same arguments as Activity.onActivityResult, handed on by the hosting screen.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
