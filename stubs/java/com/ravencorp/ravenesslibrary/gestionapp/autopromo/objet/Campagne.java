/*
 * Replacement for the maker's ravenesslibrary class Campagne, written from its callers: one
 * promotion campaign of the app-settings service.
 */
package com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet;

/**
 * A promotion campaign: the link opened on "yes", the promoted app's icon, the texts of its popup
 * and the interstitial design it asks for.
 */
public class Campagne {

    public String link = "";
    /** URL of the promoted app's icon. */
    public String icone = "";
    /** The promoted app's store rating, out of 5. */
    public double note = 0;
    /** The banner uses the partner block's second design. */
    public boolean model2 = false;
    public PromoInter promo_inter = new PromoInter();
    /** The interstitial uses the popup layout instead of the full-screen one. */
    public boolean interDesignPopup = false;
}
