/*
 * Lists feedback types as plain text rows. ChooseFeedbackTypePresenter loads the types and pushes
 * them through updateData, and the position of a tapped row goes back to the presenter, which
 * decides what opens next. The list and adapter are wired before loadFeedbackTypes runs, so the
 * loaded titles have somewhere to go.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ChooseFeedbackTypePresenter;

/**
 * Chooses what the feedback is about; a chosen row opens the page that writes the message.
 */
public class ChooseFeedbackTypeActivity extends BaseActivity implements IChooseFeedbackTypeView {
    private ChooseFeedbackTypePresenter presenter;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_choose_feedback_type);
        initToolbar();
        setTitle(R.string.feedback_add);
        setDisplayHomeAsUpEnabled();
        presenter = new ChooseFeedbackTypePresenter(this, this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_feedback_type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed, so it must index the same list the presenter gave
                // to updateData. updateData adds the titles in that list's order to keep the two
                // aligned.
                presenter.onFeedbackTypeClick(position);
            }
        });
        presenter.loadFeedbackTypes();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> types) {
        // Clearing first makes each call replace the rows rather than append to them; an empty
        // list leaves the page blank.
        adapter.clear();
        for (FeedbackTypeViewBean type : types) {
            adapter.add(type.getTitle());
        }
    }

    @Override
    public String getPageName() {
        return "ChooseFeedbackTypeActivity";
    }
}
