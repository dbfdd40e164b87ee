/*
 * Lists the message kinds through MessageContainerAdapter, fed from MessageContainerRepository in
 * two steps. onCreate shows the containers that buildMessageContainers returns at once, and each
 * onResume asks refreshMessageContainers to post fresh ones into the containers LiveValue, whose
 * observer replaces the adapter's data. A tapped kind is logged under its own event id and opens
 * MessageListActivity with that kind's type and name. The repository is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageContainerAdapter;
import com.tuya.smart.personal.base.bean.MessageContainerBean;
import com.tuya.smart.personal.base.lifecycle.repository.MessageContainerRepository;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.LiveValue;
import unnamed.MessageContainerRepositoryImpl;
import unnamed.StatHelper2;

/**
 * The message centre: alarms, family messages and notices, each marked while it has unread messages; a kind opens its list.
 */
public class MessageCenterActivity extends BaseActivity {
    private static final String TAG = "MessageCenterActivity";

    private final MessageContainerRepository repository = new MessageContainerRepositoryImpl();
    /**
     * Channel through which the repository posts refreshed containers; its observer is the only
     * path from a refresh to the adapter.
     */
    private final LiveValue<List<MessageContainerBean>> containers = new LiveValue<>();
    private MessageContainerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_center);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_message_center);
        adapter = new MessageContainerAdapter();
        // Filled right away, so the list is not empty while the first refresh runs.
        adapter.setData(repository.buildMessageContainers(this));
        containers.observe(new LiveValue.Observer<List<MessageContainerBean>>() {
            @Override
            public void onChanged(List<MessageContainerBean> value) {
                adapter.setData(value);
            }
        });
        ListView list = findViewById(R.id.lv_message);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageContainerBean container = adapter.getItem(position);
                // Logged before the list opens, using the container's own event id, so each kind
                // is counted under its own event.
                StatHelper2.logEvent(container.getEventId(), null);
                startActivity(MessageListActivity.getMessageListActivity(MessageCenterActivity.this, container.getType(), container.getName()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the containers are asked for again after the user returns from
        // a message list.
        repository.refreshMessageContainers(this, containers);
    }

    @Override
    protected void onDestroy() {
        repository.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // TAG doubles as the page name.
        return TAG;
    }
}
