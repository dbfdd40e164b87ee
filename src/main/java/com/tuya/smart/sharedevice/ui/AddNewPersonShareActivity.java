/*
 * Reads a country code and an account from two text fields and, on confirm, takes one of two paths
 * chosen by the intent. A group is shared through ShareBusiness; a device list is shared through
 * the home SDK's device share instance. Both paths call shared() on success. On failure they show
 * a toast with the server's error text and leave the screen open for another try. The
 * ShareBusiness is created in onCreate and torn down in onDestroy, so share() is only reachable
 * between the two.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sharedevice.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

import unnamed.ShareBusiness;
import unnamed.ToastUtils;

/**
 * Shares devices ("add share user type" 65537, "devices list to share") or a group (65538, "groups list to share")
 * with an account given by country code and phone or e-mail; closes with RESULT_OK once shared.
 */
public class AddNewPersonShareActivity extends BaseActivity {

    private ShareBusiness shareBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_add_person);
        initToolbar();
        setTitle(R.string.sharedevice_add_person_title);
        shareBusiness = new ShareBusiness();
        ((EditText) findViewById(R.id.et_share_country_code))
                .setText(TuyaHomeSdk.getUserInstance().getUser().getPhoneCode());
        findViewById(R.id.btn_share_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        // Both fields are trimmed, so stray spaces around the code or the account are not sent.
        String countryCode = ((EditText) findViewById(R.id.et_share_country_code)).getText().toString().trim();
        String account = ((EditText) findViewById(R.id.et_share_account)).getText().toString().trim();
        // An absent type extra reads as 65537, so only an explicit 65538 takes the group path;
        // 65537 or a missing extra goes to device sharing.
        if (getIntent().getIntExtra("add share user type", 65537) == 65538) {
            long groupId = getIntent().getLongExtra("groups list to share", -1L);
            shareBusiness.addGroupShare(countryCode, account, groupId, new Business.ResultListener<Long>() {
                @Override
                public void onFailure(BusinessResponse response, Long result, String apiName) {
                    ToastUtils.showToast(AddNewPersonShareActivity.this, response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, Long result, String apiName) {
                    shared();
                }
            });
            // Returning here keeps a group share from also running the device share below.
            return;
        }
        ArrayList<String> devIds = getIntent().getStringArrayListExtra("devices list to share");
        TuyaHomeSdk.getDeviceShareInstance().addShare(countryCode, account, devIds, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                shared();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(AddNewPersonShareActivity.this, errorMessage);
            }
        });
    }

    /**
     * Both share paths end here: the shared-list update event is posted, then RESULT_OK is set
     * before finish so the caller receives it.
     */
    private void shared() {
        EventSender.updateSharedDeviceList();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        shareBusiness.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "AddNewPersonShareActivity";
    }
}
