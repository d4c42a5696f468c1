// Stand-in for the maker's radio library (com.radios.radiolib): the playback engine and sleep timer.
package com.radios.radiolib.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.radios.radiolib.objet.UneRadio;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plays one stream at a time with Android's MediaPlayer and runs the sleep timer, reporting to the
 * player's listeners on the main thread. It is a plain object owned by {@link MyPlayerAbstract}, so
 * it exists as soon as the player does.
 */
public class MyPlayerService {

    private final Context context;
    private final MyPlayerAbstract player;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile MediaPlayer mediaPlayer;
    private AudioManager.OnAudioFocusChangeListener focusListener;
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
            player.forEachListener(l -> l.OnPlayerServiceDuration(p.getCurrentPosition(), p.getDuration()));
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
            requestAudioFocus(mp);
            readTitles(url, mp);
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
        if (focusListener != null) {
            audioManager().abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Takes the audio focus for mp; when another app takes it for good or for a while (not just
     * ducking), the stream stops and the listeners are told it paused.
     */
    private void requestAudioFocus(MediaPlayer mp) {
        focusListener = change -> {
            if (mp == mediaPlayer && (change == AudioManager.AUDIOFOCUS_LOSS
                    || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
                stop();
                player.forEachListener(MyPlayerAbstract.OnPlayerListener::OnPlayerPauseListener);
            }
        };
        audioManager().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Reads the stream's ICY metadata on a background thread for as long as mp is the current
     * player: reports its format, then each new StreamTitle. A stream that cannot be opened (no
     * connection, HTTP error) is a fatal error; losing it later is not, as MediaPlayer reads the
     * audio through its own connection.
     */
    private void readTitles(String url, MediaPlayer mp) {
        Thread reader = new Thread(() -> {
            boolean opened = false;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestProperty("Icy-MetaData", "1");
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                int code = c.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " " + c.getResponseMessage());
                }
                opened = true;
                String format = c.getContentType();
                onMain(mp, () -> player.forEachListener(l -> l.onPlayerStreamFormat(format)));
                int metaint = c.getHeaderFieldInt("icy-metaint", 0);
                if (metaint > 0) {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
                    byte[] audio = new byte[metaint];
                    String last = null;
                    while (mp == mediaPlayer) {
                        in.readFully(audio);
                        byte[] meta = new byte[in.readUnsignedByte() * 16];
                        in.readFully(meta);
                        String title = streamTitle(new String(meta, StandardCharsets.UTF_8));
                        if (title != null && !title.equals(last)) {
                            last = title;
                            onMain(mp, () -> {
                                player.forEachListener(l -> l.OnPlayerServiceStreamChange(title));
                                player.forEachListener(l -> l.OnPlayerTitleChangeListener(title, false));
                            });
                        }
                    }
                }
                c.disconnect();
            } catch (EOFException end) {
                // the stream ended; MediaPlayer reports its completion
            } catch (IOException e) {
                String message = "Stream error (" + e.getMessage() + ")";
                if (opened) {
                    onMain(mp, () -> {
                        player.forEachListener(l -> l.OnPlayerErrorListenerAdmin(url + ": " + message));
                        player.forEachListener(l -> l.OnPlayerErrorListener(message, false));
                    });
                } else {
                    onMain(mp, () -> {
                        stop();
                        postError(message);
                    });
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * The title of an ICY metadata text such as StreamTitle='Artist - Song';StreamUrl='';, or null
     * when it has none.
     */
    private static String streamTitle(String meta) {
        int start = meta.indexOf("StreamTitle='");
        if (start < 0) {
            return null;
        }
        start += "StreamTitle='".length();
        int end = meta.indexOf("';", start);
        return (end < 0 ? meta.substring(start) : meta.substring(start, end)).trim();
    }

    /**
     * Runs action on the main thread if mp is still the current player by then.
     */
    private void onMain(MediaPlayer mp, Runnable action) {
        handler.post(() -> {
            if (mp == mediaPlayer) {
                action.run();
            }
        });
    }

    private void postError(String message) {
        handler.post(() -> {
            player.forEachListener(l -> l.OnPlayerTitleChangeListener(message, true));
            player.forEachListener(l -> l.OnPlayerErrorListenerAdmin(message));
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
