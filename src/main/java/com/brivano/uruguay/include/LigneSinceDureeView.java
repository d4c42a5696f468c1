/*
 * Fills one row of an episode list from an Emission: the time since publication, the view count
 * and the duration, each formatted through the emission's own countdown objects.
 */
package com.brivano.uruguay.include;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.radios.radiolib.objet.Emission;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class LigneSinceDureeView {
    MainActivity activity;
    public TextView il_y_a;
    public TextView duree;
    public TextView nb_visionnage;
    public LinearLayout ll_duree;
    View root;

    public LigneSinceDureeView(View root, MainActivity activity) {
        this.root = root;
        this.activity = activity;

        ll_duree = root.findViewById(R.id.ll_duree);
        il_y_a = this.root.findViewById(R.id.il_y_a);
        duree = this.root.findViewById(R.id.duree);
        nb_visionnage = this.root.findViewById(R.id.nb_visionnage);
        duree.setTypeface(activity.mf.getDefautBold());
        nb_visionnage.setTypeface(activity.mf.getDefautBold());

    }

    /**
     * The emission and both of its countdown objects must be non-null. A duration of 0 hides the
     * whole duration block. New emissions get orange text and others get grey. Both branches set
     * the color, so a later call with another emission always replaces the old color.
     */
    public void setEmission(Emission emission) {
        il_y_a.setText(emission.date_publish_countdown.getTextAffichage(activity));
        nb_visionnage.setText(String.valueOf(emission.nbVisionnage));
        duree.setText(emission.duree_countdown.getTextAffichageDuree(activity));
        ll_duree.setVisibility(emission.duree == 0 ? View.GONE : View.VISIBLE);
        if (emission.isNew) {
            il_y_a.setTextColor(ContextCompat.getColor(activity, R.color.orange));
        } else {
            il_y_a.setTextColor(ContextCompat.getColor(activity, R.color.gris_list_emissions));
        }
    }

    /**
     * Stored only: the interface declares no methods, so nothing here calls it.
     */
    public OnEvent onEvent = null;

    public interface OnEvent {
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }
}
