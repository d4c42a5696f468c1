// Stand-in for the maker's radio library (com.radios.radiolib): sends the team-news notification choice.
package com.radios.radiolib.wrapper;

import android.util.Log;

import com.radios.radiolib.utils.WsApiNotifSender;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Fire-and-forget: subscribes or unsubscribes the device from the team's news notifications on the
 * notification-sender server. Failures are only logged.
 */
public class WrapperSetNotifOnNotifSender extends MyWrapper {

    private final WsApiNotifSender api;

    public WrapperSetNotifOnNotifSender(WsApiNotifSender api) {
        this.api = api;
    }

    public void execute(boolean withNotif) {
        runInBackground(() -> {
            api.SetNotifTeam(withNotif);
            return Boolean.TRUE;
        }, ok -> { }, message -> Log.w("WrapperSetNotifOnNotifSender", message));
    }
}
