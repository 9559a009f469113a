package net.soldarix.localnotificationscheduler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

/**
 * Static-only scheduler; every call reads UnityPlayer.currentActivity, so an activity must exist
 * before any method runs.
 */
public final class LocalNotificationScheduler {
    static final String NOTIFICATION_CHANNEL_ID = "LocalNotificationScheduler";
    private static final String NOTIFICATION_CHANNEL_NAME = "General Notifications";

    /**
     * Pending alarms keyed by notification ID; held only in memory, so cancelAllNotifications
     * cannot reach alarms set before a process restart. The game's thread and the alarm receiver
     * on the main thread both change it, so the methods that touch it are synchronized.
     */
    private static SparseArray<PendingIntent> _scheduledNotifications = new SparseArray<>();

    private static int _nextNotificationID = Math.abs((int) System.currentTimeMillis());

    public static void registerForNotifications() {
        createNotificationChannel();
    }

    public static synchronized void scheduleNotification(int seconds, String title, String bodyText, boolean sound, int badgeCount) {
        createNotificationChannel();

        // The ID also serves as the PendingIntent request code. IDs start at the low 32 bits of
        // the clock, made non-negative (Math.abs of Integer.MIN_VALUE stays negative), and count
        // up, so calls within the same millisecond get IDs of their own and no alarm replaces
        // another.
        int notificationID = _nextNotificationID++;

        Activity unityActivity = UnityPlayer.currentActivity;

        // Zero or negative delays are shown at once and never added to the pending map.
        if (seconds <= 0) {
            Notifier.Notify(unityActivity.getApplicationContext(), notificationID, title, bodyText, sound, badgeCount);
        }
        else
        {
            long notificationTime = System.currentTimeMillis();
            // The 1000L literal keeps the multiply in long, so large second counts do not overflow
            // int.
            notificationTime += (seconds * 1000L);

            AlarmManager alarmManager = (AlarmManager) unityActivity.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(unityActivity, Notifier.class);
            intent.putExtra(Notifier.IDENTIFIER_KEY, notificationID);
            intent.putExtra(Notifier.TITLE_KEY, title);
            intent.putExtra(Notifier.BODY_TEXT_KEY, bodyText);
            intent.putExtra(Notifier.SOUND_KEY, sound);
            intent.putExtra(Notifier.BADGE_COUNT_KEY, badgeCount);

            // Flags of 0 leave an existing PendingIntent with the same request code in place, so
            // matching IDs share one intent.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(unityActivity, notificationID, intent, 0);
            // RTC_WAKEUP fires at wall-clock time and wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, alarmIntent);
            _scheduledNotifications.put(notificationID, alarmIntent);

            Utils.DebugLog(String.format(Locale.ENGLISH, "Scheduled Notification (ID: %s, Title: %s, Body: %s) in %d seconds with%s sound.",
                    notificationID, title, bodyText, seconds, (sound ? "" : "out") ));
        }
    }

    public static synchronized void cancelAllNotifications() {
        Activity unityActivity = UnityPlayer.currentActivity;

        AlarmManager alarmManager = (AlarmManager) unityActivity.getSystemService(Context.ALARM_SERVICE);
        // Each intent is cancelled both as a PendingIntent and at the AlarmManager, so no pending
        // alarm fires afterwards.
        for(int i = 0; i < _scheduledNotifications.size(); i++) {
            int key = _scheduledNotifications.keyAt(i);
            PendingIntent pendingIntent = _scheduledNotifications.get(key);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }

        // Cleared only after the loop, since the loop reads keys by index.
        _scheduledNotifications.clear();

        // Cancel notifications already fired
        NotificationManager notificationManager = (NotificationManager) unityActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Reset notification badge count
        Badger.removeBadge(unityActivity.getApplicationContext());
        Utils.DebugLog("Cancelled All Notifications.");
    }

    static synchronized void removeScheduledNotification(int notificationID) {
        _scheduledNotifications.remove(notificationID);
    }

    /**
     * Channels exist only from API 26 on; on older versions this does nothing. Both scheduling
     * paths call it first, because a notification posted to a missing channel is not shown on API
     * 26+.
     */
    @TargetApi(26)
    private static void createNotificationChannel() {
        // If Android Oreo (API Level 26) or newer, create notification channel if not already created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Check if notification channel is already created
            NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                // If not, create it
                final int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        NOTIFICATION_CHANNEL_NAME,
                        importance);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
