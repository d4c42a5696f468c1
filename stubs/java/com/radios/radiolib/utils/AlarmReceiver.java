// Stand-in for the maker's radio library (com.radios.radiolib): schedules the alarm-clock broadcast.
package com.radios.radiolib.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Schedules and cancels the alarm clock through AlarmManager: at the given time the app's receiver
 * class (a subclass, declared in the manifest) gets the broadcast. What ringing does (playing the
 * stored station, scheduling the next repeat) belongs to that subclass's onReceive; this base does
 * nothing on receipt.
 */
public abstract class AlarmReceiver extends BroadcastReceiver {

    private static final int REQUEST_CODE = 0;

    private static PendingIntent pendingIntent(Context context, Class<?> receiverClass) {
        Intent intent = new Intent(context, receiverClass);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the alarm to wake the device at the given time, replacing any alarm of the same class.
     * Exact when the app may schedule exact alarms, otherwise as close as the system allows.
     */
    public static void enableAlarm(Context context, Class<?> receiverClass, Calendar when) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntent(context, receiverClass);
        long time = when.getTimeInMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
        }
    }

    /**
     * Cancels the pending alarm of that receiver class, if any.
     */
    public static void cancel(Context context, Class<?> receiverClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, receiverClass));
    }
}
