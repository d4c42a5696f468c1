// Stand-in for the maker's radio library (com.radios.radiolib): the current item, a radio or an episode.
package com.radios.radiolib.objet;

import android.text.TextUtils;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

import java.util.ArrayList;

/**
 * Holds either a {@link UneRadio} or an {@link Emission} (or neither, for "nothing current"), and
 * answers the display questions of the player for both.
 */
public class EmissionOuRadio {

    UneRadio radio;
    Emission emission;

    public UneRadio getRadio() {
        return radio;
    }

    public Emission getEmission() {
        return emission;
    }

    /**
     * Makes the radio the current item; any episode is dropped.
     */
    public void setRadio(UneRadio radio) {
        this.radio = radio;
        this.emission = null;
    }

    /**
     * True when a radio or an episode with a real id (not -1) is held.
     */
    public boolean hasId() {
        if (radio != null) {
            return radio.getId() != -1;
        }
        return emission != null && emission.id != -1;
    }

    /**
     * Whether the list row is the held item: same internal id for a radio, same id for an episode.
     */
    public boolean isThis(ObjRecyclerViewAbstract obj) {
        if (radio != null && obj instanceof UneRadio) {
            return radio.getIdInterne() == ((UneRadio) obj).getIdInterne();
        }
        if (emission != null && obj instanceof Emission) {
            return emission.id == ((Emission) obj).id;
        }
        return false;
    }

    /**
     * Takes the list row as the held item when it is a radio or an episode; other rows are ignored.
     */
    public void setThis(ObjRecyclerViewAbstract obj) {
        if (obj instanceof UneRadio) {
            setRadio((UneRadio) obj);
        } else if (obj instanceof Emission) {
            radio = null;
            emission = (Emission) obj;
        }
    }

    /**
     * The held radio, or a blank one (ids -1) when an episode or nothing is held.
     */
    public UneRadio getRadioNonNull() {
        return radio != null ? radio : new UneRadio();
    }

    /**
     * What the player plays: the radio itself, or for an episode a radio whose single stream is the
     * episode's media URL (ids, name and logo taken from the episode). Blank when nothing is held.
     */
    public UneRadio getRadioOuEmissionConverted() {
        if (radio != null) {
            return radio;
        }
        UneRadio r = new UneRadio();
        if (emission != null) {
            r.ID = emission.id;
            r.ID_INTERNE = emission.id;
            r.NOM = emission.titre;
            r.STREAMS = new ArrayList<>();
            r.STREAMS.add(emission.url);
            r.URL_IMAGE_BIG = getUrlImageBig();
            r.URL_IMAGE_MINI = r.URL_IMAGE_BIG;
            if (emission.podcast != null) {
                r.CATEGORIES = emission.podcast.title;
            }
        }
        return r;
    }

    public String getNom() {
        if (radio != null) {
            return radio.getNom();
        }
        if (emission != null) {
            return emission.titre == null ? "" : emission.titre;
        }
        return "";
    }

    /**
     * A radio's categories, or an episode's podcast categories; empty when there are none.
     */
    public String getCategoriesToDisplay() {
        if (radio != null) {
            return radio.getCATEGORIES();
        }
        if (emission != null && emission.podcast != null) {
            return TextUtils.join(", ", emission.podcast.getListCategorie());
        }
        return "";
    }

    /**
     * A radio's big logo, or an episode's logo (its podcast's when it has none); empty when none.
     */
    public String getUrlImageBig() {
        if (radio != null) {
            return radio.getUrlImageBig();
        }
        if (emission != null) {
            if (emission.logo != null && !emission.logo.isEmpty()) {
                return emission.logo;
            }
            if (emission.podcast != null && emission.podcast.logo != null) {
                return emission.podcast.logo;
            }
        }
        return "";
    }

    /**
     * A radio's like count, or an episode's podcast favourite count, as text.
     */
    public String getDisplayLikes() {
        if (radio != null) {
            return radio.getDisplayLikes();
        }
        if (emission != null && emission.podcast != null) {
            return String.valueOf(emission.podcast.nbFavoris);
        }
        return "0";
    }

    /**
     * A radio's like, or whether an episode's podcast is a favourite.
     */
    public boolean isLiked() {
        if (radio != null) {
            return radio.LIKED;
        }
        return emission != null && emission.podcast != null && emission.podcast.isFavoris;
    }

    @Override
    public String toString() {
        return getNom();
    }
}
