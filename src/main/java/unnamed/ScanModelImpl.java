/*
 * Acts on scanned QR codes. decodeScan sends the raw content to the backend and, based on the
 * returned action name, reports a device type, a uuid, an id or the raw text. handleScan
 * dispatches an already known action code with its parameters: a category lookup, a device bind, a
 * virtual device add, a URL open or a QR login route. Outcomes are reported through BaseModel's
 * resultSuccess/resultError with numeric codes, mostly later from asynchronous callbacks. The
 * constructor creates four business objects, and onDestroy releases them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scan.bean.DeviceTypeBean;
import com.tuya.smart.scan.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.scan.model.IScanModel;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.bean.DevVirtualAdd;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.Map;

public class ScanModelImpl extends BaseModel implements IScanModel {

    private final DeviceApiService virtualDeviceBusiness;
    private final Business sceneBusiness;
    private final DeviceBindService deviceBindBusiness;
    private final CategorySchemeBusiness categoryBusiness;
    /**
     * Used for the toast, for URL routing and for the QR login route.
     */
    private Context context;

    public ScanModelImpl(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
        virtualDeviceBusiness = new DeviceApiService();
        sceneBusiness = new Business();
        deviceBindBusiness = new DeviceBindService();
        categoryBusiness = new CategorySchemeBusiness();
    }

    /**
     * Only the first device type in the returned list is reported, wrapped in
     * DeviceTypeBeanWrapper under code 1. An empty list reports nothing at all, so the caller gets
     * no result. A failure reports code 10000 with the server's error code and message.
     */
    public void queryDeviceType(final String productId) {
        categoryBusiness.queryCategoryScheme(productId, new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeanArrayList, String s) {
                handleFailure(businessResponse, deviceTypeBeanArrayList, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeanArrayList, String s) {
                handleSuccess(businessResponse, deviceTypeBeanArrayList, s);
            }

            public void handleFailure(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeanArrayList, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeanArrayList, String s) {
                if (deviceTypeBeanArrayList.size() > 0) {
                    resultSuccess(1, new DeviceTypeBeanWrapper(deviceTypeBeanArrayList.get(0)));
                }
            }
        });
    }

    /**
     * A null or empty deviceId falls back to the uuid; for example, uuid "abc" with no devId binds
     * as device id "abc". The bind sends the current timezone id. After a successful bind, the
     * device is queried through the home SDK data instance. Only when that query succeeds is code
     * 2 reported, carrying the bound CommonDeviceBean rather than the fetched DeviceBean.
     */
    public void addDevice(final String uuid, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uuid;
        }
        final String finalDeviceId = deviceId;
        deviceBindBusiness.bindDevice(uuid, finalDeviceId, TimeUtils.getTimezoneId(),
                new Business.ResultListener<CommonDeviceBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                        handleFailure(businessResponse, commonDeviceBean, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                        handleSuccess(businessResponse, commonDeviceBean, s);
                    }

                    public void handleFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                        resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }

                    public void handleSuccess(BusinessResponse businessResponse, final CommonDeviceBean device, String s) {
                        TuyaHomeSdk.getDataInstance().queryDev(device.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                            @Override
                            public void onSuccess(DeviceBean result) {
                                handleDeviceBean(result);
                            }

                            public void handleDeviceBean(DeviceBean result) {
                                resultSuccess(2, device);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                resultError(10000, errorCode, errorMessage);
                            }
                        });

                    }
                });
    }

    /**
     * The home id comes from the AbsFamilyService found through ServiceLocator, so the bind
     * targets whichever home is current when this is called. handleScan passes the scanned token
     * as chnlCode.
     */
    public void addVirtualDevice(final String productId, String chnlCode, final String configInfo) {
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        virtualDeviceBusiness.addVirtualDevice(homeId, productId, chnlCode,
                new Business.ResultListener<DevVirtualAdd>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                        handleFailure(businessResponse, devVirtualAdd, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                        handleSuccess(businessResponse, devVirtualAdd, s);
                    }

                    public void handleFailure(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                        resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }

                    public void handleSuccess(BusinessResponse businessResponse, final DevVirtualAdd devVirtualAdd, String s) {
                        // A boolean preference is stored under "tyrct_universal_panel" plus the
                        // new device id. It is true only when configInfo equals "true" exactly, so
                        // "TRUE" or null store false. As in addDevice, code 3 with the device id
                        // is reported only after queryDev succeeds.
                        ToastUtils.showToast(context, R.string.ty_virtual_device_add_succ);
                        AppPreferences.set("tyrct_universal_panel" + devVirtualAdd.getDevId(), TextUtils.equals(configInfo, "true"));
                        TuyaHomeSdk.getDataInstance().queryDev(devVirtualAdd.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                            @Override
                            public void onSuccess(DeviceBean result) {
                                handleDeviceBean(result);
                            }

                            public void handleDeviceBean(DeviceBean result) {
                                resultSuccess(3, devVirtualAdd.getDevId());
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                resultError(10000, errorCode, errorMessage);
                            }
                        });
                    }
                });
    }

    /**
     * Routes the "url" parameter through UrlRouter. A missing or empty url does nothing and
     * reports no result.
     */
    public void openUrl(Map<String, String> params) {
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.open(context, url);
        }
    }

    /**
     * Releases all four business objects created in the constructor.
     */
    @Override
    public void onDestroy() {
        virtualDeviceBusiness.onDestroy();
        deviceBindBusiness.onDestroy();
        sceneBusiness.onDestroy();
        categoryBusiness.onDestroy();
    }

    /**
     * Maps the action code to an internal type and runs the matching handler. It returns true for
     * the five known codes and false otherwise. An empty or unknown code, for example "pay",
     * leaves type at -1 and returns false without reading params. For a known code, params must be
     * non-null because it is read directly. A true return only means the action started; its
     * outcome arrives later as a result code.
     */
    public boolean handleScan(String code, Map<String, String> params) {
        int type = -1;
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "category":
                    type = 0;
                    break;
                case "addDevice":
                    type = 1;
                    break;
                case "addVirtualDev":
                    type = 2;
                    break;
                case "browser":
                    type = 3;
                    break;
                case "qrLogin":
                    type = 4;
                    break;
            }
            if (type == 0) {
                queryDeviceType(params.get("productId"));
                return true;
            } else if (type == 1) {
                addDevice(params.get("uuid"), params.get("devId"));
                return true;
            } else if (type == 2) {
                // The scanned token doubles as the channel code, and configInfo decides the panel
                // preference.
                addVirtualDevice(params.get("productId"), params.get("token"), params.get("configInfo"));
                return true;
            } else if (type == 3) {
                openUrl(params);
                return true;
            } else if (type == 4) {
                // QR login is handed to the "login_qrlogin" route with the token, and no result
                // code is reported here.
                UrlRouter.execute(UrlRouter.makeBuilder(context, "login_qrlogin").putString("token", params.get("token")));
                return true;
            }
        }
        return false;
    }

    /**
     * The raw content goes to the backend decoder. A failure with error code
     * QR_PROTOCOL_NOT_RECOGNIZED, or a success with an unhandled action name, reports code 6 with
     * the original text. Any other failure reports code 4.
     */
    public void decodeScan(final String content) {
        virtualDeviceBusiness.decodeQrCode(content, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                handleFailure(businessResponse, scanBean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                handleSuccess(businessResponse, scanBean, s);
            }

            public void handleFailure(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(6, content);
                } else {
                    resultError(4, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            public void handleSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                // Three action names are recognized. Each handler converts the untyped action data
                // to DeviceTypeBean by serializing it to JSON with fastjson and parsing it back.
                if (scanBean.getActionName().equals("device_net_conn")) {
                    handleNetConn(scanBean);
                } else if (scanBean.getActionName().equals("device_net_conn_multi_ver")) {
                    handleMultiVerNet(scanBean);
                } else if (scanBean.getActionName().equals("device_net_conn_bind_nb")) {
                    // NB
                    handleBindNb(scanBean);
                } else {
                    resultSuccess(6, content);
                }
            }
        });
    }

    /**
     * Reports code 7 with the parsed bean's uuid. A null parse result reports nothing, and any
     * exception reports code 4 with "JSONEXCEPTION" and its message.
     */
    private void handleMultiVerNet(ScanBean scanBean) {
        try {
            DeviceTypeBean bean = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()),
                    DeviceTypeBean.class);
            if (bean != null) {
                resultSuccess(7, bean.getUuid());
            }
        } catch (Exception e) {
            resultError(4, "JSONEXCEPTION", e.getMessage());
        }
    }

    /**
     * Same conversion as handleMultiVerNet, but reports code 8 with the bean's id instead of its
     * uuid.
     */
    private void handleBindNb(ScanBean scanBean) {
        try {
            DeviceTypeBean bean = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()),
                    DeviceTypeBean.class);
            if (bean != null) {
                resultSuccess(8, bean.getId());
            }
        } catch (Exception e) {
            resultError(4, "JSONEXCEPTION", e.getMessage());
        }
    }

    /**
     * The bean is wrapped directly, tagged with type "oem" and reported under code 1.
     * queryDeviceType uses the same code for its wrapper, so both reach the receiver alike.
     */
    private void handleNetConn(ScanBean scanBean) {
        try {
            DeviceTypeBean bean = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()),
                    DeviceTypeBean.class);
            DeviceTypeBeanWrapper wrapper = new DeviceTypeBeanWrapper(bean);
            wrapper.setType("oem");
            resultSuccess(1, wrapper);
        } catch (Exception e) {
            resultError(4, "JSONEXCEPTION", e.getMessage());
        }
    }
}
