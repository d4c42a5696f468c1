// Stand-in for the maker's radio library (com.radios.radiolib): finds the city nearest to a position.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.Ville;
import com.radios.radiolib.utils.WsApiBase;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Asks the radio API for the city nearest to a latitude/longitude (decimal strings) in the country
 * and reports it on the main thread.
 */
public class WrapperVilleNearest extends MyWrapper {

    private final WsApiBase api;
    private final String codePays;
    private OnEventDataReceived onEvent;

    public WrapperVilleNearest(WsApiBase api, String codePays) {
        this.api = api;
        this.codePays = codePays;
    }

    public void setOnEvent(OnEventDataReceived onEvent) {
        this.onEvent = onEvent;
    }

    public void execute(String latitude, String longitude) {
        runInBackground(() -> api.GetVilleNearest(codePays, latitude, longitude), ville -> {
            if (onEvent != null) {
                onEvent.OnGetData(ville);
            }
        }, message -> {
            if (onEvent != null) {
                onEvent.OnError(message);
            }
        });
    }

    public interface OnEventDataReceived {
        void OnGetData(Ville ville);

        void OnError(String message);
    }
}
