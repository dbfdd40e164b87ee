/*
 * Shows the user's feedback threads as two-line text rows that FeedbackPresenter supplies through
 * updateData. Tapping a row passes its position to the presenter, and the add button asks the
 * presenter to open the type chooser. Loading happens in onResume rather than onCreate, so the
 * list is fetched when the page first shows and again each time the user comes back to it.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.FeedbackPresenter;

/**
 * Help and feedback (route "helpCenter"): the user's feedback threads; a thread opens its messages, the button adds feedback.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    private FeedbackPresenter presenter;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback);
        initToolbar();
        setTitle(R.string.feedback_title);
        setDisplayHomeAsUpEnabled();
        presenter = new FeedbackPresenter(this, this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_feedback_talk);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the talks list last given to updateData, whose order the
                // adapter keeps.
                presenter.onTalkClick(position);
            }
        });
        findViewById(R.id.btn_add_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openChooseType();
            }
        });
    }

    /** The threads are read again each time the page shows, so that a message just sent is listed. */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadTalks();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> talks) {
        adapter.clear();
        for (FeedbackTalkBean talk : talks) {
            // Each row is the title, a line break and the content; for example, title "Login" and
            // content "Cannot sign in" show on two lines.
            adapter.add(talk.getTitle() + "\n" + talk.getContent());
        }
        // The empty-state text is visible only when no threads came back, and it is hidden again
        // as soon as one does.
        findViewById(R.id.tv_feedback_empty).setVisibility(talks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageName() {
        return "FeedbackActivity";
    }
}
