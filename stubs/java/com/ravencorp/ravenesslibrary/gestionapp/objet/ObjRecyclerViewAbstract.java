/*
 * Replacement for the maker's ravenesslibrary class ObjRecyclerViewAbstract, written from its
 * callers: a row of MyRecyclerView's list.
 */
package com.ravencorp.ravenesslibrary.gestionapp.objet;

/**
 * One row of an ads-aware list. Data rows (radios, podcasts, ...) keep the default item type 0;
 * the library's own rows answer a positive type.
 */
public abstract class ObjRecyclerViewAbstract {

    /** Item type of the auto-promo banner. */
    public static final int TYPE_AUTOPROMO = 102;
    /** Item type of a promo row among the list's data rows. */
    public static final int TYPE_AUTOPROMO_LISTE = 104;

    /**
     * The row's view type: 0 for data rows, positive for the library's own rows.
     */
    public int itemType() {
        return 0;
    }

    /**
     * True for ad rows, which have a positive item type.
     */
    public boolean isAd() {
        return itemType() > 0;
    }
}
