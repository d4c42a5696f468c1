// Stand-in for the maker's radio library (com.radios.radiolib): the alarm-clock settings.
package com.radios.radiolib.objet;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Alarm clock: time (heure -1 means no time set), repeat days (index 0 is Monday, 6 is Sunday), the
 * station to play (id -1 means none) and whether the alarm is active.
 */
public class ObjAlarm {

    public boolean hasAlarm = false;
    public int heure = -1;
    public int minute = 0;
    public UneRadio radio = new UneRadio();
    public boolean[] days = new boolean[7];

    /**
     * A copy with its own days; the station is shared (callers replace it, never change it).
     */
    public ObjAlarm copie() {
        ObjAlarm a = new ObjAlarm();
        a.hasAlarm = hasAlarm;
        a.heure = heure;
        a.minute = minute;
        a.radio = radio;
        a.days = getForPickerBoolean();
        return a;
    }

    /**
     * The hour as text.
     */
    public String getHeure() {
        return String.valueOf(heure);
    }

    /**
     * The minute as two-digit text ("05").
     */
    public String getMinute() {
        return String.format(Locale.US, "%02d", minute);
    }

    /**
     * Calendar day (Calendar.MONDAY...) of a day index (0 = Monday ... 6 = Sunday).
     */
    private static int toCalendarDay(int index) {
        return (index + 1) % 7 + 1;
    }

    /**
     * The seven day names, Monday first, in the language of the context.
     */
    public CharSequence[] getForPickerString(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String[] weekdays = DateFormatSymbols.getInstance(locale).getWeekdays();
        CharSequence[] names = new CharSequence[7];
        for (int i = 0; i < 7; i++) {
            String name = weekdays[toCalendarDay(i)];
            names[i] = name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
        }
        return names;
    }

    /**
     * A copy of the seven selection flags, Monday first.
     */
    public boolean[] getForPickerBoolean() {
        return days.clone();
    }

    public void setSelected(int dayIndex, boolean checked) {
        days[dayIndex] = checked;
    }

    /**
     * The number of selected repeat days, as text.
     */
    public String countNbJourSelectedString() {
        int n = 0;
        for (boolean b : getForPickerBoolean()) {
            if (b) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    /**
     * The next time the alarm rings after now: heure:minute on the first selected day, or on any
     * day when none is selected. With fromTomorrow, today is skipped (used to reschedule a
     * repeating alarm once it has rung).
     */
    public Calendar getCalendar(boolean fromTomorrow) {
        boolean[] selected = getForPickerBoolean();
        boolean anyDay = false;
        for (boolean b : selected) {
            anyDay |= b;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, Math.max(0, heure));
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (fromTomorrow) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        for (int i = 0; i < 8; i++) {
            if (c.after(now) && (!anyDay || selected[dayIndexOf(c)])) {
                return c;
            }
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return c;
    }

    /**
     * Day index (0 = Monday ... 6 = Sunday) of a calendar date.
     */
    private static int dayIndexOf(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
