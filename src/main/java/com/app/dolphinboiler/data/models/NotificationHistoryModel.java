/*
 * Gson target for one notification history entry; the notification key fills the single field,
 * which stays null when the key is absent.
 */
package com.app.dolphinboiler.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sent notification, as a ready-to-show text in the account's language.
 */
public class NotificationHistoryModel {

    @SerializedName("notification")
    @Expose
    private String notification;

    public String getNotification() {
        return notification;
    }

}
