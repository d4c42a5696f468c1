// Stand-in for the maker's radio library (com.radios.radiolib): one entry of the listened-titles history.
package com.radios.radiolib.objet;

/**
 * A title heard on a radio: the radio's name, the title and an optional cover URL (empty when none).
 */
public class ChansonITunes {

    public String radioCourante = "";
    public String titreCourant = "";
    public String IMAGE = "";
}
