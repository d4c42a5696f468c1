/*
 * Replacement for the maker's ravenesslibrary class ObjRecyclerViewAutoPromo, written from its
 * callers: the auto-promo banner ("bandeau autopromo") handed to the app.
 */
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * An auto-promo banner row (item type 102), carrying the campaign it promotes.
 */
public class ObjRecyclerViewAutoPromo extends ObjRecyclerViewAbstract {

    public Campagne campagne;

    public ObjRecyclerViewAutoPromo(Campagne campagne) {
        this.campagne = campagne;
    }

    @Override
    public int itemType() {
        return TYPE_AUTOPROMO;
    }
}
