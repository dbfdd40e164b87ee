package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.UrlRouter;

/**
 * The home tab: its notice popup and its dashboard card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Another account's home with the guest (registered before) invited by account; then the guest is logged in. */
    private static void invite(String guest) {
        final long[] homeId = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Lake house", 0, 0, "", Collections.<String>emptyList(),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        homeId[0] = bean.getHomeId();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        idle();
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId[0], "1", guest, false, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        TuyaCloud.get().logout();
        try {
            TuyaCloud.get().login("1", guest, "secret123");
        } catch (TuyaCloud.CloudException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noticePopupShowsTheCloudsNotice() {
        register("guest@example.com", "secret123");
        TuyaCloud.get().logout();
        Activity host = register("host@example.com", "secret123");
        invite("guest@example.com");

        UrlRouter.open(host, "tuyaSmart://home");
        next(AppShellActivity.class);
        UserTipsActivity tips = next(UserTipsActivity.class);
        assertEquals("Lake house", text(tips, R.id.tv_notice_title));
        click(tips, R.id.btn_notice);
        next(NoFamilyActivity.class);
    }

    @Test
    public void dashboardShowsLocationTipOrTheHomesValues() {
        AppShellActivity shell = register("owner@example.com", "secret123");
        UrlRouter.open(shell, "tuyaSmart://familyAction?action=no_family");
        click(next(NoFamilyActivity.class), R.id.btn_family_default);
        idle();
        shell = (AppShellActivity) org.robolectric.Robolectric.buildActivity(AppShellActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, shell.findViewById(R.id.fl_dashboard).getVisibility());
        assertEquals("Set the home location to see the weather", text(shell, R.id.tv_set_home_location));

        final long[] homeId = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Sea house", 120.15, 30.27, "Hangzhou",
                Collections.<String>emptyList(), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        homeId[0] = bean.getHomeId();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        idle();
        FamilyCloud.get().addDevice(homeId[0], "dev1", "Lamp", "p1", true, null);
        ((com.tuya.smart.commonbiz.api.family.AbsFamilyService) unnamed.ServiceLocator.findService(
                com.tuya.smart.commonbiz.api.family.AbsFamilyService.class.getName())).shiftCurrentFamily(homeId[0], "Sea house");
        shell = (AppShellActivity) org.robolectric.Robolectric.buildActivity(AppShellActivity.class).setup().get();
        idle();
        assertEquals("Hangzhou", text(shell, R.id.tv_welcom));
        android.widget.GridView values = shell.findViewById(R.id.rv_deviceinfo_dashboard);
        assertEquals("1", ((TextView) values.getAdapter().getView(0, null, values).findViewById(R.id.tv_dashboard_value)).getText().toString());
    }
}
