/*
 * Data holder for the add-radio page's lookups; both arrays start empty, so lookups on an object
 * that was never filled find nothing.
 */
package com.brivano.objet;

/**
 * What the add-radio page needs from the web API: the countries and the categories it can offer.
 */
public class JsonDataNeedsPageAjoutRadio {

    public Pays[] PAYS = new Pays[0];
    public Categorie[] CATEGORIES = new Categorie[0];

    public Categorie[] getCategories() {
        return CATEGORIES;
    }

    /**
     * Maps a spinner label back to its id: countries for a CATEGORIE app, categories otherwise
     * (the same rule that fills the spinner). The heading label, or any unknown label, gives "-1".
     */
    public String getIdPaysOuCatFromLibelle(String libelle, String typeRadio) {
        // Labels must match NOM exactly, case included. When names repeat, the first match in
        // array order wins.
        if (typeRadio.equals("CATEGORIE")) {
            for (Pays p : PAYS) {
                if (p.getNOM().equals(libelle)) {
                    return String.valueOf(p.ID_INTERNE);
                }
            }
        } else {
            for (Categorie c : CATEGORIES) {
                if (c.getNOM().equals(libelle)) {
                    return String.valueOf(c.getID_INTERNE());
                }
            }
        }
        return "-1";
    }
}
