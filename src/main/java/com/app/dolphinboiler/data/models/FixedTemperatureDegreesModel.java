/*
 * Holds a list of TempModel entries with Success and Error strings. Every field is public, so
 * callers can set it directly or through the setters, and each starts null.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;
import java.util.List;

public class FixedTemperatureDegreesModel implements Serializable {

    public List<TempModel> fixedTemperatureDegrees = null;
    public String Success = null;

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    /**
     * Declared after its accessors. Field order does not matter to Java, and like Success it
     * starts null.
     */
    public String Error = null;


    public void setFixedTemperatureDegrees(List<TempModel> fixedTemperatureDegrees) {
        this.fixedTemperatureDegrees = fixedTemperatureDegrees;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<TempModel> getFixedTemperatureDegrees() {
        return this.fixedTemperatureDegrees;
    }

    public String getSuccess() {
        return this.Success;
    }
}
