/*
 * Registers a user, which lands on the app shell, and walks its tab bar of three entries: the
 * first is labelled Home and the third Me. Clicking each entry moves the selection to it and
 * switches between showing the home content and the account view, which holds the registered
 * account name.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.appshell.AppShellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void theTabBarSwitchesBetweenHomeAndMe() {
        AppShellActivity shell = register("user@example.com", "secret123");
        ViewGroup tabs = shell.findViewById(R.id.tab_widget);
        // Three entries, of which only the first and third are used; each entry's label is its
        // second child.
        assertEquals(3, tabs.getChildCount());
        ViewGroup home = (ViewGroup) tabs.getChildAt(0);
        ViewGroup me = (ViewGroup) tabs.getChildAt(2);
        assertEquals("Home", ((TextView) home.getChildAt(1)).getText().toString());
        assertEquals("Me", ((TextView) me.getChildAt(1)).getText().toString());
        assertTrue(home.isSelected());
        assertTrue(shell.findViewById(R.id.home_content).isShown());
        assertFalse(shell.findViewById(R.id.tv_account).isShown());

        // idle() after each click lets the work the tab switch queued on the main looper run
        // before selection and visibility are read.
        me.performClick();
        idle();
        assertTrue(me.isSelected() && !home.isSelected());
        assertTrue(shell.findViewById(R.id.tv_account).isShown());
        assertEquals("user@example.com", text(shell, R.id.tv_account));
        assertFalse(shell.findViewById(R.id.home_content).isShown());

        home.performClick();
        idle();
        assertTrue(home.isSelected() && !me.isSelected());
        assertTrue(shell.findViewById(R.id.home_content).isShown());
        assertFalse(shell.findViewById(R.id.tv_account).isShown());
    }
}
