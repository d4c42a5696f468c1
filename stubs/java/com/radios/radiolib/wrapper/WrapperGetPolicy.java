// Stand-in for the maker's radio library (com.radios.radiolib): fetches a policy page's HTML.
package com.radios.radiolib.wrapper;

import android.util.Log;

import com.radios.radiolib.utils.WsApiBase;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Fetches the HTML of a privacy or terms page through the radio API and hands it over on the main
 * thread. Failures are only logged: there is no error callback.
 */
public class WrapperGetPolicy extends MyWrapper {

    private final WsApiBase api;
    private OnEvent onEvent;

    public WrapperGetPolicy(WsApiBase api) {
        this.api = api;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public void execute(String url) {
        runInBackground(() -> api.GetPolicy(url), html -> {
            if (onEvent != null) {
                onEvent.OnGetHtml(html);
            }
        }, message -> Log.w("WrapperGetPolicy", "policy not loaded: " + message));
    }

    public interface OnEvent {
        void OnGetHtml(String html);
    }
}
