// Stand-in for the maker's radio library (com.radios.radiolib): base activity of the radio apps.
package com.radios.radiolib.utils;

import android.app.Dialog;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.radios.radiolib.objet.EmissionOuRadio;
import com.ravencorp.ravenesslibrary.divers.MyInApp;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;

/**
 * Base activity of the radio apps: holds the player, the in-app purchase helper, the app's dialogs
 * and the sound-interruption popup, which it builds from the texts, fonts and icon the app gives.
 * The app creates the player, gestion app and list late in onCreate, so nothing here assumes
 * they exist.
 */
public abstract class MyMainActivity extends AppCompatActivity {

    public MyPlayerAbstract player;
    public MyInApp myInApp;
    public Dialog dialogRemoveAds;
    public Dialog dialogRating;
    public Dialog dialogPopupPodcast;
    public PopupInterruptSonore popupInterruptSonore;

    public abstract GestionApp getGestionApp();

    public abstract MyRecyclerView getListView();

    /** Mipmap of the popup's close cross. */
    public abstract int getPopupInterruptMipmapCroixFermer();

    public abstract String getPopupInteruptSonoreTextAvoid();

    public abstract String getPopupInteruptSonoreTextDontDisplay();

    public abstract String getPopupInteruptSonoreTextEnjoy();

    public abstract Typeface popupInteruptSonoreTypeFaceBold();

    public abstract Typeface popupInteruptSonoreTypeFaceRegular();

    /** Records that the sound-interruption popup must not be shown again. */
    public abstract void setDontDisplayPopupInteruptSonore();

    public abstract void playRadio(EmissionOuRadio emissionOuRadio);

    /** Shows or hides the banners for the current state. */
    public abstract void checkDisplayBanner();

    /**
     * Shows the sound-interruption popup in the container with that id (a ViewGroup of the
     * activity's layout).
     */
    public void displayPopupInteruptSonore(int containerViewId) {
        if (popupInterruptSonore == null) {
            popupInterruptSonore = new PopupInterruptSonore(this, findViewById(containerViewId));
        }
        popupInterruptSonore.show();
    }

    /**
     * Re-applies the app's night mode (the process default the app chose) to this activity, in case
     * something, such as an ad's WebView, changed the configuration.
     */
    public void restoreConfig() {
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            return;
        }
        if (getDelegate().getLocalNightMode() != mode) {
            getDelegate().setLocalNightMode(mode);
        }
        getDelegate().applyDayNight();
    }

    /**
     * Plays a radio asked for by a home-screen widget. This app has no widget, so there is nothing
     * to play.
     */
    public void checkIfRadioWidgetToPlay() {
    }
}
