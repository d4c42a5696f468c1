/*
 * Inflates the partner promo layout and lets one of two MyAutoPromoPartenaire classes, chosen by
 * campagne.model2, fill it. getView then hands the view to the caller.
 */
package com.brivano.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoPartenaireAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAutoPromo;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

/**
 * The self-promotion banner ("bandeau autopromo") shown under the list: the campaign in the
 * partner block, in its second design when the campaign asks for it.
 */
public class MyViewAds {

    private final View view;

    public MyViewAds(MainActivity activity, ObjRecyclerViewAutoPromo obj) {
        // attachToRoot is false, so ll_native_ads only supplies layout params and the caller must
        // add the view itself.
        view = LayoutInflater.from(activity).inflate(R.layout.layer_auto_promo_partenaire, activity.ll_native_ads, false);
        String appName = activity.getString(R.string.app_name);
        MyAutoPromoPartenaireAbstract promo = obj.campagne.model2
                ? new MyAutoPromoPartenaire2(obj.campagne, view, activity, activity.mf, appName, null)
                : new MyAutoPromoPartenaire(obj.campagne, view, activity, activity.mf, appName, null);
        // bind fills the inflated view from the campaign before getView can return it.
        promo.bind();
    }

    public View getView() {
        return view;
    }
}
