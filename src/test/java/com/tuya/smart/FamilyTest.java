/*
 * Robolectric tests drive home setup. They cover creating a home from the no-home page after
 * registration, refusing an unnamed home, and answering an invitation. Results are checked against
 * the HomeBean from TuyaHomeSdk's data instance. The invitation tests must run in a fixed order:
 * register the guest, log out, register the host, then call inviteGuest. inviteGuest creates the
 * home as the host, adds the already registered guest and then logs in as the guest. The
 * member-rights test records each callback result in the order the calls were made.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.MUST_PASS;
import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.login;
import static com.tuya.smart.AppDriver.next;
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
import android.widget.ListView;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.MapLocationActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Homes: the no-home page after registration, creating a home there, answering an invitation into another's home.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Test
    public void newAccountCreatesHomeWithLocationAndRooms() {
        // A new registration with no home lands on the no-home page.
        NoFamilyActivity noFamily = noFamilyPage(register("new@example.com", "secret123"));
        click(noFamily, R.id.btn_family_create);
        AddFamilyActivity add = next(AddFamilyActivity.class);
        type(add, R.id.et_family_name, "Sea house");
        click(add, R.id.tv_family_location);
        MapLocationActivity map = next(MapLocationActivity.class);
        type(map, R.id.et_location_address, "Hangzhou");
        type(map, R.id.et_location_lat, "30.27");
        type(map, R.id.et_location_lng, "120.15");
        click(map, R.id.btn_location_save);
        // Robolectric does not deliver activity results by itself, so the map page's result is
        // handed to the add page here; only then does the location text update.
        shadowOf(add).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Hangzhou", text(add, R.id.tv_family_location));
        ListView rooms = add.findViewById(R.id.lv_family_rooms);
        // The room list starts with "Living room" at position 0.
        assertEquals("Living room", rooms.getAdapter().getItem(0));
        // Clicking positions 0 and 4 leaves Living room and Kitchen as the saved rooms, as the
        // assertion below checks.
        rooms.performItemClick(null, 0, 0);
        rooms.performItemClick(null, 4, 4);
        click(add, R.id.btn_family_save);

        // Saving finishes both the add page and the no-home page beneath it.
        assertTrue(add.isFinishing() && noFamily.isFinishing());
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId());
        assertEquals("Sea house", home.getName());
        assertEquals("Hangzhou", home.getGeoName());
        // The longitude is compared with a tolerance of 0.001, because it is a double parsed from
        // the typed "120.15".
        assertEquals(120.15, home.getLon(), 0.001);
        List<String> roomNames = new ArrayList<>();
        for (RoomBean room : home.getRooms()) {
            roomNames.add(room.getName());
        }
        assertEquals("[Living room, Kitchen]", roomNames.toString());
        // The account that creates a home is its administrator.
        assertTrue(home.isAdmin());
    }

    @Test
    public void emptyHomeNameIsRefused() {
        NoFamilyActivity noFamily = noFamilyPage(register("empty@example.com", "secret123"));
        click(noFamily, R.id.btn_family_create);
        AddFamilyActivity add = next(AddFamilyActivity.class);
        // Save is pressed with no name typed.
        click(add, R.id.btn_family_save);

        assertEquals("The home name is empty", ShadowToast.getTextOfLatestToast());
        // The page stays open and no home is created, so currentHomeId() is still 0.
        assertTrue(!add.isFinishing() && currentHomeId() == 0);
    }

    /** The owner's home, with the guest (registered before) added by account; then the guest is logged in. */
    private static long inviteGuest(String guest) {
        // The home is created by whoever is logged in at the time, which is the host in every
        // caller.
        long homeId = createHome("Lake house", "", Collections.<String>emptyList());
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, "1", guest, false, MUST_PASS);
        // idle lets the add-member call finish before the account is switched.
        idle();
        login(guest);
        return homeId;
    }

    @Test
    public void acceptedInvitationBecomesCurrentHome() {
        // The guest must be registered before the host adds it by account, and the guest is logged
        // out before the host registers.
        register("guest@example.com", "secret123");
        TuyaCloud.get().logout();
        Activity host = register("host@example.com", "secret123");
        long homeId = inviteGuest("guest@example.com");

        // The guest has no home of its own, so the no-home page shows the invitation dialog.
        NoFamilyActivity noFamily = noFamilyPage(host);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("host@example.com invites you to join the home \"Lake house\".",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(homeId, currentHomeId());
        // After acceptance the invited home is current, and its status reads 2.
        assertEquals(2, TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getHomeStatus());
        assertTrue(noFamily.isFinishing());
    }

    @Test
    public void refusedInvitationLeavesNoHome() {
        register("guest@example.com", "secret123");
        TuyaCloud.get().logout();
        Activity host = register("host@example.com", "secret123");
        long homeId = inviteGuest("guest@example.com");

        NoFamilyActivity noFamily = noFamilyPage(host);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals(0, currentHomeId());
        // After a refusal no home is current, the home's status reads 3, and the no-home page
        // stays open.
        assertEquals(3, TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getHomeStatus());
        assertTrue(!noFamily.isFinishing());
    }

    /** Only registered accounts can be added, and only by an administrator of the home. */
    @Test
    public void membersAreRegisteredAccountsAddedByAdministrators() {
        register("guest@example.com", "secret123");
        TuyaCloud.get().logout();
        register("host@example.com", "secret123");
        final long homeId = inviteGuest("guest@example.com");
        final List<String> errors = new ArrayList<>();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errors.add(code);
            }

            @Override
            public void onSuccess() {
                errors.add("ok");
            }
        };
        // The guest accepts and gets "ok"; the guest, not being an administrator, then gets
        // NO_PERMISSION; after logging back in, the host gets USER_NOT_EXISTS for an account that
        // was never registered.
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, true, callback);
        idle();
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, "1", "host2@example.com", false, callback);
        idle();
        login("host@example.com");
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, "1", "nobody@example.com", false, callback);
        idle();

        assertEquals("[ok, NO_PERMISSION, USER_NOT_EXISTS]", errors.toString());
    }
}
