/*
 * Part of the replacement for the maker's ravenesslibrary auto-promo classes, written from their
 * callers: the slots the interstitial and the partner block share, and how a campaign fills them.
 */
package com.ravencorp.ravenesslibrary.gestionapp.autopromo;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyUtils;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.PromoInter;

/**
 * View ids (and star images) of a promo block, as the app's subclasses give them.
 */
interface AutoPromoSlots {

    int getBlockCtaId();

    int getCircularProgressIndicatorId();

    int getCtaId();

    int getEtoile1Id();

    int getEtoile2Id();

    int getEtoile3Id();

    int getEtoile4Id();

    int getEtoile5Id();

    int getIconeId();

    int getImageStarHalfId();

    int getImageStarId();

    int getMessageId();

    int getSousTitreId();

    int getTextNoteId();

    int getTitreDescriptionId();

    int getTitreId();

    /**
     * Fills root's slots from the campaign: the icon, the HTML texts, the note with its stars (a
     * half star from .5, none below), the progress indicator hidden; the call to action opens the
     * campaign's link, then runs afterCta.
     */
    static void fill(AutoPromoSlots s, View root, Campagne c, MyFonts mf, Runnable afterCta) {
        PromoInter p = c.promo_inter;
        Glide.with(root).load(c.icone).into((ImageView) root.findViewById(s.getIconeId()));
        text(root, s.getTitreId(), p.titre, mf.getDefautBold());
        text(root, s.getSousTitreId(), p.sous_titre, mf.getDefautRegular());
        text(root, s.getTitreDescriptionId(), p.titre_description, mf.getDefautBold());
        text(root, s.getMessageId(), p.message, mf.getDefautRegular());
        text(root, s.getCtaId(), p.cta_text, mf.getDefautBold());
        text(root, s.getTextNoteId(), String.valueOf(c.note), mf.getDefautRegular());
        int[] etoiles = {s.getEtoile1Id(), s.getEtoile2Id(), s.getEtoile3Id(), s.getEtoile4Id(), s.getEtoile5Id()};
        for (int i = 0; i < etoiles.length; i++) {
            ImageView etoile = root.findViewById(etoiles[i]);
            etoile.setImageResource(c.note - i >= 1 ? s.getImageStarId() : s.getImageStarHalfId());
            etoile.setVisibility(c.note - i >= 0.5 ? View.VISIBLE : View.INVISIBLE);
        }
        root.findViewById(s.getCircularProgressIndicatorId()).setVisibility(View.GONE);
        root.findViewById(s.getBlockCtaId()).setOnClickListener(v -> {
            MyUtils.openLink(v.getContext(), c.link);
            afterCta.run();
        });
    }

    private static void text(View root, int id, String html, Typeface typeface) {
        TextView tv = root.findViewById(id);
        tv.setTypeface(typeface);
        tv.setText(Html.fromHtml(html));
    }
}
