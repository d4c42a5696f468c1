/*
 * Replacement for the maker's ravenesslibrary class MyAutoPromoPartenaireAbstract, written from its
 * callers: a partner or cross-promotion block bound into a view the app already inflated.
 */
package com.ravencorp.ravenesslibrary.gestionapp.autopromo;

import android.content.Context;
import android.view.View;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * Promotion block inside mIntegratedView: icon, titles, message, five-star rating, call to action,
 * close view and progress indicator. The subclass maps each slot to the view's ids.
 * <p>
 * The constructor calls none of the getters.
 */
public abstract class MyAutoPromoPartenaireAbstract implements AutoPromoSlots {

    /**
     * Events of the promotion block.
     */
    public interface OnEvent {
    }

    protected Campagne campagne;
    protected View mIntegratedView;
    protected MyFonts myFonts;

    public MyAutoPromoPartenaireAbstract(Campagne campagne, View mIntegratedView, Context context, MyFonts myFonts, String applicationName, OnEvent listener) {
        this.campagne = campagne;
        this.mIntegratedView = mIntegratedView;
        this.myFonts = myFonts;
    }

    /**
     * Fills the block from the campaign; the close view hides it.
     */
    public void bind() {
        AutoPromoSlots.fill(this, mIntegratedView, campagne, myFonts, () -> {
        });
        mIntegratedView.findViewById(getCloseId()).setOnClickListener(v -> mIntegratedView.setVisibility(View.GONE));
    }

    /**
     * The design flag: true for the block's second design (MyAutoPromoPartenaire2, which adds the
     * app's name). The campaign's model2 chooses the design, when the app picks the subclass; both
     * designs have the same slots, so the base fills them alike and reads no flag.
     */
    public boolean isModel2() {
        return false;
    }

    public abstract int getBlockCtaId();

    public abstract int getCircularProgressIndicatorId();

    public abstract int getCloseId();

    public abstract int getCtaId();

    public abstract int getEtoile1Id();

    public abstract int getEtoile2Id();

    public abstract int getEtoile3Id();

    public abstract int getEtoile4Id();

    public abstract int getEtoile5Id();

    public abstract int getIconeId();

    /** A drawable (mipmap) id, not a view id. */
    public abstract int getImageStarHalfId();

    /** A drawable (mipmap) id, not a view id. */
    public abstract int getImageStarId();

    public abstract int getMessageId();

    public abstract int getSousTitreId();

    public abstract int getTextNoteId();

    public abstract int getTitreDescriptionId();

    public abstract int getTitreId();
}
