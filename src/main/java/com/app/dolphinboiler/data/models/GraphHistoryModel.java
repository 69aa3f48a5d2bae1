/*
 * One sample for a history graph: a time string, a power-state string and an integer temperature.
 * The constructor sets all three together, and Gson maps them from the named keys.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphHistoryModel {

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("powerState")
    @Expose
    private String powerState;
    @SerializedName("temperature")
    @Expose
    private int temperature;

    public GraphHistoryModel(String time, String powerState, int temperature) {
        this.time = time;
        this.powerState = powerState;
        this.temperature = temperature;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public String getPowerState() {
        return powerState;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * The match ignores case, so "ON", "On" and "on" all give true and any other text gives false.
     * A null powerState throws NullPointerException.
     */
    public boolean isPowerOn() {
        return powerState.equalsIgnoreCase("on");
    }

}
