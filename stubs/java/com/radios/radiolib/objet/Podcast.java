// Stand-in for the maker's radio library (com.radios.radiolib): a podcast show.
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * A podcast show as served by the podcast API, with its counters and the user's favourite and
 * notification flags (changed locally by the UI before the matching request is sent).
 */
public class Podcast extends ObjRecyclerViewAbstract {

    public int id = -1;
    public String title = "";
    public String description = "";
    public String logo = "";
    public Langue langue = new Langue();
    public List<CategoriePodcast> categories = new ArrayList<>();
    public boolean isVideo = false;
    public int ttEmissions = 0;
    /** Episodes published since the previous launch of the app. */
    public int ttNewEmissions = 0;
    public int nbVisionnage = 0;
    public int nbFavoris = 0;
    public boolean isFavoris = false;
    public boolean withNotif = false;

    public List<CategoriePodcast> getListCategorie() {
        return categories;
    }
}
