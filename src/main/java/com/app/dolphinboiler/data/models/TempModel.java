/*
 * Holds one temperature schedule entry, mostly as strings or boxed Integers that may be null: ID,
 * active flag, day, begin and end times, temperature, degree, device name, number of showers and
 * thresholds. toMap builds a small request map from device name and day. isOnce tells a one-off
 * entry from a recurring one by its day text.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TempModel implements Serializable {
    public String ID;
    public String isActive;
    public String day;
    public String beginTime;
    public String endTime;
    public Integer temperature;
    public Integer degree;
    public String deviceName;
    public Integer amountOfShowers;
    /**
     * Primitive, so unlike the other fields it is never null and starts false.
     */
    public boolean isSelected;
    public String isTargetOnStart;
    public String triggerThreshold;
    public String maxShowers;

    public void setAmountOfShowers(Integer amountOfShowers) {
        this.amountOfShowers = amountOfShowers;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsTargetOnStart(String isTargetOnStart) {
        this.isTargetOnStart = isTargetOnStart;
    }

    public void setMaxShowers(String maxShowers) {
        this.maxShowers = maxShowers;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void setTriggerThreshold(String triggerThreshold) {
        this.triggerThreshold = triggerThreshold;
    }

    public String getID() {
        return ID;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public Integer getDegree() {
        return degree;
    }

    public Integer getAmountOfShowers() {
        return amountOfShowers;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getDay() {
        return day;
    }

    public String getIsTargetOnStart() {
        return isTargetOnStart;
    }

    public String getTriggerThreshold() {
        return triggerThreshold;
    }

    public String getMaxShowers() {
        return maxShowers;
    }

    /**
     * Only deviceName and day are copied; times, temperatures and every other field stay out. Null
     * values go in as null entries.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceName", deviceName);
        map.put("day", day);
        return map;
    }

    /**
     * The null check guards the trim. A blank day already fails equalsIgnoreCase, so the last test
     * decides the result: "ONCE" or "once" gives true, while " once" with a space gives false,
     * since day is not trimmed before the comparison.
     */
    public boolean isOnce() {
        return day != null && !day.trim().isEmpty() && day.equalsIgnoreCase("once");
    }
}
