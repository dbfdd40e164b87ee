/*
 * Backs the repeat-days chooser, keeping the selection as a seven-character string of '0' and '1'
 * whose positions follow WEEKDAY_NAMES, Sunday first. setChosenDays must be called before
 * onDayClicked or bindAdapter, since both read the string. Each click flips one position, and
 * finishWithDays returns the string as extra_choose_day, the extra ConditionTimerPresenter reads
 * back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;

public class RepeatDaysPresenter extends BasePresenter {
    private static final int[] WEEKDAY_NAMES = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };

    private Activity activity;
    private int effectivePeriod;
    /**
     * When effectivePeriod equals this value, 1, isEffectiveOnce is true and at least one day must
     * stay selected.
     */
    private int periodMode = 1;
    private String chosenDays;
    private ArrayList<Integer> dayList;

    public RepeatDaysPresenter(Activity activity) {
        this.activity = activity;
        this.effectivePeriod = this.activity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initDayList();
    }

    private void initDayList() {
        dayList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayList.add(WEEKDAY_NAMES[i]);
        }
    }

    public boolean isEffectiveOnce() {
        return effectivePeriod == periodMode;
    }

    public void setChosenDays(String days) {
        chosenDays = days;
    }

    public void onDayClicked(View view, int pos) {
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) view.getTag();
        checkBox.setClickable(false);
        char flag = chosenDays.charAt(pos);
        // In that mode, clearing the last selected day is refused with a toast and the string
        // stays unchanged.
        if (effectivePeriod == periodMode && flag == '1' && hasOnlyOneDay(chosenDays)) {
            ToastUtils.showToast(activity, R.string.scene_no_repeat_selected);
            return;
        }
        if (flag == '1') {
            checkBox.setChecked(false, true);
        } else {
            checkBox.setChecked(true, true);
        }
        // toggle the flag of the clicked day
        String before = chosenDays.substring(0, pos);
        // Rebuilds the string around pos, e.g. "0110000" with pos 2 gives "01" + '0' + "0000" =
        // "0100000".
        String after = pos < 7 ? chosenDays.substring(pos + 1, 7) : "";
        chosenDays = before + (flag == '1' ? '0' : '1') + after;
    }

    public void bindAdapter(TimerOptionAdapter adapter) {
        adapter.setOptionList(dayList, chosenDays);
        adapter.notifyDataSetChanged();
    }

    public void finishWithDays() {
        Intent intent = new Intent();
        intent.putExtra("extra_choose_day", chosenDays);
        // Only sets the result; the activity still has to finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * True only when exactly one '1' is present.
     */
    private boolean hasOnlyOneDay(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '1')
                n++;
        }
        return n == 1;
    }
}
