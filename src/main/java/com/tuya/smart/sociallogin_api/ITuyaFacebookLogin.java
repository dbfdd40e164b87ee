package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

public interface ITuyaFacebookLogin {
    boolean a(Activity activity);

    void a(Activity activity, String countryCode);

    void a(int requestCode, int resultCode, Intent data);
}
