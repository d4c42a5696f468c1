// Stand-in for the maker's radio library (com.radios.radiolib): a city used to filter local radios.
package com.radios.radiolib.objet;

/**
 * A city of the radio API. ID is sent back as the city filter.
 */
public class Ville {

    public String ID = "";
    public String NOM = "";
    public String REGION = "";

    /**
     * Full display name: the city, followed by its region in brackets when there is one.
     */
    public String getComplet() {
        String nom = NOM == null ? "" : NOM;
        if (REGION == null || REGION.isEmpty()) {
            return nom;
        }
        return nom + " (" + REGION + ")";
    }
}
