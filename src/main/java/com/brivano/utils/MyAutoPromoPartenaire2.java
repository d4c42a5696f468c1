/*
 * A partner promotion variant that returns the same fixed resource ids as MyAutoPromoPartenaire.
 * It also reports itself as model 2 and splits the app name across two extra text views. The
 * constructor calls the base first and then fills those views from the integrated view.
 */
package com.brivano.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoPartenaireAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.brivano.uruguay.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MyAutoPromoPartenaire2 extends MyAutoPromoPartenaireAbstract {

    TextView titreApp, sousTitreApp;

    public MyAutoPromoPartenaire2(Campagne campagne, View mIntegratedView, Context context, MyFonts fonts, String applicationName, OnEvent listener){
        super(campagne, mIntegratedView, context, fonts, applicationName, listener);

        titreApp = mIntegratedView.findViewById(R.id.tv_titre_app);
        sousTitreApp = mIntegratedView.findViewById(R.id.tv_sous_titre_app);

        // The first space-separated word becomes the title, and the rest, rejoined with single
        // spaces, becomes the subtitle. So "A B C" gives A and "B C", and a one-word name gives an
        // empty subtitle. A double space leaves an empty token, so "A  B" gives a subtitle of "
        // B".
        String[] exploded = context.getString(R.string.app_name).split(" ");
        if(exploded.length > 0) {
            titreApp.setText(exploded[0]);
            // Copied into a LinkedList because the list from Arrays.asList has a fixed size and
            // would reject remove.
            List<String> l = new LinkedList<>(Arrays.asList(exploded));
            l.remove(0);
            sousTitreApp.setText(TextUtils.join(" ", l));
        }
    }

    @Override
    public boolean isModel2(){
        return true;
    }

    @Override
    public int getBlockCtaId(){
        return R.id.tv_cta;
    }

    @Override
    public int getCircularProgressIndicatorId(){
        return R.id.circular_progress_indicator;
    }

    @Override
    public int getCloseId(){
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
