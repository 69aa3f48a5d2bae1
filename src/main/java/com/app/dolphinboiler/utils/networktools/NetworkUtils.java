/*
 * Returns the SSID of the connected Wi-Fi network. Before Android O it blanks the "<unknown ssid>"
 * placeholder, and on every version it strips surrounding double quotes.
 */
package com.app.dolphinboiler.utils.networktools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class NetworkUtils {

    public static String getConnectedWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String connectedWifiSSID = "";
        // From Android O the value is kept as returned, so the placeholder is not blanked on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectedWifiSSID = wifiInfo.getSSID();
        } else {
            connectedWifiSSID = wifiInfo.getSSID();
            if ("<unknown ssid>".equals(connectedWifiSSID)) {
                connectedWifiSSID = "";
            }
        }
        // A value wrapped in double quotes, such as "Home" with its quotes, becomes Home. A null
        // value is returned unchanged.
        if (connectedWifiSSID != null && connectedWifiSSID.startsWith("\"") && connectedWifiSSID.endsWith("\"")) {
            connectedWifiSSID = connectedWifiSSID.substring(1, connectedWifiSSID.length() - 1);
        }

        return connectedWifiSSID;
    }
}
