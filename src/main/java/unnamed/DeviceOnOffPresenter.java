/*
 * Option screen for choosing whether a timer turns the device on or off. The choice is held as a
 * two-character state string: position 0 means on and position 1 means off, so "10" means on.
 * onItemClick and bindAdapter read the string given by setState. saveResult returns it to the
 * caller under "extra_on_off" and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;

public class DeviceOnOffPresenter extends OptionPresenter {
    /**
     * Entry order must match the positions in the state string: on first, off second.
     */
    public ArrayList<Integer> optionResIds = new ArrayList<>();

    private String selectedState;
    private final Activity activity;
    private AlarmOptionAdapter adapter;

    public DeviceOnOffPresenter(Activity activity) {
        super(activity);
        this.activity= activity;
        optionResIds.add(R.string.open_device);
        optionResIds.add(R.string.close_device);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.device_on_off);
    }

    @Override
    public void setState(String state) {
        selectedState=state;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only one of on/off can be selected; tapping the unselected one switches to it
        if (selectedState.charAt(position)=='0')
        {
            // For example, state "10" and a tap on position 1 gives "01".
            selectedState=(position==0)?"10":"01";
        }
        // The list is redrawn after every tap, even when the state did not change.
        adapter.setOptionList(optionResIds,selectedState);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void saveResult() {
        Intent intent=new Intent();
        intent.putExtra("extra_on_off",selectedState);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

    @Override
    public void bindAdapter(AlarmOptionAdapter adapter) {
        this.adapter=adapter;
        adapter.setOptionList(optionResIds, selectedState);
        adapter.notifyDataSetChanged();
    }
}
