/*
 * Drives the sleep timer under Robolectric. Every media source is given a long duration, the first
 * radio is played, and the timer page is opened through the menu and the alarm block. The wheels
 * are then set and the main looper is advanced with idle, checking the countdown text, the menu
 * badge and the player after each step.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The sleep timer counts down each second, Cancel stops it, and at zero playback stops.
 */
public class TimerTest extends AppTestCase {

    @Test
    public void timerCountsDownAndStopsPlayback() {
        // MediaInfo takes a duration in milliseconds (36000000 is 10 hours) and a preparation
        // delay of 0, so playback cannot end by itself during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
        launch();
        ((RecyclerView) activity.findViewById(R.id.listView_radio)).getChildAt(0).performClick();
        waitFor(() -> activity.player.isPlaying());
        activity.findViewById(R.id.menu_rl_timer).performClick();
        View page = activity.findViewById(R.id.include_block_page_timer);
        activity.findViewById(R.id.include_block_page_alarm).findViewById(R.id.ll_timer).performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        ((WheelPicker) page.findViewById(R.id.spinner_heure)).setSelectedItemPosition(1);
        ((WheelPicker) page.findViewById(R.id.spinner_minute)).setSelectedItemPosition(1);
        TextView countdown = page.findViewById(R.id.tv_text_decompte);
        TextView badge = activity.findViewById(R.id.menu_iv_timer_nb);

        page.findViewById(R.id.button_ok).performClick();
        assertEquals("01:05:00", countdown.getText().toString());
        // One second of looper time runs the timer's next tick, so the countdown drops by one
        // second.
        idle(1);
        assertEquals("01:04:59", countdown.getText().toString());
        assertEquals("1", badge.getText().toString());
        page.findViewById(R.id.button_cancel).performClick();
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        // 4000 seconds is longer than the 3900 s of 01:05:00, so playback still running proves
        // that Cancel stopped the timer.
        idle(4000);
        assertTrue(activity.player.isPlaying());
        assertEquals(View.GONE, badge.getVisibility());

        ((WheelPicker) page.findViewById(R.id.spinner_minute)).setSelectedItemPosition(1);
        page.findViewById(R.id.button_ok).performClick();
        // This run totals 300 s: after 299 seconds one remains, and the last tick stops playback
        // and clears the countdown and badge.
        idle(299);
        assertEquals("00:00:01", countdown.getText().toString());
        assertTrue(activity.player.isPlaying());
        idle(1);
        assertFalse(activity.player.isPlaying());
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
