/*
 * Backs a device-type picker screen. The constructor wires a model to this presenter's handler and
 * registers on the SDK event bus. Loaded types and errors come back as handler messages and are
 * passed to the view. A holder event or a gateway dialog then routes the chosen type to a
 * configuration screen started for result. The type's data is written to AppPreferences as JSON
 * for that screen to use. onDestroy must be called to leave the event bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceApConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceNBConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceWnConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.event.DeviceTypeEvent;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.List;

public class DeviceTypePresenter extends BasePresenter implements DeviceTypeEvent, PageCloseEvent {
    private Context context;
    private IDeviceTypeView view;
    private IDeviceTypeModel model;

    public DeviceTypePresenter(Context context, IDeviceTypeView iDeviceTypeView) {
        super(context);
        this.context = context;
        this.view = iDeviceTypeView;
        // The model gets mHandler, so its load results arrive through handleMessage below rather
        // than as return values.
        model = new GatewayDeviceTypeModel(context, mHandler);
        // Registration lasts until onDestroy unregisters it; a presenter that is never destroyed
        // keeps receiving events.
        TuyaSdk.getEventBus().register(this);
    }

    public void loadDeviceTypes() {
        model.loadDeviceTypes();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                // The list is re-read from the model on each refresh, not taken from the message
                // payload.
                view.updateTypeList(model.getDeviceTypeWrappers());
                return true;
            case 101:
                // Code 101 must carry a Result in msg.obj, or the cast fails.
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                return true;
            // Code 1 is consumed with no action so it never reaches the superclass handler.
            case 1:
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(PageCloseEventModel message) {
        // Any page-close event finishes the view, whatever page it names.
        view.finishActivity();
    }

    @Override
    public void onEvent(DeviceTypeHolder holder) {
        // Only holders named "4" start configuration; all other holder events are ignored.
        if ("4".equals(holder.getName())) {
            startConfigActivity(context, holder.getWrapper());
        }
    }

    /**
     * Picks the target screen in a fixed order: capability first, then category, then network
     * method, with the Ez screen as fallback. For example, capability 4097 with category
     * "wf_zig_zigbee" opens the gateway screen. Capability 0 with category "wf_sp" and link modes
     * [8, 1] opens the Wn screen.
     */
    public static void startConfigActivity(Context context, DeviceTypeBeanWrapper wrapper) {
        Intent intent;
        if (wrapper.getTypeBean().getCapability() == 4) {//GPRS
            intent = new Intent(context, GPRSTipActivity.class);
        } else if (wrapper.getTypeBean().getCapability() == 8) {//NB
            intent = new Intent(context, DeviceNBConfigActivity.class);
        } else if (wrapper.getTypeBean().getCapability() == 4098) {//Gw
            intent = new Intent(context, DeviceGWConfigActivity.class);
        } else if (wrapper.getTypeBean().getCapability() == 4097) {
            if (TextUtils.equals(wrapper.getTypeBean().getCategory(), "wf_zig_zigbee")) {
                intent = new Intent(context, DeviceGWConfigActivity.class);
            } else {
                intent = new Intent(context, DeviceEzConfigActivity.class);
            }
        } else if (TextUtils.equals(wrapper.getTypeBean().getCategory(), "sp") ||
                TextUtils.equals(wrapper.getTypeBean().getCategory(), "wf_sp") ||
                TextUtils.equals(wrapper.getTypeBean().getCategory(), "ca_sp")) {
            List<Integer> list = wrapper.getTypeBean().getLinkModes();
            // With no link modes, or a first mode outside 1, 2, 4 and 8, the method returns before
            // any extras are set or preferences are written, so nothing is launched.
            if (list != null) {
                // the first link mode picks the config screen
                switch (list.get(0)) {
                    case 1:
                        intent = new Intent(context, DeviceEzConfigActivity.class);
                        break;
                    case 8:
                        intent = new Intent(context, DeviceWnConfigActivity.class);
                        break;
                    case 4:
                        intent = new Intent(context, DeviceQRCodeConfigActivity.class);
                        break;
                    case 2:
                        intent = new Intent(context, DeviceApConfigActivity.class);
                        break;
                    default:
                        return;
                }
            } else {
                return;
            }
            // Only this category branch adds this extra and stores the whole type bean under its
            // own key. The other branches store only the display part below.
            intent.putExtra("extra_gategory", wrapper.getTypeBean().getCategory());
            AppPreferences.set("wrapper_device_type_config_json", JSONObject.toJSONString(wrapper.getTypeBean()));
        } else if (TextUtils.equals(wrapper.getTypeBean().getNetworkMethod(), "ap")) {
            intent = new Intent(context, DeviceApConfigActivity.class);//ap
        } else if (TextUtils.equals(wrapper.getTypeBean().getNetworkMethod(), "ez")) {
            intent = new Intent(context, DeviceEzConfigActivity.class);
            // Only the network-method "ez" branch sets this flag; the plain fallback opens the
            // same screen without it.
            intent.putExtra("config_only_support_ez", true);
        } else {
            //ez
            intent = new Intent(context, DeviceEzConfigActivity.class);
        }
        // Every branch that did not return reaches these shared extras, so each launched screen
        // receives pid, capability and category.
        intent.putExtra("intent_data_pid", wrapper.getTypeBean().getPid());
        intent.putExtra("extra_device_type_capability", wrapper.getTypeBean().getCapability());
        intent.putExtra("extra_device_type_category", wrapper.getTypeBean().getCategory());
        // Overwrites the value stored by any earlier selection, so the screen always reads the
        // latest choice.
        AppPreferences.set("device_type_config_json", JSONObject.toJSONString(wrapper.getTypeBean().getDisplay()));
        // The context must be an Activity for this cast, and results come back under request code
        // 911.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 911, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }


    public boolean hasGateway() {
        return model.hasCapability4097Devices();
    }

    public void showNoGatewayDialog(final Context context, final DeviceTypeBeanWrapper bean) {
        // The context must be an Activity; the dialog is shown on it.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.ty_config), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm with a null bean does nothing, and cancel does nothing either,
                        // so only confirm with a bean opens configuration.
                        if (bean != null)
                            startGatewayConfig(context, bean);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void startGatewayConfig(Context context, DeviceTypeBeanWrapper wrapper) {
        // Goes straight to the gateway screen whatever the capability is, and, unlike
        // startConfigActivity, sends no pid extra.
        Intent intent = new Intent(context, DeviceGWConfigActivity.class);
        intent.putExtra("extra_device_type_capability", wrapper.getTypeBean().getCapability());
        intent.putExtra("extra_device_type_category", wrapper.getTypeBean().getCategory());
        AppPreferences.set("device_type_config_json", JSONObject.toJSONString(wrapper.getTypeBean().getDisplay()));
        ActivityNavigator.startActivityForResult((Activity) context, intent, 911, 0, false);
    }

    public void openGatewayChoose(Context context, long capability) {
        Intent it = new Intent(context, DeviceGatewayChooseActivity.class);
        // The capability is passed as a long here, while startConfigActivity passes the bean's own
        // value.
        it.putExtra("extra_device_type_capability", capability);
        // Request code 912 lets the caller tell this result apart from the 911 configuration
        // results.
        ActivityNavigator.startActivityForResult((Activity) context, it, 912, 3, false);
    }

    public boolean isFamilyCapable() {
        // Asks the model whether any loaded type has capability 16385.
        return model.hasCapability16385Devices();
    }
}
