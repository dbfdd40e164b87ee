package com.tuya.smart;

import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.startWithoutUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SocialLoginManager;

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

    @Test
    public void failedSocialSignInStaysOnTheLoginScreen() {
        LoginActivity login = startWithoutUser();
        SocialLoginManager.getFacebookLogin().a(login, "1");
        idle();
        assertEquals("Facebook login is not available", ShadowToast.getTextOfLatestToast());
        SocialLoginManager.getTwitterLogin().login(login, "1");
        idle();
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
