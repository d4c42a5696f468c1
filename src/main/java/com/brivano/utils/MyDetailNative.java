package com.brivano.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.brivano.uruguay.MainActivity;

/**
 * Native ad of the player's detail page: once a native is accepted, the ViewFlipper alternates the
 * radio detail (for the base duration) and the native's container (for the ad duration), both in
 * seconds. reset drops the native and shows the detail again.
 */
public class MyDetailNative {

    private final MainActivity activity;
    private final View detailRadio;
    private final RelativeLayout nativeContainer;
    private final TextView tvDetailNative;
    private final ViewFlipper flipper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable basculer = this::basculer;

    private ObjRecyclerViewAbstract nativeEnCours = null;
    private int dureeBase = 0;
    private int dureeAd = 0;

    public MyDetailNative(MainActivity activity, View detailRadio, RelativeLayout nativeContainer, TextView tvDetailNative, ViewFlipper flipper) {
        this.activity = activity;
        this.detailRadio = detailRadio;
        this.nativeContainer = nativeContainer;
        this.tvDetailNative = tvDetailNative;
        this.flipper = flipper;
        afficherDetail();
    }

    /**
     * Takes the native unless one is already held; returns false when refused, so the caller can
     * give the ad back to the list.
     */
    public boolean setNative(ObjRecyclerViewAbstract obj, int dureeBase, int dureeAd) {
        if (obj == null || hasNative()) {
            return false;
        }
        this.nativeEnCours = obj;
        this.dureeBase = dureeBase;
        this.dureeAd = dureeAd;
        afficherDetail();
        handler.removeCallbacks(basculer);
        handler.postDelayed(basculer, dureeBase * 1000L);
        return true;
    }

    public boolean hasNative() {
        return nativeEnCours != null;
    }

    /**
     * Drops the native and shows the radio detail.
     */
    public void reset() {
        handler.removeCallbacks(basculer);
        nativeEnCours = null;
        afficherDetail();
    }

    /**
     * Switches between the detail and the native, then waits the duration of the side now shown.
     */
    private void basculer() {
        if (!hasNative()) {
            return;
        }
        if (flipper.getCurrentView() == detailRadio) {
            flipper.setDisplayedChild(flipper.indexOfChild(nativeContainer));
            handler.postDelayed(basculer, dureeAd * 1000L);
        } else {
            afficherDetail();
            handler.postDelayed(basculer, dureeBase * 1000L);
        }
    }

    private void afficherDetail() {
        flipper.setDisplayedChild(flipper.indexOfChild(detailRadio));
    }
}
