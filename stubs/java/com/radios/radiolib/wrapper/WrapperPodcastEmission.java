// Stand-in for the maker's radio library (com.radios.radiolib): loads a podcast and one of its episodes.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.PodcastEmission;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Loads a podcast and one episode by their ids (as sent in a NEW_EMISSION notification) and
 * reports them on the main thread.
 */
public class WrapperPodcastEmission extends MyWrapper {

    private final WsApiBasePodcast api;
    private final String idPodcast;
    private final String idEmission;
    private OnEventDataReceived onEvent;

    public WrapperPodcastEmission(WsApiBasePodcast api, String idPodcast, String idEmission) {
        this.api = api;
        this.idPodcast = idPodcast;
        this.idEmission = idEmission;
    }

    public void setOnEvent(OnEventDataReceived onEvent) {
        this.onEvent = onEvent;
    }

    public void execute() {
        runInBackground(() -> api.GetPodcastEmission(idPodcast, idEmission), podcastEmission -> {
            if (onEvent != null) {
                onEvent.OnGetData(podcastEmission);
            }
        }, message -> {
            if (onEvent != null) {
                onEvent.OnError(message);
            }
        });
    }

    public interface OnEventDataReceived {
        void OnGetData(PodcastEmission podcastEmission);

        void OnError(String message);
    }
}
