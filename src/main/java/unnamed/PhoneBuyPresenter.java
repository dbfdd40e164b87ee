package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent {

    private IPhoneBuyView view;

    public PhoneBuyPresenter(IPhoneBuyView view) {
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(SceneToggleEvent phoneBuyEvent) {
        if (phoneBuyEvent.isEnabled()) {
            view.showSuc();
        }

    }

}
