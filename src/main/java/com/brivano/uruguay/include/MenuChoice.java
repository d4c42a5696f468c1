/*
 * Controller for the two-tab switch. It finds both tab views, routes each tap through
 * onChoiceClick and keeps pageActive as the single value the activity reads through getPageActive.
 * Styling is redrawn from pageActive at construction and on every setPageActive, so the tabs
 * always match the stored choice.
 */
package com.brivano.uruguay.include;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

/**
 * The Radios / Podcasts switch bar. The active choice decides which list the shared
 * ListViewRadio, the search bar, the tab bars and the add pages serve.
 */
public class MenuChoice {

    public enum Choice {radios, podcasts}

    private final MainActivity activity;
    private final TextView tvRadios;
    private final TextView tvPodcasts;
    /**
     * Radios is active at start, and the constructor's refresh draws it that way.
     */
    private Choice pageActive = Choice.radios;

    public MenuChoice(View root, MainActivity activity) {
        this.activity = activity;
        tvRadios = root.findViewById(R.id.tv_radios);
        tvPodcasts = root.findViewById(R.id.tv_podcasts);

        tvRadios.setOnClickListener(v -> onChoiceClick(Choice.radios));
        tvPodcasts.setOnClickListener(v -> onChoiceClick(Choice.podcasts));

        refresh();
    }

    /**
     * A tap always leads to the list page. Choosing the other tab also reloads the shared list
     * for it; clickList shows the matching order tab bar.
     */
    private void onChoiceClick(Choice choice) {
        // Compared before setPageActive overwrites the old value.
        boolean changed = choice != pageActive;
        setPageActive(choice);
        // clickList runs after the choice is stored, so it sees the new tab.
        activity.clickList();
        if (changed) {
            // Example: on Radios, tapping Podcasts also reloads the list for podcasts; tapping
            // Radios again only returns to the list page.
            activity.myListViewRadio.reload();
        }
    }

    public Choice getPageActive() {
        return pageActive;
    }

    /**
     * Changes the active choice and redraws the two tabs; the list and the pages are left to the
     * caller.
     */
    public void setPageActive(Choice choice) {
        pageActive = choice;
        refresh();
    }

    private void refresh() {
        styleTab(tvRadios, pageActive == Choice.radios);
        styleTab(tvPodcasts, pageActive == Choice.podcasts);
    }

    private void styleTab(TextView tab, boolean active) {
        tab.setTypeface(active ? activity.mf.getDefautBold() : activity.mf.getDefautRegular());
        tab.setTextColor(ContextCompat.getColor(activity, active ? R.color.bleu : R.color.gris));
    }
}
