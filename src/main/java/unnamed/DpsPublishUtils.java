/*
 * Sends data-point JSON to devices through the home SDK, picking the transport for each target.
 * Plain devices, and each member of a group, get a per-device publish. Mesh groups get one
 * multicast addressed by mesh id, local id and category. Single mesh and sig-mesh devices get a
 * node-addressed publish. Every send is fire-and-forget: results reach only empty callbacks or log
 * lines, never the caller. convertRawDpsToHex stands apart and rewrites a received dps map in
 * place using the device schema.
 */
package unnamed;

import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

public class DpsPublishUtils {

    public static void publishGroupDps(GroupBean groupBean, String json) {
        // A null member list sends nothing. Otherwise each member gets its own publish, so some
        // can succeed while others fail, and failures are only logged.
        List<DeviceBean> devices = groupBean.getDeviceBeans();
        if (devices != null) {
            for (DeviceBean device : devices) {
                TuyaHomeSdk.newDeviceInstance(device.devId).publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.i("HHHHHH","error:"+code+":"+error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }

    public static void multicastBlueMeshGroupDps(GroupBean groupBean, String json) {
        // One multicast reaches the group inside the mesh instead of one publish per device, and
        // the outcome is discarded.
        TuyaHomeSdk.newBlueMeshDeviceInstance(groupBean.getMeshId()).multicastDps(groupBean.getLocalId(), groupBean.getCategory(), json, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public static void multicastBlueMeshGroupDpsAlt(GroupBean groupBean, String json) {
        // Makes the same call as multicastBlueMeshGroupDps.
        TuyaHomeSdk.newBlueMeshDeviceInstance(groupBean.getMeshId()).multicastDps(groupBean.getLocalId(), groupBean.getCategory(), json, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public static void convertRawDpsToHex(String devId, Map<String, Object> dps) {
        Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(devId);
        // Entries change through setValue during iteration, which leaves the map's structure
        // intact. Only keys whose schema type is RAW are touched.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            if (schemaBean != null
                    && schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                try {
                    // Base64 text is decoded and replaced by its hex string. A non-String value or
                    // bad Base64 is caught, and the entry keeps its original value.
                    byte[] rawData = Base64.decodeBase64(((String) entry.getValue()).getBytes());
                    entry.setValue(HexUtil.bytesToHexString(rawData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void publishDps2(String devId,String json){
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(json, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public static void publishMeshDps(DeviceBean deviceBean,String json){
        // Addresses the device by node id inside its mesh; both outcomes only write a log line.
        TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean.getMeshId()).publishDps(deviceBean.getNodeId(), deviceBean.getCategory(),json, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("MESHID",error);
            }

            @Override
            public void onSuccess() {
             L.i("MESHID","suc");
            }
        });
    }

    public static void publishSigMeshDps(DeviceBean deviceBean,String json){
        // Uses the same node addressing through the sig-mesh instance, and the results are
        // discarded.
        TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId()).publishDps(deviceBean.getNodeId(), deviceBean.getCategory(),json, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }
}
