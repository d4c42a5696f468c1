/*
 * Hands a radio's new stream URL and name to MajStream of the activity's shared WsApi from inside
 * a MyAsync task, so the calling thread never waits for the POST and gets no answer back.
 */
package com.brivano.utils;

import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.brivano.uruguay.MainActivity;

/**
 * Sends a new stream (and name) for an existing radio to the web service, in the background.
 * Errors are only printed: the caller already applied the change locally.
 */
public class WrapperMajStream {

    private final MainActivity activity;

    public WrapperMajStream(MainActivity activity) {
        this.activity = activity;
    }

    public void execute(final String idInterneRadio, final String urlFlux, final String nom) {
        new MyAsync() {
            @Override
            protected void inBackground() {
                try {
                    // activity.wsApi is read when the task runs, not when execute is called.
                    activity.wsApi.MajStream(idInterneRadio, urlFlux, nom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
