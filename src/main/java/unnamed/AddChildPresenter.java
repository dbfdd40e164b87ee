/*
 * Fetches the device types that can be added under a gateway and shows them. requestDeviceList
 * puts up a full-page loading dialog and starts the fetch. The model reports back as handler
 * messages: what 0 hands the model's types to the view, and what 1 shows the error from the Result
 * in msg.obj.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;

public class AddChildPresenter extends BasePresenter {

    private IAddChild.IAddChildDevView view;
    private Context context;
    private IAddChild.IAddChildDevModel model;

    public AddChildPresenter(Context context, IAddChild.IAddChildDevView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model gets mHandler, so its outcome arrives in handleMessage rather than as a return
        // value.
        model = new AddChildDevModel(context, mHandler);

    }

    public void requestDeviceList(int gwId) {
        LoadingDialogs.showFullPageLoading(context, R.string.loading);
        model.fetchDeviceTypes(gwId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LoadingDialogs.dismissFullPageLoading();
                view.updateList(model.getDeviceTypes());
                break;
            case 1:
                LoadingDialogs.dismissFullPageLoading();
                Result result = (Result) msg.obj;
                view.showToast  (result.getError());
                break;
        }
        return super.handleMessage(msg);
    }
}
