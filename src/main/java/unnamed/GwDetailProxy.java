/*
 * Bridges a web panel's JavaScript calls to one device. execute maps each action name to a
 * handler, which parses the JSON argument with fastjson and answers through the JsCallback. init
 * has to run first: it fills the web view, top bar, gateway id, device id, device handle and
 * virtual-device flag from the args array, then pushes the device properties to the page. Device
 * commands, property reads and writes and API requests answer later from SDK callbacks, while the
 * top-bar handlers only change the native bar. The feedback player is created by the first command
 * that carries an option and is released in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuyasmart.stencil.bean.AlertPickBean;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GwDetailProxy extends WebPluginAdapter {

    private TuyaWebView webView;
    private TopBarView topBar;
    private String gwId;
    private String devId;
    private ITuyaDevice tuyaDevice;
    private FeedbackPlayer optionHolder;
    /**
     * Decides in getDevInfo whether device data comes from DeviceCache2 or from the home data
     * cache.
     */
    private boolean isVDevice = false;

    @Override
    public void init(Context context, TuyaWebView mWebView, Object[] args) {
        // The args array is read by position: web view, top bar, gateway id, device id, device
        // handle, then the virtual-device flag as a boolean.
        if (null != args) {
            //获取初始参数
            webView = (TuyaWebView) args[0];
            topBar = (TopBarView) args[1];
            gwId = (String) args[2];
            devId = (String) args[3];
            tuyaDevice = (ITuyaDevice) args[4];
            isVDevice = (boolean) args[5];
        }
        // Sends the device properties to the page as soon as the plugin starts, through a callback
        // bound to the web view rather than to a request.
        getDevProperty(new JsCallback(webView));
    }

    /**
     * Expects JSON like {"command": ..., "option": n}. The command string goes as is to
     * publishDps, and an SDK error code is turned into a message by DialogUtils2 before it reaches
     * the page.
     */
    public void putDpData(String jsJson, final JsCallback callback) {

        JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
        String command = dpJsonObj.getString("command");
        Integer option = dpJsonObj.getInteger("option");
        // The option may be absent. When present, feedback plays before the command is sent,
        // whether or not publishing later succeeds.
        if (option != null) {
            setOption(option);
        }
        // Only success or failure goes back to the page; the reply carries no dp values.
        tuyaDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.error(new JsResponse(DialogUtils2.getErrorMessage(code)));
            }

            @Override
            public void onSuccess() {
                callback.complete();
            }
        });
    }


    /**
     * Same contract as putDpData, but the command is published in local mode.
     */
    public void putLocalDpData(String jsJson, final JsCallback callback) {

        JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
        String command = dpJsonObj.getString("command");
        Integer option = dpJsonObj.getInteger("option");
        if (option != null) {
            setOption(option);
        }
        tuyaDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.error(new JsResponse(DialogUtils2.getErrorMessage(code)));
            }

            @Override
            public void onSuccess() {
                callback.complete();
            }
        });
    }


    /**
     * The player is created by the first call that carries an option and is reused after that.
     * onDestroy only has something to release if such a call happened.
     */
    private void setOption(int option) {
        if (optionHolder == null) {
            optionHolder = new FeedbackPlayer();
        }
        optionHolder.playFeedback(option);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; then the feedback player, if one was created, is released.
        super.onDestroy();
        if (optionHolder != null) {
            optionHolder.release();
        }
    }

    /**
     * Expects {"titleName": ...}. An empty argument leaves the title unchanged.
     */
    public void setWebViewTitle(String jsJson) {
        L.d("TuyaGWDetailProxy", "setWebViewTitle");
        if (!TextUtils.isEmpty(jsJson)) {
            JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
            topBar.setTitle(dpJsonObj.getString("titleName"));
        }
    }

    public void setLeftButton(String jsJson) {
        L.d("TuyaGWDetailProxy", "setLeftButton");
        if (!TextUtils.isEmpty(jsJson)) {
            JSONObject jsonObj = JSONObject.parseObject(jsJson);
            // Passes the button text, the isShow flag and an action string straight to the top
            // bar.
            topBar.setLeftButton(jsonObj.getString("text"), jsonObj.getBoolean("isShow"), jsonObj.getString("action"));
        }
    }

    /**
     * Answers success with the device as JSON. If the device is not found in the chosen cache, the
     * answer is an empty object.
     */
    public void getDevInfo(final JsCallback mJsCallback) {
        L.d("TuyaGWDetailProxy", "getDevInformation");
        String strDevInfo = "";
        if (isVDevice) {
            strDevInfo = getVDeviceInfo();
        } else {
            strDevInfo = getDeviceInfo();
        }
        L.d("TuyaGWDetailProxy", strDevInfo);
        if (TextUtils.isEmpty(strDevInfo)) {
            mJsCallback.success(new JsResponse("{}"));
            return;
        }

        try {
            JsResponse mJsResponse = new JsResponse();
            // The fastjson string is parsed again into org.json, because JsResponse takes that
            // object type.
            mJsResponse.setData(new org.json.JSONObject(strDevInfo));
            mJsCallback.success(mJsResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the virtual device from DeviceCache2, marks it online on the bean the cache returns,
     * and adds isVDevice: true to its JSON.
     */
    private String getVDeviceInfo() {
        DeviceBean vDevice = DeviceCache2.getInstance().getDeviceBean(devId);
        if (vDevice == null) {
            return "";
        }
        vDevice.setIsOnline(true);
        // Round-trips the bean through fastjson to get a JSON object that can be edited.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(vDevice));
        jsonObject.put("isVDevice", true);
        return jsonObject.toJSONString();
    }

    private String getDeviceInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(deviceBean));
        // The schema is put explicitly, replacing any schema key the bean's serialization
        // produced.
        jsonObject.put("schema", deviceBean.getSchema());
        return JSON.toJSONString(jsonObject);
    }

    /**
     * Expects {"rightMenuList": [...]}. The list is parsed into GWDetailMenuBean items and handed
     * to the top bar as an ArrayList.
     */
    public void setRightButton(String jsJson) {
        L.d("TuyaGWDetailProxy", "setRightButton");
        if (!TextUtils.isEmpty(jsJson)) {
            JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
            String rightButtonList = dpJsonObj.getString("rightMenuList");
            List<GWDetailMenuBean> menuList = JSON.parseArray(rightButtonList, GWDetailMenuBean.class);
            topBar.setRightMenu((ArrayList<GWDetailMenuBean>) menuList);
        }
    }

    public void setFullScreen(String jsJson) {
        L.d("TuyaGWDetailProxy", "setFullScreen");
        if (!TextUtils.isEmpty(jsJson)) {
            JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
            // Expects a boolean under isFullScreen.
            topBar.setFullScreen(dpJsonObj.getBoolean("isFullScreen"));
        }
    }


    /**
     * Opens the alarm list for this gateway and device and passes the whole JSON argument as
     * extra_dp. The web view's context has to be an Activity for the casts below.
     */
    public void goToAlarmListActivity(String jsJson) {
        if (!TextUtils.isEmpty(jsJson)) {
            Intent callIntent = new Intent(webView.getContext(), AlarmActivity.class);
            callIntent.putExtra("extra_gwid", gwId);
            callIntent.putExtra("extra_devid", devId);
            callIntent.putExtra("extra_dp", jsJson);
            ActivityNavigator.startIntent((Activity) webView.getContext(), callIntent, 0, false);
        }
    }


    /**
     * Shows a picker built from the alertPickBean JSON. Both outcomes answer success: with the
     * chosen key, or with an empty selectedKey on cancel.
     */
    public void alertPickerView(String jsJson, final JsCallback callback) {
        if (!TextUtils.isEmpty(jsJson)) {
            JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
            String alertPickBeanJson = dpJsonObj.getString("alertPickBean");
            AlertPickBean alertPickBean = JSONObject.parseObject(alertPickBeanJson, AlertPickBean.class);
            AlertPickDialog.show((Activity) webView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void onPicked(String key) {
                    L.d("TuyaGWDetailProxy", key);
                    JsResponse mJsResponse = new JsResponse();
                    mJsResponse.addData("selectedKey", key);
                    callback.success(mJsResponse);
                }

                @Override
                public void onCancel() {
                    JsResponse mJsResponse = new JsResponse();
                    mJsResponse.addData("selectedKey", "");
                    callback.success(mJsResponse);
                }
            });
        }
    }


    /**
     * Asks the device for one dp, named by the dpId key. The callback only reports completion or
     * an error and carries no dp value.
     */
    public void queryDpData(String jsJson, final JsCallback callback) {
        L.d("TuyaGWDetailProxy", "queryDpData");
        if (!TextUtils.isEmpty(jsJson)) {
            JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
            String dpId = dpJsonObj.getString("dpId");
            tuyaDevice.getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callback.error(new JsResponse(DialogUtils2.getErrorMessage(code)));
                }

                @Override
                public void onSuccess() {
                    callback.complete();
                }
            });
        }
    }


    /**
     * On success the property map is turned into a fastjson string and parsed again as an org.json
     * object for the response. SDK errors become messages through DialogUtils2.
     */
    private void getDevProperty(final JsCallback callback) {
        tuyaDevice.getDeviceProperty(new IPropertyCallback() {
            @Override
            public void onSuccess(Object property) {
                handleProperties((Map) property);
            }

            @Override
            public void onError(String code, String error) {
                callback.error(new JsResponse(DialogUtils2.getErrorMessage(code)));
            }

            public void handleProperties(Map property) {
                JsResponse mJsResponse = new JsResponse();
                String jsonProperty = JSON.toJSONString((HashMap) property);
                try {
                    mJsResponse.setData(new org.json.JSONObject(jsonProperty));
                    callback.success(mJsResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }



    //设置devProperty
    private void setDevProperty(String jsonArg, final JsCallback callback) {
        // An empty argument returns without calling the callback. Otherwise the code and value
        // keys are saved as one device property.
        if (TextUtils.isEmpty(jsonArg)) {
            return;
        }
        JSONObject dataBean = JSONObject.parseObject(jsonArg);
        String code = dataBean.getString("code");
        String devpro = dataBean.getString("value");
        tuyaDevice.saveDeviceProperty(code, devpro, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.error(new JsResponse(DialogUtils2.getErrorMessage(code)));
            }

            @Override
            public void onSuccess() {
                callback.complete();
            }
        });
    }

    //设置topbar的背景色
    private void setTopBar(String jsonArg) {
        JSONObject dataBean = JSONObject.parseObject(jsonArg);
        // The backgroundColor array is converted to an Integer array, so its entries must be
        // integers.
        JSONArray backgroundColor = dataBean.getJSONArray("backgroundColor");
        topBar.setBackgroundColor(backgroundColor.toArray(new Integer[backgroundColor.size()]));
    }

    //api请求
    public void apiRequest(String jsJson, final JsCallback callback) {
        // The keys are a for the API name, v for its version and postData for the body. They are
        // passed along with the gateway and device ids from init.
        JSONObject dpJsonObj = JSONObject.parseObject(jsJson);
        String api = dpJsonObj.getString("a");
        String postData = dpJsonObj.getString("postData");
        String version = dpJsonObj.getString("v");

        // Only a missing or empty API name is rejected here; the version and body may be null.
        if (TextUtils.isEmpty(api)) {
            callback.error(new JsResponse("api error"));
            return;
        }

        new ApiRequest().request(gwId, devId, api, version, postData, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String api) {

                // The result object is cast to a fastjson JSONObject. A failure reports only the
                // business error code, turned into a message.
                JSONObject jsonObject = (JSONObject) o;

                handleFailure(bizResponse, jsonObject, api);

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String api) {

                JSONObject jsonObject = (JSONObject) o;

                handleSuccess(bizResponse, jsonObject, api);
            }

            public void handleFailure(BusinessResponse bizResponse, JSONObject jsonObject, String api) {
                callback.error(new JsResponse(DialogUtils2.getErrorMessage(bizResponse.getErrorCode())));
            }

            public void handleSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String api) {
                JsResponse mJsResponse = new JsResponse();
                // This works because a fastjson JSONObject is a Map, which the org.json
                // constructor accepts.
                mJsResponse.setData(new org.json.JSONObject(jsonObject));
                callback.success(mJsResponse);
            }
        });
    }

    /**
     * Treats the value as a hex string and answers with its bytes in Base64. For example, "4142"
     * gives bytes 0x41 0x42, then "QUI=". Any exception along the way is reported as an error with
     * its message, and an empty argument gets no answer.
     */
    private void toBase64(String jsonArg, JsCallback callback) {
        try {
            if (!TextUtils.isEmpty(jsonArg)) {
                JSONObject dpJsonObj = JSONObject.parseObject(jsonArg);
                String originText = dpJsonObj.getString("value");
                byte[] base64Bs = Base64.encodeBase64(HexUtil.hexStringToBytes(originText));
                JsResponse mJsResponse = new JsResponse();
                mJsResponse.addData("value", new String(base64Bs, "utf-8"));
                callback.success(mJsResponse);
            }
        } catch (Exception e) {
            callback.error(new JsResponse(e.getMessage()));
        }


    }

    /**
     * Dispatches an action name to its handler. It returns true once a name matches, even if that
     * handler then ignores an empty argument. Unknown names return false.
     */
    @Override
    public boolean execute(String action, String jsonArg, JsCallback callback) {
        if ("putDpData".equals(action)) {
            putDpData(jsonArg, callback);
            return true;
        }

        if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(jsonArg);
            return true;
        }

        if ("getDevInfo".equals(action)) {
            getDevInfo(callback);
            return true;
        }

        if ("queryDpData".equals(action)) {
            queryDpData(jsonArg, callback);
            return true;
        }

        if ("alertPickerView".equals(action)) {
            alertPickerView(jsonArg, callback);
            return true;
        }

        if ("setFullScreen".equals(action)) {
            setFullScreen(jsonArg);
            return true;
        }

        if ("setRightButton".equals(action)) {
            setRightButton(jsonArg);
            return true;
        }

        if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(jsonArg);
            return true;
        }

        if ("setLeftButton".equals(action)) {
            setLeftButton(jsonArg);
            return true;
        }

        if ("setDevProperty".equals(action)) {
            setDevProperty(jsonArg, callback);
            return true;
        }

        if ("getDevProperty".equals(action)) {
            getDevProperty(callback);
            return true;
        }

        if ("setTopBar".equals(action)) {
            setTopBar(jsonArg);
            return true;
        }

        if ("apiRequest".equals(action)) {
            apiRequest(jsonArg, callback);
            return true;
        }

        if ("toBase64".equals(action)) {
            toBase64(jsonArg, callback);
            return true;
        }

        if ("handlerUrl".equals(action)) {
            handlerUrl(jsonArg);
            return true;
        }

        if ("getMobileInfo".equals(action)) {
            getMobileInfo(callback);
            return true;
        }

        if ("putLocalDpData".equals(action)) {
            putLocalDpData(jsonArg, callback);
            return true;
        }
        return false;
    }

    private void handlerUrl(String jsonArg) {
        if (!TextUtils.isEmpty(jsonArg)) {
            String url = JSONObject.parseObject(jsonArg).getString("url");
            // Only URLs with this exact, case-sensitive scheme prefix are opened through
            // UrlRouter. Others are ignored and no reply is sent.
            if (url.startsWith("tuyaSmart://")) {
                UrlRouter.open(ServiceLocator.getContext(), url);
            }
        }
    }

    /**
     * Collects OS name, app version, OS release, last known location, language, device model,
     * client id and network region into one org.json object, then answers success with it.
     */
    private void getMobileInfo(JsCallback callback) {
        JsResponse mJsResponse = new JsResponse();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // The location is read from LocationManager2 before the object is built, and its lat and
        // lon are copied in.
        LocationBean locationBean = LocationManager2.getInstance(ServiceLocator.getContext()).getLocation();
        try {
            jsonObject.put("os", "Android");
            jsonObject.put("appVersion", AppConfig.versionName);
            jsonObject.put("osSystem", Build.VERSION.RELEASE);
            jsonObject.put("lat", locationBean.getLat());
            jsonObject.put("lon", locationBean.getLon());
            jsonObject.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            jsonObject.put("ele", "");
            jsonObject.put("platform", Build.MODEL);
            jsonObject.put("ttid", AppConfig.clientId);
            jsonObject.put("service", TuyaSmartNetWork.getRegion());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.errorMessage("JSONException" + e.toString());
        }
        mJsResponse.setData(jsonObject);
        callback.success(mJsResponse);
    }
}
