/*
 * Stand-in for the maker's ravenesslibrary class MyAdMob (AdMob mediation), written from its
 * callers: no third-party ad is loaded here; only the configuration callback is kept.
 */
package com.ravencorp.ravenesslibrary.gestionapp.mediation;

/**
 * AdMob mediation wrapper.
 */
public class MyAdMob {

    /**
     * Asks the host to restore its configuration (MainActivity.restoreConfig), which ad views may
     * have changed.
     */
    public interface OnEventConfig {
        void callRestoreConfig();
    }
}
