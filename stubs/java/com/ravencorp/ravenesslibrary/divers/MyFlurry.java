/*
 * Stand-in for the maker's ravenesslibrary class MyFlurry (analytics over Flurry), written from its
 * callers: no analytics service here, events are only written to the log.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;
import android.util.Log;

/**
 * Analytics facade. Every event goes to logcat under the tag "MyFlurry".
 */
public class MyFlurry {

    private static final String TAG = "MyFlurry";

    public static void initFlurry(Context context, String apiKey, String version) {
        Log.i(TAG, "initFlurry");
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }
}
