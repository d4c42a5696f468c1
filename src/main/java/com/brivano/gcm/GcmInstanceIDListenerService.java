/*
 * Service that takes an FCM token and registers it on the notification server. Either Firebase
 * calls onNewToken on the running service, which then uses itself as context, or the caller sets a
 * context through initVar and passes a token. sendRegistrationToServer reads the install's UUID
 * from the app database, builds WsApiNotifSender and runs RegisterToken on a MyAsync background
 * step.
 */
package com.brivano.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.radios.radiolib.utils.WsApiNotifSender;
import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.brivano.uruguay.R;
import com.brivano.utils.MyBdd;
import com.brivano.utils.MyBddParam;

/**
 * Receives the FCM push token and registers it, with the install's UUID and country, on the
 * notification server (url_sender_notif). MainActivity creates one directly and hands it the token
 * it asked for; run as a service it also passes on refreshed tokens.
 */
public class GcmInstanceIDListenerService extends FirebaseMessagingService {

    /**
     * Null until initVar or onNewToken sets it; sendRegistrationToServer needs it to be set.
     */
    private Context context = null;

    /**
     * Gives a directly created instance the context it works with.
     */
    public void initVar(Context context) {
        this.context = context;
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // An instance that already has a context from initVar keeps it.
        if (context == null) {
            context = this;
        }
        sendRegistrationToServer(token);
    }

    /**
     * Sends the token through the notification server's client, in the background; a failure is
     * only printed.
     */
    public void sendRegistrationToServer(String token) {
        // The application context serves the database, the client and the string lookups.
        final Context ctx = context.getApplicationContext();
        MyBddParam myBddParam = new MyBddParam(new MyBdd(ctx).getLink());
        final WsApiNotifSender api = new WsApiNotifSender(ctx, myBddParam.getIdentifiantUuid(ctx), ctx.getString(R.string.url_sender_notif));
        new MyAsync() {
            @Override
            protected void inBackground() {
                try {
                    api.RegisterToken(token, ctx.getString(R.string.code_pays));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
