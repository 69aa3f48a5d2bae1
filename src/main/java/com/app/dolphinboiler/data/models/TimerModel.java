/*
 * Holds one timer entry for a device, all as public strings: ID, active flag, day, time, quantity,
 * isOnce flag and device name, plus Success and Error. toMap turns the entry into a string map for
 * a request. isOnce() works out one-off status from day rather than from the isOnce field.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TimerModel implements Serializable {
    public String ID;
    public String isActive;
    public String day;
    public String time;
    public String quantity;
    public String isOnce;
    public String deviceName;
    public String Success;
    public String Error;


    public void setDay(String day) {
        this.day = day;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setError(String error) {
        Error = error;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsOnce(String isOnce) {
        this.isOnce = isOnce;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getID() {
        return ID;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getSuccess() {
        return Success;
    }

    public String getError() {
        return Error;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getIsOnce() {
        return isOnce;
    }

    /**
     * Decided by day alone, so the result can disagree with the isOnce field that getIsOnce
     * returns.
     */
    public boolean isOnce() {
        return day != null && !day.trim().isEmpty() && day.equalsIgnoreCase("once");
    }

    /**
     * ID and isActive are added only when non-null, so a timer without an ID sends no ID key. The
     * other five keys are always present, even with null values, and Success and Error are never
     * sent.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        if (ID != null)
            map.put("ID", ID);
        if (isActive != null)
            map.put("isActive", isActive);
        map.put("deviceName", deviceName);
        map.put("time", time);
        map.put("day", day);
        map.put("isOnce", isOnce);
        map.put("quantity", quantity);
        return map;
    }
}
