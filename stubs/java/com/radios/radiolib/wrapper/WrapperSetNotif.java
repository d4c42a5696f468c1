// Stand-in for the maker's radio library (com.radios.radiolib): sends a podcast's notification flag.
package com.radios.radiolib.wrapper;

import android.util.Log;

import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Fire-and-forget: turns a podcast's notifications on or off on the podcast API. Failures are only
 * logged. Each execute is a new request.
 */
public class WrapperSetNotif extends MyWrapper {

    private final WsApiBasePodcast api;

    public WrapperSetNotif(WsApiBasePodcast api) {
        this.api = api;
    }

    public void execute(boolean withNotif, Podcast podcast) {
        String idPodcast = String.valueOf(podcast.id);
        runInBackground(() -> {
            api.SetNotif(idPodcast, withNotif);
            return Boolean.TRUE;
        }, ok -> { }, message -> Log.w("WrapperSetNotif", message));
    }
}
