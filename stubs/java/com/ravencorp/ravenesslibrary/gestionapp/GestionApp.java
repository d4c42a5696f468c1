/*
 * Stand-in for the maker's ravenesslibrary class GestionApp (ads and app-settings manager), written
 * from its callers: it hands the app settings to the app's callbacks and shows no third-party ad.
 * Also holds two real static helpers for the battery-optimisation settings.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoInterAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.MyAdMob;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * App-wide manager of the app settings (ParamGestionApp), ads, self-promotion, rating and consent.
 * The subclass stores the settings and creates the app's interstitial promo.
 * <p>
 * The constructor calls no overridable method: the subclass fields are unset during super().
 */
public abstract class GestionApp {

    /**
     * Events told to the app, on the UI thread.
     */
    public interface onEventGestionApp {
        void onInterClosed();

        /** A native or auto-promo object is ready (item type 110 or 102). */
        void onNativeReceived(ObjRecyclerViewAbstract obj);

        void onClickNative();

        /** The settings have arrived. */
        void onParamReceived(ParamGestionApp p);

        void displayBtSettingGrpd(boolean b);

        void onNativeInterToDisplay(ObjRecyclerViewAbstract objRecyclerViewAbstract);

        void askRemoveAds();

        /** The launch loading screen and its interstitial are closed. */
        void loadingAndInterClosed();

        void showRating();

        void showPopupPodcast(Campagne p);

        void showRemoveAdsPopup();
    }

    public MyLoadingAbstract myLoadingAbstract;
    public GestionPub gestionPub;

    protected Application application;
    protected Activity activity;
    protected String identifiant;
    protected boolean isDebug;
    protected String urlApiGestionApp;
    protected MyFonts myFonts;
    protected onEventGestionApp listener;
    protected MyAdMob.OnEventConfig onEventConfig;

    protected ParamGestionApp paramGestionApp;
    protected boolean adsRemoved = false;
    protected boolean paused = false;
    /** User actions counted by addAction. */
    protected int nbActions = 0;

    protected GestionApp(Application application, Activity activity, String identifiant, boolean isDebug,
                         String urlApiGestionApp, MyFonts myFonts, onEventGestionApp listener,
                         MyLoadingAbstract myLoading, MyAdMob.OnEventConfig onEventConfig) {
        this.application = application;
        this.activity = activity;
        this.identifiant = identifiant;
        this.isDebug = isDebug;
        this.urlApiGestionApp = urlApiGestionApp;
        this.myFonts = myFonts;
        this.listener = listener;
        this.myLoadingAbstract = myLoading;
        this.onEventConfig = onEventConfig;
        this.gestionPub = new GestionPub(activity);
    }

    /**
     * Persists the settings.
     */
    protected abstract void saveParamGestionApp(ParamGestionApp p);

    /**
     * The stored settings, never null.
     */
    protected abstract ParamGestionApp loadParamGestionApp();

    /**
     * Creates the app's interstitial promo for campagne.
     */
    protected abstract MyAutoPromoInterAbstract createAutoPromoInter(Campagne campagne);

    /**
     * The current settings: the stored copy until newer ones arrive.
     */
    public ParamGestionApp getParamGestionApp() {
        if (paramGestionApp == null) {
            paramGestionApp = loadParamGestionApp();
        }
        return paramGestionApp;
    }

    /**
     * Starts the manager. The settings are handed to onParamReceived, then loadingAndInterClosed
     * is told, both posted to the UI thread so that they come after the caller's setup.
     */
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onParamReceived(getParamGestionApp());
            listener.loadingAndInterClosed();
        });
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Called once the remove-ads purchase is owned: no more ads are served.
     */
    public void setAdsRemoved() {
        adsRemoved = true;
    }

    /**
     * Counts one user action (a list click, a like, ...).
     */
    public void addAction() {
        nbActions++;
    }

    /**
     * True when the system does not apply battery optimisations to this app (always before API 23).
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to stop optimising this app's battery use.
     */
    public static void openBatteryOptimizations(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
