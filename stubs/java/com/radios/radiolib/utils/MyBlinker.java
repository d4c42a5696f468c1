// Stand-in for the maker's radio library (com.radios.radiolib): a blinking timer on the UI thread.
package com.radios.radiolib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts blinking when built: calls onBlink with alternately true and false every half second, on
 * the main thread, until stop().
 */
public class MyBlinker {

    private static final long PERIOD_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnEventBlinker listener;
    private boolean on = false;
    private boolean stopped = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            on = !on;
            listener.onBlink(on);
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public MyBlinker(OnEventBlinker listener) {
        this.listener = listener;
        handler.post(tick);
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(tick);
    }

    public interface OnEventBlinker {
        void onBlink(boolean on);
    }
}
