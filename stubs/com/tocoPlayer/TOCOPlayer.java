// Stand-in for the TOSEE vendor SDK's TOCOPlayer: written from its callers in this app (the device settings' kinds).
package com.tocoPlayer;

public class TOCOPlayer {

    public enum DeviceConfigType {
        DeviceType_intercom_volume
    }
}
