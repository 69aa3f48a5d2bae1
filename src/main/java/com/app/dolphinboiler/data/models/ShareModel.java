/*
 * Gson target for one share entry; email stays null when the reply leaves the key out.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An account this account is shared with.
 */
public class ShareModel {

    @SerializedName("email")
    @Expose
    private String email;

    public String getEmail() {
        return email;
    }

}
