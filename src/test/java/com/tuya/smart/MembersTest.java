/*
 * Robolectric tests of home and member management, run through the app's pages with two accounts:
 * a host who owns the home and a guest. hostHome sets up both accounts and the host's home and
 * stores the shell and home id in fields that the other helpers and the tests read. settings walks
 * from the profile tab to the home's settings page. Dialogs are answered with answerDialog, and
 * the cloud's member list is read back with cloudMembers to check what the pages changed.
 * Switching users with login between steps checks the same home from each side.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.MUST_PASS;
import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.families;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.login;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.noFamilyPage;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Homes and members: the home list on the profile tab, a home's settings, adding, changing and removing members.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    private static final String HOST = "host@example.com";
    private static final String GUEST = "guest@example.com";

    /**
     * Set by hostHome, which every test calls first.
     */
    private AppShellActivity shell;
    private long homeId;

    /** The guest and the host registered; the host owns "Lake house"; with joined, the guest is in it (not admin). */
    private void hostHome(boolean joined) {
        // The guest registers first and logs out, so the host's registration leaves the host
        // signed in and the shell is the host's.
        register(GUEST, "secret123");
        TuyaCloud.get().logout();
        shell = register(HOST, "secret123");
        // A home with no rooms.
        homeId = createHome("Lake house", "", Collections.<String>emptyList());
        if (joined) {
            // The guest is invited without admin rights and accepts under its own login; the host
            // is then signed back in.
            TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, "1", GUEST, false, MUST_PASS);
            idle();
            login(GUEST);
            families().processInvitation(homeId, true, MUST_PASS);
            idle();
            login(HOST);
        }
    }

    /** Profile tab -> Home management -> the home's settings. */
    private FamilySettingActivity settings() {
        click(profile(shell), R.id.tv_family_manage);
        FamilyManageActivity manage = next(FamilyManageActivity.class);
        ((ViewGroup) manage.findViewById(R.id.ll_families)).getChildAt(0).performClick();
        return next(FamilySettingActivity.class);
    }

    private static void answerDialog(int editId, String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // An editId of 0 answers a confirmation that has no field to fill.
        if (editId != 0) {
            ((EditText) dialog.findViewById(editId)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<MemberBean> cloudMembers() {
        final List<MemberBean> members = new ArrayList<>();
        // The idle below lets the query's callback fill the list before it is returned; an error
        // fails the test.
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                members.addAll(list);
            }

            @Override
            public void onError(String errorCode, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        return members;
    }

    /**
     * Long-pressing a member row asks to remove that member, and the dialog's positive button
     * confirms.
     */
    private static void longClickMember(FamilySettingActivity settings, int index) {
        ((ViewGroup) settings.findViewById(R.id.ll_members)).getChildAt(index).performLongClick();
        answerDialog(0, null);
    }

    @Test
    public void renameHomeThenAddMemberWhoAccepts() {
        hostHome(false);
        FamilySettingActivity settings = settings();
        click(settings, R.id.tv_family_name);
        answerDialog(R.id.et_family_name, "Lake villa");
        assertEquals("Lake villa", text(settings, R.id.tv_family_name));

        click(settings, R.id.tv_add_member);
        AddMemberActivity add = next(AddMemberActivity.class);
        type(add, R.id.et_member_name, "Guest");
        type(add, R.id.et_account, GUEST);
        click(add, R.id.btn_member_save);
        // Saving closes the add page, and settings already lists two members, host and invited
        // guest, before the guest has accepted.
        assertTrue(add.isFinishing());
        assertEquals(2, ((ViewGroup) settings.findViewById(R.id.ll_members)).getChildCount());

        login(GUEST);
        noFamilyPage(settings);
        // The guest's pending invitation shows as a dialog naming the home by its new name;
        // accepting it makes this the current home.
        AlertDialog invitation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(invitation).getMessage().toString().contains("Lake villa"));
        answerDialog(0, null);
        assertEquals(homeId, families().getCurrentHomeId());
    }

    @Test
    public void emptyHomeNameIsRefused() {
        hostHome(false);
        FamilySettingActivity settings = settings();
        click(settings, R.id.tv_family_name);
        // An empty name is refused with a toast, and the cloud keeps the old name.
        answerDialog(R.id.et_family_name, "");
        assertEquals("The home name is empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Lake house", TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getName());
    }

    @Test
    public void memberRenamedMadeAdminThenRemoved() {
        hostHome(true);
        FamilySettingActivity settings = settings();
        ((ViewGroup) settings.findViewById(R.id.ll_members)).getChildAt(1).performClick();
        // Member row 1 is the guest, after the host at row 0.
        FamilyMemberActivity member = next(FamilyMemberActivity.class);
        // The new name is typed into the dialog's field, found by the id FamilyMemberActivity
        // gives it.
        click(member, R.id.tv_member_name);
        answerDialog(R.id.et_member_name, "Cousin");
        assertEquals("Cousin", text(member, R.id.tv_member_name));
        // Each click flips the admin box: the cloud shows the guest as admin after the first click
        // and not after the second, still with the new nickname.
        click(member, R.id.cb_member_admin);
        assertTrue(cloudMembers().get(1).isAdmin());
        click(member, R.id.cb_member_admin);
        MemberBean guest = cloudMembers().get(1);
        assertFalse(guest.isAdmin());
        assertEquals("Cousin", guest.getNickName());

        // Removal leaves only the host's row.
        longClickMember(settings, 1);
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.ll_members)).getChildCount());

        // the removed member's app: the family service tells its observers and drops the current home
        login(GUEST);
        // A one-element array lets the anonymous observer pass the home id out of its callback.
        final long[] removedFrom = new long[1];
        families().registerFamilyShiftObserver(new com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver() {
            public void onFamilyShift(long id, String name) {
            }

            public void onNoFamily(boolean isClearHistory) {
            }

            public void onFamilyListLoaded(List<HomeBean> homes, HomeBean current) {
            }

            public void onFamilyRemoved(long id, String name, boolean isAdmin) {
                removedFrom[0] = id;
            }
        });
        // Requesting the current home's info from the removed member's side is what triggers the
        // report; the observer must receive the host's home id, and the current id becomes 0.
        families().requestCurrentFamilyInfo(null);
        idle();
        assertEquals(homeId, removedFrom[0]);
        assertEquals(0, families().getCurrentHomeId());
    }

    @Test
    public void nonAdminCannotAddOrRemoveMembers() {
        hostHome(true);
        login(GUEST);
        FamilySettingActivity settings = settings();
        click(settings, R.id.tv_add_member);
        AddMemberActivity add = next(AddMemberActivity.class);
        // The guest tries to add the host, and the refusal comes as a toast.
        type(add, R.id.et_account, HOST);
        click(add, R.id.btn_member_save);
        assertEquals("Only an administrator of the home can do this", ShadowToast.getTextOfLatestToast());

        // Index 0 is the host, whom the guest may not remove; afterwards the cloud still has both
        // members.
        longClickMember(settings, 0);
        assertEquals("No permission to remove this member", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cloudMembers().size());
    }

    @Test
    public void memberLeavesButOwnerCannot() {
        hostHome(true);
        FamilySettingActivity settings = settings();
        // The host is the owner, so leaving is refused with a toast.
        click(settings, R.id.btn_leave_family);
        assertEquals("The owner cannot leave the home", ShadowToast.getTextOfLatestToast());

        login(GUEST);
        settings = settings();
        // The guest may leave: its settings page closes and the host's member list drops to one.
        click(settings, R.id.btn_leave_family);
        assertTrue(settings.isFinishing());
        login(HOST);
        assertEquals(1, cloudMembers().size());
    }

    @Test
    public void homeMovedToTopKeepsItsPlace() {
        hostHome(false);
        // A second home makes two rows in the home list.
        createHome("Sea house", "", Collections.<String>emptyList());
        click(profile(shell), R.id.tv_family_manage);
        FamilyManageActivity manage = next(FamilyManageActivity.class);
        ViewGroup homes = manage.findViewById(R.id.ll_families);
        CharSequence second = ((android.widget.TextView) homes.getChildAt(1)).getText();
        // Long-pressing row 1 moves that home to the top, so row 0 then shows the text row 1 had.
        homes.getChildAt(1).performLongClick();
        idle();
        assertEquals(second, ((android.widget.TextView) homes.getChildAt(0)).getText());
    }

    @Test
    public void memberAvatarIsUploadedFromTheAlbum() throws Exception {
        hostHome(true);
        FamilySettingActivity settings = settings();
        ((ViewGroup) settings.findViewById(R.id.ll_members)).getChildAt(1).performClick();
        FamilyMemberActivity member = next(FamilyMemberActivity.class);
        // Storage permission is granted first, so the first crop is uploaded straight away.
        String storage = "android.permission.READ_EXTERNAL_STORAGE";
        org.robolectric.Shadows.shadowOf(member.getApplication()).grantPermissions(storage);
        cropAvatar(member);
        // The upload does not finish within the click, so the test waits for the cloud to hold a
        // head picture.
        CameraTest.await(() -> cloudMembers().get(1).getHeadPic() != null);
        String first = cloudMembers().get(1).getHeadPic();
        assertTrue(first.contains("storage.cloud.tuya.com"));

        // without the permission the picture waits for it
        org.robolectric.Shadows.shadowOf(member.getApplication()).denyPermissions(storage);
        Thread.sleep(1000); // a new name: the file is named by the second
        // With permission denied the cropped picture is not uploaded, and the cloud keeps the
        // first URL.
        cropAvatar(member);
        assertEquals(first, cloudMembers().get(1).getHeadPic());
        org.robolectric.Shadows.shadowOf(member.getApplication()).grantPermissions(storage);
        // The activity passes this answer to the avatar presenter; grant result 0 is
        // PackageManager.PERMISSION_GRANTED, and the waiting picture is then uploaded under a new
        // URL.
        member.onRequestPermissionsResult(3, new String[]{storage}, new int[]{0});
        CameraTest.await(() -> !first.equals(cloudMembers().get(1).getHeadPic()));
    }

    private static void cropAvatar(FamilyMemberActivity member) {
        // Tapping the avatar opens the picture chooser; choosing the local album starts the crop
        // page for a result.
        click(member, R.id.tv_member_avatar);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
        android.content.Intent crop = org.robolectric.Shadows.shadowOf(member).getNextStartedActivityForResult().intent;
        assertEquals(com.tuya.smart.multimedia.crop.CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop returns RESULT_OK with a 50 x 50 bitmap under data; FamilyMemberActivity
        // forwards only an OK result to the avatar presenter.
        org.robolectric.Shadows.shadowOf(member).receiveResult(crop, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("data", android.graphics.Bitmap.createBitmap(50, 50, android.graphics.Bitmap.Config.ARGB_8888)));
        idle();
    }
}
