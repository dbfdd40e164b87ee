/*
 * A shared editor screen: each subclass fixes two flags and the presenter. Taps go to
 * BaseScenePresenter, which draws back through the ISceneEditView methods. onCreate must set the
 * flag-driven visibility and store an empty scene for a new scene before it creates the presenter
 * and calls loadIntentData. Only after that does it draw the match type and period from
 * SceneManager's current scene. Actions and conditions arrive as lists and are rebuilt into rows
 * each time. The Zigbee checks show a loading state and end either by opening
 * SceneZigbeeResultActivity or by calling save directly.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;
import java.util.Map;

import unnamed.BaseScenePresenter;
import unnamed.DurationFormatter;
import unnamed.SceneManager;
import unnamed.ToastUtils;

/**
 * The page that creates or edits a scene: its name, cover, actions and, for an automation, its conditions, match
 * type and effective period. The four pages of the code (add or edit, tap-to-run or automation) are this page.
 */
public abstract class SceneEditActivity extends BaseActivity implements ISceneEditView {

    protected BaseScenePresenter presenter;
    private EditText name;
    private TextView cover;
    private TextView matchType;
    private TextView effectivePeriod;
    private ViewGroup conditionList;
    private ViewGroup actionList;
    private Switch top;
    /**
     * The cover URI, kept as empty rather than null. getImageUri and getBgUrl both return it. The
     * "imageUri" extra seeds it and displaySceneImage replaces it.
     */
    private String imageUri = "";

    /** Whether the page edits an automation (with conditions). */
    protected abstract boolean isSmart();

    /** Whether the page edits an existing scene. */
    protected abstract boolean isEdit();

