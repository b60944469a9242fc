/*
 * Holds a notification response's list, which starts empty rather than null.
 */
package com.garvivia.collector.model.notificationResponse;

import java.util.ArrayList;

public class Data {
    private ArrayList<NotificationData> notifications = new ArrayList<>();

    public ArrayList<NotificationData> getNotifications() {
        return notifications;
    }
}
