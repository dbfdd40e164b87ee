/*
 * Drives a screen that lists linked devices and saves the chosen ones. loadLinks asks
 * DevLinkBusiness for the list, and handleAction starts a save behind a full-page loading dialog.
 * DevLinkBusiness is built with the presenter's mHandler, and handleMessage turns codes 1 to 4
 * into toasts, a view refresh or closing the activity with a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.view.IDevLinkView;

import java.util.List;

public class DevLinkPresenter extends BasePresenter {
    private Context context;
    private IDevLinkView view;
    private DevLinkBusiness devLinkBusiness;

    public DevLinkPresenter(Context context, IDevLinkView view){
        super(context);
        this.context = context;
        this.view = view;
        devLinkBusiness = new DevLinkBusiness(context, mHandler);
    }

    public void loadLinks(String detailId){
        devLinkBusiness.queryLinkDevices(detailId);
    }

    /**
     * Returns false only for the done action with an empty list, after a toast; any other action
     * id does nothing and returns true.
     */
    public boolean handleAction(int actionId, String devId, List<DevLinkBean> devLinkBeans){
        if (actionId == R.id.action_done) {
            if(devLinkBeans.size() > 0){
                LoadingDialogs.showFullPageLoading(context, context.getString(R.string.save)+"...");
                devLinkBusiness.saveLinkDevices(devId, devLinkBeans);
            } else {
                ToastUtils.showToast(context, context.getString(R.string.group_add_no_devices_selected));
                return false;
            }
        }
        return true;
    }

    /**
     * Codes 3 and 4 dismiss the loading dialog that handleAction showed, while code 1 shows its
     * error and leaves any dialog alone. Every message, handled or not, is then passed on to the
     * superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            default:
                break;
            case 1:
                ToastUtils.showToast(context, ((Result)msg.obj).getError());
                break;

            case 2:
                view.updateData((List<DevLinkBean>) ((Result)msg.obj).getObj());
                break;

            case 3:
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(context, ((Result)msg.obj).getError());
                break;

            case 4:
                LoadingDialogs.dismissFullPageLoading();
                finishWithUpdate(true);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Requires context to be an Activity, or the cast throws. It writes isUpdate onto the
     * activity's own launch intent and returns that intent with RESULT_OK before finishing.
     */
    private void finishWithUpdate(boolean isUpdate){
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        intent.putExtra("isUpdate", isUpdate);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        devLinkBusiness.onDestroy();
    }
}
