/*
 * Shows one kind of message, chosen by the msg_type extra, and opens a message's attachment when
 * it is tapped. getMessageListActivity builds the Intent that carries the kind and the toolbar
 * title. onCreate wires a Result's two LiveValues, sending the message list into MessageAdapter
 * and a failed network state into a toast, and then asks MessageRepository for the first page into
 * that Result. Pending requests are cancelled in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageAdapter;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.PicsBean;
import com.tuya.smart.personal.base.bean.result.NetworkState;
import com.tuya.smart.personal.base.bean.result.Result;
import com.tuya.smart.personal.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.LiveValue;
import unnamed.MessageRepositoryImpl;
import unnamed.ToastUtils;

/**
 * The messages of one kind (1 alarms, 2 family, 3 notices), newest first; a message's video or pictures open in VideoActivity.
 */
public class MessageListActivity extends BaseActivity {
    private static final String TAG = "MessageListActivity";
    private static final String EXTRA_MSG_TYPE = "msg_type";
    private static final String EXTRA_TITLE = "title";
    /**
     * Messages asked for per page. Only page 1 is requested here, so at most this many are loaded.
     */
    private static final int PAGE_SIZE = 50;

    private final MessageRepository repository = new MessageRepositoryImpl();
    private MessageAdapter adapter;

    /**
     * Builds the Intent for callers. Both extras are set here, which is where onCreate looks for
     * the kind and the title.
     */
    public static Intent getMessageListActivity(Context context, int msgType, String title) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_center);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        adapter = new MessageAdapter();
        ListView list = findViewById(R.id.lv_message);
        // The empty view shows whenever the adapter holds no rows, whether before the first page
        // arrives or when that page has none.
        list.setEmptyView(findViewById(R.id.tv_message_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMedia(adapter.getItem(position).getData());
            }
        });
        // The observers are attached to this Result before the request below is issued.
        Result<List<MessageStatusBean>> result = new Result<>();
        result.t.observe(new LiveValue.Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(List<MessageStatusBean> value) {
                adapter.setData(value);
            }
        });
        result.networkState.observe(new LiveValue.Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState value) {
                // Only failed states reach the user, as a toast with the state's message; all
                // other states are ignored.
                if (value.isFailed()) {
                    ToastUtils.showToast(MessageListActivity.this, value.getMsg());
                }
            }
        });
        // Page 1 of PAGE_SIZE messages. A missing msg_type extra falls back to kind 1.
        repository.loadMessagesByType(getIntent().getIntExtra(EXTRA_MSG_TYPE, 1), 1, PAGE_SIZE, result);
    }

    /** A video, a set of pictures, or one picture ("url@key" when it is encrypted). */
    private void openMedia(MessageBean message) {
        // A video takes precedence over pictures when a message has both, and a message with
        // neither opens nothing.
        if (!TextUtils.isEmpty(message.getAttachVideos())) {
            startActivity(VideoActivity.getVideoActivity(message.getAttachVideos(), MediaType.VIDEO, this));
        } else if (!TextUtils.isEmpty(message.getAttachPics())) {
            // attachPics is split on commas. For example, "a.jpg,b.jpg" gives two entries and the
            // several-pictures branch, while "a.jpg" alone gives one entry.
            List<String> urls = Arrays.asList(message.getAttachPics().split(","));
            if (urls.size() > 1) {
                PicsBean pics = new PicsBean();
                pics.setUrls(urls);
                // Several pictures are sent to VideoActivity as one PicsBean serialized to JSON.
                startActivity(VideoActivity.getVideoActivity(JSON.toJSONString(pics), MediaType.PICS, this));
            } else {
                String url = urls.get(0);
                // A single URL containing "@" opens as an encrypted picture and any other URL as a
                // plain one; for example, "a.jpg" goes to PIC.
                startActivity(VideoActivity.getVideoActivity(url, url.contains("@") ? MediaType.ENCRYPT_PIC : MediaType.PIC, this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        repository.cancelRequests();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
