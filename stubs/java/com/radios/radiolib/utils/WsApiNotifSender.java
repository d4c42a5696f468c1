// Stand-in for the maker's radio library (com.radios.radiolib): client of the notification-sender server.
package com.radios.radiolib.utils;

import android.content.Context;

import com.ravencorp.ravenesslibrary.divers.MyHttp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the server that sends the push notifications, keyed by the device UUID: form POSTs to
 * urlSenderNotif + command. Calls block: run them off the main thread.
 */
public class WsApiNotifSender {

    protected final Context context;
    protected final String uuid;
    protected final String urlSenderNotif;

    public WsApiNotifSender(Context context, String uuid, String urlSenderNotif) {
        this.context = context.getApplicationContext();
        this.uuid = uuid;
        this.urlSenderNotif = urlSenderNotif;
    }

    /**
     * Registers the device's push token for its country: command register_token.
     */
    public void RegisterToken(String token, String codePays) throws IOException {
        Map<String, String> p = params();
        p.put("token", token);
        p.put("code_pays", codePays);
        MyHttp.post(urlSenderNotif + "register_token", p);
    }

    /**
     * Subscribes or unsubscribes the device from the team's news notifications: command
     * set_notif_team.
     */
    public void SetNotifTeam(boolean withNotif) throws IOException {
        Map<String, String> p = params();
        p.put("notif", withNotif ? "1" : "0");
        MyHttp.post(urlSenderNotif + "set_notif_team", p);
    }

    private Map<String, String> params() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("uuid", uuid);
        p.put("package", context.getPackageName());
        return p;
    }
}
