// Stand-in for the maker's radio library (com.radios.radiolib): a total count.
package com.radios.radiolib.objet;

/**
 * A count answered by the podcast API, such as the number of favourite podcasts.
 */
public class Total {

    public int total = 0;
}
