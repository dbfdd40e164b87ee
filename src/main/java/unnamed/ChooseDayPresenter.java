/*
 * Lets the user toggle the days of a weekly repeat string and returns it to the calling activity.
 * The string holds seven '0'/'1' flags in the order of WEEKDAY_RES_IDS, Sunday first. setState
 * must supply it before bindAdapter or any click, and saveResult hands it back as
 * extra_choose_day.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;

/**
 * 选天表Presenter.
 *
 */
public class ChooseDayPresenter extends OptionPresenter {

    private Activity activity;

    private String repeatDays;

    private static final int[] WEEKDAY_RES_IDS = {R.string.sunday, R.string.monday,
            R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private ArrayList<Integer> dayList;


    public ChooseDayPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
        initDayList();
    }

    private void initDayList() {
        dayList = new ArrayList<>();
        for (int dayId : WEEKDAY_RES_IDS) {
            dayList.add(dayId);
        }
    }


    @Override
    public void setState(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    @Override
    public void onItemClick(View holder, int position) {
        // The row's tag holds its check mark view; it is hidden when the day was on and shown when
        // it was off.
        View checkView = (View) holder.getTag();
        char state = repeatDays.charAt(position);
        checkView.setVisibility(state == '1' ? View.GONE : View.VISIBLE);
        // Rebuilds the string with the flag at position flipped: "0100000" clicked at 1 gives "0"
        // + '0' + "00000" = "0000000". It assumes a length of 7.
        String left = repeatDays.substring(0, position);
        String right = "";
        if (position < 7) {
            right = repeatDays.substring(position + 1, 7);
        }
        repeatDays = left + (state == '1' ? '0' : '1') + right;
    }

    @Override
    public void saveResult() {
        L.d("ChooseDayPresenter", "option");
        Intent data = new Intent();
        data.putExtra("extra_choose_day", repeatDays);
        // RESULT_OK with the new string, then the screen closes.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void bindAdapter(AlarmOptionAdapter adapter) {
        adapter.setOptionList(dayList, repeatDays);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.repeat);
    }
}
