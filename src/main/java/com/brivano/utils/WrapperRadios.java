/*
 * Keeps the paging cursor and the filter state for one radio list, and turns each execute into one
 * GetRadios call on a background task. execute copies the page and filters, advances the cursor
 * and marks a request as running. The callback clears that mark only if resetPage has not run in
 * the meantime, which it detects by comparing generation numbers. A failed page rewinds the
 * cursor. To load a new list, callers use the setters, then resetPage, then execute.
 */
package com.brivano.utils;

import com.radios.radiolib.objet.Categorie;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.brivano.objet.JsonData;

/**
 * Paged loader of the radio list from WsApi, with the order, search, liked, category and city
 * filters and the sort. Each execute fetches the next page in the background and hands it over
 * on the main thread; the flag of onGetData is true for the first page after a reset. The
 * constructor never sends a request.
 */
public class WrapperRadios extends MyWrapper {

    /**
     * "SORT_BY_NAME" or "SORT_BY_DATE" (favourites order).
     */
    public String sortBy = "SORT_BY_NAME";
    /**
     * "asc" or "desc" (favourites order).
     */
    public String orderBy = "asc";
    /**
     * City filter of the LOCAL order, "" for none.
     */
    public String ville_id = "";

    private final WsApi wsApi;
    private final String typeRadio;
    private final String codePays;
    private final OnEventDataReceived onEventDataReceived;

    private String order = "POPULAR";
    private String search = "";
    private boolean filtreLiked = false;
    private Categorie filtreCat = null;

    /**
     * Next page to fetch; -1 asks for the whole list in one request.
     */
    private int page = 0;
    /**
     * Raised by resetPage so that an answer to an older request is dropped.
     */
    private int generation = 0;
    /**
     * Set by execute and cleared by the matching callback or by resetPage; while it is set,
     * execute returns at once.
     */
    private boolean requestEnCours = false;

    public WrapperRadios(WsApi wsApi, String typeRadio, String codePays, MyWrapper.MyOnEventLoading onEventLoading, OnEventDataReceived onEventDataReceived) {
        super(onEventLoading);
        this.wsApi = wsApi;
        this.typeRadio = typeRadio;
        this.codePays = codePays;
        this.onEventDataReceived = onEventDataReceived;
    }

    public interface OnEventDataReceived {
        void onGetData(JsonData data, boolean isFirstPage);

        void onError(String message);
    }

    /**
     * Fetches the next page. A call made while a page of the same list is still loading is
     * ignored, so repeated triggers from the list never ask twice.
     */
    public void execute() {
        if (requestEnCours) {
            return;
        }
        requestEnCours = true;
        // Captured so the callbacks can tell whether resetPage ran after this request started.
        final int generationRequete = generation;
        final int pageRequete = page;
        // Page 0 and the whole-list page -1 both count as first pages. Example: page 0 asks for 0,
        // flags it as first and leaves page at 1; the next call asks for 1, not first, and leaves
        // 2. With -1 the cursor is never advanced, so every call asks again for the whole list.
        final boolean premierePage = page <= 0;
        if (page >= 0) {
            page++;
        }
        // The filters are read here, on the UI thread, so later changes do not reach this request.
        final String orderRequete = order;
        final String searchRequete = search;
        final boolean likedRequete = filtreLiked;
        // With no category the id sent is 0, which the setter's note gives as all categories.
        final int idCatRequete = filtreCat == null ? 0 : filtreCat.ID;
        final String villeRequete = ville_id;
        final String sortByRequete = sortBy;
        final String orderByRequete = orderBy;
        onEventLoading.startLoading();
        runInBackground(() -> {
            JsonData data = wsApi.GetRadios(typeRadio, codePays, pageRequete, orderRequete, searchRequete,
                    likedRequete, idCatRequete, villeRequete, sortByRequete, orderByRequete);
            // A null parse result becomes an empty JsonData, so onGetData never receives null.
            return data == null ? new JsonData() : data;
        }, new OnTaskResult<JsonData>() {
            @Override
            public void onResult(JsonData data) {
                // A stale answer is dropped without touching requestEnCours or the loading
                // indicator, because after resetPage the flag describes the newer list.
                if (generationRequete != generation) {
                    return;
                }
                requestEnCours = false;
                onEventLoading.endLoading();
                onEventDataReceived.onGetData(data, premierePage);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (generationRequete != generation) {
                    return;
                }
                requestEnCours = false;
                onEventLoading.endLoading();
                // The failed page is asked again by the next execute.
                if (pageRequete >= 0) {
                    // Only non-negative pages are rewound, because with -1 the cursor never moved.
                    // Example: page 3 fails, and page goes from 4 back to 3.
                    page = pageRequete;
                }
                // getMessage can be null, so the exception's toString is the fallback text.
                onEventDataReceived.onError(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        });
    }

    /**
     * Rewinds to the first page; a request still running for the old list is forgotten.
     */
    public void resetPage() {
        page = 0;
        // Raising generation invalidates every request already started, and clearing
        // requestEnCours lets the next execute start at once instead of waiting for the stale
        // answer.
        generation++;
        requestEnCours = false;
    }

    /**
     * Sets the next page to fetch; -1 fetches the whole list at once.
     */
    public void setPage(int page) {
        // The value is not checked: any negative value also skips advancing and counts as a first
        // page.
        this.page = page;
    }

    public String getOrder() {
        return order;
    }

    /**
     * "POPULAR", "FAVORIS", "RECENT", "NOUVEAUTE", "DISCOVER" or "LOCAL".
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setFiltreLiked(boolean filtreLiked) {
        this.filtreLiked = filtreLiked;
    }

    /**
     * Category filter; a category with an ID of 0 or below means all categories.
     */
    public void setFiltreCat(Categorie categorie) {
        this.filtreCat = categorie;
    }
}
