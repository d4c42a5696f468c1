/*
 * Category picker overlay: a grid RecyclerView backed by RvCategorieSelection, whose selection
 * callback is passed on to the listener registered through setOnEvent. The view starts hidden, the
 * OK text hides it again, and setDisplayed(true) refreshes the adapter before making it visible.
 * The column count is a string resource parsed as an integer and is read again on configuration
 * changes, so resource qualifiers can supply a different value.
 */
package com.brivano.uruguay.page;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.Categorie;
import com.brivano.adapter.RvCategorieSelection;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class PageCategorie {

    public RvCategorieSelection rvCategorieSelection;
    View view;
    RecyclerView recyclerView;
    TextView okTextView;
    /**
     * Every adapter selection is forwarded here, so setOnEvent has to be called before a category
     * can be picked.
     */
    protected onEvent onEvent=null;
    MainActivity mainActivity;
    GridLayoutManager gridLayoutManager;


    public PageCategorie(View root, MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        view = root;
        recyclerView = root.findViewById(R.id.rv_categorie);
        okTextView = root.findViewById(R.id.tv_ok);
        rvCategorieSelection = new RvCategorieSelection(mainActivity,  root.findViewById(R.id.pb_cat));
        rvCategorieSelection.setOnEventListener(new RvCategorieSelection.OnEventRecycleView() {
            @Override
            public void onCategorieSelected(Categorie categorie) {
                onEvent.onCategorieSelected(categorie);
            }
        });

        okTextView.setTypeface(mainActivity.mf.getDefautBold());

        recyclerView.setAdapter(rvCategorieSelection);

        // The resource string must hold an integer, otherwise parseInt throws
        // NumberFormatException.
        gridLayoutManager = new GridLayoutManager(mainActivity, Integer.parseInt(mainActivity.getString(R.string.gridview_nb_case_categorie_selection)));
        recyclerView.setLayoutManager(gridLayoutManager);

        setDisplayed(false);


        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDisplayed(false);
            }
        });

    }

    /**
     * Only VISIBLE counts as displayed; both GONE and INVISIBLE report false.
     */
    public boolean isDisplayed() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Loading is delegated to the adapter, which was given the pb_cat progress view in the
     * constructor.
     */
    public void load() {
        rvCategorieSelection.load();
    }

    public void onConfigurationChanged(Configuration newConfig) {

        // Re-reads the value for the new configuration (for example an orientation change) and
        // applies it to the existing layout manager.
        int nbCase = Integer.parseInt(mainActivity.getString(R.string.gridview_nb_case_categorie_selection));
        gridLayoutManager.setSpanCount(nbCase);

    }

    public void setDisplayed(boolean displayed) {

        if (displayed) {
            // Notifies the adapter before showing the view so the grid draws current data.
            rvCategorieSelection.notifyDataSetChanged();
            view.setVisibility(View.VISIBLE);
        } else
            view.setVisibility(View.GONE);
    }

    public void setOnEvent(onEvent onEvent) {
        this.onEvent = onEvent;
    }

    public interface onEvent {
        void onCategorieSelected(Categorie categorie);
    }
}
