// Stand-in for the maker's radio library (com.radios.radiolib): one page of podcasts.
package com.radios.radiolib.objet;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of podcast results from the podcast API.
 */
public class Podcasts {

    public List<Podcast> podcasts = new ArrayList<>();
}
