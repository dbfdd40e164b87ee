/*
 * Turns a decoded scan string into the next screen of the app. handleDecodeResult first checks the
 * source extra, which is read once at construction. For three source values it hands the raw
 * result back through events or a panel service and closes the scanner. Otherwise a prefixed link
 * is split into host and query map for the dispatcher, and any other text goes to the dispatcher's
 * decodeScan. The dispatcher is built with mHandler, and handleMessage maps each result code to a
 * routing method that usually ends by closing the view. The context must be an Activity, since
 * several steps cast it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.ScanEventModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for the scanner.
 */
public class ScanPresenter extends BasePresenter {
    private Context context;
    private final IScanView view;
    /**
     * Read once in the constructor. It is null when the launching intent lacks the extra; null
     * matches none of the source checks in handleDecodeResult and is forwarded unchanged to the NB
     * config route.
     */
    private String sourceFrom;
    private final ScanModelImpl dispatcher;

    public ScanPresenter(Context context, IScanView view) {
        this.context = context;
        this.view = view;
        // Created before initSourceFrom and given this presenter's mHandler, the handler whose
        // messages handleMessage unpacks.
        dispatcher = new ScanModelImpl(context, mHandler);
        initSourceFrom();
    }

    private void initSourceFrom() {
        sourceFrom = ((Activity) context).getIntent().getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case expects msg.obj to be a Result whose payload has the type cast here, or the
        // cast throws. Codes 1, 2, 3, 6, 7 and 8 route onward, while 4 and 10000 both show the
        // Result's error text and close the view. The base class is still called for every
        // message, including unknown codes.
        switch (msg.what) {
            case 6:
                handleRawResult((String) ((Result) msg.obj).getObj());
                break;
            case 1:
                jumpToDeviceConfig((DeviceTypeBeanWrapper) ((Result) msg.obj).getObj());
                break;
            case 2:
                jumpToScanBind((CommonDeviceBean) ((Result) msg.obj).getObj());
                break;
            case 3:
                openControlPanel((String) ((Result) msg.obj).getObj());
                break;
            case 7:
                jumpToQrcodeConfig((String) ((Result) msg.obj).getObj());
                break;
            case 8:
                jumpToNbConfig((String) ((Result) msg.obj).getObj());
                break;
            case 4:
                ToastUtils.showToast(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;
            case 10000:
                ToastUtils.showToast(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * Forwards the source value along with the token, so the next screen receives the same source
     * extra the scanner got; the scanner itself is left open.
     */
    private void jumpToNbConfig(String token) {
        Bundle intentBundle = new Bundle();
        intentBundle.putString("extra_device_nb_config_token", token);
        intentBundle.putString("extra_source_from", sourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_nb_iot_config").putExtras(intentBundle));
    }

    /**
     * Closes the scanner through Activity.finish right after routing, not through the view.
     */
    private void jumpToQrcodeConfig(String uuid) {
        Bundle intentBundle = new Bundle();
        intentBundle.putString("extra_device_qrcode_uuid", uuid);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_qrcode_config_new").putExtras(intentBundle));
        ((Activity) context).finish();
    }

    /**
     * result must be non-null. Any text starting with "http", which includes "https", asks the
     * user to confirm before an ACTION_VIEW intent opens it, and cancelling releases the camera.
     * Everything else shows a failure message whose confirm releases the camera and whose cancel
     * does nothing.
     */
    private void handleRawResult(final String result) {
        if (result.startsWith("http")) {
            // The prompt is the skip string followed directly by the URL, with no separator added
            // here.
            FamilyDialogUtils.showOkCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title), context.getString(com.tuyasmart.stencil.R.string.ty_scanning_skip) + result, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    Uri uri = Uri.parse(result);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ActivityNavigator.startIntent((Activity) context, intent, 0, true);
                }

                @Override
                public void onCancelClick() {
                    view.releaseCamera();
                }
            });
        } else {
            FamilyDialogUtils.showMessageDialog((Activity) context, context.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    view.releaseCamera();

                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * The capability value is tested before the category, so a wrapper with capability 4097 and
     * category "sp" takes the device_gw_config route, not the "sp" one. Capability 4 sends only
     * the entry flag, while every other branch also carries capability, category and pid.
     * Whichever branch runs, the display JSON is then stored and the view closed.
     */
    private void jumpToDeviceConfig(DeviceTypeBeanWrapper wrapper) {
        Bundle intentBundle = new Bundle();
        intentBundle.putBoolean("extra_is_entry", true);
        if (wrapper.getTypeBean().getCapability() == 4) {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "gprs_tip").putExtras(intentBundle));
        } else {
            intentBundle.putInt("extra_device_type_capability", wrapper.getTypeBean().getCapability());
            intentBundle.putString("extra_device_type_category", wrapper.getTypeBean().getCategory());
            intentBundle.putString("intent_data_pid", wrapper.getTypeBean().getPid());
            if (wrapper.getTypeBean().getCapability() == 4097) {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "device_gw_config").putExtras(intentBundle));
            } else if (wrapper.getTypeBean().getCapability() == 4096) {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "device_gw_sub_config").putExtras(intentBundle));
            } else if (TextUtils.equals(wrapper.getTypeBean().getCategory(), "sp")) {
                intentBundle.putString("extra_gategory", wrapper.getTypeBean().getCategory());
                // Only the "sp" branch stores the whole type bean as JSON, under a key separate
                // from the display JSON written below.
                AppPreferences.set("wrapper_device_type_config_json", JSONObject.toJSONString(wrapper.getTypeBean()));
                UrlRouter.execute(UrlRouter.makeBuilder(context, "device_qc_config").putExtras(intentBundle));
            }else {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "device_ez_config").putExtras(intentBundle));
            }
        }
        // Written after the route has been launched, for every capability value.
        AppPreferences.set("device_type_config_json",
                JSONObject.toJSONString(wrapper.getTypeBean().getDisplay()));

        view.finishActivity();
    }

    /**
     * Closes screens opened before this one, announces that the device's panel should open, then
     * closes the scanner.
     */
    private void openControlPanel(String devId) {
        EventSender.closeBeforeActivity();
        EventSender.sendDevControlPanelOpenedEvent(devId);
        view.finishActivity();
    }

    private void jumpToScanBind(CommonDeviceBean deviceBean) {
        Bundle intentBundle = new Bundle();
        // The device id is sent under the gwid key, together with the entry flag.
        intentBundle.putString("extra_device_scan_bind_gwid", deviceBean.getDevId());
        intentBundle.putBoolean("extra_is_entry", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_scan_bind").putExtras(intentBundle));
        view.finishActivity();
    }

    /**
     * Each source check returns early, so the dispatcher only sees results when the source is none
     * of "3", "2" or "5".
     */
    public void handleDecodeResult(String result) {
        L.d("ScanPresenter ggg", "dealDecodeMsg: " + result);
        // Only the uuid query value is used here. A missing or empty uuid sends no event, yet the
        // view still closes, and an empty result skips parsing entirely.
        if (TextUtils.equals(sourceFrom, "3")) {
            if (!TextUtils.isEmpty(result)) {
                if (result.startsWith("tuyaSmart--")) {
                    result = result.replace("tuyaSmart--", "tuyaSmart://");
                }
                Uri uri = Uri.parse(result);
                Map<String, String> modalMap = parseQueryParams(uri);
                if (modalMap.get("uuid")!= null && !TextUtils.isEmpty(modalMap.get("uuid"))){
                    EventSender.sendScanGpsConfig((modalMap.get("uuid")));
                }
            }
            view.finishActivity();
            return;
        }
        if(TextUtils.equals(sourceFrom, "2")){
            EventSender.scanCallBack(result,sourceFrom);
            view.finishActivity();
            return;
        }
        if (TextUtils.equals(sourceFrom, "5")) {
            ScanEventModel eventModel = new ScanEventModel();
            eventModel.setResult(result);
            eventModel.setSource(sourceFrom);
            ((AbsPanelService) ServiceLocator.findService(AbsPanelService.class.getName())).sendScanResult(eventModel);
            view.finishActivity();
            return;
        }
        if (result.startsWith("tuyaSmart--")) {
            result = result.replace("tuyaSmart--", "tuyaSmart://");
            Uri uri = Uri.parse(result);
            String host = getUriHost(uri);
            Map<String, String> modalMap = parseQueryParams(uri);
            boolean success = dispatcher.handleScan(host, modalMap);
            if (!success) {
                UrlRouter.open(context, result);
                view.finishActivity();
            }
        } else {
            dispatcher.decodeScan(result);
        }
    }

    /**
     * Returns "" only for a null Uri; a parsed Uri without an authority still yields null from
     * Uri.getHost.
     */
    private String getUriHost(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.getHost();
    }

    /**
     * Stores each query name with the first value Uri.getQueryParameter returns, so a repeated
     * name keeps its first value. A Uri with no query gives an empty map.
     */
    private Map<String, String> parseQueryParams(Uri uri) {
        Set<String> nameSet = uri.getQueryParameterNames();
        Map<String, String> map = new HashMap<>();
        if (nameSet != null && !nameSet.isEmpty()) {
            for (String key : nameSet) {
                map.put(key, uri.getQueryParameter(key));
            }

        }
        return map;
    }

    /**
     * Releases the base presenter first, then the dispatcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatcher.onDestroy();
    }
}
