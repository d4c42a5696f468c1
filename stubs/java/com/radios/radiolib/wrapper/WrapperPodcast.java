// Stand-in for the maker's radio library (com.radios.radiolib): the paged podcast list loader.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.CategoriePodcast;
import com.radios.radiolib.objet.Podcasts;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

/**
 * Loads podcasts page by page from the podcast API with the current filters (favourites, category,
 * search, audio/video). Each execute fetches the next page; resetPage rewinds to the first and
 * drops the answer of a request still running. An execute while a page is loading is ignored.
 * With a non-empty idPodcast the API answers that podcast alone, always as a first page.
 * Results and errors arrive on the main thread, between startLoading and endLoading.
 */
public class WrapperPodcast extends MyWrapper {

    private final WsApiBasePodcast api;
    private final long dateLancementApp;
    private final String idPodcast;
    private final OnEventDataReceived onEventDataReceived;

    private boolean favoris = false;
    private String audioVideo = "AUDIO_VIDEO";
    private String search = "";
    private CategoriePodcast categorie = new CategoriePodcast();

    private int page = 1;
    private int generation = 0;
    private boolean loading = false;

    public WrapperPodcast(WsApiBasePodcast api, long dateLancementApp, String idPodcast,
                          MyWrapper.MyOnEventLoading onEventLoading, OnEventDataReceived onEventDataReceived) {
        super(onEventLoading);
        this.api = api;
        this.dateLancementApp = dateLancementApp;
        this.idPodcast = idPodcast;
        this.onEventDataReceived = onEventDataReceived;
    }

    public void setFavoris(boolean favoris) {
        this.favoris = favoris;
    }

    /**
     * "AUDIO", "VIDEO" or "AUDIO_VIDEO".
     */
    public void setAudioVideo(String audioVideo) {
        this.audioVideo = audioVideo;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * The category object is kept and read at each request; an id of 0 or below means all.
     */
    public void setCategorie(CategoriePodcast categorie) {
        this.categorie = categorie;
    }

    public void resetPage() {
        page = 1;
        generation++;
        loading = false;
    }

    public void execute() {
        if (loading) {
            return;
        }
        loading = true;
        final int gen = generation;
        final int p = idPodcast.isEmpty() ? page : 1;
        final boolean f = favoris;
        final int idCategorie = categorie == null ? 0 : categorie.id;
        final String s = search;
        final String av = audioVideo;
        onEventLoading.startLoading();
        runInBackground(() -> api.GetPodcasts(p, f, idCategorie, s, av, idPodcast, dateLancementApp), podcasts -> {
            if (gen != generation) {
                return;
            }
            loading = false;
            page = p + 1;
            onEventLoading.endLoading();
            onEventDataReceived.onGetData(podcasts, p == 1);
        }, message -> {
            if (gen != generation) {
                return;
            }
            loading = false;
            onEventLoading.endLoading();
            onEventDataReceived.onError(message);
        });
    }

    public interface OnEventDataReceived {
        /**
         * isReloading is true for the first page, which replaces any list shown so far.
         */
        void onGetData(Podcasts podcasts, boolean isReloading);

        void onError(String message);
    }
}
