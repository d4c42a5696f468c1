/*
 * Stand-in for the maker's ravenesslibrary class ViewHolderModelAdsAdmobAbstract, written from its
 * callers: the cell of an AdMob native ad. No third-party ad is loaded here; the holder keeps its
 * views and applies the fonts.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.ravencorp.ravenesslibrary.divers.MyFonts;

/**
 * Holder of a native ad cell: icon, title, description, "sponsored" label, call to action, media
 * and the NativeAdView around them.
 */
public abstract class ViewHolderModelAdsAdmobAbstract extends ViewHolderModelAdsAbstract {

    protected TextView titre;
    protected TextView description;
    protected TextView sponsored;
    protected View cta;

    public ViewHolderModelAdsAdmobAbstract(Context context, View root, ImageView icon, TextView titre, TextView description, TextView sponsored, View cta, View mediaView, NativeAdView adView) {
        super(root);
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
}
