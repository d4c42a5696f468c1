/*
 * Replacement for the maker's ravenesslibrary class ObjRecyclerViewAutoPromo, written from its
 * callers: the auto-promo banner ("bandeau autopromo") handed to the app.
 */
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * An auto-promo, carrying the campaign it promotes: the banner (item type 102) or a list row
 * (item type 104).
 */
public class ObjRecyclerViewAutoPromo extends ObjRecyclerViewAbstract {

    public Campagne campagne;
    private final int itemType;

    public ObjRecyclerViewAutoPromo(Campagne campagne) {
        this(campagne, TYPE_AUTOPROMO);
    }

    public ObjRecyclerViewAutoPromo(Campagne campagne, int itemType) {
        this.campagne = campagne;
        this.itemType = itemType;
    }

    @Override
    public int itemType() {
        return itemType;
    }
}
