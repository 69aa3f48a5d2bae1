/*
 * Holds three device settings as public strings with getters and setters: whether Shabbat mode is
 * enabled, whether fixed temperature is enabled, and the maximum manual duration. All three are
 * text, so callers must parse the duration or compare the flags as strings, and any of them can be
 * null.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;

public class SettingModel implements Serializable {

    public String isShabbatEnabled;
    public String isFixedTemperatureEnabled;
    public String maxManualDuration;

    public void setIsFixedTemperatureEnabled(String isFixedTemperatureEnabled) {
        this.isFixedTemperatureEnabled = isFixedTemperatureEnabled;
    }

    public void setIsShabbatEnabled(String isShabbatEnabled) {
        this.isShabbatEnabled = isShabbatEnabled;
    }

    public void setMaxManualDuration(String maxManualDuration) {
        this.maxManualDuration = maxManualDuration;
    }

    public String getIsShabbatEnabled() {
        return isShabbatEnabled;
    }

    public String getIsFixedTemperatureEnabled() {
        return isFixedTemperatureEnabled;
    }

    public String getMaxManualDuration() {
        return maxManualDuration;
    }

}
