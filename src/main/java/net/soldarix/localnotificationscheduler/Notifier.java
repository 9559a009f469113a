/*
 * Posts a local notification, either when the scheduler's alarm broadcast arrives or when the
 * scheduler calls Notify directly for a zero-delay request. onReceive reads back the extras the
 * scheduler stored under the shared key constants and hands them to Notify. Notify builds the
 * notification on the scheduler's channel, posts it under the given ID, updates the badge and
 * drops that ID from the scheduler's pending-alarm map.
 */
package net.soldarix.localnotificationscheduler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Locale;

public final class Notifier extends BroadcastReceiver {
    /**
     * The scheduler writes its extras with these same constants, so the keys used in putExtra and
     * in onReceive always match.
     */
    static final String IDENTIFIER_KEY = "identifier";
    static final String TITLE_KEY = "title";
    static final String BODY_TEXT_KEY = "bodyText";
    static final String SOUND_KEY = "sound";
    static final String BADGE_COUNT_KEY = "badgeCount";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If an extra is missing, its default is used instead: 0 for the ID and badge, null for
        // the texts and false for sound.
        int identifier = intent.getIntExtra(IDENTIFIER_KEY, 0);
        String title = intent.getStringExtra(TITLE_KEY);
        String bodyText = intent.getStringExtra(BODY_TEXT_KEY);
        boolean sound = intent.getBooleanExtra(SOUND_KEY, false);
        int badgeCount = intent.getIntExtra(BADGE_COUNT_KEY, 0);
        Notify(context, identifier, title, bodyText, sound, badgeCount);
    }

    static void Notify(Context context, int identifier, String title, String bodyText, boolean sound, int badgeCount) {
        String androidPackageName = context.getApplicationContext().getPackageName();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LocalNotificationScheduler.NOTIFICATION_CHANNEL_ID);

        builder.setContentTitle(title);
        builder.setContentText(bodyText);
        // getIdentifier returns 0 when the package has no drawable named app_icon.
        builder.setSmallIcon(context.getResources().getIdentifier("app_icon", "drawable", androidPackageName));

        // Use all defaults; without sound, all but the default sound.
        int defaults = sound ? NotificationCompat.DEFAULT_ALL : ~NotificationCompat.DEFAULT_SOUND;
        // When sound is false, ~DEFAULT_SOUND sets every bit except the sound bit, so the other
        // defaults, such as vibration and lights, stay on.
        builder.setDefaults(defaults);

        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        //noinspection ConstantConditions
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Using the notification ID as the request code gives each notification its own
        // PendingIntent, and FLAG_CANCEL_CURRENT replaces any older one that has the same ID.
        builder.setContentIntent(PendingIntent.getActivity(context, identifier, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //noinspection ConstantConditions
        notificationManager.notify(identifier, builder.build());

        // Update notification badge count
        Badger.updateBadgeCount(context, badgeCount);

        // After the notification is shown, cancelAllNotifications should no longer cancel its
        // alarm. Direct zero-delay calls never stored their ID, so for them this remove does
        // nothing.
        LocalNotificationScheduler.removeScheduledNotification(identifier);
        Utils.DebugLog(String.format(Locale.ENGLISH, "Notification Shown (ID: %d, Title: %s, Body: %s) with%s sound.",
                identifier, title, bodyText, (sound ? "" : "out")));
    }
}
