// Stand-in for the Tuya cloud's camera settings and AI services: written from the app's camera settings pages. It
// tells which settings page a camera's product uses, where the cloud services' pages are, the third-party services
// (none), and the AI face service's state (never bought).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class CameraSettingsCloud {

    private CameraSettingsCloud() {
    }

    static void install(TuyaCloud cloud) {
        cloud.addApi("tuya.m.ipc.third.control.list", params -> new JSONArray());
        cloud.addApi("tuya.m.ipc.cloud.url.list", params -> {
            JSONObject ipc = new JSONObject(true);
            ipc.put("key", "ipc");
            ipc.put("appDomain", "ipc-service.tuyaus.com");
            ipc.put("appPort", 443);
            ipc.put("uri", "/");
            JSONArray urls = new JSONArray();
            urls.add(ipc);
            return urls;
        });
        // the AI face service: a paid service that nobody here has bought
        cloud.addApi("tuya.m.ipc.ai.service.status", params -> {
            JSONObject status = new JSONObject(true);
            status.put("inService", false);
            status.put("expiredTime", 0);
            return status;
        });
        cloud.addApi("tuya.m.ipc.ai.face.unconfirm.count", params -> {
            JSONObject count = new JSONObject(true);
            count.put("count", 0);
            return count;
        });
    }

    /** The settings page of the camera's product: "2" the new one, "1" (the default) the old one. */
    static String settingPanelVersion(JSONObject device) {
        JSONObject product = PairingCloud.get().product(device.getString("productId"));
        String version = product == null ? null : product.getString("settingPanelVersion");
        return version == null ? "1" : version;
    }
}
