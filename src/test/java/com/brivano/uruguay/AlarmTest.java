/*
 * Drives the alarm clock end to end under Robolectric. It covers the page's pickers and dialogs,
 * the AlarmManager schedule seen through its shadow, the ring reaching the player, and the
 * next-ring date that ObjAlarm computes. noonZone first moves the default time zone so local time
 * falls between 12:00 and 12:59, which puts 06:xx always in the past and 18:xx always ahead. Dates
 * are compared through daysFromToday.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brivano.utils.MyAlarmReceiver;
import com.brivano.utils.MyBdd;
import com.brivano.utils.MyBddParam;
import com.brivano.utils.MyPlayer;
import com.brivano.utils.WsApi;
import com.radios.radiolib.objet.ObjAlarm;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The alarm clock, from its page to the station playing when it rings.
 */
public class AlarmTest extends AppTestCase {

    /**
     * Captured when the instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZoneAndStop() {
        TimeZone.setDefault(zone);
        // Stops the player that the ring started, so no stream keeps playing after the test.
        MyPlayer.getInstance(RuntimeEnvironment.getApplication()).stop();
    }

    /**
     * A station is required; OK schedules the alarm (badge, player page), its ring plays the
     * station, opens the app and schedules the next repeat; OFF cancels it.
     */
    @Test
    public void alarmPlaysItsStationAndRepeats() {
        noonZone();
        // Every media source reports a one-hour duration and no preparation delay, so the player
        // can start without a real stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        activity.findViewById(R.id.menu_rl_timer).performClick();
        View page = activity.findViewById(R.id.include_block_page_alarm);
        ((WheelPicker) page.findViewById(R.id.spinner_heure)).setSelectedItemPosition(18);
        ((WheelPicker) page.findViewById(R.id.spinner_minute)).setSelectedItemPosition(1);
        View ok = page.findViewById(R.id.button_ok);
        // No station has been chosen yet, so OK must schedule nothing.
        ok.performClick();
        assertNull(alarms.peekNextScheduledAlarm());

        page.findViewById(R.id.include_elt_alarm_radio).findViewById(R.id.tv_value).performClick();
        // The station list loads from the stub server behind a progress dialog; the choice dialog
        // is the one shown after it.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Item 1 is read before the click so its label can be compared with what the alarm plays
        // later.
        String station = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()[1].toString();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(station, ((TextView) page.findViewById(R.id.include_elt_alarm_radio).findViewById(R.id.tv_value)).getText().toString());
        page.findViewById(R.id.include_elt_alarm_repeat).findViewById(R.id.tv_value).performClick();
        androidx.appcompat.app.AlertDialog days = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Maps Calendar's Sunday-first numbers to the dialog's Monday-first index: Monday (2)
        // gives (2+5)%7 = 0, and Sunday (1) gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Ticks today in the repeat dialog, which makes the alarm weekly on today's weekday.
        days.getListView().performItemClick(null, today, today);
        days.dismiss();
        ok.performClick();

        // Picker positions 18 and 1 show as 18h05, so minute position 1 stands for five minutes;
        // the badge reads 1 once the alarm is on.
        assertEquals("1", ((TextView) activity.findViewById(R.id.menu_iv_timer_nb)).getText().toString());
        assertEquals("18h05", ((TextView) activity.findViewById(R.id.tv_alarm_heure)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // 18:05 is still ahead of local noon, so the first ring is today.
        assertEquals(0, daysFromToday(at(first.getTriggerAtMs()), Calendar.getInstance()));
        assertEquals(5, at(first.getTriggerAtMs()).get(Calendar.MINUTE));

        alarms.fireAlarm(first);
        waitFor(() -> MyPlayer.getInstance(activity).isPlaying());
        assertEquals(station, MyPlayer.getInstance(activity).mService.getRadioEnCours().getNom());
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With only today ticked, the ring schedules the next one exactly seven days after the
        // first.
        assertEquals(first.getTriggerAtMs() + 7 * AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        page.findViewById(R.id.button_off).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_iv_timer_nb).getVisibility());
    }

    /**
     * The next ring: today if still to come, else the next day; with repeat days, the next selected
     * day (the dialog's labels, Monday first, name the day that rings); after ringing, not today.
     */
    @Test
    public void nextRingFollowsTimeAndDays() {
        noonZone();
        Calendar today = Calendar.getInstance();

        // No repeat day: 18:15 is later today, while 06:15 has already passed and moves to
        // tomorrow.
        assertEquals(0, daysFromToday(ring(18, -1, false), today));
        assertEquals(1, daysFromToday(ring(6, -1, false), today));

        ObjAlarm alarm = new ObjAlarm();
        int todayIndex = -1;
        // Finds the index whose label spells today's weekday in the default locale.
        CharSequence[] labels = alarm.getForPickerString(RuntimeEnvironment.getApplication());
        String todayName = new SimpleDateFormat("EEEE", Locale.getDefault()).format(today.getTime());
        for (int i = 0; i < 7; i++) {
            if (labels[i].toString().equalsIgnoreCase(todayName)) {
                todayIndex = i;
            }
        }
        // Proves the label order: index 6 maps to Calendar.SUNDAY (1), and any other index i maps
        // to i+2, so Monday at index 0 maps to Calendar.MONDAY (2).
        assertEquals(today.get(Calendar.DAY_OF_WEEK), todayIndex == 6 ? Calendar.SUNDAY : todayIndex + 2);
        // Repeating on today: 18:15 rings today. 06:15 has passed, so its next ring on this
        // weekday is a week away. fromTomorrow skips today even though 18:15 is still ahead.
        assertEquals(0, daysFromToday(ring(18, todayIndex, false), today));
        assertEquals(7, daysFromToday(ring(6, todayIndex, false), today));
        assertEquals(7, daysFromToday(ring(18, todayIndex, true), today));
        // A day three ahead rings then, even at 06:15, since that morning has not come yet.
        assertEquals(3, daysFromToday(ring(6, (todayIndex + 3) % 7, false), today));
    }

    /**
     * A one-time alarm plays its station, then turns itself off instead of ringing again.
     */
    @Test
    public void oneTimeAlarmTurnsOffAfterRinging() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Context app = RuntimeEnvironment.getApplication();
        ObjAlarm alarm = new ObjAlarm();
        // No repeat day is set, so this is a one-time alarm.
        alarm.hasAlarm = true;
        alarm.heure = 7;
        // The station is the first radio the stub server returns for the country list.
        alarm.radio = new WsApi(app, "PAYS", "alarm").GetRadios("PAYS", "UY", 0, "POPULAR", "", false, 0, "", "", "").RADIOS.get(0);
        // The alarm is stored first because the receiver reads it from the database.
        new MyBddParam(new MyBdd(app).getLink()).setAlarm(alarm);

        // No activity is launched here, so the receiver must find and play the station by itself.
        new MyAlarmReceiver().onReceive(app, new Intent(app, MyAlarmReceiver.class));
        waitFor(() -> MyPlayer.getInstance(app).isPlaying());
        assertFalse(new MyBddParam(new MyBdd(app).getLink()).getAlarm().hasAlarm);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    /**
     * A zone where it is now noon (or just past), so 06:00 is past and 18:00 still to come.
     */
    private static void noonZone() {
        // Sets the offset to 12 minus the UTC hour and keeps the minutes. Example: at 15:40 UTC
        // the zone becomes GMT-03:00 and local time is 12:40; at 02:10 UTC it becomes GMT+10:00.
        // Offsets stay between +12 and -11, and %+03d always gives a sign and two digits.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 12 - hour)));
    }

    private static Calendar at(long millis) {
        // Uses the current default zone, so after noonZone the fields are local to that zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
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
        // Computes on copie(). The asserts then check that hour and minute survive, which leaves
        // only the day to compare.
        Calendar c = alarm.copie().getCalendar(fromTomorrow);
        assertEquals(heure, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, c.get(Calendar.MINUTE));
        return c;
    }

    private static int daysFromToday(Calendar c, Calendar today) {
        Calendar d = (Calendar) today.clone();
        int n = 0;
        // Steps a copy of today forward until the day of year matches, so only whole days count
        // and a year end can be crossed: Dec 30 to Jan 2 gives 3.
        while (d.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
            d.add(Calendar.DAY_OF_YEAR, 1);
            n++;
        }
        return n;
    }
}
