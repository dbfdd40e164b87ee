// Stand-in for the Tuya SDK's SIG mesh manager (TuyaHomeSdk.getSigMeshInstance): written from its callers in this app.
// The user has no SIG mesh here.
package com.tuya.smart.home.sdk;

public class TuyaSigMeshManager {
    /** The SIG mesh of that id, or null: there is none. */
    public Object getSigMeshBean(String meshId) {
        return null;
    }
}
