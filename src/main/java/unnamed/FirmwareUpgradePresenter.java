/*
 * Turns FirmwareUpgradeModel's handler messages into calls on an IOTANewCallback.IOTANewView. The
 * model posts to this presenter's mHandler, and handleMessage unpacks each Result and calls the
 * matching view method, which leaves all display to the view. Check and start calls are passed
 * straight to the model, and onDestroy tears the model down after the base presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.statapi.StatService;

import java.util.List;

public class FirmwareUpgradePresenter extends BasePresenter implements IFirmwareUpgrade {
    private IOTANewCallback.IOTANewView view;
    private Context context;
    private FirmwareUpgradeModel ota;
    private StatService statService;


    public FirmwareUpgradePresenter(Context context, IOTANewCallback.IOTANewView view, final String devId) {
        super(context);
        this.context=context;
        this.view = view;
        // The model shares mHandler, so its messages arrive in handleMessage below.
        ota = new FirmwareUpgradeModel(context, mHandler, devId);
        statService = (StatService) ServiceLocator.findService(StatService.class.getName());
    }

    @Override
    public void checkUpgradeOnPanelOpen() {
        ota.requestUpgrade();
    }

    @Override
    public void checkUpgradeByUser() {
        ota.checkUpgradeInfo();
    }


    public void startUpgrade(){
        this.ota.startUpgrade();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The Result's object must be an Integer percentage; it is passed to the view with a
            // first argument of 0.
            case 3:
                Result result = (Result) msg.obj;
                int progress = (int) result.getObj();
                view.onProgress(0, progress);
                break;
            case 2:
                result = (Result) msg.obj;
                // Failures reach the view with a first argument of -1 plus the Result's error code
                // and text, and a fixed statistics event is sent if the service was found.
                view.onFailed(-1, result.getErrorCode(), result.getError());
                if (statService != null) {
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                }
                break;
            case 1:
                result = (Result) msg.obj;
                // For a success the Result's object must be an Integer state.
                int state = (int) result.getObj();
                view.onSuccess(state);
                break;
            case 11:
                result = (Result) msg.obj;
                view.onCheckInfoFailed(result.getErrorCode(), result.getError());
                break;
            // Code 5 takes its list from the model and passes true; code 4 takes the list from the
            // message and passes false.
            case 5:
                List<UpgradeInfoBean> upgradeInfoBeans = ota.getUpgradeInfoList();
                view.showOTAInfo(upgradeInfoBeans,true);
                break;
            case 6:
                result = (Result) msg.obj;
                // The Result's object must be a list of UpgradeInfoBean, which goes to the view's
                // onUpdating.
                List<UpgradeInfoBean> ing = (List<UpgradeInfoBean>) result.getObj();
                view.onUpdating(ing);
                break;
            case 4:
                result = (Result) msg.obj;
                List<UpgradeInfoBean> otaInfoList = (List<UpgradeInfoBean>) result.getObj();
                view.showOTAInfo(otaInfoList,false);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ota.onDestroy();
    }
}
