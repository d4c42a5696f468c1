/*
 * Replacement for the maker's ravenesslibrary class Campagne, written from its callers: one
 * promotion campaign of the app-settings service.
 */
package com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet;

/**
 * A promotion campaign: the link opened on "yes", the texts of its popup and the interstitial
 * design it asks for.
 */
public class Campagne {

    public String link = "";
    public PromoInter promo_inter = new PromoInter();
    /** The interstitial uses the popup layout instead of the full-screen one. */
    public boolean interDesignPopup = false;
}
