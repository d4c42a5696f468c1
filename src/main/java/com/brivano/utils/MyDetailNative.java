/*
 * Keeps the detail page's ViewFlipper on the radio detail. The constructor and reset select that
 * child, and no native ad is ever accepted, so nothing else gets selected here.
 */
package com.brivano.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.brivano.uruguay.MainActivity;

/**
 * Native ad of the player's detail page. No third-party ad is shown here, so it never holds a
 * native: setNative refuses each one and the ViewFlipper keeps showing the radio detail.
 */
public class MyDetailNative {

    private final View detailRadio;
    private final ViewFlipper flipper;

    public MyDetailNative(MainActivity activity, View detailRadio, RelativeLayout nativeContainer, TextView tvDetailNative, ViewFlipper flipper) {
        this.detailRadio = detailRadio;
        this.flipper = flipper;
        reset();
    }

    /**
     * Refuses the native (returns false), so the caller gives the ad back to the list.
     */
    public boolean setNative(ObjRecyclerViewAbstract obj, int dureeBase, int dureeAd) {
        return false;
    }

    public boolean hasNative() {
        // Always false, matching setNative, which never takes one.
        return false;
    }

    /**
     * Shows the radio detail.
     */
    public void reset() {
        // detailRadio must be a child of flipper; indexOfChild gives its position among the
        // flipper's children.
        flipper.setDisplayedChild(flipper.indexOfChild(detailRadio));
    }
}
