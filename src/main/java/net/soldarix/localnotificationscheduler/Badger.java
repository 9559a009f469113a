/*
 * Sets the launcher badge by broadcasting the count together with the package and its launch
 * activity's class name. Removing the badge is the same broadcast with a count of zero.
 */
package net.soldarix.localnotificationscheduler;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the app icon's badge through the broadcast that launchers with badge support listen to.
 */
final class Badger {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    static void updateBadgeCount(Context context, int badgeCount) {
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", packageName);
        // The class named is the one that the package's launch intent resolves to.
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    static void removeBadge(Context context) {
        updateBadgeCount(context, 0);
    }
}
