package com.tuya.smart;

import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Device panels: a device's RN panel opened from the Home tab, driven through its panel module as its JS side would.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /** What JS callbacks got, each call's arguments. */
    static class Answers implements Callback {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }
    }

    /** The home shell of a user whose home holds a paired socket. */
    static Activity userWithSocket(String account) {
        Activity shell = userWithHome(account, null, null, "Living room");
        PairingCloud.get().activate(currentHomeId(), "cz_socket", "sock1", null);
        pull(shell);
        return shell;
    }

    /** The socket tapped on the Home tab: its panel. */
    static RNPanelActivity socketPanel(Activity shell) {
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        RNPanelActivity panel = next(RNPanelActivity.class);
        settle();
        return panel;
    }

    static CatalystInstanceImpl js(RNPanelActivity panel) {
        return panel.getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    @Test
    public void homeTabTapOpensThePanelWhoseSwitchTheHomeTabFollows() {
        Activity shell = userWithSocket("panel@example.com");
        RNPanelActivity panel = socketPanel(shell);
        Answers info = new Answers();
        js(panel).callNativeMethod("TYRCTPanelManager", "getDevInfo", info);
        Map<String, Object> device = ((ReadableMap) info.calls.get(0)[0]).toHashMap();
        assertEquals("sock1", device.get("devId"));
        assertEquals("Socket (Wi-Fi)", device.get("name"));
        assertEquals(Collections.singletonMap("1", false).get("1"), ((Map<?, ?>) device.get("dps")).get("1"));

        Answers ok = new Answers();
        js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true), ok, new Answers());
        settle();

        assertEquals(1, ok.calls.size());
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("sock1").getDps().get("1"));
        Object[] report = js(panel).getJsCalls().get(js(panel).getJsCalls().size() - 1);
        assertEquals("dpDataChange", ((Object[]) report[2])[0]);
        assertTrue(((Object[]) report[2])[1].toString().contains("1=true"));
        panel.finish();
        settle();
        assertEquals(1, ((HomeItemUIBean) rows(shell).get(0).findViewById(R.id.iv_dev_switch).getTag()).getSwitchStatus());
    }
}
