/*
 * Replacement for the maker's ravenesslibrary class ParamGestionApp, written from its callers: the
 * app settings served by the app-settings API and stored by the app.
 */
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

import java.util.ArrayList;
import java.util.List;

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
    /** The consent (GDPR) setting is offered in the menu. */
    public boolean GRPD = false;
    /** Price of the remove-ads product as the store shows it, and whether it is a subscription. */
    public String PRICE_REMOVE_ADS = "";
    public boolean REMOVE_ADS_SUB = false;
    /** Self-promotion banner shown under the list, or null. */
    public Campagne autopromo_bandeau = null;
    /** Campaign of the interstitial promo, or null. */
    public Campagne autopromo_inter = null;
    /** Campaigns of the list's promo rows, taken in turn. */
    public List<Campagne> autopromo_liste = new ArrayList<>();
    /** A promo row follows every this many data rows of the list; 0: no promo row. */
    public int LIST_PROMO_INTERVAL = 0;
    /**
     * User actions (GestionApp.addAction) after which the podcast popup, the rating popup and the
     * remove-ads popup show once in a session; the interstitial comes back every NB_ACTIONS_INTER
     * actions. 0: never.
     */
    public int NB_ACTIONS_POPUP_PODCAST = 0;
    public int NB_ACTIONS_RATING = 0;
    public int NB_ACTIONS_REMOVE_ADS = 0;
    public int NB_ACTIONS_INTER = 0;

    public int getNATIVE_IN_VIEW_DUREE_BASE() {
        return NATIVE_IN_VIEW_DUREE_BASE;
    }

    public int getNATIVE_IN_VIEW_DUREE_AD() {
        return NATIVE_IN_VIEW_DUREE_AD;
    }
}
