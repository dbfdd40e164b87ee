/*
 * Hosts the gateway pairing screen. showGatewayBindPage puts a bind fragment carrying the gateway
 * bean into the view and starts or extends a stats event. The presenter stays registered on the
 * SDK event bus from construction until onDestroy and reacts to typed events that the bind
 * presenters post. Event 40001 swaps in a success fragment built from the event's bundle, 40002
 * opens a failure help dialog, and 30003 clears the fragments.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IGatewayConfigView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class GatewayConfigPresenter2 extends BasePresenter implements DevConfigChangeFragmentEvent {
    private Context context;

    private IDeviceStatusModel statusModel;

    private IGatewayConfigView view;

    public GatewayConfigPresenter2(Context context, IGatewayConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
        // createStatusModel is public, so a subclass can supply a different status model. Note
        // that it runs inside this constructor.
        statusModel = createStatusModel(context);
        // Registration must be matched by the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }


    public void showGatewayBindPage(HgwBean hgwBean) {
        GatewayBindDeviceFragment gatewayBindDeviceFragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        // The bind fragment's presenter, GatewayBindPresenter, reads this same "hgwBean" key from
        // the arguments.
        bundle.putParcelable("hgwBean", hgwBean);
        gatewayBindDeviceFragment.setArguments(bundle);

        view.showFragment(gatewayBindDeviceFragment);

        view.hidelistView();

        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("config_type", "gw");
        // If a tracking event is already open, the map is added to it. Otherwise a new event is
        // begun with the given id.
        if (statEventTracker.isTracking()){
            statEventTracker.trackEvent(map);
        } else {
            statEventTracker.beginEvent(map, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEventMainThread(TypeBundleEvent typeBundleEvent) {
        int type = typeBundleEvent.getType();
        // Any other event type is ignored.
        switch (type) {
            case 40002:
                showHelpDialog();
                break;
            case 40001:
                showBindSuccess(typeBundleEvent.getBundle());
                break;
            case 30003:
                view.clearFragments();
                break;
        }
    }

    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigInfoAlt(context);
    }

    protected void showHelpDialog() {
        // The context is cast to Activity, so this presenter must be built with an activity.
        // Confirm finishes the activity and returns true. Cancel opens the help page and returns
        // false.
        FamilyDialogUtils.showCustomViewDialog((Activity) context, "", "", LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null), context.getString(R.string.ty_ez_help), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object object) {
                view.finishActivity();
                return true;
            }

            @Override
            public boolean onCancel(Object object) {
                // Both help URLs come from the status model's device type config.
                openHelpPage(statusModel.getDeviceTypeConfig().getApHelpUrl(), statusModel.getDeviceTypeConfig().getEzHelpUrl());
                return false;
            }
        });
        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        // The count is set to 2 on failure and to 1 in showBindSuccess.
        statEventTracker.setCount(2);
    }

    public void openHelpPage(String apHelpUrl, String ezHelpUrl) {
        EventTracker.onEvent(context, "event_netWorking_hel");
        Intent intent = new Intent(context, ConfigHelpActivity.class);
        intent.putExtra("Login",false);
        intent.putExtra("Refresh",true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("AP_HELP_URL", apHelpUrl);
        intent.putExtra("EZ_HELP_URL", ezHelpUrl);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        // The FAQ address stored in preferences is added only when it is non-empty.
        String uri = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(uri)) {
            intent.putExtra("Uri", uri);
        }
        context.startActivity(intent);
    }

    private void showBindSuccess(Bundle extras) {
        BindDeviceSuccessFragment deviceSuccessFragment = new BindDeviceSuccessFragment();
        // The event bundle becomes the fragment's arguments. After a normal gateway success it
        // holds is_gateway, is_zigbee and gateway_id.
        deviceSuccessFragment.setArguments(extras);
        view.showFragment(deviceSuccessFragment);
        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        statEventTracker.setCount(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed presenter.
        TuyaSdk.getEventBus().unregister(this);
    }
}
