/*
 * Wraps the dolphinPlus string that Gson reads and turns it into a boolean.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DolphinPlusModel {

    @SerializedName("dolphinPlus")
    @Expose
    private String dolphinPlus;

    /**
     * True only for the exact string "1". Null, "0", " 1" or any other text gives false.
     */
    public boolean isDolphinPlus() {
        if (dolphinPlus != null)
            return dolphinPlus.equals("1");
        else
            return false;
    }

    public void setDolphinPlus(String dolphinPlus) {
        this.dolphinPlus = dolphinPlus;
    }

    public String getDolphinPlus() {
        return dolphinPlus;
    }

}
