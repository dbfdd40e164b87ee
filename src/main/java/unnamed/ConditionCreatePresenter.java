package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.action.view.IFuncListView;

/**
 * The list of condition kinds for a new automation condition: the weather ones, a schedule and a device.
 */
public class ConditionCreatePresenter extends AbstractConditionPresenter {

    public ConditionCreatePresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void init() {
        model.loadWeather();
    }

    /** A weather condition is saved on its value page. */
    @Override
    protected void onConditionChanged() {
    }
}
