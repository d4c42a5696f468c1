// Stand-in for the maker's radio library (com.radios.radiolib): fetches the favourite podcast count.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.Total;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Asks the podcast API how many podcasts the user follows and reports it on the main thread.
 * Each execute is a new request.
 */
public class WrapperGetTtFavorisPodcast extends MyWrapper {

    private final WsApiBasePodcast api;
    private final OnEventDataReceived onEvent;

    public WrapperGetTtFavorisPodcast(WsApiBasePodcast api, OnEventDataReceived onEvent) {
        this.api = api;
        this.onEvent = onEvent;
    }

    public void execute() {
        runInBackground(api::GetTtFavoris, onEvent::OnGetData, onEvent::OnError);
    }

    public interface OnEventDataReceived {
        void OnGetData(Total total);

        void OnError(String message);
    }
}
