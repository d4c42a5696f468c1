/*
 * Builds one tappable row of the order selector: it inflates elt_onglet_order, shows the given
 * label and, on each tap, hands the label and order key to the OnEvent callback supplied by the
 * caller, which OngletOrder uses to switch the list order.
 */
package com.brivano.uruguay.onglet_order;

import android.view.View;
import android.widget.TextView;

import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class EltOngletOrder {

    View view;
    TextView libelleView;

    MainActivity activity;
    public String libelle;
    String order;
    public OnEvent onEvent;

    public EltOngletOrder(MainActivity activity, String libelle, String order, OnEvent onEvent) {

        this.view = View.inflate(activity, R.layout.elt_onglet_order, null);

        //region récupération des composants
        this.libelleView = view.findViewById(R.id.tv_libelle);
        //endregion

        this.activity = activity;
        this.libelle = libelle;
        this.order = order;
        this.onEvent = onEvent;

        libelleView.setText(libelle);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads onEvent through the field at tap time, so replacing the public field later
                // redirects taps.
                EltOngletOrder.this.onEvent.onClick(libelle, order);
            }
        });


    }

    public String getOrder() {
        return order;
    }
    public View getView() {
        return view;
    }

    public interface OnEvent {
        void onClick(String libelle, String order);
    }


}
