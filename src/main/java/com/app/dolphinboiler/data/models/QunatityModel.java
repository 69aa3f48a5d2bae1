/*
 * Holds a device name with boxed minimum and maximum quantities, any of which may be null.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QunatityModel implements Serializable {
    public String deviceName;
    public Integer maxQuantity;
    public Integer minQuantity;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMinQuantity(Integer minQuantity) {
        this.minQuantity = minQuantity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public Integer getMinQuantity() {
        return minQuantity;
    }

    /**
     * Only deviceName goes into the map, and maxQuantity and minQuantity are left out. A null name
     * is stored as a null value, which HashMap allows.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceName", deviceName);
        return map;
    }
}
