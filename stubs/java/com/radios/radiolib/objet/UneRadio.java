// Stand-in for the maker's radio library (com.radios.radiolib): one radio station.
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio station as served by the radio API: ids, name, categories (CATEGORIE3 holds the user's
 * personal category), likes, stream URLs and logos. A new instance is the "no station" value: ids
 * of -1 and empty strings.
 */
public class UneRadio extends ObjRecyclerViewAbstract {

    public int ID = -1;
    public int ID_INTERNE = -1;
    public String NOM = "";
    /** The station's categories, as display text. */
    public String CATEGORIES = "";
    /** Personal category added by the user, empty when none. */
    public String CATEGORIE3 = "";
    public boolean CATEGORIE_PERSO = false;
    public int LIKES = 0;
    public boolean LIKED = false;
    public List<String> STREAMS = new ArrayList<>();
    public String URL_IMAGE_MINI = "";
    public String URL_IMAGE_BIG = "";
    /** Bit rate in kbps; 0 when unknown. */
    public int BITRATE = 0;
    /** Whether users may replace an existing logo. */
    public boolean allowUpdateImage = false;

    public int getId() {
        return ID;
    }

    public int getIdInterne() {
        return ID_INTERNE;
    }

    /**
     * The id as a string, used as the Android Auto media id.
     */
    public String getIdString() {
        return String.valueOf(ID);
    }

    public String getNom() {
        return NOM == null ? "" : NOM;
    }

    public void setNom(String nom) {
        NOM = nom;
    }

    /**
     * The categories to display: the served ones followed by the personal one, comma separated.
     */
    public String getCATEGORIES() {
        String cats = CATEGORIES == null ? "" : CATEGORIES;
        String perso = CATEGORIE3 == null ? "" : CATEGORIE3;
        if (perso.isEmpty()) {
            return cats;
        }
        return cats.isEmpty() ? perso : cats + ", " + perso;
    }

    public void setCATEGORIE3(String categorie3) {
        CATEGORIE3 = categorie3;
    }

    public boolean isCATEGORIE_PERSO() {
        return CATEGORIE_PERSO;
    }

    public void setCATEGORIE_PERSO(boolean categoriePerso) {
        CATEGORIE_PERSO = categoriePerso;
    }

    /**
     * The bit rate as a prefix for the given category text: "128kbps - " (or "128kbps" when there
     * is no category text), empty when the bit rate is unknown.
     */
    public String getBitrateForDisplay(String categories) {
        if (BITRATE <= 0) {
            return "";
        }
        return BITRATE + "kbps" + (categories == null || categories.isEmpty() ? "" : " - ");
    }

    public int getLikes() {
        return LIKES;
    }

    public void setLikes(int likes) {
        LIKES = likes;
    }

    /**
     * The like count as text, ready for a TextView.
     */
    public String getDisplayLikes() {
        return String.valueOf(LIKES);
    }

    public String getUrlImageMini() {
        return URL_IMAGE_MINI == null ? "" : URL_IMAGE_MINI;
    }

    public String getUrlImageBig() {
        return URL_IMAGE_BIG == null ? "" : URL_IMAGE_BIG;
    }

    /**
     * Wraps this station as the current item of the list and the player.
     */
    public EmissionOuRadio toPodcastOuRadio() {
        EmissionOuRadio e = new EmissionOuRadio();
        e.radio = this;
        return e;
    }
}
