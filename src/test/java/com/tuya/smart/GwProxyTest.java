/*
 * Drives the app from a registered user with one home into a device's web panel and checks the
 * JavaScript interface named TuyaGWDetail that the panel's web view carries. Each path first
 * activates a device in the current home through PairingCloud and pulls the Home tab. It then
 * reaches WebViewActivity, either by tapping the device row or by running the "tuyaweb" route with
 * extras, and reads the web view's Robolectric shadow. One test sends putDpData calls through the
 * bridge and checks both the device's dp in the home data and the callback script; the other
 * checks that a page at another URL gets no such interface.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.JsBridgeRegistry;
import unnamed.UrlRouter;

/**
 * The gateway bridge of a device's web panel in the web container (route "tuyaweb", opened from the panel): a device
 * with a web panel opens it from the Home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GwProxyTest {

    /**
     * Opens the panel page through the route rather than by tapping a row. The device is activated
     * with product wg_zigbee and the tab is pulled so gw1 exists. The route then runs with the
     * given URL in "Uri", "from_pannel" set and the device id in "extra_devid".
     */
    private static ShadowWebView gatewayPanel(String url) {
        Activity shell = userWithHome("gw@example.com", null, null, "Hall");
        PairingCloud.get().activate(currentHomeId(), "wg_zigbee", "gw1", null);
        pull(shell);
        Bundle extras = new Bundle();
        extras.putString("Uri", url);
        extras.putBoolean("from_pannel", true);
        extras.putString("extra_devid", "gw1");
        UrlRouter.execute(UrlRouter.makeBuilder(shell, "tuyaweb", extras));
        return webOf(next(WebViewActivity.class));
    }

    private static ShadowWebView webOf(WebViewActivity page) {
        // Runs the main looper's queued work first, so the page's load and any interfaces it adds
        // have happened before the shadow is read.
        idle();
        return shadowOf((TuyaWebview) page.findViewById(com.tuya.smart.jsbridge.R.id.webview));
    }

    @Test
    public void gatewayPagePublishesADpThroughTheBridge() {
        Activity shell = userWithHome("gw@example.com", null, null, "Hall");
        PairingCloud.get().activate(currentHomeId(), "wg_zigbee_web", "gw1", null);
        pull(shell);
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        ShadowWebView web = webOf(next(WebViewActivity.class));
        assertEquals("https://smartapp.tuya.com/panel/0000000wg4_0001", web.getLastLoadedUrl());
        JsBridgeRegistry.PluginBridge bridge = (JsBridgeRegistry.PluginBridge) web.getJavascriptInterface("TuyaGWDetail");
        // The command field is itself a JSON string, hence the double escaping; it decodes to
        // {"1":false}, which sets dp 1 to false. The result arrives after execute returns, so
        // idle() must run before the dp and the evaluated callback are checked.
        assertTrue(bridge.execute("putDpData", "{\"command\":\"{\\\"1\\\":false}\"}"));
        idle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("gw1").getDps().get("1"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("callback('success'"));
        // The same call with an added option of 0 turns dp 1 back to true, so the payload is
        // exercised both with and without an option.
        assertTrue(bridge.execute("putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}"));
        idle();
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("gw1").getDps().get("1"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("callback('success'"));
    }

    @Test
    public void untrustedPageGetsNoGatewayBridge() {
        // getJavascriptInterface returns null when no interface of that name was added to this web
        // view.
        assertNull(gatewayPanel("https://example.org/gateway").getJavascriptInterface("TuyaGWDetail"));
    }
}
