package com.brivano.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.brivano.uruguay.R;
import com.brivano.utils.MyBdd;
import com.brivano.utils.MyBddParam;
import com.brivano.utils.WsApi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives the FCM push token and registers it, with the install's UUID and country, on the
 * notification server (url_sender_notif). MainActivity creates one directly and hands it the token
 * it asked for; run as a service it also passes on refreshed tokens.
 */
public class GcmInstanceIDListenerService extends FirebaseMessagingService {

    private Context context = null;

    public GcmInstanceIDListenerService() {
    }

    /**
     * Gives a directly created instance the context it works with.
     */
    public void initVar(Context context) {
        this.context = context;
    }

    @Override
    public void onNewToken(@NonNull String token) {
        if (context == null) {
            context = this;
        }
        sendRegistrationToServer(token);
    }

    /**
     * Posts the token in the background; a failure is only printed.
     */
    public void sendRegistrationToServer(String token) {
        final Context ctx = context.getApplicationContext();
        MyBddParam myBddParam = new MyBddParam(new MyBdd(ctx).getLink());
        final String url = ctx.getString(R.string.url_sender_notif) + "register_token";
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", myBddParam.getIdentifiantUuid(ctx));
        params.put("token", token);
        params.put("code_pays", ctx.getString(R.string.code_pays));
        params.put("package", ctx.getPackageName());
        new Thread(() -> {
            try {
                WsApi.postFormulaire(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
