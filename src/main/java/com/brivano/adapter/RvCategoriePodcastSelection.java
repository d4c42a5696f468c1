/*
 * Podcast version of the shared category grid. It supplies the podcast API's categories, builds
 * the "all" entry with id 0 and forwards a tap to its own listener. Loading, highlighting and
 * selection stay in RvCategorieSelectionAbstract.
 */
package com.brivano.adapter;

import android.widget.ProgressBar;

import com.radios.radiolib.objet.CategoriePodcast;
import com.brivano.uruguay.MainActivity;

import java.util.List;

/**
 * Grid of the podcast categories of PageCategoriePodcast, loaded from the podcast web API; its
 * "all" category has id 0.
 */
public class RvCategoriePodcastSelection extends RvCategorieSelectionAbstract<CategoriePodcast> {

    private OnEventRecycleView onEventListener = null;

    public RvCategoriePodcastSelection(MainActivity activity, ProgressBar pbCat) {
        // A fresh CategoriePodcast is the selection until the first tap.
        super(activity, pbCat, new CategoriePodcast());
    }

    public interface OnEventRecycleView {
        void onCategorieSelected(CategoriePodcast categorie);
    }

    public void setOnEventListener(OnEventRecycleView onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    protected List<CategoriePodcast> getCategories() throws Exception {
        return activity.wsApiPodcast.GetCategories();
    }

    @Override
    protected CategoriePodcast createToutes(String libelle) {
        CategoriePodcast toutes = new CategoriePodcast();
        toutes.id = 0;
        toutes.libelle = libelle;
        return toutes;
    }

    @Override
    protected int getId(CategoriePodcast categorie) {
        return categorie.id;
    }

    @Override
    protected String getLibelle(CategoriePodcast categorie) {
        return categorie.libelle;
    }

    @Override
    protected void onCategorieSelected(CategoriePodcast categorie) {
        // A tap made before any listener is set only updates the selection and the highlight.
        if (onEventListener != null) {
            onEventListener.onCategorieSelected(categorie);
        }
    }
}
