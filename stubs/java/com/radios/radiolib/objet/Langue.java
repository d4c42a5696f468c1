// Stand-in for the maker's radio library (com.radios.radiolib): the language of a podcast.
package com.radios.radiolib.objet;

/**
 * A podcast's language, with its display label.
 */
public class Langue {

    public String libelle = "";
}
