// Stand-in for the maker's radio library (com.radios.radiolib): sends a podcast's favourite flag.
package com.radios.radiolib.wrapper;

import android.util.Log;

import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Fire-and-forget: sends the user's favourite flag of a podcast to the podcast API. Failures are
 * only logged.
 */
public class WrapperSetFavorisPodcast extends MyWrapper {

    private final WsApiBasePodcast api;

    public WrapperSetFavorisPodcast(WsApiBasePodcast api) {
        this.api = api;
    }

    public void execute(boolean isFavoris, Podcast podcast) {
        String idPodcast = String.valueOf(podcast.id);
        runInBackground(() -> {
            api.SetFavoris(idPodcast, isFavoris);
            return Boolean.TRUE;
        }, ok -> { }, message -> Log.w("WrapperSetFavorisPodcast", message));
    }
}
