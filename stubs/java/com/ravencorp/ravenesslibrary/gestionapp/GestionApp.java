/*
 * Stand-in for the maker's ravenesslibrary class GestionApp (ads and app-settings manager), written
 * from its callers: it loads the app settings and their campaigns from the settings service, hands
 * them to the app's callbacks and shows only the app's own promos, never a third-party ad. Also
 * holds two real static helpers for the battery-optimisation settings.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.ravencorp.ravenesslibrary.divers.WsApiBase;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoInterAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.MyAdMob;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAutoPromo;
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

    protected Activity activity;
    protected MyFonts myFonts;
    protected onEventGestionApp listener;
    protected MyAdMob.OnEventConfig onEventConfig;

    protected final WsApiBase api;
    protected ParamGestionApp paramGestionApp;
    protected boolean adsRemoved = false;
    protected boolean paused = false;
    /** User actions counted by addAction. */
    protected int nbActions = 0;

    protected GestionApp(Application application, Activity activity, String identifiant, boolean isDebug,
                         String urlApiGestionApp, MyFonts myFonts, onEventGestionApp listener,
                         MyLoadingAbstract myLoading, MyAdMob.OnEventConfig onEventConfig) {
        this.activity = activity;
        this.myFonts = myFonts;
        this.listener = listener;
        this.myLoadingAbstract = myLoading;
        this.onEventConfig = onEventConfig;
        this.gestionPub = new GestionPub(activity);
        this.api = new WsApiBase(activity, identifiant, urlApiGestionApp);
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
     * The user already rated the app.
     */
    protected abstract boolean isRatingDone();

    /**
     * The user asked not to see the podcast popup again.
     */
    protected abstract boolean isPopupPodcastRefused();

    /**
     * The user asked not to see the remove-ads popup again.
     */
    protected abstract boolean isPopupRemoveAdsRefused();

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
     * Starts the manager: loads the settings from the settings service (the stored copy when it
     * cannot be reached), hands them to the app, then the banner and list promos they carry, and
     * tells that loading is over.
     */
    public void run() {
        api.getParamGestionApp(new MyWrapper.OnTaskResult<ParamGestionApp>() {
            @Override
            public void onResult(ParamGestionApp p) {
                saveParamGestionApp(p);
                paramGestionApp = p;
                onParam(p);
            }

            @Override
            public void onError(Exception e) {
                Log.w("GestionApp", "settings not loaded: " + e);
                onParam(getParamGestionApp());
            }
        });
    }

    private void onParam(ParamGestionApp p) {
        gestionPub.grpd = p.GRPD;
        listener.onParamReceived(p);
        listener.displayBtSettingGrpd(p.GRPD);
        if (!adsRemoved && p.autopromo_bandeau != null) {
            listener.onNativeReceived(new ObjRecyclerViewAutoPromo(p.autopromo_bandeau));
        }
        // The app gives its list the settings and this manager (setParamGestionAppAndReloadNative)
        // only when told that a list ad is ready; the list's promos are these ads.
        if (!adsRemoved && !p.autopromo_liste.isEmpty()) {
            listener.onNativeReceived(new ObjRecyclerViewAutoPromo(p.autopromo_liste.get(0), ObjRecyclerViewAbstract.TYPE_AUTOPROMO_LISTE));
        }
        if (myLoadingAbstract != null) {
            myLoadingAbstract.forceClose();
        }
        listener.loadingAndInterClosed();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Called once the remove-ads purchase is owned: no more promos or remove-ads offers.
     */
    public void setAdsRemoved() {
        adsRemoved = true;
    }

    /**
     * Counts one user action (a list click, a page change, ...). When the count reaches a number
     * the settings give, the matching popup shows (at most one per action, never while paused):
     * the podcast popup, the rating, the remove-ads offer, then the interstitial promo every
     * NB_ACTIONS_INTER actions.
     */
    public void addAction() {
        nbActions++;
        if (paused) {
            return;
        }
        ParamGestionApp p = getParamGestionApp();
        if (nbActions == p.NB_ACTIONS_POPUP_PODCAST && p.autopromo_popup_podcast != null && !isPopupPodcastRefused()) {
            listener.showPopupPodcast(p.autopromo_popup_podcast);
        } else if (nbActions == p.NB_ACTIONS_RATING && !isRatingDone()) {
            listener.showRating();
        } else if (!adsRemoved && nbActions == p.NB_ACTIONS_REMOVE_ADS && p.REMOVE_ADS && !isPopupRemoveAdsRefused()) {
            listener.showRemoveAdsPopup();
        } else if (!adsRemoved && p.NB_ACTIONS_INTER > 0 && nbActions % p.NB_ACTIONS_INTER == 0 && p.autopromo_inter != null) {
            createAutoPromoInter(p.autopromo_inter).show(() -> {
                listener.onInterClosed();
                onEventConfig.callRestoreConfig();
            });
        }
    }

    /**
     * True when the system does not apply battery optimisations to this app.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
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
