/*
 * Drives the room pages and the home's device order end to end under Robolectric. Every test
 * registers a fresh account and creates a home on the no-home page. It then opens pages through
 * the URL router and acts on their views with the shared driver helpers. Each change is checked
 * twice: once in the page's own list and once in the home data the SDK returns. Two tests then
 * pull the shell so the Home tab's tabs or device names show the change. The last two tests check
 * that a refused save leaves the home with its one starting room.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.MUST_PASS;
import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHomeOnPage;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.login;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.tabs;
import static com.tuya.smart.AppDriver.noFamilyPage;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Adapter;
import android.widget.ListView;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.family.activity.FamilyDevicesActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;
import unnamed.UrlRouter;

/**
 * Rooms (route "room_manage" as the Home tab opens it): add, rename, devices in a room, room order; the order of a
 * home's devices (route "family_devices"); an empty room name and a member who is not an administrator.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /** Creates a home with a living room on the no-home page; returns its id. */
    private static long createHome(Activity from) {
        createHomeOnPage(noFamilyPage(from), "Sea house");
        // The id comes from the helper's current home, so it is the new home's id only if creating
        // the home on the page also makes it current; every test here relies on that.
        return FamilyHelper.getInstance().getCurrentHomeId();
    }

    /**
     * Opens the room list by route, the way the Home tab does, and returns the page the router
     * started. The first test keeps this instance and reads its list again after later edits,
     * without reopening it.
     */
    private static RoomManageActivity roomManage(Activity from) {
        UrlRouter.open(from, "tuyaSmart://room_manage");
        return next(RoomManageActivity.class);
    }

    /**
     * Each item goes through String.valueOf, so a row shows as its item's toString and a null item
     * becomes "null". Joined by List.toString, the rows give strings such as "[Living room,
     * Study]" that the tests compare whole, order included.
     */
    private static List<String> items(ListView list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(String.valueOf(adapter.getItem(i)));
        }
        return names;
    }

    @Test
    public void roomsAddRenameFillAndSort() {
        Activity shell = register("rooms@example.com", "secret123");
        long homeId = createHome(shell);
        // The device is added before the room page opens, so it is already listed when the Office
        // settings page shows the room's devices further down.
        FamilyCloud.get().addDevice(homeId, "dev1", "Lamp", "p1", true, null);
        RoomManageActivity manage = roomManage(shell);
        ListView rooms = manage.findViewById(R.id.lv_room_list);

        click(manage, R.id.btn_room_add);
        UpdateNameActivity add = next(UpdateNameActivity.class);
        type(add, R.id.et_update_name, "Study");
        click(add, R.id.btn_update_name_save);
        // The new room is appended after the living room the home was created with.
        assertEquals("[Living room, Study]", items(rooms).toString());

        // Position 1 is the second row, the Study room just added, so its settings page opens.
        rooms.performItemClick(null, 1, 1);
        RoomSettingActivity setting = next(RoomSettingActivity.class);
        click(setting, R.id.tv_room_name);
        UpdateNameActivity rename = next(UpdateNameActivity.class);
        type(rename, R.id.et_update_name, "Office");
        click(rename, R.id.btn_update_name_save);
        // Robolectric does not deliver one activity's result to another by itself, so the rename
        // page's result code and intent are handed back by hand; without this the settings page
        // would still show the old name.
        shadowOf(setting).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(),
                shadowOf(rename).getResultIntent());
        assertEquals("Office", text(setting, R.id.tv_room_name));
        ((ListView) setting.findViewById(R.id.lv_room_devices)).performItemClick(null, 0, 0);
        // The tap on row 0 of the room's device list just above picks Lamp; the assertion on the
        // saved rooms later confirms that Lamp ended up in Office.
        click(setting, R.id.btn_room_save);
        assertTrue(setting.isFinishing());

        // A long press on row 1 (Office) opens a dialog. Choosing its first item is expected to
        // move Office above the living room, as the next assertion checks.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs the queued work so that the list is refreshed before it is read.
        idle();
        assertEquals("[Office, Living room]", items(rooms).toString());
        // Reads the rooms from the SDK's home data rather than from the page, so the order and the
        // device placement are proved to be stored.
        List<RoomBean> saved = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getRooms();
        assertEquals("Office", saved.get(0).getName());
        assertEquals("Lamp", saved.get(0).getDeviceList().get(0).getName());
        // the Home tab's room pages follow
        pull(shell);
        // The Home tab lists "All devices" first, followed by the rooms in their new order.
        assertEquals("[All devices, Office, Living room]", tabs(shell).toString());
    }

    /**
     * Lamp is added before Fan, yet the page opens with Fan first. Tapping row 1 (Lamp) and saving
     * is expected to give dev1 a greater display order than dev2, and the Home tab then lists Lamp
     * before Fan.
     */
    @Test
    public void sortDevicesChangesHomeOrder() {
        Activity shell = register("order@example.com", "secret123");
        long homeId = createHome(shell);
        FamilyCloud.get().addDevice(homeId, "dev1", "Lamp", "p1", true, null);
        FamilyCloud.get().addDevice(homeId, "dev2", "Fan", "p1", true, null);
        // The family devices route gets its home from the "homeId" extra, so the page is opened
        // with the id of the home just created.
        Bundle extras = new Bundle();
        extras.putLong("homeId", homeId);
        UrlRouter.open(shell, "tuyaSmart://family_devices", extras);
        FamilyDevicesActivity page = next(FamilyDevicesActivity.class);
        ListView devices = page.findViewById(R.id.lv_family_devices);
        assertEquals("[Fan, Lamp]", items(devices).toString());

        devices.performItemClick(null, 1, 1);
        click(page, R.id.btn_family_devices_save);
        assertTrue(page.isFinishing());
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").getHomeDisplayOrder()
                > TuyaHomeSdk.getDataInstance().getDeviceBean("dev2").getHomeDisplayOrder());
        // the Home tab shows the new order
        pull(shell);
        assertEquals("[Lamp, Fan]", names(shell).toString());
    }

    /**
     * Saves without typing anything. The toast must appear, and the home must still hold only the
     * room it was created with.
     */
    @Test
    public void emptyRoomNameIsRefused() {
        Activity shell = register("empty@example.com", "secret123");
        long homeId = createHome(shell);
        click(roomManage(shell), R.id.btn_room_add);
        UpdateNameActivity add = next(UpdateNameActivity.class);
        click(add, R.id.btn_update_name_save);

        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getRooms().size());
    }

    @Test
    public void memberWhoIsNotAdministratorIsRefused() {
        // The guest account is registered and logged out first, so that the host can register next
        // and own the new home.
        register("guest@example.com", "secret123");
        TuyaCloud.get().logout();
        Activity host = register("host@example.com", "secret123");
        long homeId = createHome(host);
        // The host adds the guest to the home as a member; the false argument is the only
        // difference from an ordinary member add in this call.
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, "1", "guest@example.com", false, MUST_PASS);
        idle();
        login("guest@example.com");
        noFamilyPage(host);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        click(roomManage(host), R.id.btn_room_add);
        UpdateNameActivity add = next(UpdateNameActivity.class);
        type(add, R.id.et_update_name, "Garage");
        click(add, R.id.btn_update_name_save);

        // The refusal comes only after a valid name is typed, so this is the membership check and
        // not the empty-name check.
        assertEquals("Only an administrator of the home can do this", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getRooms().size());
    }
}
