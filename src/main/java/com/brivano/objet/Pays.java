/*
 * Data holder for one country, with its name and internal id; the id is read when a spinner label
 * is mapped back to an id.
 */
package com.brivano.objet;

/**
 * A country offered in the add-radio spinner of a CATEGORIE-type app.
 */
public class Pays {

    public int ID_INTERNE = 0;
    public String NOM = "";

    public String getNOM() {
        return NOM;
    }
}
