/*
 * Describes one notification type mapped by Gson: its ID, type key, Hebrew and English
 * descriptions, Dolphin Plus requirement and enabled flag as strings, plus an integer temperature.
 * getDescription picks the description that matches the language the LanguageUtil singleton
 * reports at call time.
 */
package com.app.dolphinboiler.data.models;

import com.app.dolphinboiler.utils.language.LanguageUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationTypeModel {

    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("notificationType")
    @Expose
    private String notificationType;
    @SerializedName("descriptionHebrew")
    @Expose
    private String descriptionHebrew;
    @SerializedName("descriptionEnglish")
    @Expose
    private String descriptionEnglish;
    /**
     * Kept as text, so compare it as a string rather than a boolean, as with enabled.
     */
    @SerializedName("requireDolphinPlus")
    @Expose
    private String requireDolphinPlus;
    @SerializedName("enabled")
    @Expose
    private String enabled;
    /**
     * An int, so a missing key leaves it at 0.
     */
    @SerializedName("temperature")
    @Expose
    private int temperature;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getDescriptionHebrew() {
        return descriptionHebrew;
    }

    /**
     * The language is read on each call, so the returned text follows a language change without
     * rebuilding the model. If the chosen field is null, null is returned even when the other
     * language has text.
     */
    public String getDescription() {
        return LanguageUtil.getInstance().isHebrew() ? descriptionHebrew : descriptionEnglish;
    }

    public void setDescriptionHebrew(String descriptionHebrew) {
        this.descriptionHebrew = descriptionHebrew;
    }

    public String getDescriptionEnglish() {
        return descriptionEnglish;
    }

    public void setDescriptionEnglish(String descriptionEnglish) {
        this.descriptionEnglish = descriptionEnglish;
    }

    public String getRequireDolphinPlus() {
        return requireDolphinPlus;
    }

    public void setRequireDolphinPlus(String requireDolphinPlus) {
        this.requireDolphinPlus = requireDolphinPlus;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

}
