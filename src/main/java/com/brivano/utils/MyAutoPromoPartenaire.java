/*
 * Binds a partner promotion shown inside an existing view to this app's resource ids. The abstract
 * base receives the campaign, host view, context, fonts, app name and listener, and reads every id
 * through these getters, each of which returns a fixed value.
 */
package com.brivano.utils;

import android.content.Context;
import android.view.View;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoPartenaireAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.brivano.uruguay.R;

public class MyAutoPromoPartenaire extends MyAutoPromoPartenaireAbstract{

    public MyAutoPromoPartenaire(Campagne campagne, View mIntegratedView, Context context, MyFonts fonts, String applicationName, OnEvent listener){
        super(campagne, mIntegratedView, context, fonts, applicationName, listener);
    }

    @Override
    public int getBlockCtaId(){
        // Same id as getCtaId, so the block and its text are one view.
        return R.id.tv_cta;
    }

    @Override
    public int getCircularProgressIndicatorId(){
        return R.id.circular_progress_indicator;
    }

    @Override
    public int getCloseId(){
        // Close uses tv_close here, whereas the interstitial uses bt_close.
        return R.id.tv_close;
    }

    @Override
    public int getCtaId(){
        return R.id.tv_cta;
    }

    @Override
    public int getEtoile1Id(){
        return R.id.iv_etoile1;
    }

    @Override
    public int getEtoile2Id(){
        return R.id.iv_etoile2;
    }

    @Override
    public int getEtoile3Id(){
        return R.id.iv_etoile3;
    }

    @Override
    public int getEtoile4Id(){
        return R.id.iv_etoile4;
    }

    @Override
    public int getEtoile5Id(){
        return R.id.iv_etoile5;
    }

    @Override
    public int getIconeId(){
        return R.id.iv_logo;
    }

    /**
     * This and getImageStarId return mipmap drawable ids for star images rather than view ids.
     */
    @Override
    public int getImageStarHalfId(){
        return R.mipmap.star_half;
    }

    @Override
    public int getImageStarId(){
        return R.mipmap.star;
    }

    @Override
    public int getMessageId(){
        return R.id.tv_message;
    }

    @Override
    public int getSousTitreId(){
        return R.id.tv_sous_titre;
   }

    @Override
    public int getTextNoteId(){
        return R.id.tv_note;
    }

    @Override
    public int getTitreDescriptionId(){
        return R.id.tv_titre_description;
    }

    @Override
    public int getTitreId(){
        return R.id.tv_titre;
    }
}
