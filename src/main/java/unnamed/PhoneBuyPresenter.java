package unnamed;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent {

    private IPhoneBuyView view;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(SceneToggleEvent phoneBuyEvent) {
        if (phoneBuyEvent.isEnabled()) {
            view.showSuc();
        }

    }

}
