// Stand-in for the maker's radio library (com.radios.radiolib): the podcast notification count.
package com.radios.radiolib.objet;

/**
 * Number of podcast notifications the device is subscribed to.
 */
public class NbNotif {

    public int nbNotif = 0;

    /**
     * The count as text, ready for a TextView.
     */
    public String getNbNotif() {
        return String.valueOf(nbNotif);
    }
}
