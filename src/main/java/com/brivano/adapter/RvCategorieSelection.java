/*
 * Radio version of the shared category grid. Categories come from the radio web API, the "all"
 * entry from Categorie.createDefautAll, and ids and labels from the ID and LIBELLE fields. Taps
 * are forwarded to this class's listener.
 */
package com.brivano.adapter;

import android.widget.ProgressBar;

import com.radios.radiolib.objet.Categorie;
import com.brivano.uruguay.MainActivity;

import java.util.List;

/**
 * Grid of the radio categories of PageCategorie, loaded from the radio web API.
 */
public class RvCategorieSelection extends RvCategorieSelectionAbstract<Categorie> {

    private OnEventRecycleView onEventListener = null;

    public RvCategorieSelection(MainActivity activity, ProgressBar pbCat) {
        // A new Categorie is the selection until the first tap.
        super(activity, pbCat, new Categorie());
    }

    public interface OnEventRecycleView {
        void onCategorieSelected(Categorie categorie);
    }

    public void setOnEventListener(OnEventRecycleView onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    protected List<Categorie> getCategories() throws Exception {
        return activity.wsApi.GetCategories();
    }

    @Override
    protected Categorie createToutes(String libelle) {
        return Categorie.createDefautAll(libelle);
    }

    @Override
    protected int getId(Categorie categorie) {
        return categorie.ID;
    }

    @Override
    protected String getLibelle(Categorie categorie) {
        return categorie.LIBELLE;
    }

    @Override
    protected void onCategorieSelected(Categorie categorie) {
        // With a null listener the base class still changes the selection and highlight; nothing
        // else happens.
        if (onEventListener != null) {
            onEventListener.onCategorieSelected(categorie);
        }
    }
}
