// Stand-in for the Tuya camera SDK's ITYCloudCamera (cloud-storage playback): written from its callers in this app.
package com.tuya.smart.camera.ipccamerasdk.cloud;

/** Plays a camera's cloud recordings; it needs the camera's cloud storage service, which nobody here has bought. */
public interface ITYCloudCamera {
}
