/*
 * Holds a single MyPlayerAbstract built on the application context, shared by the receivers,
 * services and pages that call getInstance.
 */
package com.brivano.utils;

import android.content.Context;

import com.radios.radiolib.utils.MyPlayerAbstract;

/**
 * The app's stream player (radios and podcast episodes, cast, sleep timer): one instance per
 * application.
 */
public class MyPlayer extends MyPlayerAbstract {

    private static MyPlayer instance = null;

    private MyPlayer(Context context) {
        super(context);
    }

    /**
     * The player of this application, created on first use.
     */
    public static MyPlayer getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Rebuilt only when the application context differs from the one the instance holds; the
        // caller's own context is never kept.
        if (instance == null || instance.context != applicationContext) {
            instance = new MyPlayer(applicationContext);
        }
        return instance;
    }
}
