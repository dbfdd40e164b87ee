/*
 * Checks the Home tab's quick control: a device row's function dialog and a group row's switch.
 * Each test builds a user with one device through PanelTest.userWith, works through the popup,
 * dialog and row views, then reads the result back from the SDK's device and group data. find
 * walks a view tree depth-first for the first view of a class with an optional text, and choose
 * taps an item of the first list it finds in the dialog, then settles.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/**
 * The Home tab's quick control: a row's functions in the dp dialog, and its switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DpControlTest {

    /** The first view under the root of the class, or with the text. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // With a text given the match is cast to TextView, so type must then be TextView or a
        // subclass or the cast throws.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the dialog page's single choice. */
    private static void choose(View dialog, int index) {
        // Takes the first ListView in the tree, so the dialog page on screen must hold its choice
        // list before any other list.
        ListView list = find(dialog, ListView.class, null);
        // Clicks with a freshly built item view and passes index as both position and id, so the
        // listener sees them equal.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    @Test
    public void lightsFunctionsInTheDialogReachTheDeviceAndTheHomeTabFollows() {
        Activity shell = PanelTest.userWith("dp@example.com", "dj_light_countdown", "light1");
        // The room settings button opens a popup; picking its first function entry lets the row's
        // function icon open the dp dialog.
        shell.findViewById(R.id.iv_room_set).performClick();
        GridView entries = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycler_func);
        entries.getAdapter().getView(0, null, entries).performClick();
        settle();
        rows(shell).get(0).findViewById(R.id.iv_func_icon).performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        choose(dialog, 0);
        find(dialog, TextView.class, "Mode").performClick();
        // Each label opens a page of the dialog, and choose picks within the page now showing.
        choose(dialog, 1);
        find(dialog, TextView.class, "Brightness").performClick();
        dialog.findViewById(R.id.iv_delete).performClick();
        find(dialog, TextView.class, "Countdown").performClick();
        ((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(5);
        dialog.findViewById(R.id.tvStart).performClick();
        settle();

        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getDps();
        // Expected results of the steps above: the first choice switches dp 1 on, Mode's second
        // item sets dp 2 to "colour", and the countdown of 5 minutes gives 300.
        assertEquals(Arrays.asList(true, "colour", 254, 300), Arrays.asList(dps.get("1"), dps.get("2"), dps.get("3"), dps.get("7")));
        // Once a countdown runs, the start button turns into Cancel.
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.tvStart)).getText().toString());
        // The row's switch carries its HomeItemUIBean as a tag; status 1 shows the Home tab
        // follows the device being switched on.
        assertEquals(1, ((HomeItemUIBean) rows(shell).get(0).findViewById(R.id.iv_dev_switch).getTag()).getSwitchStatus());
    }

    @Test
    public void switchingAGroupWithoutDevicesOffersToDismissIt() {
        Activity shell = PanelTest.userWith("dpgroup@example.com", "dj_light", "light1");
        // A one-element array lets the anonymous callback hand the new group id back to the test.
        final long[] group = new long[1];
        TuyaHomeSdk.newHomeInstance(currentHomeId()).createGroup("dj_light", "Lights", Arrays.asList("light1"),
                new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        group[0] = id;
                    }

                    @Override
                    public void onError(String code, String error) {
                        // A failed group creation fails the test at once.
                        throw new AssertionError(error);
                    }
                });
        // Removing the group's only device leaves it empty; pulling refreshes the Home tab to
        // match.
        TuyaHomeSdk.newDeviceInstance("light1").removeDevice(AppDriver.MUST_PASS);
        AppDriver.pull(shell);

        rows(shell).get(0).findViewById(R.id.iv_dev_switch).performClick();
        settle();
        assertEquals("The group has no device.", Shadows.shadowOf(dialog()).getMessage().toString());
        // dialog() is read again for each click, so the second click confirms whichever dialog the
        // first one opened.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // No group bean left means the empty group was dismissed.
        assertNull(TuyaHomeSdk.getDataInstance().getGroupBean(group[0]));
    }
}
