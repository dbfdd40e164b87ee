/*
 * Robolectric tests of sharing devices and groups between two accounts. Every test starts from
 * ownerWithLamp: the friend's account exists and the owner is logged in with a home holding lamp1.
 * The owner shares through the share editor that the URL router opens. The test then logs in as
 * the friend on the same shell activity and checks the received-shares pages, the friend's Home
 * tab and the panel's more menu. share() hands the add page's result back to the editor by hand,
 * because Robolectric does not deliver activity results itself.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.login;
import static com.tuya.smart.AppDriver.makeCurrentHome;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.noFamilyPage;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.ui.DevShareEditActivity;
import com.tuya.smart.sharedevice.ui.SharedReceivedActivity;
import com.tuya.smart.sharedevice.ui.UserShareDetailActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.UrlRouter;

/**
 * Sharing devices and groups with another account, and the shares that account then receives.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Used both as the account typed into the share page and as the user row expected in the
     * editor's list.
     */
    private static final String FRIEND = "friend@example.com";

    /** The friend registers first; the owner registers, creates a home on the no-home page and gets a lamp in it. */
    private static Activity ownerWithLamp() {
        // The friend has to be registered before the owner shares, or the cloud refuses the
        // account. Logging out lets the owner register in a fresh session.
        register(FRIEND, "secret123");
        TuyaCloud.get().logout();
        Activity shell = register("owner@example.com", "secret123");
        // The no-home page's default button creates the owner's home. currentHomeId() then refers
        // to it when the lamp is added.
        click(noFamilyPage(shell), R.id.btn_family_default);
        idle();
        FamilyCloud.get().addDevice(currentHomeId(), "lamp1", "Lamp", "p1", true, null);
        return shell;
    }

    /** The share editor as the device panel's more menu routes to it. */
    private static DevShareEditActivity shareEditor(Activity from, String key, Object id) {
        Bundle bundle = new Bundle();
        // Group ids are passed as Long and stored with putLong. Anything else is cast to String,
        // so an id of another type would throw a ClassCastException.
        if (id instanceof Long) {
            bundle.putLong(key, (Long) id);
        } else {
            bundle.putString(key, (String) id);
        }
        // The route is chosen by the key: "intent_devid" opens the device share, and any other key
        // opens the group share. Both land on DevShareEditActivity.
        UrlRouter.execute(UrlRouter.makeBuilder(from, key.equals("intent_devid") ? "dev_share_edit" : "group_share_edit", bundle));
        return next(DevShareEditActivity.class);
    }

    /** Adds a person by account on the editor's add page; answers the add page (finished when shared). */
    private static AddNewPersonShareActivity share(DevShareEditActivity editor, String account) {
        click(editor, R.id.btn_share_add);
        AddNewPersonShareActivity add = next(AddNewPersonShareActivity.class);
        type(add, R.id.et_share_account, account);
        click(add, R.id.btn_share_confirm);
        idle();
        // The add page finishes only when the share succeeds. When it is refused, the page stays
        // open and the editor receives nothing.
        if (add.isFinishing()) {
            // The add page's own intent serves as the request, and its result is passed to the
            // editor, as the app would do on return.
            shadowOf(editor).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            idle();
        }
        return add;
    }

    private static ListView list(Activity activity, int id) {
        // A typed findViewById spares callers a cast. A wrong id would give null here.
        return activity.findViewById(id);
    }

    /** The friend logs in and taps Shares received in the Home tab's toolbar. */
    private static SharedReceivedActivity friendsReceivedShares(Activity shell) {
        // Switches the session to the friend without a new shell, so the owner's shell now shows
        // the friend's data.
        login(FRIEND);
        click(shell, R.id.btn_home_shares);
        return next(SharedReceivedActivity.class);
    }

    @Test
    public void sharedDeviceShowsInFriendsReceivedShares() {
        Activity shell = ownerWithLamp();
        DevShareEditActivity editor = shareEditor(shell, "intent_devid", "lamp1");
        assertTrue(share(editor, FRIEND).isFinishing());
        // The editor's user list shows the account that the share went to.
        assertEquals(FRIEND, list(editor, R.id.lv_share_users).getAdapter().getItem(0));

        SharedReceivedActivity received = friendsReceivedShares(shell);
        assertEquals("owner@example.com", list(received, R.id.lv_share_received).getAdapter().getItem(0));
        // A null view is passed because only the position, the owner's row at 0, is used to open
        // the share detail.
        list(received, R.id.lv_share_received).performItemClick(null, 0, 0);
        UserShareDetailActivity detail = next(UserShareDetailActivity.class);
        assertEquals(1, list(detail, R.id.lv_share_devs).getAdapter().getCount());
        // Only the "Lamp (" prefix is checked; the text after it is not pinned.
        assertTrue(((String) list(detail, R.id.lv_share_devs).getAdapter().getItem(0)).startsWith("Lamp ("));
    }

    @Test
    public void stoppedShareIsGoneFromFriendsShares() {
        Activity shell = ownerWithLamp();
        DevShareEditActivity editor = shareEditor(shell, "intent_devid", "lamp1");
        share(editor, FRIEND);
        ListView users = list(editor, R.id.lv_share_users);
        // The long-click listener is called directly for the first user, which opens the
        // stop-sharing confirmation.
        users.getOnItemLongClickListener().onItemLongClick(users, null, 0, 0);
        assertEquals("Stop sharing with " + FRIEND + "?", shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the editor's list is empty.
        assertEquals(0, list(editor, R.id.lv_share_users).getAdapter().getCount());

        SharedReceivedActivity received = friendsReceivedShares(shell);
        // The owner's row can still be opened, but its detail lists no devices once the share has
        // stopped.
        list(received, R.id.lv_share_received).performItemClick(null, 0, 0);
        UserShareDetailActivity detail = next(UserShareDetailActivity.class);
        assertEquals(0, list(detail, R.id.lv_share_devs).getAdapter().getCount());
    }

    /** Only registered accounts, and not oneself: the cloud's message is shown and the page stays. */
    @Test
    public void sharingWithUnknownAccountOrOneselfIsRefused() {
        DevShareEditActivity editor = shareEditor(ownerWithLamp(), "intent_devid", "lamp1");
        // Each refused attempt leaves the add page open and shows the cloud's message as a toast.
        assertFalse(share(editor, "nobody@example.com").isFinishing());
        assertEquals("The account does not exist", ShadowToast.getTextOfLatestToast());
        assertFalse(share(editor, "owner@example.com").isFinishing());
        assertEquals("Devices cannot be shared with yourself", ShadowToast.getTextOfLatestToast());
        // Neither refused account reached the editor's list.
        assertEquals(0, list(editor, R.id.lv_share_users).getAdapter().getCount());
    }

    @Test
    public void groupSharedWithFriend() {
        Activity shell = ownerWithLamp();
        // The group id comes back as a long, so shareEditor takes the putLong branch and the group
        // route.
        long groupId = FamilyCloud.get().addGroup(currentHomeId(), "Lights", Collections.singletonList("lamp1"));
        DevShareEditActivity editor = shareEditor(shell, "intent_groupid", groupId);
        assertTrue(share(editor, FRIEND).isFinishing());
        assertEquals(FRIEND, list(editor, R.id.lv_share_users).getAdapter().getItem(0));

        // the friend's own home shows the group; its home settings open the share, which lists it
        login(FRIEND);
        // The friend needs a current home of their own before the Home tab can list the shared
        // group.
        makeCurrentHome(createHome("Friend house", "", Collections.<String>emptyList()), "Friend house");
        settle();
        assertTrue(names(shell).contains("Lights"));
        click(profile((AppShellActivity) shell), R.id.tv_family_manage);
        ((ViewGroup) next(FamilyManageActivity.class).findViewById(R.id.ll_families)).getChildAt(0).performClick();
        // This second way in, from the home settings, reaches the same received-shares page as the
        // toolbar button.
        click(next(FamilySettingActivity.class), R.id.tv_family_shares);
        list(next(SharedReceivedActivity.class), R.id.lv_share_received).performItemClick(null, 0, 0);
        UserShareDetailActivity detail = next(UserShareDetailActivity.class);
        assertTrue(((String) list(detail, R.id.lv_share_devs).getAdapter().getItem(0)).startsWith("Lights ("));
    }

    /**
     * The owner shares the device or group with the friend; the friend, in a home of their own, opens its panel's
     * settings (of {@code items} items), checks the item at {@code fromAt} says who shared it, and gives the share up: it
     * leaves their Home tab.
     */
    private static void friendSeesWhoSharedAndGivesUp(Activity shell, String key, Object id, String name,
                                                      int fromAt, int items) {
        // The share is made while the owner is still logged in. The friend logs in only
        // afterwards.
        share(shareEditor(shell, key, id), FRIEND);
        login(FRIEND);
        makeCurrentHome(createHome("Friend house", "", Collections.<String>emptyList()), "Friend house");
        settle();
        // The shared item's row on the friend's Home tab is found by its name, and its card opens
        // the panel.
        PanelTest.row(shell, name).findViewById(R.id.cv_dev_item).performClick();
        PanelMoreActivity more = PanelTest.morePage(next(RNPanelActivity.class));
        settle();
        // The position of the who-shared entry differs between devices and groups, so the caller
        // passes it in.
        MenuBean from = (MenuBean) list(more, R.id.lv_panel_more).getAdapter().getItem(fromAt);
        assertEquals("Shared by others", from.getData().getTitle());
        assertEquals("owner@example.com", from.getData().getSubTitle());
        assertEquals(items, list(more, R.id.lv_panel_more).getAdapter().getCount());

        // Removing the item asks for confirmation. After it is confirmed, the more page finishes
        // and the item leaves the friend's Home tab.
        click(more, R.id.btn_panel_remove);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(more.isFinishing());
        assertFalse(names(shell).contains(name));
    }

    /** A shared socket's panel opens the receiver's settings (menu type 4); the socket stays in the owner's home. */
    @Test
    public void friendSeesWhoSharedTheSocketAndGivesItUp() {
        Activity shell = ownerWithLamp();
        PairingCloud.get().activate(currentHomeId(), "cz_socket", "sock1", null);
        long ownerHome = currentHomeId();
        // The socket's "Shared by others" entry is at position 1, in a menu of four items.
        friendSeesWhoSharedAndGivesUp(shell, "intent_devid", "sock1", "Socket (Wi-Fi)", 1, 4); // sync control, Alexa
        // Giving up the share does not move the socket: it still belongs to the owner's home.
        assertEquals(ownerHome, FamilyCloud.get().deviceJson("sock1").getLongValue("homeId"));
    }

    /** The friend's group panel takes the shared branch (menu type 5). */
    @Test
    public void friendSeesWhoSharedTheGroupAndGivesItUp() {
        Activity shell = ownerWithLamp();
        PairingCloud.get().activate(currentHomeId(), "dj_light", "light1", null);
        long groupId = FamilyCloud.get().addGroup(currentHomeId(), "Hall lights", Collections.singletonList("light1"));
        // For a group, the who-shared entry comes first, in a menu of two items.
        friendSeesWhoSharedAndGivesUp(shell, "intent_groupid", groupId, "Hall lights", 0, 2);
    }
}
