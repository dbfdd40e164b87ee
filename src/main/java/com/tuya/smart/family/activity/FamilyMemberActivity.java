/*
 * Shows one home member's name, account, admin flag and device list, and lets an administrator
 * change the name, the admin flag and the avatar. onCreate reads the member, the caller's admin
 * flag and the home from the intent extras, then builds a FamilyMemberPresenter for that home and
 * an AvatarUploadPresenter, each given this activity as its view. Click handlers are wired only
 * when the caller is an administrator. Each edit is applied to the shared member object first and
 * then sent through the presenter; success callbacks refresh the views, failure callbacks show a
 * toast, and a failed admin change is also rolled back. Activity results and permission answers go
 * to the avatar presenter, whose avatarFileName callback passes the reported URL on to the member
 * presenter.
 */
package com.tuya.smart.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.MemberDeviceBean;
import com.tuya.smart.family.view.IFamilyMemberView;
import com.tuya.smart.family.view.IUploadAvatarView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.AvatarUploadPresenter;
import unnamed.FamilyMemberPresenter;
import unnamed.ToastUtils;

/**
 * A member of a home (Mist page "family_member.mist"; extras member, isAdmin, familyBean): its avatar (an album
 * picture cropped and uploaded), name and administrator role, which an administrator may change, and its devices.
 */
public class FamilyMemberActivity extends BaseActivity implements IFamilyMemberView, IUploadAvatarView {

    private FamilyMemberPresenter presenter;
    private AvatarUploadPresenter avatarPresenter;
    private MemberBean member;
    private TextView nameView;
    private CheckBox adminView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The member object is shared by every handler below and is changed in place before each
        // update request, so the callbacks read the value that was sent.
        member = (MemberBean) getIntent().getSerializableExtra("member");
        boolean isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        FamilyBean familyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        nameView = findViewById(R.id.tv_member_name);
        adminView = findViewById(R.id.cb_member_admin);
        nameView.setText(member.getMemberName());
        setTitle(member.getMemberName());
        ((TextView) findViewById(R.id.tv_member_account)).setText(member.getAccount());
        adminView.setChecked(member.isAdmin());
        // Non-administrators see the box but cannot toggle it; the early return below also leaves
        // the name and avatar without click handlers for them.
        adminView.setEnabled(isAdmin);
        presenter = new FamilyMemberPresenter(this, familyBean.getHomeId(), this);
        avatarPresenter = new AvatarUploadPresenter(this, this);
        if (!isAdmin) {
            return;
        }
        adminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped when onClick runs, so its new state is copied into
                // member before the request; updateMemberAdminStatusFail relies on this when it
                // undoes the change by negation.
                member.setAdmin(adminView.isChecked());
                presenter.updateMemberAdmin(member);
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(FamilyMemberActivity.this);
                // The id lets the dialog's field be found by id, as the member tests do when they
                // fill in a name.
                input.setId(R.id.et_member_name);
                input.setText(member.getMemberName());
                new AlertDialog.Builder(FamilyMemberActivity.this).setTitle(R.string.member_name).setView(input)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only member changes here; the name view and title wait for
                                // updateMemberNameSuc.
                                member.setMemberName(input.getText().toString());
                                presenter.updateMemberName(member);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });
        findViewById(R.id.tv_member_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPresenter.showChooseImageDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and crops never reach the avatar presenter.
        if (resultCode == RESULT_OK) {
            avatarPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded whatever the outcome, so the avatar presenter can go on with a picture that
        // was waiting for storage permission.
        avatarPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void avatarFileName(String fileName, String url) {
        // member keeps the new URL locally whether or not the update later succeeds.
        member.setHeadUrl(url);
        presenter.updateMemberAvatar(member, url);
    }

    @Override
    public void getMemberDeviceListSuc(HashMap devices) {
        StringBuilder names = new StringBuilder();
        // Device lists are keyed by member id as a string, e.g. id 42 is looked up under "42"; a
        // member missing from the map gets an empty text.
        List<MemberDeviceBean> list = (List<MemberDeviceBean>) devices.get(String.valueOf(member.getMemberId()));
        if (list != null) {
            for (MemberDeviceBean device : list) {
                // Each name is followed by a newline and trim drops the last one, so devices A and
                // B show as "A\nB".
                names.append(device.getName()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_member_devices)).setText(names.toString().trim());
    }

    @Override
    public void getMemberDeviceListFial(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void updateMemberNameSuc(String name) {
        nameView.setText(name);
        setTitle(name);
    }

    @Override
    public void updateMemberNameFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void updateMemberAdminSuc() {
        // Re-syncs the box with member, which already holds the requested value.
        adminView.setChecked(member.isAdmin());
    }

    @Override
    public void updateMemberAdminStatusFail(String error, String errorCode) {
        // member was flipped before the request, so negating it restores the old value and the box
        // follows.
        member.setAdmin(!member.isAdmin());
        adminView.setChecked(member.isAdmin());
        ToastUtils.showToast(this, error);
    }

    @Override
    public void updateMemberAvatarSuc(String avatarPath) {
        ((TextView) findViewById(R.id.tv_member_avatar)).setText(avatarPath);
    }

    @Override
    public void updateMemberAvatarFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        avatarPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "FamilyMemberActivity";
    }
}
