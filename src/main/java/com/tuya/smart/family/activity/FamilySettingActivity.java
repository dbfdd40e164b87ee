/*
 * Shows one home's settings and sends each action to FamilySettingPresenter, which reports back
 * through the view callbacks below. The home comes from the intent or, failing that, from the
 * presenter, and every action uses its home id. updateData rebuilds the member list and works out
 * which member is the signed-in user, and that decides whether the leave and remove-home buttons
 * do anything. Removing a member and removing the home both end in removeFamilySuc, and the
 * removingMember flag tells the two apart.
 */
package com.tuya.smart.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.FamilySettingPresenter;
import unnamed.ToastUtils;

/**
 * A home's settings (extra "familyBean"; without it the current home): its name (tap to rename), location, rooms
 * (the rooms page), the shares received, members (tap: the member's page; long tap: remove), add a member, link an
 * account, leave the home and, for administrators, remove it.
 */
public class FamilySettingActivity extends BaseActivity implements IFamilySettingView {

    private FamilySettingPresenter presenter;
    /**
     * The home being shown; the rename dialog changes its name in place, and showFamily redraws
     * from it.
     */
    private FamilyBean familyBean;
    /**
     * The signed-in user's own member entry, set by updateData; it stays null until a member list
     * arrives that contains the user.
     */
    private MemberBean me;
    /**
     * Set just before a member removal is sent, so that removeFamilySuc reloads the members
     * instead of closing the page.
     */
    private boolean removingMember;
    private TextView nameView;
    private LinearLayout membersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        presenter = new FamilySettingPresenter(this, this);
        // If the extra is absent, the presenter's home is used; every later line assumes
        // familyBean is non-null.
        familyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        if (familyBean == null) {
            familyBean = presenter.getFamily();
        }
        // Both views must be found before showFamily, which writes the name into nameView.
        nameView = findViewById(R.id.tv_family_name);
        membersView = findViewById(R.id.ll_members);
        showFamily();
        ((TextView) findViewById(R.id.tv_family_location)).setText(familyBean.getAddress());
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(FamilySettingActivity.this);
                input.setId(R.id.et_family_name);
                input.setText(familyBean.getFamilyName());
                // The dialog opens on the current name; OK writes the edited text into the bean
                // and then sends the whole bean to updateFamily.
                new AlertDialog.Builder(FamilySettingActivity.this).setTitle(R.string.family_rename).setView(input)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The bean changes before the update is confirmed; updateFamilySuc
                                // then redraws the title and name field from it.
                                familyBean.setFamilyName(input.getText().toString());
                                presenter.updateFamily(familyBean);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });
        findViewById(R.id.tv_room_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openRoomManage(familyBean);
            }
        });
        findViewById(R.id.tv_family_shares).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFriendPage(familyBean.getHomeId());
            }
        });
        findViewById(R.id.tv_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddMember(familyBean.getHomeId(), familyBean.getFamilyName());
            }
        });
        findViewById(R.id.tv_link_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(FamilySettingActivity.this, LinkAccountActivity.class)
                        .putExtra("homeId", familyBean.getHomeId()));
            }
        });
        findViewById(R.id.btn_leave_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until updateData has found the user among the members, a tap on leave does
                // nothing.
                if (me != null) {
                    presenter.leaveFamily(familyBean.getHomeId(), me.getMemberId());
                }
            }
        });
        findViewById(R.id.btn_remove_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeFamily(familyBean.getHomeId());
            }
        });
        // The home's details and the room count load once here; the member list reloads in
        // onResume.
        presenter.loadHomeDetail(familyBean.getHomeId());
        presenter.loadRoomCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, such as coming back from a member's page, so the
        // member list reflects changes made there.
        presenter.loadFamily(familyBean.getHomeId());
    }

    private void showFamily() {
        setTitle(familyBean.getFamilyName());
        nameView.setText(familyBean.getFamilyName());
    }

    private boolean isAdmin() {
        return me != null && me.isAdmin();
    }

    @Override
    public void updateRoomCount(int count) {
        ((TextView) findViewById(R.id.tv_room_count)).setText(getString(R.string.family_rooms) + ": " + count);
    }

    @Override
    public void updateData(List<MemberBean> members) {
        // The user id of the signed-in account, compared with each member's uid to find the user's
        // own entry.
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        // The list is cleared first so that repeated loads from onResume do not stack duplicate
        // rows.
        membersView.removeAllViews();
        // This first pass finds the user's entry before any row is built, so that the button
        // visibility at the end and the admin flag given to the member page use this list's entry.
        for (final MemberBean member : members) {
            if (TextUtils.equals(uid, member.getUid())) {
                me = member;
            }
        }
        for (final MemberBean member : members) {
            TextView item = new TextView(this);
            // A row reads name, account, then the admin label when the member is an administrator,
            // and the pending label when the member status is 1.
            item.setText(member.getMemberName() + " " + member.getAccount()
                    + (member.isAdmin() ? " " + getString(R.string.member_admin) : "")
                    + (member.getMemberStatus() == 1 ? " " + getString(R.string.member_pending) : ""));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The admin flag is read when the row is tapped, not when it is built.
                    presenter.openMemberDetail(member, familyBean, isAdmin());
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // After the user confirms, the flag is raised before the request so that the
                    // success callback knows a member was removed.
                    new AlertDialog.Builder(FamilySettingActivity.this).setMessage(R.string.family_remove_member)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removingMember = true;
                                    presenter.removeMember(familyBean.getHomeId(), member.getMemberId());
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                    return true;
                }
            });
            membersView.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The remove-home button is hidden unless the user's own entry is an administrator.
        findViewById(R.id.btn_remove_family).setVisibility(isAdmin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeFamilySuc() {
        // A member removal clears the flag and reloads the members, keeping the page open;
        // otherwise the home itself was removed, so the page returns RESULT_OK and closes.
        if (removingMember) {
            removingMember = false;
            presenter.loadFamily(familyBean.getHomeId());
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void removeFamilyFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        // A failure clears the flag, so a later success in removeFamilySuc is treated as a home
        // removal.
        removingMember = false;
        ToastUtils.showToast(this, error);
    }

    @Override
    public void updateFamilySuc() {
        showFamily();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "FamilySettingActivity";
    }
}
