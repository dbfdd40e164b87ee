/*
 * Lets the user type a name for a home or a room, and hands the typed name back to the page that
 * opened it. In onCreate the page reads the intent extras, builds the presenter and wires the
 * suggestion list and the save button. Pressing save trims the text, stores it in the name field
 * and calls one presenter method chosen by the "type" extra. The presenter then calls one of the
 * IUpdateNameView methods, and each success method sets a result and finishes the page. The
 * success callbacks read the name field, so it must be set before any presenter request.
 */
package com.tuya.smart.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.List;

import unnamed.MistNavigator;
import unnamed.ToastUtils;
import unnamed.UpdateNamePresenter;

/**
 * Names something (the page "family_update_name.mist", extras "update_name", "update_value", "type"). For a room of a
 * home being created (type "add_other_room") the name goes back with result code 1002 and extra "addRoomName". The
 * other types save through UpdateNamePresenter: "add_room" (extra "familybean", with the suggested room names) adds a
 * room, "update_room" (extra "roomBean") renames a room (extra "roomName" back), "update_family" (extra "familybean")
 * renames a home (extra "familybean" back).
 */
public class UpdateNameActivity extends BaseActivity implements IUpdateNameView {
    /**
     * The caller must check for this code rather than RESULT_OK, because only the "add_other_room"
     * path uses it.
     */
    public static final int RESULT_ADD_OTHER_ROOM = 1002;

    private UpdateNamePresenter presenter;
    private EditText nameView;
    private ListView suggestView;
    /**
     * Holds the trimmed text from the last save press; saveOtherSuc and updateRoomSuc send back
     * this value.
     */
    private String name;
    private FamilyBean familyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra(MistNavigator.EXTRA_TITLE);
        // A missing title extra shows an empty title instead of passing null to setTitle.
        setTitle(title == null ? "" : title);
        nameView = findViewById(R.id.et_update_name);
        // Created before the loadRoomCheckList and requestKeyboard calls below, which both go
        // through it.
        presenter = new UpdateNamePresenter(this, this);
        final String type = getIntent().getStringExtra("type");
        familyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        suggestView = findViewById(R.id.lv_update_name_suggest);
        suggestView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion only fills the field; nothing is saved until the button is
                // pressed.
                nameView.setText((String) parent.getItemAtPosition(position));
            }
        });
        // Suggestions are requested only for "add_room"; they come back through updateRoomNames.
        if ("add_room".equals(type)) {
            presenter.loadRoomCheckList();
        }
        // "update_name" becomes the hint and "update_value" becomes the starting text, so an edit
        // opens with the current name filled in.
        nameView.setHint(getIntent().getStringExtra("update_name"));
        nameView.setText(getIntent().getStringExtra("update_value"));
        findViewById(R.id.btn_update_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input empty; for example "  " shows the
                // empty-name toast and no request is made.
                name = nameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(UpdateNameActivity.this, R.string.family_name_empty);
                    return;
                }
                // Reads the same "type" extra again, so it matches the captured type. Any type not
                // listed below does nothing on save.
                if ("add_other_room".equals(getIntent().getStringExtra("type"))) {
                    presenter.saveOther(name);
                } else if ("add_room".equals(type)) {
                    presenter.saveRoomName(familyBean.getHomeId(), name);
                } else if ("update_room".equals(type)) {
                    presenter.updateRoomName(((TRoomBean) getIntent().getSerializableExtra("roomBean")).getRoomId(), name);
                } else if ("update_family".equals(type)) {
                    // The new name is written into the bean before the request, so updateSuc
                    // returns this same bean with the new name in it.
                    familyBean.setFamilyName(name);
                    presenter.updateFamily(familyBean);
                }
            }
        });
        presenter.requestKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateSuc() {
        // Returns the familyBean field as it is now; it is null when the intent had no
        // "familybean" extra.
        setResult(RESULT_OK, new Intent().putExtra("familybean", familyBean));
        finish();
    }

    @Override
    public void updateFail(String error) {
        // A failure only shows a toast and keeps the page open, so the user can edit and press
        // save again.
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showKeyBord() {
        // The field takes focus first, so the soft keyboard opens for this view.
        nameView.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameView, 0);
    }

    @Override
    public void saveSuc(TRoomBean room) {
        // Posts UIUpdateEventModel 10001 on the SDK event bus before returning the new room.
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(10001));
        setResult(RESULT_OK, new Intent().putExtra("roomBean", room));
        finish();
    }

    @Override
    public void updateRoomNames(List names) {
        // The list is raw; the click handler above casts each item to String.
        suggestView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void saveOtherSuc() {
        // Sends the trimmed name with code 1002 and does not create the room here.
        setResult(RESULT_ADD_OTHER_ROOM, new Intent().putExtra("addRoomName", name));
        finish();
    }

    @Override
    public void updateRoomSuc() {
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(10001));
        setResult(RESULT_OK, new Intent().putExtra("roomName", name));
        finish();
    }

    @Override
    public String getPageName() {
        return "UpdateNameActivity";
    }
}
