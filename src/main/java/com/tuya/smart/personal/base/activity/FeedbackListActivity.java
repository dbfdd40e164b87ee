/*
 * Shows one feedback thread's messages as text rows that FeedbackListPresenter fills through
 * updateData. The reply button asks the presenter to open the add-feedback page, and results that
 * come back to this activity are handed to the presenter with their request code. The presenter is
 * created after the adapter and before reload, so the first load lands in a list that is ready.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.FeedbackListPresenter;

/**
 * One feedback thread (extras hdId, hdType): its messages, and a button that adds one more.
 */
public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {
    private FeedbackListPresenter presenter;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback_list);
        initToolbar();
        setTitle(R.string.feedback_title);
        setDisplayHomeAsUpEnabled();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_feedback_msg)).setAdapter(adapter);
        presenter = new FeedbackListPresenter(this, this);
        findViewById(R.id.btn_feedback_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddFeedback();
            }
        });
        presenter.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying an Intent reaches the presenter. The request code is
        // passed on so the presenter can tell which request answered.
        if (resultCode == RESULT_OK && data != null) {
            presenter.onAddFeedbackResult(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> messages) {
        // Replaces the rows with the messages' contents in the order given; an empty list clears
        // the page.
        adapter.clear();
        for (FeedbackMsgBean message : messages) {
            adapter.add(message.getContent());
        }
    }

    @Override
    public String getPageName() {
        return "FeedbackListActivity";
    }
}
