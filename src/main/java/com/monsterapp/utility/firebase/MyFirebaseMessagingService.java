/*
 * Keeps the count of chat messages that came in as notifications while the chat was not shown, and
 * clears the app's notifications when nothing is left to count.
 */
package com.monsterapp.utility.firebase;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Counts the chat messages that arrived as notifications while the chat was not shown.
 */
public class MyFirebaseMessagingService {
    public static int badgeCount;

    /** Cancels the app's notifications and zeroes both counters. */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        badgeCount = 0;
        NotificationReceiver.pendingCount = 0;
    }

    /** The launcher badge follows the app's notifications: with nothing left to count they go. */
    public static void updateBadge(Context context) {
        // Both counters, this one and NotificationReceiver's, must be zero for the notifications
        // to be cancelled.
        if (badgeCount + NotificationReceiver.pendingCount == 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
