/*
 * Connects a credit purchase screen to PushOperatorModel: loadData and buy only forward to the
 * model, whose replies return through mHandler into handleMessage. The presenter registers on the
 * SDK event bus at construction and must be released through onDestroy, which unregisters it and
 * destroys the model.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent {

    private IPhoneBuyView view;
    private PushOperatorModel model;

    public PhoneBuyPresenter(Context context, IPhoneBuyView view) {
        this.view = view;
        this.model = new PushOperatorModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    /** Asks the cloud for the credits left. */
    public void loadData() {
        model.loadData();
    }

    /** Buys credits: a paid purchase is told as the buy result, an unpaid one keeps the page. */
    public void buy() {
        model.buy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5002:
                // Code 5002 carries the credit count for display.
                view.showTimesCountData((MobileTimesCountBean) ((Result) msg.obj).getObj());
                break;
            case 5008:
                // A true purchase result posts a toggle event instead of updating the view; a
                // false one shows the unpaid state.
                if ((Boolean) ((Result) msg.obj).getObj()) {
                    SceneEventDispatcher.postToggleEvent(true);
                } else {
                    view.showUnpaid();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        model.onDestroy();
    }

    @Override
    public void onEvent(SceneToggleEvent phoneBuyEvent) {
        // Success is shown only for an enabled event; a disabled one is ignored.
        if (phoneBuyEvent.isEnabled()) {
            view.showSuc();
        }

    }

}
