// Stand-in for the maker's radio library (com.radios.radiolib): adds a podcast from its feed URL.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Sends an RSS feed URL to the podcast API and reports the created podcast or the error, on the
 * main thread. Each execute is a new request.
 */
public class WrapperAddPodcast extends MyWrapper {

    private final WsApiBasePodcast api;
    private OnEventDataReceived onEvent;

    public WrapperAddPodcast(WsApiBasePodcast api) {
        this.api = api;
    }

    public void setOnEvent(OnEventDataReceived onEvent) {
        this.onEvent = onEvent;
    }

    public void execute(String feedUrl) {
        runInBackground(() -> api.AddPodcast(feedUrl), podcast -> {
            if (onEvent == null) {
                return;
            }
            if (podcast == null) {
                onEvent.OnError("No podcast");
            } else {
                onEvent.OnGetData(podcast);
            }
        }, message -> {
            if (onEvent != null) {
                onEvent.OnError(message);
            }
        });
    }

    public interface OnEventDataReceived {
        void OnError(String message);

        void OnGetData(Podcast podcast);
    }
}
