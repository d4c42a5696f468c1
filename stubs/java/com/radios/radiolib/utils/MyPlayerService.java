// Stand-in for the maker's radio library (com.radios.radiolib): the playback engine and sleep timer.
package com.radios.radiolib.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.radios.radiolib.objet.UneRadio;

/**
 * Plays one stream at a time with Android's MediaPlayer and runs the sleep timer, reporting to the
 * player's listeners on the main thread. It is a plain object owned by {@link MyPlayerAbstract}, so
 * it exists as soon as the player does.
 */
public class MyPlayerService {

    private final Context context;
    private final MyPlayerAbstract player;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private UneRadio radioEnCours;

    /** SystemClock.elapsedRealtime() at which the sleep timer ends, 0 when it is off. */
    private long timerEnd = 0;

    /**
     * Reports the whole seconds left (rounded up) and comes back at the next whole second; the
     * time left is read from the clock, so late ticks never add up.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            long left = timerEnd - SystemClock.elapsedRealtime();
            if (left <= 0) {
                timerEnd = 0;
                player.forEachListener(l -> l.OnPlayerTimerListener(0));
                boolean wasPlaying = isPlaying();
                stop();
                if (wasPlaying) {
                    player.forEachListener(MyPlayerAbstract.OnPlayerListener::OnPlayerStopListener);
                }
            } else {
                final int remain = (int) ((left + 999) / 1000);
                player.forEachListener(l -> l.OnPlayerTimerListener(remain));
                handler.postDelayed(this, left - (remain - 1) * 1000L);
            }
        }
    };

    public MyPlayerService(Context context, MyPlayerAbstract player) {
        this.context = context;
        this.player = player;
    }

    public UneRadio getRadioEnCours() {
        return radioEnCours;
    }

    /**
     * True while a stream is loading or playing.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /**
     * Starts the radio's first stream: buffering is reported at 0, then play once prepared. A
     * missing or unreadable stream is reported as an error title and a fatal error.
     */
    public void play(UneRadio radio) {
        stop();
        radioEnCours = radio;
        String url = radio.STREAMS == null || radio.STREAMS.isEmpty() ? null : radio.STREAMS.get(0);
        if (url == null || url.trim().isEmpty()) {
            postError("No stream");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) {
                return;
            }
            p.start();
            player.forEachListener(MyPlayerAbstract.OnPlayerListener::OnPlayerPlayListener);
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == mediaPlayer) {
                player.forEachListener(l -> l.OnPlayerBufferingListener(percent));
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) {
                stop();
                postError("Stream error (" + what + ", " + extra + ")");
            }
            return true;
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer) {
                stop();
                player.forEachListener(MyPlayerAbstract.OnPlayerListener::OnPlayerStopListener);
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
            player.forEachListener(l -> l.OnPlayerBufferingListener(0));
        } catch (Exception e) {
            stop();
            postError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /**
     * Releases the current stream, if any, without telling the listeners.
     */
    public void stop() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mp.release();
        }
    }

    private void postError(String message) {
        handler.post(() -> {
            player.forEachListener(l -> l.OnPlayerTitleChangeListener(message, true));
            player.forEachListener(l -> l.OnPlayerErrorListener(message, true));
        });
    }

    /**
     * Starts (or restarts) the sleep timer: the remaining seconds are reported every second, and at
     * zero playback stops.
     */
    public void ActivateTimer(int seconds) {
        handler.removeCallbacks(timerTick);
        timerEnd = SystemClock.elapsedRealtime() + seconds * 1000L;
        player.forEachListener(l -> l.OnPlayerTimerListener(seconds));
        handler.postDelayed(timerTick, 1000);
    }

    /**
     * Cancels the sleep timer; 0 seconds left is reported.
     */
    public void DeactivateTimer() {
        handler.removeCallbacks(timerTick);
        timerEnd = 0;
        player.forEachListener(l -> l.OnPlayerTimerListener(0));
    }

    public boolean isTimerActivated() {
        return timerEnd != 0;
    }
}
