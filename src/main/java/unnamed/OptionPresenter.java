/*
 * Abstract base for option-picking screens. A subclass sets the toolbar title, takes the current
 * selection string, binds the list adapter, reacts to taps and returns the result to the calling
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

public abstract class OptionPresenter extends BasePresenter {
    private final Activity activity;

    public OptionPresenter(Activity activity) {
        this.activity=activity;
    }

    public abstract void setupToolbar(Toolbar toolbar);

    public abstract void setState(String selectedState);

    public abstract void onItemClick(View view, int position);

    public abstract void saveResult();

    public abstract void bindAdapter(AlarmOptionAdapter adapter);

}
