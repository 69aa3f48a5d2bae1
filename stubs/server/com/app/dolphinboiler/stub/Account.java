package com.app.dolphinboiler.stub;

/*
 * Stand-in for the product's backend, which commands real water boilers (simulated here, see
 * Boiler). One user account of the stand-in server, kept in memory only.
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {

    final String email;
    final String password;
    final String activationCode;
    boolean verified;
    String language = "english";
    String registrationToken;
    String currentDevice;

    String phone;
    boolean phoneVerified;
    String smsPhone;
    String smsCode;
    long smsExpires;

    /** Emails (lower case) this account shares its boilers with. */
    final Set<String> sharedWith = new LinkedHashSet<>();
    /** Per "device|notification ID": "1"/"0" for on/off kinds, or the temperature for the others. */
    final Map<String, String> notifications = new HashMap<>();
    /** Per device: notification texts, oldest first. */
    final Map<String, List<String>> notificationHistory = new HashMap<>();

    Account(String email, String password, String activationCode) {
        this.email = email;
        this.password = password;
        this.activationCode = activationCode;
    }

    String notification(String device, String id, String fallback) {
        return notifications.getOrDefault(device + "|" + id, fallback);
    }

    List<String> history(String device) {
        return notificationHistory.computeIfAbsent(device, d -> new ArrayList<>());
    }
}
