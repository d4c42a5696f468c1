// Stand-in for the maker's radio library (com.radios.radiolib): service receiving playback commands.
package com.radios.radiolib.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with a {@link MyActionBroacast} action (previous, next); passes it to the current player,
 * whose listeners choose the item to play, then stops itself.
 */
public class MyIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        MyPlayerAbstract player = MyPlayerAbstract.getCurrent();
        if (action != null && player != null) {
            MyActionBroacast actions = new MyActionBroacast(this);
            if (action.equals(actions.getBroadcastPlaybackPrevious())) {
                player.askPrevious();
            } else if (action.equals(actions.getBroadcastPlaybackNext())) {
                player.askNext();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
