// Stand-in for the maker's radio library (com.radios.radiolib): the playback command action names.
package com.radios.radiolib.utils;

import android.content.Context;

/**
 * Intent actions for playback commands, prefixed with the app's package name so they are unique
 * to the app.
 */
public class MyActionBroacast {

    private final String prefix;

    public MyActionBroacast(Context context) {
        prefix = context.getPackageName() + ".";
    }

    public String getBroadcastPlaybackPrevious() {
        return prefix + "PLAYBACK_PREVIOUS";
    }

    public String getBroadcastPlaybackNext() {
        return prefix + "PLAYBACK_NEXT";
    }
}
