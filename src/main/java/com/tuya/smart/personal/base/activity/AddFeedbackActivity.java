/*
 * Collects a feedback message and a contact, and leaves sending to AddFeedbackPresenter, which
 * reads both through getFeedbackMessage and getFeedbackContact when submit is pressed. The picture
 * row starts GalleryActivity for a result, and when it returns the row shows how many paths were
 * picked. The presenter is created before the click handlers are set, so submit always has one,
 * and it is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.gallery.activity.GalleryActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AddFeedbackPresenter;

/**
 * Writes a feedback message with a contact (route "add_feedback", extras hdId, hdType, extra_from); pictures are chosen in the gallery.
 */
public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView {
    /**
     * Request code that marks the gallery's answer in onActivityResult; results carrying any other
     * code are ignored there.
     */
    private static final int REQUEST_PICK_PICTURES = 4;

    private AddFeedbackPresenter presenter;
    private EditText messageView;
    private EditText contactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_feedback);
        initToolbar();
        setTitle(R.string.feedback_add);
        setDisplayHomeAsUpEnabled();
        presenter = new AddFeedbackPresenter(this, this);
        messageView = findViewById(R.id.et_feedback_message);
        contactView = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.tv_feedback_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddFeedbackActivity.this, GalleryActivity.class), REQUEST_PICK_PICTURES);
            }
        });
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendFeedback();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns an Intent counts, so a cancelled gallery leaves the
        // row's text as it was. For example, three picked paths turn the row into the
        // feedback_pic_count text formatted with 3.
        if (requestCode == REQUEST_PICK_PICTURES && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(GalleryActivity.EXTRA_PICKED_PATHS);
            ((TextView) findViewById(R.id.tv_feedback_pic)).setText(getString(R.string.feedback_pic_count, paths.size()));
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getFeedbackMessage() {
        // Trimmed, so a message of only spaces comes back as an empty string.
        return messageView.getText().toString().trim();
    }

    @Override
    public String getFeedbackContact() {
        // Trimmed the same way as the message, so a blank contact is an empty string.
        return contactView.getText().toString().trim();
    }

    @Override
    public String getPageName() {
        return "AddFeedbackActivity";
    }
}
