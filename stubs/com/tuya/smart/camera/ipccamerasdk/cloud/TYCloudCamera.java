// Stand-in for the Tuya camera SDK's TYCloudCamera: written from its callers in this app. No cloud recordings exist
// without the cloud storage service, so there is nothing to play.
package com.tuya.smart.camera.ipccamerasdk.cloud;

public class TYCloudCamera implements ITYCloudCamera {
}
