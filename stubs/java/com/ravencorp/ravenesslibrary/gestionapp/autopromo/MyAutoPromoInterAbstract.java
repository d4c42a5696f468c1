/*
 * Replacement for the maker's ravenesslibrary class MyAutoPromoInterAbstract, written from its
 * callers: the cross-promotion interstitial, whose layout and view ids the app supplies.
 */
package com.ravencorp.ravenesslibrary.gestionapp.autopromo;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * A full-screen promotion of a campaign: icon, titles, message, five-star rating, call to action,
 * close button and progress indicator. The subclass maps each slot to its layout's ids.
 * <p>
 * The constructor calls none of the getters.
 */
public abstract class MyAutoPromoInterAbstract implements AutoPromoSlots {

    protected Campagne campagne;
    protected Context context;
    protected MyFonts myFonts;

    public MyAutoPromoInterAbstract(Campagne campagne, Context context, MyFonts myFonts) {
        this.campagne = campagne;
        this.context = context;
        this.myFonts = myFonts;
    }

    /**
     * Shows the campaign in a dialog of getLayoutId(), full screen unless the campaign asks for the
     * popup design. The close button or the call to action closes it; onClosed runs then.
     */
    public void show(Runnable onClosed) {
        Dialog dialog = new Dialog(context, campagne.interDesignPopup ? 0 : android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutId());
        AutoPromoSlots.fill(this, dialog.findViewById(getBlockContentId()), campagne, myFonts, dialog::dismiss);
        dialog.findViewById(getBlockCloseId()).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }

    public abstract int getBlockCloseId();

    public abstract int getBlockContentId();

    public abstract int getBlockCtaId();

    public abstract int getCircularProgressIndicatorId();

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

    /** The layout inflated for the interstitial. */
    public abstract int getLayoutId();

    public abstract int getMessageId();

    public abstract int getSousTitreId();

    public abstract int getTextNoteId();

    public abstract int getTitreDescriptionId();

    public abstract int getTitreId();
}
