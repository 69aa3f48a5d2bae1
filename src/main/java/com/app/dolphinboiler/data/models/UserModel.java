/*
 * One class serves both directions. The setters fill email, password and token for a request sent
 * as form fields through toMap, while Gson fills deviceName, nickname and Error from the sign-in
 * reply.
 */
package com.app.dolphinboiler.data.models;

import com.app.dolphinboiler.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Account data sent for sign-in and push-token registration, and the sign-in reply. A reply with a
 * device name is a successful sign-in; nickname is read directly by the presenter.
 */
public class UserModel {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("registrationToken")
    @Expose
    private String registrationToken;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    /**
     * Unlike the other fields it is public and has no getter; Gson still fills it from the
     * nickname key.
     */
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("Error")
    @Expose
    private String error;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getError() {
        return error;
    }

    /**
     * Form fields for login.php and setRegistrationToken.php. Only fields that are set go in, since
     * a form field map may not hold null values, and the access token is always added. A HashMap is
     * returned because ErrorActivity passes the map on as a Serializable extra.
     */
    public Map<String, String> toMap() {
        // Example: with email and password set and no token, the map holds email, password and
        // accessToken, three entries. With nothing set it holds only accessToken.
        HashMap<String, String> map = new HashMap<>();
        if (email != null)
            map.put("email", email);
        if (password != null)
            map.put("password", password);
        if (registrationToken != null)
            map.put("registrationToken", registrationToken);
        // Computed again on every toMap call rather than stored in a field.
        map.put("accessToken", Utils.encryptedAccessToken());
        return map;
    }

}
