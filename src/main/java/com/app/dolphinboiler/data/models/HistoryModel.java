/*
 * Holds one history entry's minutes, date, cost and total time as package-visible strings. It can
 * also nest a list of further HistoryModel entries, so a summary row and its child rows share one
 * type.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;
import java.util.List;

public class HistoryModel implements Serializable {

    String minutes;
    String date;
    String cost;
    String totalTime;
    /**
     * Child entries of this one. The list stays null until setHistories is called, so callers must
     * check it before iterating.
     */
    List<HistoryModel> histories;

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHistories(List<HistoryModel> histories) {
        this.histories = histories;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public List<HistoryModel> getHistories() {
        return histories;
    }

    public String getDate() {
        return date;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getCost() {
        return cost;
    }
}
