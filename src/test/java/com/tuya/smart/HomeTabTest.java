package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
 * The home tab: its notice popup.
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
}
