/*
 * Reads the alarm afresh from the database on each ring, so changes made since it was scheduled
 * apply.
 */
package com.brivano.utils;

import android.content.Context;
import android.content.Intent;

import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.utils.AlarmReceiver;

/**
 * Rings the alarm clock: plays the stored station and brings the app to the front, then schedules
 * the next selected day, or turns a one-time alarm off.
 */
public class MyAlarmReceiver extends AlarmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyBddParam myBddParam = new MyBddParam(new MyBdd(context).getLink());
        ObjAlarm alarm = myBddParam.getAlarm();
        // A stored or default alarm with hasAlarm false rings nothing and schedules nothing.
        if (!alarm.hasAlarm) {
            return;
        }

        // With no radio or an id of -1, nothing plays and the app is not opened, but the
        // scheduling below still runs.
        if (alarm.radio != null && alarm.radio.getId() != -1) {
            MyPlayer.getInstance(context).play(alarm.radio);
            // Opened while a station plays, MainActivity shows the player page.
            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (open != null) {
                // NEW_TASK is required to start an activity from a receiver's context, which is
                // not an activity.
                context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        boolean repete = false;
        // repete ends true if any day is selected, for example only Monday; all false means a
        // one-time alarm.
        for (boolean jour : alarm.getForPickerBoolean()) {
            repete |= jour;
        }
        if (repete) {
            AlarmReceiver.enableAlarm(context, MyAlarmReceiver.class, alarm.getCalendar(true));
        } else {
            alarm.hasAlarm = false;
            // Saving hasAlarm as false makes the next onReceive return at once.
            myBddParam.setAlarm(alarm);
        }
    }
}
