// Stand-in for the maker's radio library (com.radios.radiolib): fetches the podcast notification count.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.NbNotif;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Asks the podcast API for the notification count and reports it on the main thread. Each execute
 * is a new request.
 */
public class WrapperGetNbNotif extends MyWrapper {

    private final WsApiBasePodcast api;
    private OnEventDataReceived onEvent;

    public WrapperGetNbNotif(WsApiBasePodcast api) {
        this.api = api;
    }

    public void setOnEvent(OnEventDataReceived onEvent) {
        this.onEvent = onEvent;
    }

    public void execute() {
        runInBackground(api::GetNbNotif, nbNotif -> {
            if (onEvent != null) {
                onEvent.OnGetData(nbNotif);
            }
        }, message -> {
            if (onEvent != null) {
                onEvent.OnError(message);
            }
        });
    }

    public interface OnEventDataReceived {
        void OnGetData(NbNotif nbNotif);

        void OnError(String message);
    }
}
