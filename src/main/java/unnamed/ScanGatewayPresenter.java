/*
 * Searches for gateways as soon as it is constructed and reacts to the scan model's messages
 * through the base handler. Message 103 requests gateway info, 107 and 108 load the results, and
 * 104 shows the error text. Found gateways open the gateway list after 1 second, but only while
 * the view reports it is running, and are broadcast after 1.5 seconds. A 90-second timer either
 * offers a retry dialog or stops scanning and closes the screen. A page-close event from the bus
 * also closes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.gateway.GatewayListActivity;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.model.IScanGateway;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc  搜索网关
 */
public class ScanGatewayPresenter extends BasePresenter implements PageCloseEvent {

    private Context context;
    private IScanGateway view;

    private IDeviceTypeModel scanModel;

    /**
     * Replaced wholesale by the model's list in loadScanResults. The delayed broadcast reads
     * whatever the field holds when it fires.
     */
    private List<GwInfoBean> scanResults = new ArrayList<>();

    public ScanGatewayPresenter(Context context, IScanGateway view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model is given mHandler, so its results come back through handleMessage.
        scanModel = new GatewayDeviceTypeModel(context, mHandler);
        scanModel.searchGateways();
        // The timer is armed here and armed again on each retry.
        scheduleTimeout();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                scanModel.requestGwInfos();
                break;
            case 107:
            case 108:
                loadScanResults();
                break;
            case 104:
                Result errorResult = (Result) msg.obj;
                view.showToast(errorResult.getError());
                break;
        }

        // Every message is still passed on to the base handler after the local handling.
        return super.handleMessage(msg);
    }

    /**
     * 超时时间设置为90s
     */
    private void scheduleTimeout() {
        // A new Handler binds to the calling thread's looper, so the code must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the view is still running after 90 s, the user is offered a retry.
                // Otherwise scanning stops and the screen closes.
                if (view.getRunningState()) {
                    showRetryDialog();
                } else {
                    stopScan();
                    view.finishActivity();
                }


            }
        }, 90000);
    }

    private void showRetryDialog() {
        L.i("ScanGatewayPresenter", "ty_add_device_again===" + context.getString(R.string.ty_add_device_again));
        // The context is cast to Activity, so this presenter must be built with an activity.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_mesh_ble_discover_noconnect),
                null, context.getString(R.string.ty_add_device_again), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // A retry restarts the search and arms a fresh 90-second timer.
                        scanModel.searchGateways();
                        scheduleTimeout();
                    }

                    @Override
                    public void onCancelClick() {
                        view.finishActivity();
                    }
                });
    }

    void loadScanResults() {
        scanResults = scanModel.getGwInfoList();
        // An empty list does nothing: there is no navigation and no broadcast.
        if (scanResults.size() > 0) {
            if (view.getRunningState()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openGatewayList();
                    }
                }, 1000);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GwInfoEventSender.post(scanResults);
                }
            }, 1500);
        }
    }

    private void openGatewayList() {
        Intent intent = new Intent(context, GatewayListActivity.class);
        // CLEAR_TOP removes activities above an existing gateway list instance instead of stacking
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNavigator.startIntent((Activity) context, intent, 0, false);
    }

    public void stopScan() {
        // Destroys the model, as onDestroy also does.
        scanModel.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scanModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
