/*
 * Adapts the library's GestionApp to this app. The base class handles ads and remote settings and
 * calls the overrides here to save and load those settings, to build the interstitial promo, and
 * to ask whether the rating was done and whether the popups were refused. Every answer comes from
 * MyBddParam, so it persists across launches.
 */
package com.brivano.utils;

import android.app.Application;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyLoadingAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.MyAutoPromoInterAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.MyAdMob;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.brivano.uruguay.MainActivity;

/**
 * The app's ads and app-settings manager: the library's GestionApp, with the settings, the ads
 * purchase and the popups' refusals kept in MyBddParam, and this app's interstitial promo.
 */
public class MyGestionApp extends GestionApp {

    private final MyBddParam myBddParam;

    public MyGestionApp(Application application, MainActivity activity, String identifiant, boolean isDebug,
                        String urlApiGestionApp, MyBddParam myBddParam, MyFonts mf,
                        GestionApp.onEventGestionApp listener, MyLoadingAbstract myLoading,
                        MyAdMob.OnEventConfig onEventConfig) {
        super(application, activity, identifiant, isDebug, urlApiGestionApp, mf, listener, myLoading, onEventConfig);
        this.myBddParam = myBddParam;
        // Checked after super returns, because myBddParam is set only once the base constructor is
        // done; a stored purchase then turns ads off for this session.
        if (myBddParam.isAdsRemoved()) {
            setAdsRemoved();
        }
    }

    @Override
    protected void saveParamGestionApp(ParamGestionApp p) {
        myBddParam.setParamGestionApp(p);
    }

    @Override
    protected ParamGestionApp loadParamGestionApp() {
        return myBddParam.getParamGestionApp();
    }

    @Override
    protected MyAutoPromoInterAbstract createAutoPromoInter(Campagne campagne) {
        // activity and myFonts are the base class's fields, filled by the super constructor.
        return new MyAutoPromoInter(campagne, activity, myFonts);
    }

    @Override
    protected boolean isRatingDone() {
        // Read on every call, not cached, so a rating saved with setRatingDone is seen at once.
        return myBddParam.isRatingDone();
    }

    @Override
    protected boolean isPopupPodcastRefused() {
        return myBddParam.isPopupPodcastDontDisplayAnymore();
    }

    @Override
    protected boolean isPopupRemoveAdsRefused() {
        return myBddParam.isPopupRemoveAdsDontDisplayAnymore();
    }
}
