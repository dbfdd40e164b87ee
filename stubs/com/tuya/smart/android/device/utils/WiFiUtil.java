// Stand-in for the Tuya SDK's WiFiUtil: written from its callers in this app; hands on to the framework's WifiManager.
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WiFiUtil {

    /** The SSID of the Wi-Fi network the phone is connected to, without quotes; "" when there is none. */
    public static String getCurrentSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** Forgets the saved network with this SSID (the device's hotspot after AP pairing), where the app may. */
    public static void removeNetwork(Context context, String ssid) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || ssid == null) {
            return;
        }
        java.util.List<android.net.wifi.WifiConfiguration> configs = wifi.getConfiguredNetworks();
        for (int i = 0; configs != null && i < configs.size(); i++) {
            if (("\"" + ssid + "\"").equals(configs.get(i).SSID)) {
                wifi.removeNetwork(configs.get(i).networkId);
            }
        }
    }
}
