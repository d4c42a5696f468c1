/*
 * Replacement for the maker's ravenesslibrary class divers.WsApiBase, written from its callers: the
 * client of the app-settings ("gestion app") web API at link_api_gestion_app. Not to be confused with
 * com.radios.radiolib.utils.WsApiBase.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Each call is a form POST to urlApiGestionApp + action carrying the app identifier and package,
 * run off the UI thread; answers come back on it.
 */
public class WsApiBase extends MyWrapper {

    protected Context context;
    protected String identifiant;
    protected String urlApiGestionApp;

    public WsApiBase(Context context, String identifiant, String urlApiGestionApp) {
        this.context = context;
        this.identifiant = identifiant;
        this.urlApiGestionApp = urlApiGestionApp;
    }

    /**
     * The app settings with their campaigns (action get_param).
     */
    public void getParamGestionApp(OnTaskResult<ParamGestionApp> onResult) {
        runInBackground(() -> new Gson().fromJson(post("get_param", ""), ParamGestionApp.class), onResult);
    }

    /**
     * Tells the service that the user opened a campaign (action click_campagne); failures are only
     * logged.
     */
    public void clickCampagne(Campagne campagne) {
        runInBackground(() -> post("click_campagne", "&id_campagne=" + campagne.id), new OnTaskResult<String>() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onError(Exception e) {
                Log.w("WsApiBase", "click not sent: " + e);
            }
        });
    }

    private String post(String action, String extra) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(urlApiGestionApp + action).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "identifiant=" + URLEncoder.encode(identifiant, "UTF-8") + "&package=" + context.getPackageName() + extra;
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                in.transferTo(data);
                return data.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }
}
