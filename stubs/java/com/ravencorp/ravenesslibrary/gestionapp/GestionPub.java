/*
 * Stand-in for the maker's ravenesslibrary consent manager (GestionApp.gestionPub), written from its
 * callers: no ad partner is used here, so the consent form only says so.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.app.AlertDialog;

import com.ravencorp.ravenesslibrary.R;

/**
 * Handles the GDPR consent for ads.
 */
public class GestionPub {

    private final Activity activity;
    /** Set from the settings (GRPD). */
    boolean grpd = false;

    public GestionPub(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the consent form again.
     */
    public void displayConsent() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.consentement_sans_partenaire)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * True when the settings say the user's region needs the consent setting.
     */
    public boolean hasToDisplayGrpd() {
        return grpd;
    }
}
