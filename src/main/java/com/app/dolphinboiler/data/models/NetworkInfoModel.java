/*
 * Gson target for the boiler's network status. Every value is read as a string, so it can be shown
 * as sent without parsing.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The boiler's network connection. All values are display strings; ssid is "OFFLINE" when the
 * boiler has no network.
 */
public class NetworkInfoModel {

    /**
     * Every key matches its field name, and a key the reply leaves out stays null, so each getter
     * may return null.
     */
    @SerializedName("ssid")
    @Expose
    private String ssid;
    @SerializedName("signalStrength")
    @Expose
    private String signalStrength;
    @SerializedName("rssi")
    @Expose
    private String rssi;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("macAddress")
    @Expose
    private String macAddress;

    public String getSsid() {
        return ssid;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public String getRssi() {
        return rssi;
    }

    public String getIp() {
        return ip;
    }

    public String getMacAddress() {
        return macAddress;
    }

}
