/*
 * Holds the shared count of notifications received and not yet seen.
 */
package com.monsterapp.utility.firebase;

/**
 * Counts the notifications received and not yet seen.
 */
public class NotificationReceiver {
    public static int pendingCount;
}
