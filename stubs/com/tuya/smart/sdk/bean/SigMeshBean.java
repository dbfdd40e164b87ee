// Stand-in for the Tuya SDK's SigMeshBean (a home's SIG mesh network): written from its callers in this app.
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
