// Stand-in for the maker's radio library (com.radios.radiolib): base client of the radio web API.
package com.radios.radiolib.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.radios.radiolib.objet.Ville;
import com.ravencorp.ravenesslibrary.divers.MyHttp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the radio API at urlApi: each call is a form POST to urlApi + command carrying the
 * device identifier and the radio type, answered in JSON (read with Gson). Calls block: run them
 * off the main thread. The app's WsApi adds its own commands.
 */
public class WsApiBase {

    protected final String urlApi;
    protected final String typeRadio;
    protected final String identifiant;
    private final Gson gson = new Gson();

    public WsApiBase(Context context, String urlApi, String typeRadio, String identifiant) {
        this.urlApi = urlApi;
        this.typeRadio = typeRadio;
        this.identifiant = identifiant;
    }

    private Map<String, String> params() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("identifiant", identifiant);
        p.put("type_radio", typeRadio);
        return p;
    }

    /**
     * The HTML of a policy page (privacy or terms) given by its URL: command get_policy.
     */
    public String GetPolicy(String url) throws IOException {
        Map<String, String> p = params();
        p.put("url", url);
        return MyHttp.post(urlApi + "get_policy", p);
    }

    /**
     * The city of the country nearest to a position (decimal strings): command get_ville_nearest,
     * a Ville.
     */
    public Ville GetVilleNearest(String codePays, String latitude, String longitude) throws IOException {
        Map<String, String> p = params();
        p.put("code_pays", codePays);
        p.put("latitude", latitude);
        p.put("longitude", longitude);
        return gson.fromJson(MyHttp.post(urlApi + "get_ville_nearest", p), Ville.class);
    }
}
