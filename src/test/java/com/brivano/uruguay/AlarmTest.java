package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;

import com.radios.radiolib.objet.ObjAlarm;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Job 11: the alarm clock, from its page to the station playing when it rings.
 */
public class AlarmTest extends AppTestCase {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The next ring: today if still to come, else the next day; with repeat days, the next selected
     * day (the dialog's labels, Monday first, name the day that rings); after ringing, not today.
     */
    @Test
    public void nextRingFollowsTimeAndDays() {
        // A zone where it is now noon (or just past), so 06:00 is past and 18:00 still to come.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 12 - hour)));
        Calendar today = Calendar.getInstance();

        assertEquals(0, daysFromToday(ring(18, -1, false), today));
        assertEquals(1, daysFromToday(ring(6, -1, false), today));

        ObjAlarm alarm = new ObjAlarm();
        int todayIndex = -1;
        CharSequence[] labels = alarm.getForPickerString(RuntimeEnvironment.getApplication());
        String todayName = new SimpleDateFormat("EEEE", Locale.getDefault()).format(today.getTime());
        for (int i = 0; i < 7; i++) {
            if (labels[i].toString().equalsIgnoreCase(todayName)) {
                todayIndex = i;
            }
        }
        assertEquals(today.get(Calendar.DAY_OF_WEEK), todayIndex == 6 ? Calendar.SUNDAY : todayIndex + 2);
        assertEquals(0, daysFromToday(ring(18, todayIndex, false), today));
        assertEquals(7, daysFromToday(ring(6, todayIndex, false), today));
        assertEquals(7, daysFromToday(ring(18, todayIndex, true), today));
        assertEquals(3, daysFromToday(ring(6, (todayIndex + 3) % 7, false), today));
    }

    /**
     * When an alarm at heure:15, repeated on the given day index (-1: none), rings next.
     */
    private static Calendar ring(int heure, int day, boolean fromTomorrow) {
        ObjAlarm alarm = new ObjAlarm();
        alarm.heure = heure;
        alarm.minute = 15;
        if (day >= 0) {
            alarm.setSelected(day, true);
        }
        Calendar c = alarm.copie().getCalendar(fromTomorrow);
        assertEquals(heure, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, c.get(Calendar.MINUTE));
        return c;
    }

    private static int daysFromToday(Calendar c, Calendar today) {
        Calendar d = (Calendar) today.clone();
        int n = 0;
        while (d.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
            d.add(Calendar.DAY_OF_YEAR, 1);
            n++;
        }
        return n;
    }
}