    protected abstract BaseScenePresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_edit);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        name = findViewById(R.id.et_scene_name);
        cover = findViewById(R.id.tv_scene_cover);
        matchType = findViewById(R.id.tv_scene_match_type);
        effectivePeriod = findViewById(R.id.tv_scene_effective_period);
        conditionList = findViewById(R.id.ll_scene_conditions);
        actionList = findViewById(R.id.ll_scene_actions);
        top = findViewById(R.id.sw_scene_top);
        // Automations show the condition part and hide the top switch, and tap-to-run scenes do
        // the reverse. The delete button shows only when editing.
        findViewById(R.id.ll_scene_condition_part).setVisibility(isSmart() ? View.VISIBLE : View.GONE);
        top.setVisibility(isSmart() ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_scene_delete).setVisibility(isEdit() ? View.VISIBLE : View.GONE);
        if (getIntent().getStringExtra("imageUri") != null) {
            imageUri = getIntent().getStringExtra("imageUri");
        }
        if (!isEdit()) {
            // A new scene gives SceneManager an empty SmartSceneBean before the presenter exists.
            // An edit leaves the stored scene as it is.
            SceneManager.getInstance().saveScene(new SmartSceneBean());
        }
        presenter = createPresenter();
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCoverSettings();
            }
        });
        matchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
                // Toggles the match type: 2 becomes 1, and any other value becomes 2. For example,
                // a fresh bean's 0 turns into 2.
                presenter.setConditionType(scene.getMatchType() == 2 ? 1 : 2);
            }
        });
        effectivePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEffectivePeriod();
            }
        });
        findViewById(R.id.btn_scene_add_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openConditionCreate();
            }
        });
        findViewById(R.id.btn_scene_add_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action chooser gets mode 1 for automations and 0 for tap-to-run scenes.
                presenter.openActionChooser(isSmart() ? 1 : 0);
            }
        });
        findViewById(R.id.btn_scene_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initScene();
            }
        });
        findViewById(R.id.btn_scene_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteWithZigbeeCheck();
            }
        });
        // The match-type label and the period text are drawn after loadIntentData, from whatever
        // the current scene holds at that point.
        presenter.loadIntentData();
        updateConditionType(SceneManager.getInstance().getCurrentScene().getMatchType());
        updateEffectivePeriod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getSceneName() {
        return name.getText().toString();
    }

    @Override
    public void showSceneName(String sceneName) {
        name.setText(sceneName);
    }

    @Override
    public String getImageUri() {
        return imageUri;
    }

    @Override
    public String getBgUrl() {
        return imageUri;
    }

    @Override
    public void displaySceneImage(String uri) {
        imageUri = uri == null ? "" : uri;
        // For example, ".../b.jpg" gives "<cover>: b.jpg". A null URI becomes empty, which leaves
        // nothing after the colon.
        cover.setText(getString(R.string.scene_cover) + ": " + fileName(imageUri));
    }

    private static String fileName(String uri) {
        // With no '/', lastIndexOf gives -1, so the substring starts at 0 and the whole string is
        // returned.
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Override
    public boolean getSwitchTop() {
        return top.isChecked();
    }

    @Override
    public void isTop(boolean isTop) {
        top.setChecked(isTop);
    }

    /**
     * The row is inflated with attach false and then added by hand. A tap on the row runs open,
     * and the delete label is always made visible and runs delete.
     */
    private View row(ViewGroup list, String title, String value, final Runnable open, final Runnable delete) {
        View row = LayoutInflater.from(this).inflate(R.layout.scene_item_row, list, false);
        ((TextView) row.findViewById(R.id.tv_row_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_row_value)).setText(value);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.run();
            }
        });
        View remove = row.findViewById(R.id.tv_row_delete);
        remove.setVisibility(View.VISIBLE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete.run();
            }
        });
        list.addView(row);
        return row;
    }

    @Override
    public void updateTaskList(List<SceneTask> tasks) {
        actionList.removeAllViews();
        // A null list only clears the existing rows.
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            final SceneTask task = tasks.get(i);
            final int position = i;
            row(actionList, actionTitle(task), actionValue(task), new Runnable() {
                @Override
                public void run() {
                    // The row's index is passed as both position arguments.
                    presenter.openTaskEditor(task, position, position);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // The delete label hands the task and its index to updateTask, and the
                    // presenter does the removal.
                    presenter.updateTask(task, position);
                }
            });
        }
    }

    private String actionTitle(SceneTask task) {
        // Delay actions take the delay title. Other actions take the entity name, or the executor
        // name when the entity name is null.
        if ("delay".equals(task.getActionExecutor())) {
            return getString(R.string.scene_delay);
        }
        return task.getEntityName() == null ? task.getActionExecutor() : task.getEntityName();
    }

    private String actionValue(SceneTask task) {
        Map<String, Object> property = task.getExecutorProperty();
        if ("delay".equals(task.getActionExecutor()) && property != null) {
            String minutes = property.get("minutes") == null ? "" : String.valueOf(property.get("minutes"));
            String second = property.get("seconds") == null ? "" : String.valueOf(property.get("seconds"));
            // For example, minutes "2" and seconds "5" give 125 seconds for DurationFormatter. A
            // missing key counts as 0.
            int seconds = 60 * (TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes))
                    + (TextUtils.isEmpty(second) ? 0 : Integer.parseInt(second));
            return DurationFormatter.formatDuration(this, seconds);
        }
        Map<String, List<String>> display = task.getActionDisplayNew();
        // The strings in each entry are joined by ": " and the entries by ", ", in the map's
        // iteration order. For example, ["Power","On"] and ["Bright","50"] give "Power: On,
        // Bright: 50".
        if (display != null && !display.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (List<String> parts : display.values()) {
                text.append(text.length() > 0 ? ", " : "").append(TextUtils.join(": ", parts));
            }
            return text.toString();
        }
        // Without display data, the property map's toString is shown, or an empty string when
        // there is no map.
        return property == null ? "" : property.toString();
    }

    @Override
    public void updateConditionList(List<SceneCondition> conditions) {
        conditionList.removeAllViews();
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            final SceneCondition condition = conditions.get(i);
            final int position = i;
            row(conditionList, condition.getEntityName(), condition.getExprDisplay(), new Runnable() {
                @Override
                public void run() {
                    presenter.openConditionEditor(condition, position);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    presenter.updateCondition(condition, position);
                }
            });
        }
    }

    @Override
    public void updateConditionType(int type) {
        // Type 2 shows the all-match label, and any other value shows the any-match label.
        matchType.setText(type == 2 ? R.string.scene_match_all : R.string.scene_match_any);
    }

    @Override
    public void updateEffectivePeriod() {
        List<PreCondition> period = SceneManager.getInstance().getCurrentScene().getPreConditions();
        String text = getString(R.string.scene_all_day);
        // Shows all day unless the first precondition has an expression whose interval is not
        // "allDay". In that case it shows start-end, for example "08:00-18:00".
        if (period != null && !period.isEmpty() && period.get(0).getExpr() != null
                && !"allDay".equals(period.get(0).getExpr().getTimeInterval())) {
            text = period.get(0).getExpr().getStart() + "-" + period.get(0).getExpr().getEnd();
        }
        effectivePeriod.setText(getString(R.string.scene_effective_period) + ": " + text);
    }

    @Override
    public void showEditNameDialog(boolean manual) {
        // The dialog field starts empty. Save copies its text into the name field and then calls
        // initScene, just like the save button.
        final EditText field = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.scene_edit_name).setView(field)
                .setPositiveButton(R.string.scene_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        name.setText(field.getText());
                        presenter.initScene();
                    }
                }).show();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void showManualTips() {
        tips(R.string.scene_manual_tips);
    }

    @Override
    public void showSmartTips() {
        tips(R.string.scene_smart_tips);
    }

    @Override
    public void needShowUpdateTips(boolean show) {
        // False does not hide tips that are already showing.
        if (show) {
            tips(R.string.scene_update_tips);
        }
    }

    /**
     * All tips share one TextView, so a later call replaces the earlier text.
     */
    private void tips(int text) {
        TextView tips = findViewById(R.id.tv_scene_tips);
        tips.setText(text);
        tips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showZigbeeValidateView() {
        // Both Zigbee checks only show loading. They end in hideZigbeeView or in
        // hideZigbeeViewDelete.
        showLoading();
    }

    @Override
    public void showDeleteZigbeeValidateView() {
        showLoading();
    }

    @Override
    public void hideZigbeeView(Map<String, Object> data) {
        hideLoading();
        Intent intent = new Intent(this, SceneZigbeeResultActivity.class);
        // The map must be Serializable, or the cast throws. extra_is_edit tells the result page to
        // answer with 30 instead of 20.
        intent.putExtra("zigbeeTask", (java.io.Serializable) data);
        intent.putExtra("extra_is_edit", isEdit());
        startActivity(intent);
    }

    @Override
    public void hideZigbeeViewDelete(Map<String, Object> data) {
        hideLoading();
        // On the delete path, the loading state is dropped and presenter.save runs without any
        // result page.
        presenter.save();
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
