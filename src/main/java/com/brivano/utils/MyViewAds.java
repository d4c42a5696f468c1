package com.brivano.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAutoPromo;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

/**
 * The auto-promo banner ("bandeau autopromo") shown above the list: the campaign's title, message
 * and call to action; a tap opens the campaign's link.
 */
public class MyViewAds {

    private final MainActivity activity;
    private final View view;

    public MyViewAds(MainActivity activity, ObjRecyclerViewAutoPromo obj) {
        this.activity = activity;
        final Campagne campagne = obj.campagne;

        view = LayoutInflater.from(activity).inflate(R.layout.cell_ads, activity.ll_native_ads, false);
        view.findViewById(R.id.rl_image).setVisibility(View.GONE);

        TextView tvTitre = view.findViewById(R.id.tv_titre);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        TextView btCta = view.findViewById(R.id.native_ad_call_to_action);
        tvTitre.setTypeface(activity.mf.getDefautBold());
        tvDescription.setTypeface(activity.mf.getDefautRegular());
        btCta.setTypeface(activity.mf.getDefautBold());

        tvTitre.setText(Html.fromHtml(campagne.promo_inter.titre));
        tvDescription.setText(Html.fromHtml(campagne.promo_inter.message));
        btCta.setText(Html.fromHtml(campagne.promo_inter.cta_text));

        view.setOnClickListener(v -> ouvrirLien(campagne));
        btCta.setOnClickListener(v -> ouvrirLien(campagne));
    }

    /**
     * A link no app can open is only logged.
     */
    private void ouvrirLien(Campagne campagne) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campagne.link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
