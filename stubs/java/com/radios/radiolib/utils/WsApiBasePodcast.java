// Stand-in for the maker's radio library (com.radios.radiolib): client of the podcast web API.
package com.radios.radiolib.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.radios.radiolib.objet.CategoriePodcast;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.NbNotif;
import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.objet.PodcastEmission;
import com.radios.radiolib.objet.Podcasts;
import com.radios.radiolib.objet.Total;
import com.ravencorp.ravenesslibrary.divers.MyHttp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the podcast API at urlPodcast: each call is a form POST to urlPodcast + command carrying
 * the device UUID and the country code, answered in JSON (read with Gson). Calls block: run them
 * off the main thread.
 */
public class WsApiBasePodcast {

    protected final String uuid;
    protected final String urlPodcast;
    protected final String codePays;
    protected final Gson gson = new Gson();

    public WsApiBasePodcast(Context context, String uuid, String urlPodcast, String codePays) {
        this.uuid = uuid;
        this.urlPodcast = urlPodcast;
        this.codePays = codePays;
    }

    private Map<String, String> params() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("uuid", uuid);
        p.put("code_pays", codePays);
        return p;
    }

    /**
     * One page (from 1) of podcasts: command get_podcasts, a Podcasts. An empty idPodcast lists
     * podcasts with the given filters; a non-empty one answers that podcast alone.
     */
    public Podcasts GetPodcasts(int page, boolean favoris, int idCategorie, String search, String audioVideo,
                                String idPodcast, long dateLancementApp) throws IOException {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("favoris", favoris ? "1" : "0");
        p.put("categorie", String.valueOf(idCategorie));
        p.put("search", search);
        p.put("audio_video", audioVideo);
        p.put("id_podcast", idPodcast);
        p.put("date_lancement", String.valueOf(dateLancementApp));
        return gson.fromJson(MyHttp.post(urlPodcast + "get_podcasts", p), Podcasts.class);
    }

    /**
     * One page (from 1) of a podcast's episodes, by popularity or newest first: command
     * get_emissions, a JSON array of Emission.
     */
    public List<Emission> GetEmissions(String idPodcast, int page, boolean sortByPopularity, long dateLancementApp)
            throws IOException {
        Map<String, String> p = params();
        p.put("id_podcast", idPodcast);
        p.put("page", String.valueOf(page));
        p.put("sort", sortByPopularity ? "popularity" : "date");
        p.put("date_lancement", String.valueOf(dateLancementApp));
        return gson.fromJson(MyHttp.post(urlPodcast + "get_emissions", p),
                new TypeToken<List<Emission>>() { }.getType());
    }

    /**
     * A podcast and one of its episodes: command get_podcast_emission, a PodcastEmission.
     */
    public PodcastEmission GetPodcastEmission(String idPodcast, String idEmission) throws IOException {
        Map<String, String> p = params();
        p.put("id_podcast", idPodcast);
        p.put("id_emission", idEmission);
        return gson.fromJson(MyHttp.post(urlPodcast + "get_podcast_emission", p), PodcastEmission.class);
    }

    /**
     * Adds a podcast from its RSS feed URL: command add_podcast, the created Podcast. A refused feed
     * answers an HTTP error whose text is the message.
     */
    public Podcast AddPodcast(String feedUrl) throws IOException {
        Map<String, String> p = params();
        p.put("url", feedUrl);
        return gson.fromJson(MyHttp.post(urlPodcast + "add_podcast", p), Podcast.class);
    }

    /**
     * Sets the user's favourite flag of a podcast: command set_favoris.
     */
    public void SetFavoris(String idPodcast, boolean isFavoris) throws IOException {
        Map<String, String> p = params();
        p.put("id_podcast", idPodcast);
        p.put("favoris", isFavoris ? "1" : "0");
        MyHttp.post(urlPodcast + "set_favoris", p);
    }

    /**
     * Turns the notifications of a podcast on or off: command set_notif.
     */
    public void SetNotif(String idPodcast, boolean withNotif) throws IOException {
        Map<String, String> p = params();
        p.put("id_podcast", idPodcast);
        p.put("notif", withNotif ? "1" : "0");
        MyHttp.post(urlPodcast + "set_notif", p);
    }

    /**
     * The number of podcast notifications: command get_nb_notif, a NbNotif.
     */
    public NbNotif GetNbNotif() throws IOException {
        return gson.fromJson(MyHttp.post(urlPodcast + "get_nb_notif", params()), NbNotif.class);
    }

    /**
     * The number of favourite podcasts: command get_tt_favoris, a Total.
     */
    public Total GetTtFavoris() throws IOException {
        return gson.fromJson(MyHttp.post(urlPodcast + "get_tt_favoris", params()), Total.class);
    }

    /**
     * The podcast categories: command get_categories, a JSON array of CategoriePodcast.
     */
    public List<CategoriePodcast> GetCategories() throws IOException {
        return gson.fromJson(MyHttp.post(urlPodcast + "get_categories", params()),
                new TypeToken<List<CategoriePodcast>>() { }.getType());
    }
}
