// Stand-in for the Tuya camera SDK's MqttServiceUtils: written from its callers in this app. A 308 message (the doorbell
// call's accept, heartbeat and stop) goes to the simulated camera.
package com.tuya.smart.camera.ipccamerasdk.utils;

import com.tuya.smart.camera.ipccamerasdk.CameraSimulator;

public class MqttServiceUtils {

    public static void sendMQTT308Message(String devId, String message) {
        CameraSimulator.get(devId).receive308(message);
    }
}
