/*
 * Schedules local notifications through `AlarmManager` and, as the broadcast receiver for those
 * alarms, posts them with a tap action that reopens `AppActivity` carrying the notification key.
 * `scheduleLocalNotification` packs the message, key and app-name title into the alarm intent.
 * `onReceive` accepts only intents whose title matches the app name, builds the notification and
 * attaches the key to the launch intent. `checkForReceivedNotifications` later reads that key from
 * the activity's intent and reports it once to native code.
 */
package com.nordatix.helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.merigotech.fillwords.R;

import java.util.Calendar;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.MTGameApplication;

public class MTNotificationHelper extends BroadcastReceiver {
    /**
     * Must be set before scheduling or checking, since both use it for the system service,
     * resources and current activity.
     */
    public static Application s_application = null;

    public static void checkForReceivedNotifications() {
        Bundle intentExtras = currentActivity().getIntent().getExtras();
        if (intentExtras != null) {
            String notificationKey = intentExtras.getString("notificationKey");
            if (notificationKey != null) {
                // The key is removed before reporting, so a later check on the same intent does
                // not report it a second time.
                currentActivity().getIntent().removeExtra("notificationKey");
                receivedNotification(notificationKey);
            }
        }
    }

    private static Activity currentActivity() {
        return ((MTGameApplication) s_application.getApplicationContext()).getCurrentActivity();
    }

    public static native void receivedNotification(String notificationKey);

    public static void scheduleLocalNotification(float delay, String message, String notificationKey) {
        AlarmManager alarmManager = (AlarmManager) s_application.getSystemService(Context.ALARM_SERVICE);

        // The action and category must match the receiver's registration for the alarm to reach
        // `onReceive`; the title is what `onReceive` checks.
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory("android.intent.category.DEFAULT");
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("notificationKey", notificationKey);
        notificationIntent.putExtra("notificationTitle", s_application.getResources().getString(R.string.app_name));

        // The fixed request code 101 and an intent that differs only in its extras give the same
        // `PendingIntent` each time. A new schedule therefore replaces the earlier alarm, and
        // `FLAG_UPDATE_CURRENT` gives it the new message and key.
        PendingIntent broadcast = PendingIntent.getBroadcast(s_application, 101, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        // The delay is truncated to whole seconds; for example, 90.7 schedules the alarm 90
        // seconds from now.
        cal.add(Calendar.SECOND, (int) delay);

        // `RTC_WAKEUP` fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
    }

    private static boolean s_notificationReceived = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String notificationKey = intent.getStringExtra("notificationKey");
        String title = intent.getStringExtra("notificationTitle");

        // Broadcasts without a key or title are ignored, so only intents built by
        // `scheduleLocalNotification` get past this point.
        if (title == null || notificationKey == null) {
            return;
        }

        // The title must equal the current app-name string, the same value
        // `scheduleLocalNotification` stores as the title.
        if (!title.equals(context.getResources().getString(R.string.app_name))) {
            return;
        }

        Intent notifyIntent = new Intent(context, AppActivity.class);
        notifyIntent.putExtra("notificationKey", notificationKey);

        // The back stack built here includes the activity's declared parents, so tapping the
        // notification opens `AppActivity` with its normal navigation.
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        stack.addParentStack(AppActivity.class);
        stack.addNextIntent(notifyIntent);

        PendingIntent pendingIntent = stack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        final String CHANNEL_ID = "fillwords_channel_id_01";

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later require a notification channel; creating one that already exists has
        // no further effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "FTW Notifications", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Fill the Words channel");
            mNotificationManager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title).setContentText(intent.getStringExtra("message")).setTicker("New Message Alert!").setSmallIcon(R.mipmap.icon_notification).setSound
            (Uri.parse("sounds/level_end.ogg")).setAutoCancel(true).setContentIntent(pendingIntent).build();

        // The fixed id 0 means a new notification replaces the one still shown instead of
        // stacking.
        mNotificationManager.notify(0, notification);
        s_notificationReceived = true;
    }
}
