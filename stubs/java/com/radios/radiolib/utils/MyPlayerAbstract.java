// Stand-in for the maker's radio library (com.radios.radiolib): base of the app's player.
package com.radios.radiolib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.app.MediaRouteButton;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrarycast.core.MyCast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Base of the app's player singleton: plays a radio or an episode through its {@link MyPlayerService}
 * (which also runs the sleep timer), owns the cast helper, and reports everything to its listeners
 * on the main thread. The last player built is reachable through {@link #getCurrent()}, which is
 * how {@link MyIntentService} forwards the previous/next commands.
 */
public abstract class MyPlayerAbstract {

    private static MyPlayerAbstract current;

    public MyPlayerService mService;
    public MyCast myCast;

    protected final Context context;
    protected final List<OnPlayerListener> listeners = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected MyPlayerAbstract(Context context) {
        this.context = context.getApplicationContext();
        mService = new MyPlayerService(this.context, this);
        current = this;
    }

    /**
     * The player built last, or null when none exists yet.
     */
    public static MyPlayerAbstract getCurrent() {
        return current;
    }

    /**
     * Creates the cast helper bound to the route button; its events go to the given listener.
     */
    public void initMyCast(MediaRouteButton mediaRouteButton, MyCast.onEvent onEvent) {
        myCast = new MyCast(context, mediaRouteButton, onEvent);
    }

    /**
     * Adds a listener. Right after (on the main thread) it is told whether something is already
     * playing: OnPlayerInitPlayingListener with the item, or OnPlayerInitNotPlayingListener.
     */
    public void addListener(OnPlayerListener listener) {
        listeners.add(listener);
        handler.post(() -> {
            if (isPlaying() && mService.getRadioEnCours() != null) {
                listener.OnPlayerInitPlayingListener(mService.getRadioEnCours());
            } else {
                listener.OnPlayerInitNotPlayingListener();
            }
        });
    }

    /**
     * True while a stream is loading or playing.
     */
    public boolean isPlaying() {
        return mService.isPlaying();
    }

    /**
     * Stops at the user's request; listeners are not told (the caller already knows).
     */
    public void stop() {
        mService.stop();
    }

    /**
     * Plays the radio's first stream (an episode comes converted to a radio).
     */
    public void play(UneRadio radio) {
        mService.play(radio);
    }

    /**
     * Passes a "previous" command on to the listeners, who choose the item.
     */
    public void askPrevious() {
        forEachListener(OnPlayerListener::OnPlayerPreviousAsked);
    }

    /**
     * Passes a "next" command on to the listeners, who choose the item.
     */
    public void askNext() {
        forEachListener(OnPlayerListener::OnPlayerNextAsked);
    }

    /**
     * Calls every listener (on a copy of the list, so a listener may add another).
     */
    protected void forEachListener(Consumer<OnPlayerListener> call) {
        for (OnPlayerListener l : new ArrayList<>(listeners)) {
            call.accept(l);
        }
    }

    public interface OnPlayerListener {
        /** At addListener: something was already playing. */
        void OnPlayerInitPlayingListener(UneRadio radio);

        /** At addListener: nothing was playing. */
        void OnPlayerInitNotPlayingListener();

        void onPlayerStreamFormat(String format);

        void OnPlayerServiceStreamChange(String title);

        void OnPlayerServiceDuration(long position, long duration);

        /** The player stopped by itself (end of stream, sleep timer). */
        void OnPlayerStopListener();

        void OnPlayerPlayListener();

        void OnPlayerPauseListener();

        void OnPlayerPreviousAsked();

        void OnPlayerNextAsked();

        void OnPlayerFindAsked(String name);

        /** Buffer fill in percent; above 70 counts as ready. */
        void OnPlayerBufferingListener(int percent);

        /** A new title; with enabled true the title is an error message. */
        void OnPlayerTitleChangeListener(String title, boolean enabled);

        /** Seconds left on the sleep timer, 0 when it is off. */
        void OnPlayerTimerListener(int timerRemainSec);

        void OnPlayerErrorListenerAdmin(String error);

        void OnPlayerErrorListener(String error, boolean fatal);
    }
}
