/*
 * Plain data holder filled from the add-radio answer; JsonDataNeedsPageAjoutRadio reads it through
 * its getters when it maps a spinner label back to an id.
 */
package com.brivano.objet;

/**
 * A radio category of the add-radio data (name and internal id). The user can attach one to the
 * current radio as a personal category. Not to be confused with the library's list filter
 * com.radios.radiolib.objet.Categorie.
 */
public class Categorie {

    public int ID_INTERNE = 0;
    public String NOM = "";

    public int getID_INTERNE() {
        return ID_INTERNE;
    }

    public String getNOM() {
        return NOM;
    }
}
