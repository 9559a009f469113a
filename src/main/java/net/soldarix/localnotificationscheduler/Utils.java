/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package net.soldarix.localnotificationscheduler;

import android.util.Log;

final class Utils {
    private static final String TAG = "LocalNotificationScheduler";

    static void DebugLog(String message) {
        Log.d(TAG, message);
    }
}
