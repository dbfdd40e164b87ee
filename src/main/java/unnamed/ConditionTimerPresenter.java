/*
 * Edits or creates a timer condition for the scene being built. The constructor defaults to the
 * current time and a one-time repeat; when tempId points at an existing condition of the current
 * scene, it replaces these with the loops and time from that condition's first expression map,
 * then pushes them to the view. openOptionPage and onActivityResult exchange the repeat-days
 * string with the day chooser under request code 1001, and saveTimerCondition builds a new timer
 * condition from the view's hour and minute and saves it at tempId.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ConditionTimerPresenter extends BasePresenter {
    private IConditionTimerView timerView;
    private Activity activity;
    // 0000000 to 1111111
    private String repeatLoops = "0000000";
    private String repeatShowText = "";
    /**
     * Becomes false when an existing condition is found; only then does openOptionPage pass the
     * current days to the chooser.
     */
    private boolean newCondition = true;
    private String time = "";
    private final String sceneId;
    private final int tempId;
    private SceneCondition condition;

    public ConditionTimerPresenter(Activity activity, IConditionTimerView iConditionTimerView) {
        this.activity = activity;
        timerView = iConditionTimerView;

        repeatShowText = this.activity.getString(R.string.clock_timer_once);

        // Default time in 24-hour form, e.g. 9:05 in the morning gives "09:05".
        time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        Intent intent = this.activity.getIntent();
        sceneId = intent.getStringExtra("extra_scene_id");
        tempId = intent.getIntExtra("extra_condition_temp_id", -1);

        // A tempId of -1, the default, means a new condition; otherwise the condition at that
        // index of the current scene is edited.
        if (tempId > -1) {
            condition = SceneManager.getInstance().getCurrentScene().getConditions().get(tempId);
        }

        //编辑
        if (condition != null) {
            newCondition = false;
            List<Object> list = condition.getExpr();
            // Only the first expression entry is read, and it is cast to a map with string values
            // under "loops" and "time".
            if (list != null && list.size() > 0) {
                Map conditionMap = (Map) list.get(0);
                repeatLoops = (String) conditionMap.get("loops");
                repeatShowText = CurrentHomeHolder.getLoopsText(repeatLoops);
                time = (String) conditionMap.get("time");
            }
        }

        refreshTimeMode();
    }

    private void refreshTimeMode() {
        // Both branches push the same time and loops; only the clock mode differs.
        boolean is12Mode = TimeUtils.is12HourFormat(activity);
        if (is12Mode) {
            timerView.updateTimeMode(IConditionTimerView.TimeMode.MODE_12, newCondition, time);
            timerView.setRepeatShowTime(repeatLoops);
        } else {
            timerView.updateTimeMode(IConditionTimerView.TimeMode.MODE_24, newCondition, time);
            timerView.setRepeatShowTime(repeatLoops);
        }
    }

    public void openOptionPage() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        if (!newCondition) {
            intent.putExtra("extra_choose_day_mode", repeatLoops);
        }
        ActivityNavigator.startActivityForResult(activity, intent, 1001, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // Only RESULT_OK from request 1001 replaces the days; the display text is whatever
                // the view returns for the new string.
                repeatLoops = data.getStringExtra("extra_choose_day");
                repeatShowText = timerView.setRepeatShowTime(repeatLoops);
            }
        }
    }

    public void saveTimerCondition() {
        // The same hour:minute text serves as the condition's value and inside the timer rule,
        // which also gets the device's default time zone ID and the date CurrentHomeHolder derives
        // from the loops and time.
        String timeValue = TimeUtils.formatTwoDigits(timerView.getHour()) + ":" + TimeUtils.formatTwoDigits(timerView.getMinute());
        SceneCondition scondition = SceneCondition.createTimerCondition(
                timeValue,
                activity.getString(R.string.timer),
                "timer",
                TimerRule.newInstance(
                        TimeZone.getDefault().getID(),
                        repeatLoops,
                        timeValue,
                        CurrentHomeHolder.getTimerDate(repeatLoops, timeValue)));
        scondition.setIconUrl("");

        // Reusing the edited condition's id gives the saved condition the same identity instead of
        // a new one.
        if (condition != null && !TextUtils.isEmpty(condition.getId())) {
            scondition.setId(condition.getId());
        }
        SceneManager.getInstance().saveCondition(sceneId, scondition, tempId);
        SceneEventDispatcher.postIndexEvent(tempId);
        SceneEventDispatcher.postCodeEvent();
    }

}
