/*
 * Follows a local notification from scheduling, through the alarm and the posted notification, to
 * the tap back into AppActivity. It then checks which broadcasts post nothing. Scheduling a second
 * notification replaces the first alarm. The broadcast the alarm sends posts a notification titled
 * with the app's name. checkForReceivedNotifications hands the notification's key to native once.
 */
package com.nordatix.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.merigotech.fillwords.R;
import com.nordatix.helpers.natives.NativeGame;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends StartedGameTest {
    @Test
    public void aScheduledNotificationIsPostedAndItsTapReachesNative() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // This alarm is replaced by the next one, which leaves a single alarm.
        MTNotificationHelper.scheduleLocalNotification(60, "Earlier", "early");
        long before = System.currentTimeMillis();
        // The trigger lands 2000 ms after the call, so 2.9 seconds is cut to a whole 2 seconds
        // before it is converted to milliseconds.
        MTNotificationHelper.scheduleLocalNotification(2.9f, "Your words are waiting", "daily");
        long after = System.currentTimeMillis();
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 2000 && alarm.getTriggerAtMs() <= after + 2000);

        // Firing the alarm's PendingIntent sends the broadcast that posts the notification once
        // the looper runs.
        alarm.operation.send();
        runMainLooper();
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your words are waiting", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // Launching AppActivity with the tap's intent is what lets checkForReceivedNotifications
        // find the key.
        Robolectric.buildActivity(AppActivity.class, tap).setup();
        MTNotificationHelper.checkForReceivedNotifications();
        // Native still gets only one call after a second check, so the key is consumed on its
        // first read.
        MTNotificationHelper.checkForReceivedNotifications();
        assertEquals(Arrays.asList("receivedNotification(daily)"), NativeGame.calls);
    }

    @Test
    public void broadcastsWithoutAKeyOrWithAnotherAppsTitlePostNothing() {
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        Intent noKey = new Intent("android.media.action.DISPLAY_NOTIFICATION").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("message", "hello").putExtra("notificationTitle", app.getString(R.string.app_name));
        app.sendBroadcast(noKey);
        // A key paired with another app's title is ignored too. A notification is posted only when
        // there is a key and the title is this app's name.
        app.sendBroadcast(new Intent(noKey).putExtra("notificationKey", "k").putExtra("notificationTitle", "Other App"));
        runMainLooper();
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        app.sendBroadcast(new Intent(noKey).putExtra("notificationKey", "k"));
        runMainLooper();
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
    }
}
