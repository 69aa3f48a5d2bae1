/*
 * Holds a boiler's specification, which Gson fills from the keys named in each SerializedName
 * annotation, with plain getters and setters. Only boilerSize is numeric. The other four values
 * arrive as strings, so flags such as isHeatPump are text and callers must compare them as strings
 * rather than as booleans.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoilerSpecsModel {

    /**
     * As a primitive int, this stays 0 rather than null when the key is missing from the JSON.
     */
    @SerializedName("boilerSize")
    @Expose
    private int boilerSize;
    @SerializedName("orientation")
    @Expose
    private String orientation;
    @SerializedName("solarPanels")
    @Expose
    private String solarPanels;
    @SerializedName("isHeatPump")
    @Expose
    private String isHeatPump;
    @SerializedName("isTurboHeater")
    @Expose
    private String isTurboHeater;

    public int getBoilerSize() {
        return boilerSize;
    }

    public void setBoilerSize(int boilerSize) {
        this.boilerSize = boilerSize;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getSolarPanels() {
        return solarPanels;
    }

    public void setSolarPanels(String solarPanels) {
        this.solarPanels = solarPanels;
    }

    public String getIsHeatPump() {
        return isHeatPump;
    }

    public void setIsHeatPump(String isHeatPump) {
        this.isHeatPump = isHeatPump;
    }

    public String getIsTurboHeater() {
        return isTurboHeater;
    }

    public void setIsTurboHeater(String isTurboHeater) {
        this.isTurboHeater = isTurboHeater;
    }

}
