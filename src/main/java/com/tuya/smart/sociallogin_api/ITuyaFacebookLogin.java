/*
 * Facebook sign-in: checks availability, starts login with a country code, receives activity
 * results.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

public interface ITuyaFacebookLogin {
    boolean isAvailable(Activity activity);

    void login(Activity activity, String countryCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
