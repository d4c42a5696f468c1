/*
 * Stand-in for the maker's ravenesslibrarycast class MyCast (Google Cast session wrapper), written
 * from its callers: no cast device is ever found here, so no session ever starts.
 */
package com.ravencorp.ravenesslibrarycast.core;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * Cast session for the player. No device is ever found: the cast button is hidden at once and no
 * session event follows.
 */
public class MyCast {

    /**
     * Cast events, told on the UI thread.
     */
    public interface onEvent {
        void onConnectedToCast(boolean isPlaying);

        void castAvaliable(boolean isAvaliable);

        void onConnectedVolume(double currentVolume);

        void showBtCast(boolean show);
    }

    /**
     * Tells listener at once that there is no cast button to show.
     */
    public MyCast(Context context, MediaRouteButton mediaRouteButton, onEvent listener) {
        listener.showBtCast(false);
    }

    /**
     * Never connected, since no device is found.
     */
    public boolean isConnectedToCast() {
        return false;
    }

    /**
     * Would set the cast device's volume; there is none.
     */
    public void setVolume(int volume) {
    }
}
