/*
 * Turns a raw BLE scan record into a ScanDeviceBean and sends the user to the matching
 * configuration page. parseScanBean tries three record filters in turn and parses the first JSON
 * string returned. openConfigPage picks a route from the bean's provider name and config type,
 * then passes page data in a Bundle along with a request code. searchMeshDevices starts a mesh
 * search through a service found at runtime.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.blescan.ScanLeBean;
import com.tuya.smart.mesh.BlueMeshService;

/**
 * Parses BLE scan results and opens the matching mesh or single BLE config page.
 */
public class BleScanConfigHelper {
    public ScanDeviceBean parseScanBean(ScanLeBean record) {
        // The mesh filter runs first and is the only one given the RSSI. The single BLE and Wi-Fi
        // filters run only while every earlier filter returned null.
        String deviceInfo = BleMeshScanHelper.filterMeshScan(record.scanRecord, record.name, record.address, record.rssi);
        if (deviceInfo == null) {
            deviceInfo = BleSingleServiceHelper.filterScan(record.scanRecord, record.name, record.address);
        }

        if (deviceInfo == null) {
            deviceInfo = BleSingleServiceHelper.filterWifiScan(record.scanRecord, record.name, record.address);
        }
        // Null means no filter recognised the record, so callers must handle a null bean.
        if (deviceInfo == null) {
            return null;
        } else {
            return JSONObject.parseObject(deviceInfo, ScanDeviceBean.class);
        }
    }

    public void openConfigPage(ScanDeviceBean deviceDataBean, String data, Context context, String helpUrl, int backMode) {
        if (deviceDataBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putString("helpUrl", helpUrl);
            bundle.putInt("backMode", backMode);
            //将meshType传进去
            if (TextUtils.equals(deviceDataBean.getConfigType(), BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType())) {
                bundle.putString("mesh_type", "sigmesh");
            } else {
                bundle.putString("mesh_type", "bluemesh");
            }
            // Each route has its own request code: 912 for mesh, 913 for single BLE and 914 for
            // Wi-Fi BLE.
            UrlRouter.execute(UrlRouter.makeBuilder(context, "meshConfig", bundle).requestCode(912));
        } else if (deviceDataBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
            // Single BLE pages receive only the device id, as key_uuid; a config type that is
            // neither Wi-Fi nor single opens no page.
            if (TextUtils.equals(deviceDataBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", deviceDataBean.getId());
                UrlRouter.execute(UrlRouter.makeBuilder(context, "wifi_ble_normal_config", bundle).requestCode(914));
            } else if (TextUtils.equals(deviceDataBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", deviceDataBean.getId());
                UrlRouter.execute(UrlRouter.makeBuilder(context, "single_ble_config", bundle).requestCode(913));
            }
        }

    }

    public void searchMeshDevices() {
        // The service is looked up by class name on every call and cast to BlueMeshService before
        // the search starts.
        BlueMeshService meshService = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        meshService.startMeshSearch();
    }
}
