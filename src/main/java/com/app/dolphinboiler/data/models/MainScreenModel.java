/*
 * Carries the state shown on the main screen. Power, Shabbat and the fixed-temperature flags are
 * strings, while energy and the current and target temperatures are boxed Floats, alongside a list
 * of ShowerTemp rows and Success/Error strings. Every field is public and also has a getter and
 * setter.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;
import java.util.List;

public class MainScreenModel implements Serializable {
    public String Power;
    /**
     * Boxed Float, so a value absent from the data stays null, and unboxing it into a float throws
     * NullPointerException. The same holds for Temperature and targetTemperature.
     */
    public  Float Energy;
    public String Shabbat;
    public String fixedTemperature;
    public String fixedTemperatureExceedsShowerLimit;
    public  Float Temperature;
    public  Float targetTemperature;
    /**
     * Starts null rather than empty, so callers must check it before iterating.
     */
    public List<ShowerTemp> showerTemperature = null;
    public String Success;

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    public String Error;

    public void setEnergy(Float energy) {
        Energy = energy;
    }

    public void setFixedTemperature(String fixedTemperature) {
        this.fixedTemperature = fixedTemperature;
    }

    public void setFixedTemperatureExceedsShowerLimit(String fixedTemperatureExceedsShowerLimit) {
        this.fixedTemperatureExceedsShowerLimit = fixedTemperatureExceedsShowerLimit;
    }

    public void setPower(String power) {
        Power = power;
    }

    public void setShabbat(String shabbat) {
        Shabbat = shabbat;
    }

    public void setShowerTemperature(List<ShowerTemp> showerTemperature) {
        this.showerTemperature = showerTemperature;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public void setTargetTemperature(Float targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public void setTemperature(Float temperature) {
        Temperature = temperature;
    }

    public String getPower() {
        return Power;
    }

    public  Float getEnergy() {
        return Energy;
    }

    public String getShabbat() {
        return Shabbat;
    }

    public String getFixedTemperature() {
        return fixedTemperature;
    }

    public String getFixedTemperatureExceedsShowerLimit() {
        return fixedTemperatureExceedsShowerLimit;
    }

    public  Float getTemperature() {
        return Temperature;
    }
    public  Float getTargetTemperature() {
        return targetTemperature;
    }
    public List<ShowerTemp> getShowerTemperature() {
        return showerTemperature;
    }

    public String getSuccess() {
        return Success;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * MainScreenModel and must be created from one. Serializing a ShowerTemp therefore also writes
     * that outer object.
     */
    public class ShowerTemp implements Serializable{
        /**
         * Pairs with temp to form one row. Both are boxed and may be null.
         */
        public Integer drop;
        public  Float temp;

        public void setDrop(Integer drop) {
            this.drop = drop;
        }

        public void setTemp(Float temp) {
            this.temp = temp;
        }

        public Integer getDrop() {
            return drop;
        }

        public  Float getTemp() {
            return temp;
        }
    }
}
