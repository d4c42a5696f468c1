/*
 * Replacement for the maker's ravenesslibrary loading screen base (GestionApp.myLoadingAbstract),
 * written from its callers.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

/**
 * The launch loading screen that GestionApp shows while the settings and the first interstitial
 * load.
 */
public abstract class MyLoadingAbstract {

    /**
     * Closes the loading screen at once, e.g. when playback starts.
     */
    public abstract void forceClose();
}
