/*
 * Binds a promotional interstitial to this app's resources. The abstract base takes the campaign,
 * context and fonts and reads layout, view and image ids through these getters. Each getter
 * returns a fixed id except getLayoutId, which depends on the campaign.
 */
package com.brivano.utils;

import android.content.Context;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoInterAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.brivano.uruguay.R;

public class MyAutoPromoInter extends MyAutoPromoInterAbstract {


    /**
     * Package-private, so only classes in com.brivano.utils can create it.
     */
    MyAutoPromoInter(Campagne campagne, Context context, MyFonts fonts){
        super(campagne, context, fonts);
    }

    @Override
    public int getBlockCloseId() {
        return R.id.bt_close;
    }

    @Override
    public int getBlockContentId() {
        return R.id.rl_content;
    }

    /**
     * Returns the same id as getCtaId, so the call-to-action block and its text are one view.
     */
    @Override
    public int getBlockCtaId() {
        return R.id.tv_cta;
    }

    @Override
    public int getCircularProgressIndicatorId() {
        return R.id.circular_progress_indicator;
    }

    @Override
    public int getCtaId() {
        return R.id.tv_cta;
    }

    @Override
    public int getEtoile1Id() {
        return R.id.iv_etoile1;
    }

    @Override
    public int getEtoile2Id() {
        return R.id.iv_etoile2;
    }

    @Override
    public int getEtoile3Id() {
        return R.id.iv_etoile3;
    }

    @Override
    public int getEtoile4Id() {
        return R.id.iv_etoile4;
    }

    @Override
    public int getEtoile5Id() {
        return R.id.iv_etoile5;
    }

    @Override
    public int getIconeId() {
        return R.id.iv_logo;
    }

    /**
     * This and getImageStarId return mipmap drawable ids for star images, not view ids like the
     * other getters.
     */
    @Override
    public int getImageStarHalfId() {
        return R.mipmap.star_half;
    }

    @Override
    public int getImageStarId() {
        return R.mipmap.star;
    }

    @Override
    public int getLayoutId() {
        // A campaign with interDesignPopup set gets the popup layout; any other campaign gets the
        // plain interstitial layout.
        if(campagne.interDesignPopup) {
            return R.layout.layer_auto_promo_inter_popup;
        }
        else{
            return R.layout.layer_auto_promo_inter;
        }
    }

    @Override
    public int getMessageId() {
        return R.id.tv_message;
    }

    @Override
    public int getSousTitreId() {
        return R.id.tv_sous_titre;
    }

    @Override
    public int getTextNoteId() {
        return R.id.tv_note;
    }

    @Override
    public int getTitreDescriptionId() {
        return R.id.tv_titre_description;
    }

    @Override
    public int getTitreId() {
        return R.id.tv_titre;
    }
}
