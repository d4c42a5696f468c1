// Stand-in for the maker's radio library (com.radios.radiolib): the alarm-clock settings.
package com.radios.radiolib.objet;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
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
     * A deep copy: the days and the station are copied too.
     */
    public ObjAlarm copie() {
        ObjAlarm a = new ObjAlarm();
        a.hasAlarm = hasAlarm;
        a.heure = heure;
        a.minute = minute;
        a.radio = copieRadio(radio);
        a.days = getForPickerBoolean();
        return a;
    }

    private static UneRadio copieRadio(UneRadio r) {
        UneRadio c = new UneRadio();
        if (r == null) {
            return c;
        }
        c.ID = r.ID;
        c.ID_INTERNE = r.ID_INTERNE;
        c.NOM = r.NOM;
        c.CATEGORIES = r.CATEGORIES;
        c.CATEGORIE3 = r.CATEGORIE3;
        c.CATEGORIE_PERSO = r.CATEGORIE_PERSO;
        c.LIKES = r.LIKES;
        c.LIKED = r.LIKED;
        c.STREAMS = r.STREAMS == null ? new ArrayList<>() : new ArrayList<>(r.STREAMS);
        c.URL_IMAGE_MINI = r.URL_IMAGE_MINI;
        c.URL_IMAGE_BIG = r.URL_IMAGE_BIG;
        c.BITRATE = r.BITRATE;
        c.allowUpdateImage = r.allowUpdateImage;
        return c;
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
        boolean[] copy = new boolean[7];
        if (days != null) {
            System.arraycopy(days, 0, copy, 0, Math.min(7, days.length));
        }
        return copy;
    }

    public void setSelected(int dayIndex, boolean checked) {
        if (days == null || days.length != 7) {
            days = getForPickerBoolean();
        }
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
