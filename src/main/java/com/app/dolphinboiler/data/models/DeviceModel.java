/*
 * Gson target for one boiler entry. Absent keys leave their fields null, so a search reply holding
 * Error has no device name.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A boiler of the account, as listed by getDevices.php or found by searchNetwork.php. The search
 * reply carries Error instead when no boiler could be taken.
 */
public class DeviceModel {

    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    /**
     * Only Error is capitalised in the JSON; the other keys match their field names.
     */
    @SerializedName("Error")
    @Expose
    private String error;

    public String getDeviceName() {
        return deviceName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getError() {
        return error;
    }

}
