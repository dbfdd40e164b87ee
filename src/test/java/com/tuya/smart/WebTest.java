/*
 * Drives the app under Robolectric to check how WebViewActivity loads pages. open() routes a URL
 * with a "Title" extra from the activity that register() returns, and web() and title() then read
 * the page's ShadowWebView and toolbar. The tests compare what a trusted host and an untrusted
 * host receive, and call the _dsbridge object as page JavaScript would. They also follow a picture
 * upload into cloud storage and open the privacy page from the guide.
 */
package com.tuya.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.WebCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import unnamed.UrlRouter;
import wendu.dsbridge.DWebView;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;

/**
 * The web container (route "browser" for http URLs) and the first-run privacy guide that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * The bundle's "Title" entry is what title() reads back later, so open(url, "Help") should
     * show "Help" in the toolbar.
     */
    private static WebViewActivity open(String url, String title) {
        AppShellActivity home = register("web@example.com", "secret123");
        Bundle extras = new Bundle();
        extras.putString("Title", title);
        UrlRouter.open(home, url, extras);
        return next(WebViewActivity.class);
    }

    /**
     * The webview is looked up with the jsbridge module's R.id, not this package's R. shadowOf
     * returns the ShadowWebView, which records the URL, the extra headers, the JavaScript
     * interfaces and the evaluated scripts checked below.
     */
    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((TuyaWebview) activity.findViewById(com.tuya.smart.jsbridge.R.id.webview));
    }

    private static String title(WebViewActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_top_view)).getTitle().toString();
    }

    @Test
    public void httpUrlOpensWithTitleTokenAndCookiesForATrustedDomain() {
        WebViewActivity page = open("https://smartapp.tuya.com/help", "Help");
        assertEquals("Help", title(page));
        assertEquals("https://smartapp.tuya.com/help", web(page).getLastLoadedUrl());
        // The token is taken from the load's extra headers, and WebCloud maps it back to a user
        // id, so it must match the current SDK user.
        String token = web(page).getLastAdditionalHttpHeaders().get("tuya-token");
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), WebCloud.get().userOfToken(token));
        // The host's cookies must carry that same token and a countryCode entry. The whole cookie
        // string is the failure message.
        String cookies = CookieManager.getInstance().getCookie("smartapp.tuya.com");
        assertTrue(cookies, cookies.contains("tuya-token=" + token) && cookies.contains("countryCode="));
    }

    @Test
    public void untrustedHostGetsNoTokenNorCookiesNorTheJsBridge() {
        WebViewActivity page = open("https://example.org/page", "Other");
        assertEquals("https://example.org/page", web(page).getLastLoadedUrl());
        // Null means the URL was loaded without any extra header map, and the host gets no cookie
        // either.
        assertNull(web(page).getLastAdditionalHttpHeaders());
        assertNull(CookieManager.getInstance().getCookie("example.org"));
        DWebView.Bridge bridge = (DWebView.Bridge) web(page).getJavascriptInterface("_dsbridge");
        // A refused call answers with code -1, and the title set by open() stays in place.
        assertTrue(bridge.call("navigator.setTitle", "{\"data\":\"From the page\"}").contains("\"code\":-1"));
        assertEquals("Other", title(page));
    }

    @Test
    public void jsBridgeCallReachesItsNativeComponent() throws Exception {
        WebViewActivity page = open("https://smartapp.tuya.com/help", "Help");
        DWebView.Bridge bridge = (DWebView.Bridge) web(page).getJavascriptInterface("_dsbridge");
        String answer = bridge.call("navigator.setTitle", "{\"data\":\"From the page\"}");
        // The answer comes back synchronously, but the title is checked only after idle(), so work
        // the call queued has had a chance to run.
        idle();
        assertTrue(answer, answer.contains("\"code\":0"));
        assertEquals("From the page", title(page));
    }

    @Test
    public void pageUploadsAChosenPictureToTheCloudStorage() throws Exception {
        WebViewActivity page = open("https://smartapp.tuya.com/help", "Help");
        DWebView.Bridge bridge = (DWebView.Bridge) web(page).getJavascriptInterface("_dsbridge");
        // "_dscbstub":"done" names the callback, so the result arrives later as evaluated
        // JavaScript of the form done(...).
        bridge.call("image.uploadImage", "{\"data\":{\"bizType\":\"feedback\"},\"_dscbstub\":\"done\"}");
        idle();
        // Choosing the local picture in the newest dialog must start CropActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // Fakes the crop result: a 50x50 bitmap under the "data" extra, returned with RESULT_OK
        // for the very intent that was started.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, data);
        // The answer is not there at once. This polls up to 100 times with 50 ms sleeps, about 5
        // seconds, until some script has been evaluated.
        for (int i = 0; i < 100 && web(page).getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // Strips done(...), parses the argument, then parses its "data" value again. The
        // data.cloudKey of that inner object names the stored file.
        JSONObject answer = JSON.parseObject(JSON.parseObject(web(page).getLastEvaluatedJavascript()
                .replaceAll("^done\\((.*)\\)$", "$1")).getString("data"));
        String cloudKey = answer.getJSONObject("data").getString("cloudKey");
        assertTrue(WebCloud.get().file(cloudKey).length > 0);
    }

    @Test
    public void guideOpensThePrivacyPageInTheWebContainer() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = next(GuideActivity.class);
        click(guide, R.id.tv_guide_privacy);
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals(WebCloud.PRIVACY_URL, web(page).getLastLoadedUrl());
        assertEquals(guide.getString(R.string.privacy), title(page));
        // Unlike the untrusted page, this load has a header map (a null map would fail on get),
        // yet the map holds no token.
        Map<String, String> headers = web(page).getLastAdditionalHttpHeaders();
        assertNull(headers.get("tuya-token"));
    }
}
