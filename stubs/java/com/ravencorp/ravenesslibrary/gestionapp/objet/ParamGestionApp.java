/*
 * Replacement for the maker's ravenesslibrary class ParamGestionApp, written from its callers: the
 * app settings served by the app-settings API and stored by the app.
 */
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * Server-side flags for ads, rating, remove-ads and cross-promotion. Every flag is off by default.
 */
public class ParamGestionApp {

    /** The remove-ads purchase is offered. */
    public boolean REMOVE_ADS = false;
    /** The "all our apps" link is shown in the menu. */
    public boolean LINK_ALL_APPS_ALLOWED = false;
    /** Campaign of the podcast app promo, or null when there is none. */
    public Campagne autopromo_popup_podcast = null;
    /** A native ad may be shown in the player's detail view. */
    public boolean NATIVE_IN_VIEW = false;
    /** The banner is shown under the list. */
    public boolean BANNER_SOUS_LIST = false;
    /** Rating goes through the in-app review flow. */
    public boolean RATING_NATIVE = false;
    /** Durations of the native in the detail view, passed as they are to MyDetailNative. */
    public int NATIVE_IN_VIEW_DUREE_BASE = 0;
    public int NATIVE_IN_VIEW_DUREE_AD = 0;

    public int getNATIVE_IN_VIEW_DUREE_BASE() {
        return NATIVE_IN_VIEW_DUREE_BASE;
    }

    public int getNATIVE_IN_VIEW_DUREE_AD() {
        return NATIVE_IN_VIEW_DUREE_AD;
    }
}
