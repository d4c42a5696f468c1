// Stand-in for the maker's radio library (com.radios.radiolib): a podcast category used as a list filter.
package com.radios.radiolib.objet;

/**
 * A podcast category as served by the podcast API. An id of 0 or below means "no category".
 */
public class CategoriePodcast {

    public int id = 0;
    public String libelle = "";

    /**
     * The display label, so a list of categories can be joined for display.
     */
    @Override
    public String toString() {
        return libelle == null ? "" : libelle;
    }
}
