/*
 * Starts the app with no signed-in user and checks that the login screen hides both social login
 * buttons as GONE, which also takes them out of the layout, not merely INVISIBLE.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.startWithoutUser;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Social login (Facebook, Twitter) on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Test
    public void appWithoutKeysOffersNoSocialLogin() {
        LoginActivity login = startWithoutUser();
        assertEquals(View.GONE, login.findViewById(R.id.btn_facebook).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_twitter).getVisibility());
    }
}
