// Stand-in for the maker's radio library (com.radios.radiolib): a podcast together with one of its episodes.
package com.radios.radiolib.objet;

/**
 * Answer of the podcast API for one episode: the podcast and the episode (either may be null).
 */
public class PodcastEmission {

    public Podcast podcast;
    public Emission emission;
}
