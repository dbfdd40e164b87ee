package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home tab: the no-home page for a new account, the current home's rooms and devices, switching homes, the
 * toolbar's role checks, the notice popup and the dashboard card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** A new account's home tab leads to the no-home page; the home created there is shown. */
    private static AppShellActivity registerWithHome(String account, String home) {
        AppShellActivity shell = register(account, "secret123");
        NoFamilyActivity noFamily = next(NoFamilyActivity.class);
        click(noFamily, R.id.btn_family_create);
        AddFamilyActivity add = next(AddFamilyActivity.class);
        type(add, R.id.et_family_name, home);
        ((ListView) add.findViewById(R.id.lv_family_rooms)).performItemClick(null, 0, 0);
        click(add, R.id.btn_family_save);
        idle();
        return shell;
    }

    /** The tabs of the room pages. */
    private static List<String> tabs(Activity shell) {
        List<String> tabs = new ArrayList<>();
        ViewGroup strip = shell.findViewById(R.id.pager_sliding_tab);
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The current room page's rows, as bound by the list. */
    private static List<View> rows(Activity shell) {
        ViewGroup pager = shell.findViewById(R.id.viewpager);
        GridView page = (GridView) pager.getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            rows.add(page.getAdapter().getView(i, null, page));
        }
        return rows;
    }

    private static String name(View row) {
        TextView name = row.findViewById(R.id.tv_dev_name);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void newAccountCreatesItsHomeFromTheNoHomePage() {
        AppShellActivity shell = registerWithHome("new@example.com", "Sea house");

        assertEquals("Sea house", text(shell, R.id.tv_home_name));
        assertEquals(java.util.Arrays.asList("All devices", "Living room"), tabs(shell));
    }
}
