/*
 * Gson target for replies that carry only a status; a key missing from the JSON leaves its field
 * null.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain server reply: a Success word such as "DONE", or an Error text. Callers compare either
 * string themselves and must handle null.
 */
public class BaseResponseModel {

    /**
     * The server's keys are capitalised, so SerializedName maps them onto the lower-case fields.
     */
    @SerializedName("Success")
    @Expose
    private String success;
    @SerializedName("Error")
    @Expose
    private String error;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

}
