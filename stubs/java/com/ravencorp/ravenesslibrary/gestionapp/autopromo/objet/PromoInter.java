/*
 * Replacement for the maker's ravenesslibrary campaign texts (Campagne.promo_inter), written from
 * its callers.
 */
package com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet;

/**
 * The texts of a campaign's popup, all HTML.
 */
public class PromoInter {

    public String titre = "";
    public String sous_titre = "";
    public String titre_description = "";
    public String message = "";
    public String cta_text = "";
}
