/*
 * Lets the user pick which notifications a scene action sends, and saves them as scene tasks. The
 * presenter is bound to the scene id from the Intent and fills the rows through showChooseList and
 * the credit count through showTimesCountData. Row taps flip each OperateBean's choose flag in
 * place. The next button's save turns the chosen beans into tasks, stores them and closes the
 * page. The operates list and the credits field are the state these callbacks share.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushOperatorPresenter;
import unnamed.SceneEventDispatcher;
import unnamed.SceneManager;

/**
 * The notification action: an app push, and a phone call while credits are left (else the buy page).
 */
public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {

    private PushOperatorPresenter presenter;
    private List<OperateBean> operates = new ArrayList<>();
    /**
     * Phone-call credits left. This stays 0 until showTimesCountData runs, so tapping the phone
     * row before the count arrives opens the buy page.
     */
    private int credits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_action_notification));
        presenter = new PushOperatorPresenter(this, this);
        presenter.setRuleId(getIntent().getStringExtra("extra_scene_id"));
        presenter.refreshAll();
        findViewById(R.id.btn_scene_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        operates = list;
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        // Clears the old rows so that a repeated call rebuilds the list instead of appending to
        // it.
        rows.removeAllViews();
        for (final OperateBean operate : list) {
            final View row = SceneRows.add(rows, operate.getTitle(), operate.isChoose() ? "\u2713" : "", null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no credits (zero or negative), the phone row opens the buy page and
                    // leaves its flag as it is. An already ticked phone row therefore cannot be
                    // unticked this way either.
                    if ("phone".equals(operate.getKey()) && credits <= 0) {
                        startActivity(new Intent(PushOperatorActivity.this, PhoneBuyActivity.class));
                        return;
                    }
                    operate.setChoose(!operate.isChoose());
                    ((TextView) row.findViewById(R.id.tv_row_value)).setText(operate.isChoose() ? "\u2713" : "");
                }
            });
        }
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean count) {
        credits = count.getCount();
        TextView tip = findViewById(R.id.tv_scene_list_tip);
        tip.setVisibility(View.VISIBLE);
        tip.setText(getString(R.string.scene_phone_count, credits));
    }

    @Override
    public void showVoiceUser(VoiceUserBean user) {
    }

    private void save() {
        List<SceneTask> tasks = new ArrayList<>();
        for (OperateBean operate : operates) {
            if (operate.isChoose()) {
                SceneTask task = new SceneTask();
                boolean phone = "phone".equals(operate.getKey());
                // Phone rows become a voice-call task; every other chosen row becomes an app push.
                task.setActionExecutor(phone ? "mobileVoiceSend" : "appPushTrigger");
                task.setEntityName(operate.getTitle());
                // The number is set only when the presenter has a non-empty one; otherwise the
                // phone task goes out without an entity id.
                if (phone && !TextUtils.isEmpty(presenter.getPhoneNumber())) {
                    task.setEntityId(presenter.getPhoneNumber());
                }
                tasks.add(task);
            }
        }
        // Saves the chosen tasks for the scene named in the Intent. When nothing is ticked, the
        // list passed is empty.
        SceneManager.getInstance().updateActions(getIntent().getStringExtra("extra_scene_id"), tasks, 1);
        SceneEventDispatcher.postCountEvent(-1);
        SceneEventDispatcher.postCodeEvent();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PushOperatorActivity";
    }
}
