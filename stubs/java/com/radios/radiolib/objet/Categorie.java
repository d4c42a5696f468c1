// Stand-in for the maker's radio library (com.radios.radiolib): a radio category used as a list filter.
package com.radios.radiolib.objet;

/**
 * A radio category as served by the radio API. An ID of 0 or below means "no category" (all radios).
 */
public class Categorie {

    public int ID = 0;
    public String LIBELLE = "";

    /**
     * The "All" pseudo-category shown when no real category is chosen; its ID is 0.
     */
    public static Categorie createDefautAll(String label) {
        Categorie c = new Categorie();
        c.ID = 0;
        c.LIBELLE = label;
        return c;
    }
}
