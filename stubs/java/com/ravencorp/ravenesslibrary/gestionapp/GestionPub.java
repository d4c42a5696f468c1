/*
 * Stand-in for the maker's ravenesslibrary consent manager (GestionApp.gestionPub), written from its
 * callers: no ad is served here, so no GDPR consent is ever needed.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.util.Log;

/**
 * Handles the GDPR consent for ads.
 */
public class GestionPub {

    private final Activity activity;

    public GestionPub(Activity activity) {
        this.activity = activity;
    }

    /**
     * Would show the consent form again; there is no consent form here.
     */
    public void displayConsent() {
        Log.i("GestionPub", "displayConsent: no consent form");
    }

    /**
     * True when the user is in a region where the consent setting must be offered. Never, here.
     */
    public boolean hasToDisplayGrpd() {
        return false;
    }
}
