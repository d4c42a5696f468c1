/*
 * Replacement for the maker's ravenesslibrary class divers.WsApiBase, written from its callers: the
 * client of the app-settings ("gestion app") web API at link_api_gestion_app. Not to be confused with
 * com.radios.radiolib.utils.WsApiBase.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;

import com.google.gson.Gson;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.LinkedHashMap;
import java.util.Map;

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
        runInBackground(() -> new Gson().fromJson(MyHttp.post(urlApiGestionApp + "get_param", params()),
                ParamGestionApp.class), onResult);
    }

    private Map<String, String> params() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("identifiant", identifiant);
        p.put("package", context.getPackageName());
        return p;
    }
}
