/*
 * Extends the device-type presenter with a gateway section and an in-page fragment flow. loadData
 * asks its own model to search gateways; handleMessage turns 103 into a gateway-info request,
 * shows the gateway list on 107 or 108, or hides it with a toast on 104, then passes every message
 * to the parent. Bundle events from the bus show the success fragment, show a failure dialog or
 * clear fragments, and a named-holder event opens the smart gateway screen and closes this one.
 * Its context, view and model fields are separate from the parent's private ones, so the parent's
 * type loading uses a different model instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceTypeGWActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.event.GatewayJumpEvent;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public class GatewayDeviceTypePresenter extends DeviceTypePresenter implements DevConfigChangeFragmentEvent, GatewayJumpEvent {
    private Context context;
    private INewDeviceTypeView view;
    private IDeviceTypeModel model;
    private BindDeviceSuccessFragment successFragment;

    public GatewayDeviceTypePresenter(Context context, INewDeviceTypeView iDeviceTypeView) {
        super(context, iDeviceTypeView);
        this.context = context;
        this.view = iDeviceTypeView;
        // This second model shares mHandler with the parent's model, so messages from both arrive
        // in the same handleMessage.
        model = new GatewayDeviceTypeModel(context, mHandler);
        // One success fragment is built up front and reused; each showSuccessFragment call
        // replaces its arguments.
        successFragment = new BindDeviceSuccessFragment();
    }


    public void loadData() {
        model.searchGateways();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cases end with break, not return, so every code still reaches the parent's
        // handleMessage, which alone handles 101 and 102.
        switch (msg.what) {
            case 103:
                // The list shown for 107 and 108 is read back from this same model.
                model.requestGwInfos();
                break;
            case 107:
                view.showGateway(true);
                view.updateGatewayList(model.getGwInfoList());
                break;
            case 104:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                view.showGateway(false);
                break;
            case 108:
                view.showGateway(true);
                view.updateGatewayList(model.getGwInfoList());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Started with startActivity, not for a result, unlike the config screens.
     */
    public static void startSmartGateway(Context context, String devId) {
        Intent intent = new Intent(context, SmartGatewayActivity.class);
        intent.putExtra("devid", devId);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 展示选择子设备的页面
     */
    public void showGatewayBindDevice(HgwBean hgwBean) {
        // The gateway bean reaches the fragment through its arguments under the key "hgwBean", and
        // the scroll view is hidden so the fragment takes its place.
        GatewayBindDeviceFragment fragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("hgwBean", hgwBean);
        fragment.setArguments(bundle);
        view.showFragment(fragment);
        view.hideScrowView();
    }

    private void showSuccessFragment(Bundle bundle) {
        successFragment.setArguments(bundle);
        view.showFragment(successFragment);
    }

    public IDeviceStatusModel createDeviceStatusModel(Context context) {
        return new EzConfigInfoAlt(context);
    }

    protected void showConfigFailureDialog() {
        // Confirm restores the scroll view and returns true; cancel opens the help page with the
        // AP and Ez help URLs and returns false.
        FamilyDialogUtils.showCustomViewDialog((Activity) context,
                "", "",
                LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null),
                context.getString(R.string.ty_ez_help),
                context.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object contain) {
                        view.showScrowView();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object contain) {
                        // createDeviceStatusModel runs twice here, building one status model for
                        // each URL.
                        openConfigHelp(createDeviceStatusModel(context).getDeviceTypeConfig().getApHelpUrl(),
                                createDeviceStatusModel(context).getDeviceTypeConfig().getEzHelpUrl());
                        return false;
                    }
                });
    }

    public void openConfigHelp(String urlOrHtml, String ezUrl) {
        EventTracker.onEvent(context,"event_netWorking_hel");

        Intent intent = new Intent(context, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("AP_HELP_URL", urlOrHtml);
        intent.putExtra("EZ_HELP_URL", ezUrl);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        // The FAQ URI is added only when a non-empty value is stored under common_config_faq.
        String url = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("Uri", url);
        }
        context.startActivity(intent);
    }

    @Override
    public void onEvent(NamedHolder namedHolder) {
        // The holder's name is passed on as the device id.
        onStartGateway(namedHolder.getName());
    }

    private void onStartGateway(String devId) {
        startSmartGateway(context, devId);
        // Fragments are cleared before the activity finishes, after the gateway screen is started.
        view.clearFragments();
        view.finishActivity();
    }

    @Override
    public void onEventMainThread(TypeBundleEvent event) {
        // 40003 shows the success fragment with the event's bundle, 40004 shows the failure
        // dialog, and 30003 clears fragments; other types are ignored.
        switch (event.getType()) {
            case 40003:
                showSuccessFragment(event.getBundle());
                break;
            case 40004:
                showConfigFailureDialog();
                break;
            case 30003:
                view.clearFragments();
                break;
        }

    }

    @Override
    public void onEvent(PageCloseEventModel message) {
        view.finishActivity();
    }


    public void openGatewayTypeList() {
        Intent it = new Intent(context, DeviceTypeGWActivity.class);
        // Opened without a request code, so no result comes back to this presenter.
        ActivityNavigator.startIntent((Activity) context, it, 0, false);
    }

    public void openAllTypeList() {
        Intent it = new Intent(context, DeviceAllTypeActivity.class);
        ActivityNavigator.startIntent((Activity) context, it, 0, false);
    }

    public void openBleScan() {
        // The BLE scan page is reached by the route name "bleScan" rather than by activity class.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"));
    }

}
