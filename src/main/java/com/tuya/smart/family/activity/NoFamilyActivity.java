/*
 * Shown while the user has no home: the user can create a home on a form page, create a default
 * home through NoFamilyPresenter, or answer pending invitations. The presenter decides which
 * invitation to show and calls showInvitationDialog; the user's answer goes to the invitation
 * model. The model reports back through a handler built on this activity, so its results arrive in
 * handleMessage, which asks the presenter for the next invitation. A static counter records
 * whether an instance is in the foreground.
 */
package com.tuya.smart.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.MistNavigator;
import unnamed.FamilyInvitationModel;
import unnamed.NoFamilyPresenter;
import unnamed.ToastUtils;

/**
 * The page shown while the user has no home (route "familyAction", action=no_family): create a home, or answer the
 * invitations into other users' homes one after another. It closes when a home becomes the current one.
 */
public class NoFamilyActivity extends BaseActivity implements INoFamilyView, Handler.Callback {
    /**
     * The request code used to open the add-home form page.
     */
    public static final int REQUEST_ADD_FAMILY = 20000;

    /**
     * Counts the instances between onResume and onPause; it is static, so it is shared by every
     * instance.
     */
    private static int shown;

    private NoFamilyPresenter presenter;
    private IFamilyInvitationModel invitationModel;
    private AlertDialog invitationDialog;

    /** Whether the page is on top. */
    public static boolean isShown() {
        return shown > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_no_family);
        initToolbar();
        setTitle(R.string.family_no_family_title);
        presenter = new NoFamilyPresenter(this, this);
        // The handler routes the model's result messages to handleMessage below.
        invitationModel = new FamilyInvitationModel(this, new SafeHandler(this));
        findViewById(R.id.btn_family_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MistNavigator.openMistPage(AddFamilyActivity.class, NoFamilyActivity.this, "family_add_family.mist", null,
                        REQUEST_ADD_FAMILY);
            }
        });
        findViewById(R.id.btn_family_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createDefaultFamily();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the decrement in onPause, so the count returns to zero once no instance is
        // in the foreground.
        shown++;
    }

    @Override
    protected void onPause() {
        shown--;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        if (invitationDialog != null) {
            invitationDialog.dismiss();
        }
        presenter.onDestroy();
        invitationModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        // the new home becomes the current one, which closes this page
    }

    @Override
    public void createFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showInvitationDialog(final FamilyBean familyBean) {
        // The dialog cannot be cancelled, so it closes only when the user joins or refuses; either
        // answer is sent with the invitation's home id.
        invitationDialog = new AlertDialog.Builder(this)
                .setTitle(familyBean.getFamilyName())
                .setMessage(getString(R.string.family_invitation_message, familyBean.getInviteName(), familyBean.getFamilyName()))
                .setCancelable(false)
                .setPositiveButton(R.string.family_invitation_join, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invitationModel.processInvitation(familyBean.getHomeId(), true);
                    }
                })
                .setNegativeButton(R.string.family_invitation_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invitationModel.processInvitation(familyBean.getHomeId(), false);
                    }
                })
                .show();
    }

    /** The invitation's answer: 100 joined, -102 refused (next invitation), -100 / 102 failed. */
    @Override
    public boolean handleMessage(Message msg) {
        // A refusal moves to the next invitation with true; a failure shows a toast and asks again
        // with false; any other code, including 100, is consumed without action.
        switch (msg.what) {
            case -102:
                presenter.showInvitationDialog(true);
                break;
            case -100:
            case 102:
                ToastUtils.showToast(this, R.string.family_invitation_failed);
                presenter.showInvitationDialog(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public String getPageName() {
        return "NoFamilyActivity";
    }
}
