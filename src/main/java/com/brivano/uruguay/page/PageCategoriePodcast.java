/*
 * Podcast category picker overlay with the same structure as the radio category picker: a grid
 * RecyclerView fed by RvCategoriePodcastSelection, whose selection callback is forwarded to the
 * listener set with setOnEvent. It is hidden at construction and again by the OK text. Showing it
 * refreshes the adapter first. The grid width comes from a shared integer string resource, which
 * is re-read whenever the configuration changes.
 */
package com.brivano.uruguay.page;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.CategoriePodcast;
import com.brivano.adapter.RvCategoriePodcastSelection;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class PageCategoriePodcast {

    public RvCategoriePodcastSelection rvCategoriePodcastSelection;
    View view;
    RecyclerView recyclerView;
    TextView okTextView;
    /**
     * Adapter selections are forwarded to this listener, so setOnEvent must run before the user
     * can pick a podcast category.
     */
    protected onEvent onEvent=null;
    MainActivity mainActivity;
    GridLayoutManager gridLayoutManager;


    public PageCategoriePodcast(View root, MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        view = root;
        recyclerView = root.findViewById(R.id.rv_categorie);
        okTextView = view.findViewById(R.id.tv_ok);
        rvCategoriePodcastSelection = new RvCategoriePodcastSelection(mainActivity,  view.findViewById(R.id.pb_cat));
        rvCategoriePodcastSelection.setOnEventListener(new RvCategoriePodcastSelection.OnEventRecycleView() {
            @Override
            public void onCategorieSelected(CategoriePodcast categoriePodcast) {
                onEvent.onCategorieSelected(categoriePodcast);
            }
        });

        okTextView.setTypeface(mainActivity.mf.getDefautBold());

        recyclerView.setAdapter(rvCategoriePodcastSelection);

        // parseInt throws NumberFormatException if the resource value is not an integer.
        gridLayoutManager = new GridLayoutManager(mainActivity, Integer.parseInt(mainActivity.getString(R.string.gridview_nb_case_categorie_selection)));
        recyclerView.setLayoutManager(gridLayoutManager);

        // The overlay starts hidden and only appears after setDisplayed(true).
        setDisplayed(false);

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDisplayed(false);
            }
        });
    }

    /**
     * Returns true only for VISIBLE, never for GONE or INVISIBLE.
     */
    public boolean isDisplayed() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * The adapter performs the load itself and uses the pb_cat view passed to it as its progress
     * indicator.
     */
    public void load() {
        rvCategoriePodcastSelection.load();
    }


    public void onConfigurationChanged(Configuration newConfig) {

        // The value is looked up again so it matches the current configuration's resources, and
        // the span count is updated in place.
        int nbCase = Integer.parseInt(mainActivity.getString(R.string.gridview_nb_case_categorie_selection));
        gridLayoutManager.setSpanCount(nbCase);

    }


    public void setDisplayed(boolean displayed) {

        if (displayed) {
            // Refreshes the bound data before the view is made visible.
            rvCategoriePodcastSelection.notifyDataSetChanged();
            view.setVisibility(View.VISIBLE);
        } else
            view.setVisibility(View.GONE);
    }

    public void setOnEvent(onEvent onEvent) {
        this.onEvent = onEvent;
    }

    public interface onEvent {
        void onCategorieSelected(CategoriePodcast categoriePodcast);
    }
}
