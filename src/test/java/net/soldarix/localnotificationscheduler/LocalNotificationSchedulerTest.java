/*
 * Robolectric tests of the scheduler's static calls, checked through the shadowed
 * NotificationManager and AlarmManager and the application's broadcast list. They cover channel
 * registration, immediate posting for zero seconds, one alarm per later notification whose intent
 * produces that notification, and cancelling everything. The Config annotation instruments the
 * package, so its calls to System.currentTimeMillis go through ShadowSystem.
 */
package net.soldarix.localnotificationscheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soldarix.paradisecityislandsim.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.soldarix.localnotificationscheduler")
public class LocalNotificationSchedulerTest {
    private UnityPlayerActivity activity;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;

    /**
     * A new activity and system services are fetched before each test.
     */
    @Before
    public void startUnity() {
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Reads the badge count from the most recent broadcast, after checking that it is a badge
     * update naming this package and its launch activity. It returns -1 if the count extra is
     * absent.
     */
    private int lastBadgeCount() {
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(activity.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        // UnityPlayerActivity is expected here as the package's launch activity.
        assertEquals(UnityPlayerActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        return badge.getIntExtra("badge_count", -1);
    }

    @Test
    public void registerCreatesTheChannel() {
        LocalNotificationScheduler.registerForNotifications();
        // The channel id is "LocalNotificationScheduler" and its user-visible name is "General
        // Notifications".
        assertEquals("General Notifications", notificationManager.getNotificationChannel("LocalNotificationScheduler").getName());
    }

    @Test
    public void zeroSecondsPostsAtOnce() {
        LocalNotificationScheduler.scheduleNotification(0, "Title", "Body", true, 3);

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Body", shadowOf(notification).getContentText());
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        assertEquals("LocalNotificationScheduler", notification.getChannelId());
        // Zero seconds sets no alarm.
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        // The badge takes the count passed with the notification.
        assertEquals(3, lastBadgeCount());
    }

    @Test
    public void laterNotificationsGetAlarmsOfTheirOwnThatReachNotifier() throws Exception {
        // The package is instrumented, so its clock stands still as a fast device's would.
        long now = ShadowSystem.currentTimeMillis();
        // Minutes 1 to 3 schedule at 60, 120 and 180 seconds, with badge counts 1 to 3.
        for (int minute = 1; minute <= 3; minute++) {
            LocalNotificationScheduler.scheduleNotification(minute * 60, "Title " + minute, "Body", false, minute);
        }

        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms());
        // The copy is sorted so that index i can be checked against minute i + 1.
        Collections.sort(alarms);
        assertEquals(3, alarms.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(i).getType());
            // For example, i = 1 expects now plus 120000 ms.
            assertEquals(now + (i + 1) * 60000, alarms.get(i).getTriggerAtMs());
        }
        // Nothing is shown until an alarm fires.
        assertEquals(0, shadowOf(notificationManager).size());

        // Firing only the second alarm's intent, then running the looper to deliver it, must show
        // only "Title 2" with badge 2. This shows that each alarm carries its own content and
        // count.
        alarms.get(1).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Title 2", shadowOf(shown.get(0)).getContentTitle());
        assertEquals(2, lastBadgeCount());
    }

    @Test
    public void cancelAllRemovesAlarmsNotificationsAndBadge() {
        LocalNotificationScheduler.scheduleNotification(0, "Now", "Shown", false, 1);
        // One notification is already shown and one is still waiting on an alarm, so the cancel
        // must clear both kinds.
        LocalNotificationScheduler.scheduleNotification(60, "Later", "Pending", false, 2);

        LocalNotificationScheduler.cancelAllNotifications();

        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(0, shadowOf(notificationManager).size());
        // The cancel also resets the badge by broadcasting a count of zero.
        assertEquals(0, lastBadgeCount());
    }
}
