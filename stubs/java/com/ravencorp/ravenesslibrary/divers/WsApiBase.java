/*
 * Replacement for the maker's ravenesslibrary class divers.WsApiBase, written from its callers: the
 * client of the app-settings ("gestion app") web API at link_api_gestion_app. Not to be confused with
 * com.radios.radiolib.utils.WsApiBase.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;

/**
 * Holds what a request to the app-settings API needs: the context, the app identifier and the
 * API's base URL.
 */
public class WsApiBase {

    protected Context context;
    protected String identifiant;
    protected String urlApiGestionApp;

    public WsApiBase(Context context, String identifiant, String urlApiGestionApp) {
        this.context = context;
        this.identifiant = identifiant;
        this.urlApiGestionApp = urlApiGestionApp;
    }
}
