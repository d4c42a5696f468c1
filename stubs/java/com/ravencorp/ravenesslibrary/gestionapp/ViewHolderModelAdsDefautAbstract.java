/*
 * Replacement for the maker's ravenesslibrary class ViewHolderModelAdsDefautAbstract, written from
 * its callers: the cell of an auto-promo or "update the app" row, the latter with the app's own
 * icon and name.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyUtils;
import com.ravencorp.ravenesslibrary.divers.WsApiBase;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * Holder of an auto-promo or "update the app" cell.
 */
public abstract class ViewHolderModelAdsDefautAbstract extends ViewHolderModelAdsAbstract {

    protected Context context;
    protected TextView titre;
    protected TextView description;
    protected TextView sponsored;
    protected View cta;

    public ViewHolderModelAdsDefautAbstract(Context context, View root, WsApiBase api, ImageView icon, ImageView image, TextView titre, TextView description, TextView sponsored, View cta, RelativeLayout rlView, RelativeLayout rlImage) {
        super(root);
        this.context = context;
        this.titre = titre;
        this.description = description;
        this.sponsored = sponsored;
        this.cta = cta;
    }

    /**
     * Sets the cell's fonts: bold title and call to action, regular texts.
     */
    public void init(int model, MyFonts mf) {
        titre.setTypeface(mf.getDefautBold());
        description.setTypeface(mf.getDefautRegular());
        sponsored.setTypeface(mf.getDefautRegular());
        if (cta instanceof TextView) {
            ((TextView) cta).setTypeface(mf.getDefautBold());
        }
    }

    /**
     * Shows a promo campaign; a tap on the cell or its call to action opens the campaign's link.
     */
    public void bind(Campagne campagne) {
        titre.setText(Html.fromHtml(campagne.promo_inter.titre));
        description.setText(Html.fromHtml(campagne.promo_inter.message));
        if (cta instanceof TextView) {
            ((TextView) cta).setText(Html.fromHtml(campagne.promo_inter.cta_text));
        }
        View.OnClickListener open = v -> MyUtils.openLink(context, campagne.link);
        root.setOnClickListener(open);
        cta.setOnClickListener(open);
    }

    /**
     * The app's icon, shown in "update the app" cells.
     */
    public abstract int getIconAppImageRessource();

    /**
     * The app's name, shown in "update the app" cells.
     */
    public abstract String getTitreApp();
}
