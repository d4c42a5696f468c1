// Stand-in for the maker's radio library (com.radios.radiolib): the paged episode list loader of a podcast.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;

import java.util.List;

/**
 * Loads a podcast's episodes page by page from the podcast API, by popularity or newest first
 * (sortByPopularity is read at each request). Each execute fetches the next page; resetPage
 * rewinds to the first and drops the answer of a request still running. An execute while a page
 * is loading is ignored. Results and errors arrive on the main thread, between startLoading and
 * endLoading.
 */
public class WrapperEmission extends MyWrapper {

    public boolean sortByPopularity = false;

    private final WsApiBasePodcast api;
    private final long dateLancementApp;
    private final String idPodcast;
    private final OnEventDataReceived onEventDataReceived;

    private int page = 1;
    private int generation = 0;
    private boolean loading = false;

    public WrapperEmission(WsApiBasePodcast api, long dateLancementApp, String idPodcast,
                           MyWrapper.MyOnEventLoading onEventLoading, OnEventDataReceived onEventDataReceived) {
        super(onEventLoading);
        this.api = api;
        this.dateLancementApp = dateLancementApp;
        this.idPodcast = idPodcast;
        this.onEventDataReceived = onEventDataReceived;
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
        final int p = page;
        final String id = idPodcast;
        final boolean popularity = sortByPopularity;
        onEventLoading.startLoading();
        runInBackground(() -> api.GetEmissions(id, p, popularity, dateLancementApp), emissions -> {
            if (gen != generation) {
                return;
            }
            loading = false;
            page = p + 1;
            onEventLoading.endLoading();
            onEventDataReceived.onGetData(emissions, p == 1);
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
        void onGetData(List<Emission> emissions, boolean isReloading);

        void onError(String message);
    }
}
