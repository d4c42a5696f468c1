// Stand-in for the maker's radio library (com.radios.radiolib): one podcast episode.
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

/**
 * A podcast episode as served by the podcast API: its media URL, publication date (epoch seconds),
 * duration (seconds) and view count. The podcast back-link and the two countdowns are not part of
 * the JSON: the caller sets {@code podcast}, and the countdowns read the fields when displayed.
 */
public class Emission extends ObjRecyclerViewAbstract {

    public int id = -1;
    public String titre = "";
    public String description = "";
    /** The episode's media URL. */
    public String url = "";
    public String logo = "";
    /** Publication date, in seconds since the epoch. */
    public long date_publish = 0;
    /** Duration in seconds; 0 when unknown. */
    public int duree = 0;
    public int nbVisionnage = 0;
    /** Published since the previous launch of the app. */
    public boolean isNew = false;

    public transient Podcast podcast;

    /** Age of the episode: seconds elapsed since date_publish. */
    public transient CountDown date_publish_countdown =
            new CountDown(() -> System.currentTimeMillis() / 1000L - date_publish);
    /** Length of the episode: duree. */
    public transient CountDown duree_countdown = new CountDown(() -> duree);

    /**
     * Wraps this episode as the current item of the list and the player.
     */
    public EmissionOuRadio toPodcastOuRadio() {
        EmissionOuRadio e = new EmissionOuRadio();
        e.emission = this;
        return e;
    }
}
