/*
 * Drives the app's start through its screens with AppDriver helpers; each test builds its own
 * activities and reads the next started one from Robolectric's application shadow. The splash
 * tests also seed or inspect the ad cache directly: the JSON list kept under ad_splash_cache, and
 * the image files in AdCacheProxy.CACHE_DIR named by FileUtils.md5Of of their URI. Ads are placed
 * and removed through SettingsCloud. One test serves images from a local HTTP server and switches
 * the reported network between Wi-Fi and cellular, expecting a download on Wi-Fi and none on
 * cellular.
 */
package com.tuya.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.tuya.smart.android.network.cloud.SettingsCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.VerifyCodeActivity;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.splash.SplashActivity;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.bean.SplashAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdCacheProxy;
import unnamed.FileUtils;
import unnamed.KeyValueStore2;
import unnamed.MessageFactory;
import unnamed.SplashPresenter;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.startWithoutUser;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.waitSeconds;

/**
 * The start as a user goes through it: splash, login, registration, the home shell's profile tab, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartWithoutUserShowsLogin() {
        LoginActivity login = startWithoutUser();
        // The country field shows a dial code with a plus sign even before the user picks a
        // country.
        assertTrue(text(login, R.id.tv_country).contains("+"));
        // A first start with no user leaves SplashServiceImpl.isExpire reporting true.
        assertTrue(SplashServiceImpl.isExpire());
    }

    @Test
    public void splashAdIsTheLowestIdInItsTimeWindowForThisUser() {
        // Ad 1 ended a second ago, ad 3 carries another uid, and ads 10 and 9 run another 100 s.
        // Of the two left the assertion expects 9, which only a numeric comparison yields, since
        // as strings "10" sorts before "9".
        long now = System.currentTimeMillis();
        KeyValueStore2.putString2("ad_splash_cache", "["
                + "{\"id\":\"1\",\"uri\":\"a\",\"startTime\":0,\"endTime\":" + (now - 1000) + "},"
                + "{\"id\":\"3\",\"uri\":\"b\",\"startTime\":0,\"endTime\":" + (now + 100000) + ",\"uid\":\"someone\"},"
                + "{\"id\":\"10\",\"uri\":\"c\",\"startTime\":0,\"endTime\":" + (now + 100000) + "},"
                + "{\"id\":\"9\",\"uri\":\"d\",\"startTime\":0,\"endTime\":" + (now + 100000) + "}]");
        assertEquals("9", AdCacheProxy.selectAvailableAd().getId());
    }

    @Test
    public void newAdListDeletesOnlyTheStaleCachedImages() throws Exception {
        SplashAdBean ad = new SplashAdBean();
        ad.setUri("http://ads/kept.png");
        // The kept file is named as the cache names an ad's image, by md5Of its URI; the stale one
        // matches no ad in the new list.
        File dir = new File(FileUtils.createDirectory(AdCacheProxy.CACHE_DIR));
        File kept = new File(dir, FileUtils.md5Of(ad.getUri()));
        File stale = new File(dir, "stale");
        assertTrue(kept.createNewFile() && stale.createNewFile());
        ArrayList<SplashAdBean> ads = new ArrayList<>();
        ads.add(ad);
        Result result = new Result();
        result.setObj(ads);
        // Hands the presenter message 104 carrying a list of one ad; afterwards only the file
        // belonging to a listed ad may survive.
        new SplashPresenter(RuntimeEnvironment.getApplication()).handleMessage(MessageFactory.createMessageWithObj(104, result));
        assertTrue(kept.exists());
        assertFalse(stale.exists());
    }

    @Test
    public void aPlacedAdIsDownloadedOnWifiShownAtTheNextStartAndDeletedOnceRemoved() throws Exception {
        // A signed-in user makes each splash start go on to the home shell, which every
        // next(AppShellActivity) below expects.
        register("user@example.com", "secret123");
        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // the same decoded bytes, so each placed ad URI downloads the same image.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String images = "http://localhost:" + server.getAddress().getPort();
        long now = System.currentTimeMillis();
        // over.png's window ran from two hours ago to one hour ago, so only ad.png, from an hour
        // ago to an hour ahead, is current.
        SettingsCloud.placeAd(images + "/over.png", now - 7200000, now - 3600000);
        String id = SettingsCloud.placeAd(images + "/ad.png", now - 3600000, now + 3600000);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Reports the active network as Wi-Fi, under which the first splash start below is
        // expected to download the current ad's image.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(AppShellActivity.class);
        File image = new File(AdCacheProxy.CACHE_DIR, FileUtils.md5Of(images + "/ad.png"));
        // The download finishes off the main thread, so this polls every 50 ms, at most 100 times
        // (about 5 s), until the file appears.
        for (int i = 0; i < 100 && !image.exists(); i++) {
            Thread.sleep(50);
        }
        server.stop(0);
        // Drops the starts recorded so far, so the null check below sees only what the second
        // splash started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        // With the image cached, the splash shows the ad and has started nothing yet; the home
        // shell follows only after the three-second wait.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitSeconds(3);
        next(AppShellActivity.class);
        // The start after removal is given three seconds before the home shell comes; by then the
        // image file must be gone, and the start after that shows no ad view.
        SettingsCloud.removeAd(id);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitSeconds(3);
        next(AppShellActivity.class);
        assertFalse(image.exists());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        next(AppShellActivity.class);

        // placed while on mobile data, its image is not downloaded: the next start goes on at once
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), mobile);
        SettingsCloud.placeAd(images + "/mobile.png", now - 3600000, now + 3600000);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(AppShellActivity.class);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        next(AppShellActivity.class);
    }

    @Test
    public void registrationLandsInTheHomeShellWithTheProfileTab() {
        AppShellActivity home = register("user@example.com", "secret123");
        assertEquals("user@example.com", text(home, R.id.tv_account));
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void registrationRefusesAWrongCodeAndAWeakPassword() {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_register);
        // The verification step lets a wrong code through; the code is refused only after the
        // password step, as tv_error shows below.
        AccountInputActivity accountInput = next(AccountInputActivity.class);
        type(accountInput, R.id.et_account, "user@example.com");
        click(accountInput, R.id.btn_next);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        type(verify, R.id.et_code, "wrong");
        click(verify, R.id.btn_next);
        PasswordInputActivity passwordInput = next(PasswordInputActivity.class);
        type(passwordInput, R.id.et_password, "short");
        // A five-letter password breaks the rule and is reported in a dialog whose message is the
        // modify_password_rule string.
        click(passwordInput, R.id.btn_done);
        assertEquals(passwordInput.getString(R.string.modify_password_rule),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(passwordInput, R.id.et_password, "secret123");
        click(passwordInput, R.id.btn_done);
        // Even with a valid password the wrong code fails registration, and no user is signed in.
        assertEquals("Incorrect verification code", text(passwordInput, R.id.tv_error));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void loginChecksTheAccountAndThePassword() {
        // Registers with a phone number, then logs out from the profile tab to reach a login
        // screen for an account that exists.
        click(profile(register("13800000000", "secret123")), R.id.btn_logout);
        LoginActivity login = next(LoginActivity.class);
        // Submitting empty fields must show some error text; its wording is not checked.
        click(login, R.id.btn_login);
        assertTrue(text(login, R.id.tv_error).length() > 0);
        type(login, R.id.et_account, "13800000000");
        type(login, R.id.et_password, "wrong123");
        click(login, R.id.btn_login);
        assertEquals("Incorrect account or password", text(login, R.id.tv_error));
        // A failed login keeps the screen open for another try.
        assertTrue(!login.isFinishing());
        type(login, R.id.et_password, "secret123");
        click(login, R.id.btn_login);
        next(AppShellActivity.class);
    }

    @Test
    public void chosenCountryShowsItsCode() {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_country);
        CountryListActivity countries = next(CountryListActivity.class);
        // Searching Germ leaves Germany as row 0 of the filtered list.
        type(countries, R.id.et_search, "Germ");
        ListView list = countries.findViewById(R.id.lv_country);
        list.performItemClick(null, 0, 0);
        assertTrue(countries.isFinishing());
        // Robolectric does not return the result by itself: receiveResult delivers the list's
        // result code and intent to the login screen as the answer to its request for
        // CountryListActivity.
        shadowOf(login).receiveResult(new Intent(login, CountryListActivity.class),
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("Germany +49", text(login, R.id.tv_country));
    }

    @Test
    public void startWithUserGoesStraightHome() {
        register("user@example.com", "secret123");
        // With a user signed in, the splash skips login and starts the home shell directly.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(AppShellActivity.class);
    }

    @Test
    public void logoutFromTheProfileTabBackToLogin() {
        AppShellActivity home = register("user@example.com", "secret123");
        click(profile(home), R.id.btn_logout);
        next(LoginActivity.class);
        // Logout signs the user out in the SDK as well as returning to the login screen.
        assertTrue(!TuyaHomeSdk.getUserInstance().isLogin());
    }
}
