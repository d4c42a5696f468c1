/*
 * Drives the app's single main screen. onCreate opens the settings store, builds the REST clients,
 * bars, pages and the list adapter, starts the ad manager, creates the in-app purchase helper,
 * binds the player and finally handles the launch intent. Screen state lives in two places: menu's
 * active page and mGestionRadio's current item and state number. Most handlers change one of these
 * and then call refreshAffichage, which updates the play icons and the buffering bar and, through
 * checkDisplayBanner, the banner containers. In this class player.play is called only from
 * playRadio, which stops any current stream first, and the player callbacks registered in
 * initMyPlayer feed events back into the same state.
 */
package com.brivano.uruguay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.CategoriePodcast;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.EmissionOuRadio;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.objet.PodcastEmission;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.MyMainActivity;
import com.radios.radiolib.utils.MyPlayerAbstract;
import com.radios.radiolib.utils.WsApiBasePodcast;
import com.radios.radiolib.wrapper.WrapperPodcastEmission;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyInApp;
import com.ravencorp.ravenesslibrary.divers.MyUtils;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.MyAdMob;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAutoPromo;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.ravencorp.ravenesslibrarycast.core.MyCast;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.adapter.ListViewRadio;
import com.brivano.gcm.GcmInstanceIDListenerService;
import com.brivano.objet.JsonData;
import com.brivano.objet.JsonDataNeedsPageAjoutRadio;
import com.brivano.uruguay.bar.BarCategorie;
import com.brivano.uruguay.bar.BarInfosChanson;
import com.brivano.uruguay.bar.BarLecture;
import com.brivano.uruguay.bar.BarSearch;
import com.brivano.uruguay.bar.BarVille;
import com.brivano.uruguay.include.Menu;
import com.brivano.uruguay.include.MenuChoice;
import com.brivano.uruguay.onglet_order.OngletOrder;
import com.brivano.uruguay.page.PageAddFeedPodcast;
import com.brivano.uruguay.page.PageAjout;
import com.brivano.uruguay.page.PageAlarm;
import com.brivano.uruguay.page.PageCategorie;
import com.brivano.uruguay.page.PageCategoriePodcast;
import com.brivano.uruguay.page.PageCgu;
import com.brivano.uruguay.page.PageEmission;
import com.brivano.uruguay.page.PageMenu;
import com.brivano.uruguay.page.PageNotifications;
import com.brivano.uruguay.page.PagePlayer;
import com.brivano.uruguay.page.PagePodcast;
import com.brivano.uruguay.page.PagePrivacy;
import com.brivano.uruguay.page.PageTimer;
import com.brivano.utils.GestionRadio;
import com.brivano.utils.MyBdd;
import com.brivano.utils.MyBddParam;
import com.brivano.utils.MyBuffering;
import com.brivano.utils.MyDetailNative;
import com.brivano.utils.MyGestionApp;
import com.brivano.utils.MyPlayer;
import com.brivano.utils.MyViewAds;
import com.brivano.utils.WsApi;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Keeps every view helper and module in a field so that pages, bars and listeners built with
 * `this` can reach each other through the activity; most fields are public for that access. The
 * category pages, pagePodcast, pageEmission and pageNotifications stay null until first use. Code
 * that touches them directly either checks for null or goes through a getter that creates them.
 */
public class MainActivity extends MyMainActivity {

    /**
     * Request code matched in onRequestPermissionsResult, where a grant of ACCESS_FINE_LOCATION
     * under this code calls barVille.requestLocation(). Its value 1 is the same as the image-pick
     * code tested in onActivityResult. The two never mix because permission results and activity
     * results arrive through different callbacks.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    // BAR
    public OngletOrder ongletOrderRadio, ongletOrderPodcast;
    public BarSearch              barSearch;
    public BarLecture             barLecture;
    public BarCategorie           barCategorie;
    public BarInfosChanson        barInfosChanson;
    public BarVille               barVille;
    private RecyclerView          recyclerView;
    private LinearLayout llAdBottom, llAdMiddle, llAdTop;
    public LinearLayout ll_native_ads;

    /**
     * Controls the buffering bar. Radio buffering reports start it. Play, stop, pause and
     * above-threshold reports stop it. It is shown only when refreshAffichage allows it.
     */
    MyBuffering                      buffering;
    public MyFonts                   mf;
    public WsApi                wsApi;
    /**
     * Podcast API client built in onCreate from the stored UUID, the podcast URL and the country
     * code. handleIntent passes it to WrapperPodcastEmission to fetch a notified episode.
     */
    public WsApiBasePodcast wsApiPodcast;

    // PAGES
    public PagePlayer             pagePlayer;
    public PageEmission           pageEmission;
    PageCategorie         pageCategorie;
    PageCategoriePodcast pageCategoriePodcast;
    public PageNotifications      pageNotifications;
    public PageMenu                  pageMenu;
    public PageAddFeedPodcast     pageAddFeedPodcast;
    /**
     * Created for the first podcast shown, either by affichePodcast or by a NEW_EMISSION intent.
     * Later calls keep the same page and only swap its podcast through setPodcast.
     */
    public PagePodcast pagePodcast;
    public PageCgu pageCgu;
    public PagePrivacy pagePrivacy;
    public ObjAlarm objAlarm = null;

    // MENU
    public Menu menu;
    public MenuChoice menuChoice;
    public InputMethodManager imm;

    // MODULES
    public GestionRadio mGestionRadio;

    public ListViewRadio   myListViewRadio;
    public MyBddParam   myBddParam;
    int nbLaunch;
    public PageAlarm    pageAlarm;
    public PageTimer    pageTimer;
    public PageAjout    pageAjout;
    public JsonDataNeedsPageAjoutRadio jDataPA;
    public MyDetailNative myDetailNative;

    SwipeRefreshLayout swipeRefresh;
    public MyGestionApp gestionApp;

    /**
     * Set when the ad manager asks for the remove-ads popup before myInApp exists. The in-app
     * skuInAvaliable callback opens the popup if this is set and then clears it, so a deferred
     * request is shown at most once.
     */
    boolean pendingRemoveAdsPopup = false;

    /**
     * Sets up push messaging. The listener service first receives this activity through initVar,
     * then Firebase is initialised, and when the token request succeeds the token is passed to
     * sendRegistrationToServer. Any exception during setup is printed and swallowed, so onCreate
     * goes on without push registration.
     */
    private void initFirebaseMessaging() {
        // Initialise Firebase Messaging
        try {
            GcmInstanceIDListenerService gcmInstance = new GcmInstanceIDListenerService();
            gcmInstance.initVar(this);

            // Obtient le token FCM
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(gcmInstance::sendRegistrationToServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the menu is on LIST. clickList and the menu's refresh callback pass this to
     * myListViewRadio.setIsInList after the page has changed.
     */
    private boolean isListPageActive() {
        return menu.getPageActive() == Menu.page.LIST;
    }

    /**
     * Hides the category page, labels the bar with c, then filters the radio list by the page's
     * own selectedCategorie field rather than by c, reloads and rechecks banners. The filter,
     * reload and banner step run only when myListViewRadio already exists; otherwise only the page
     * and the bar change.
     */
    private void onCategorieSelected(Categorie c) {
        pageCategorie.setDisplayed(false);
        barCategorie.setCatSelected(c);
        if (myListViewRadio != null) {
            myListViewRadio.wrapperRadios.setFiltreCat(pageCategorie.rvCategorieSelection.selectedCategorie);
            myListViewRadio.reload();
            checkDisplayBanner();
        }
    }

    /**
     * Podcast version of onCategorieSelected. It hides the podcast category page and labels the
     * bar with c. If the list exists, it gives the podcast wrapper the selection held by
     * getPageCategoriePodcast(), reloads the list and rechecks banners.
     */
    private void onCategoriePodcastSelected(CategoriePodcast c) {
        pageCategoriePodcast.setDisplayed(false);
        barCategorie.setCatPodcastSelected(c);
        if (myListViewRadio != null) {
            myListViewRadio.wrapperPodcast.setCategorie(getPageCategoriePodcast().rvCategoriePodcastSelection.selectedCategorie);
            myListViewRadio.reload();
            checkDisplayBanner();
        }
    }

    /**
     * Reached through barInfosChanson's event. It switches the menu to the MAJ_FLUX page and
     * redraws the controls for it.
     */
    private void onFluxUpdate() {
        menu.setPageActive(Menu.page.MAJ_FLUX);
        refreshAffichage();
    }

    /**
     * Callback from GestionRadio. The new data is stored in jDataPA before remplirSelectPageAjout
     * runs, so pageAjout fills its selectors from the fresh value.
     */
    private void updatePageAjoutData(JsonDataNeedsPageAjoutRadio dataPA) {
        jDataPA = dataPA;
        pageAjout.remplirSelectPageAjout();
    }

    /**
     * Yes on the podcast popup. It logs the choice, stores the never-show-again flag and opens the
     * campaign link with ACTION_VIEW. A failure in any of these steps, such as no activity able to
     * handle the link, is swallowed. The dialog is dismissed in every case because the dismiss
     * call sits after the try block.
     */
    private void onPopupPodcastYes(Campagne p, View v) {
        try {
            MyFlurry.logEvent("popup_podcast_yes");
            myBddParam.setPopupPodcastDontDisplayAnymore(true);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(p.link));
            startActivity(i);

        } catch (Exception e) {
        }
        dialogPopupPodcast.dismiss();
    }

    private void onPopupPodcastNo(View v) {
        MyFlurry.logEvent("popup_podcast_no");
        dialogPopupPodcast.dismiss();
    }

    private void onPopupPodcastDontDisplay(View v) {
        try {
            MyFlurry.logEvent("popup_podcast_dont_display");
            myBddParam.setPopupPodcastDontDisplayAnymore(true);
        } catch (Exception e) {
        }
        dialogPopupPodcast.dismiss();
    }

    /**
     * Handlers for the remove-ads dialog built in openPopupRemoveAds; each logs its event and
     * dismisses dialogRemoveAds. Yes first starts the purchase flow through askRemoveOrSubAds with
     * the current ad parameters. The don't-display handler stores its flag and ignores any storage
     * error, so the dialog still closes.
     */
    private void onPopupPayNo(View v) {
        MyFlurry.logEvent("popup_pay_no");
        dialogRemoveAds.dismiss();
    }

    private void onPopupPayYes(View v) {
        MyFlurry.logEvent("popup_pay_yes");
        myInApp.askRemoveOrSubAds(gestionApp.getParamGestionApp());
        dialogRemoveAds.dismiss();
    }

    private void onPopupRemoveAdsDontDisplay(View v) {
        try {
            MyFlurry.logEvent("popup_remove_ads_dont_display");
            myBddParam.setPopupRemoveAdsDontDisplayAnymore(true);
        } catch (Exception e) {
        }
        dialogRemoveAds.dismiss();
    }

    /**
     * Shared stop path. It clears the menu's playing state and gives the list an empty
     * EmissionOuRadio so no row stays highlighted. The player itself is stopped only when fullStop
     * is true. The method then marks mGestionRadio stopped, hides both buffering indicators and
     * redraws. Player callbacks (stop, pause, fatal error) pass false, so the player is not told
     * to stop again from inside its own event. User actions and playRadio pass true.
     */
    private void stopPlayback(boolean fullStop) {
        menu.stopPlaying();

        myListViewRadio.setPodcastOuRadioEnCours(new EmissionOuRadio());

        if (fullStop) {
            player.stop();
        }

        mGestionRadio.setStop();
        buffering.stop();

        if (pageEmission != null) {
            pageEmission.inc_buffering.setVisibility(View.GONE);
        }

        myListViewRadio.notifyDataSetChanged();
        refreshAffichage();
    }

    /**
     * Scans permissions for expectedPermission and returns the grant result at the same index; the
     * first match decides. Example: permissions {CAMERA, ACCESS_FINE_LOCATION} with results
     * {GRANTED, DENIED} gives false for location. An absent permission, including an empty array,
     * gives false. grantResults must be at least as long as permissions.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String expectedPermission) {
        for (int i = 0; i < permissions.length; i++) {
            if (expectedPermission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Routes an incoming intent. The action OPEN_PLAYER goes to clickDetail. Otherwise, a
     * non-empty extras bundle whose TYPE is NEW_EMISSION starts an asynchronous fetch of the
     * podcast and episode named by ID_PODCAST and ID_EMISSION. OPEN_PAGE_DOWNLOADED, PLAYING, any
     * other type and missing extras only log. Every path returns false.
     */
    boolean handleIntent(Intent intent) {

        Log.i("MY_DEBUG", "checkIntent intent.getAction = " + intent.getAction());

        if (intent.getAction() != null && intent.getAction().equals("OPEN_PLAYER")) {
            clickDetail();
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.i("MY_DEBUG", "bundle != null");
                Log.i("MY_DEBUG", "bundle.getInt(\"NOTIF\")=" + bundle.getInt("NOTIF"));

                Log.i("MY_DEBUG", "bundle.getString(\"TYPE\")=" + bundle.getString("TYPE", ""));

                if (!bundle.isEmpty() && !bundle.getString("TYPE", "").equals("OPEN_PAGE_DOWNLOADED") ) {
                    // Ouverture ou mise à jour de l'app via une notif
                    if (bundle.getString("TYPE", "").equals("NEW_EMISSION")) {
                        WrapperPodcastEmission wrapper = new WrapperPodcastEmission(wsApiPodcast, bundle.getString("ID_PODCAST", ""), bundle.getString("ID_EMISSION", ""));
                        // The wrapper reports back through OnGetData once execute finishes. Only
                        // when both podcast and emission are present does it open or update the
                        // podcast page, switch to PODCAST and then show the episode. OnError does
                        // nothing, so a failed fetch leaves the screen unchanged.
                        wrapper.setOnEvent(new WrapperPodcastEmission.OnEventDataReceived() {
                            @Override
                            public void OnGetData(PodcastEmission podcastEmission) {

                                if (podcastEmission.podcast != null && podcastEmission.emission != null) {

                                    if (pagePodcast == null){
                                        pagePodcast = new PagePodcast(MainActivity.this.findViewById(R.id.include_block_page_podcast),MainActivity.this, podcastEmission.podcast);
                                    }else{
                                        pagePodcast.setPodcast(podcastEmission.podcast);

                                    }

                                    menu.setPageActive(Menu.page.PODCAST);

                                    // updatePageEmission reads emission.podcast to build or
                                    // refresh the episode page, so this link has to be set before
                                    // that call.
                                    podcastEmission.emission.podcast = podcastEmission.podcast;

                                    updatePageEmission(podcastEmission.emission);
                                }

                            }

                            @Override
                            public void OnError(String error) {

                            }
                        });
                        wrapper.execute();
                    } else if (bundle.getString("TYPE", "").equals("PLAYING")) {

                    }

                }

            } else {
                Log.i("MY_DEBUG", "bundle == null");
            }
        }

        return false;
    }

    /**
     * Toggles the like flag of the current item only when that item is a radio; an episode has no
     * radio and nothing happens. The list is redrawn so the like state changes on the item's row,
     * then the controls refresh.
     */
    public void LikeRadio() {
        if (mGestionRadio.getEmissionOuRadioCourante().getRadio() != null) {
            mGestionRadio.setLikeRevert(mGestionRadio.getEmissionOuRadioCourante().getRadio());

            // Refresh AdapterView
            myListViewRadio.notifyDataSetChanged();

            refreshAffichage();
        }
    }

    /**
     * Hides the keyboard from the search field first. It then creates pagePodcast on first use or
     * swaps in the new podcast, and finally switches the menu to PODCAST.
     */
    public void affichePodcast(Podcast podcast) {
        imm.hideSoftInputFromWindow(barSearch.etBarInputSearchText.getWindowToken(), 0);
        if (pagePodcast == null){
            pagePodcast = new PagePodcast(findViewById(R.id.include_block_page_podcast),this, podcast);
        }else{
            pagePodcast.setPodcast(podcast);
        }
        menu.setPageActive(Menu.page.PODCAST);
    }

    /**
     * Passes the current orientation and the keyboard state reported by KeyboardVisibilityEvent to
     * the two-argument overload, which holds the display rules.
     */
    @Override
    public void checkDisplayBanner() {
        checkDisplayBanner(getResources().getConfiguration().orientation, KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this));
    }

    /**
     * Resets every search input. Both category selections become fresh default objects, the search
     * text is emptied, both list wrappers take those defaults, and the list reloads with an empty
     * query. The bar is labelled with the localised 'all' default and hidden, both category pages
     * close, and addAction is recorded. Calling the getters here creates the category pages if
     * they do not exist yet.
     */
    public void clearRecherche() {
        getPageCategoriePodcast().rvCategoriePodcastSelection.selectedCategorie = new CategoriePodcast();
        getPageCategorie().rvCategorieSelection.selectedCategorie = new Categorie();
        barSearch.etBarInputSearchText.setText("");
        myListViewRadio.wrapperRadios.setFiltreCat(getPageCategorie().rvCategorieSelection.selectedCategorie);
        myListViewRadio.wrapperPodcast.setCategorie(getPageCategoriePodcast().rvCategoriePodcastSelection.selectedCategorie);
        myListViewRadio.reload("");
        imm.hideSoftInputFromWindow(barSearch.etBarInputSearchText.getWindowToken(), 0);

        barCategorie.setCatSelected(Categorie.createDefautAll(getString(R.string.all)));
        barCategorie.setDisplayed(false);

        getPageCategorie().setDisplayed(false);
        getPageCategoriePodcast().setDisplayed(false);

        mGestionRadio.addAction();
    }

    /**
     * Opens the player view for the current item: EMISSION when it is an episode, DETAIL when it
     * is a radio. With no current item (hasId false) it falls back to clickList.
     */
    public void clickDetail() {
        if (mGestionRadio.getEmissionOuRadioCourante().hasId()) {
            if (mGestionRadio.getEmissionOuRadioCourante().getEmission() != null) {
                menu.setPageActive(Menu.page.EMISSION);
            } else {
                menu.setPageActive(Menu.page.DETAIL);
            }
            refreshAffichage();
        } else {
            clickList();
        }
    }

    /**
     * The page has to be set to LIST before isListPageActive is read, so setIsInList always
     * receives true from this method.
     */
    public void clickList() {
        menu.setPageActive(Menu.page.LIST);
        refreshAffichage();

        myListViewRadio.setIsInList(isListPageActive());
    }

    // GESTION APP
    @Override
    public GestionApp getGestionApp() {
        return gestionApp;
    }

    @Override
    public MyRecyclerView getListView() {
        return myListViewRadio;
    }

    /**
     * Lazy getter: the first call creates the page and attaches its selection listener, and later
     * calls return the same object. onBackPressed tests the raw field before calling this, so
     * pressing back never creates a page just to check whether it is visible.
     */
    public PageCategorie getPageCategorie() {
        if (pageCategorie == null) {
            pageCategorie = new PageCategorie(findViewById(R.id.include_page_categorie), this);
            pageCategorie.setOnEvent(c -> {
                onCategorieSelected(c);
            });
        }
        return pageCategorie;
    }

    /**
     * Lazy getter like getPageCategorie. Its listener routes a podcast category choice to
     * onCategoriePodcastSelected.
     */
    public PageCategoriePodcast getPageCategoriePodcast() {
        if (pageCategoriePodcast == null) {
            pageCategoriePodcast = new PageCategoriePodcast(findViewById(R.id.include_page_categorie_podcast), this);
            pageCategoriePodcast.setOnEvent(categoriePodcast -> {
                onCategoriePodcastSelected(categoriePodcast);
            });
        }
        return pageCategoriePodcast;
    }

    /**
     * Created on first request from its include layout and reused afterwards.
     */
    public PageNotifications getPageNotifications() {
        if (pageNotifications == null) {
            pageNotifications = new PageNotifications(findViewById(R.id.include_block_page_notifications),this);
        }
        return pageNotifications;
    }

    /**
     * Icon and three localised texts used by the sound-interruption popup that onCreate may
     * display.
     */
    @Override
    public int getPopupInterruptMipmapCroixFermer() {
        return R.mipmap.fermer_gris_croix;
    }

    @Override
    public String getPopupInteruptSonoreTextAvoid() {
        return getString(R.string.avoid_sound_interruptions);
    }

    @Override
    public String getPopupInteruptSonoreTextDontDisplay() {
        return getString(R.string.ne_plus_afficher);
    }

    @Override
    public String getPopupInteruptSonoreTextEnjoy() {
        return getString(R.string.profitez_more_perf);
    }

    /**
     * The column count is a string resource parsed with Integer.parseInt; a non-numeric value
     * throws NumberFormatException.
     */
    public void initListRadio() {
        recyclerView.setAdapter(myListViewRadio);
        recyclerView.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(getString(R.string.gridview_nb_case))));
    }

    /**
     * Binds the player singleton and registers two listener sets. The cast listener drives the
     * cast buttons and the volume slider. The player listener copies playback events into
     * mGestionRadio, the menu, the list highlight and the buffering views, and answers previous,
     * next and find requests from the list contents. It needs pagePlayer, barInfosChanson,
     * buffering, myListViewRadio and mGestionRadio to exist, and onCreate calls it after all of
     * them are built.
     */
    public void initMyPlayer() {
        player = MyPlayer.getInstance(this);

        player.initMyCast(pagePlayer.media_route_button, new MyCast.onEvent() {
            @Override
            public void onConnectedToCast(boolean isPlaying) {

            }

            @Override
            public void castAvaliable(boolean isAvaliable) {
                // Stops playback fully when casting becomes unavailable, and also when a cast
                // route appears while nothing is playing. Only the case of cast available while
                // playing leaves playback alone.
                if (!player.isPlaying() || !isAvaliable) {
                    stopPlayback(true);
                }
            }

            @Override
            public void onConnectedVolume(double currentVolume) {
                // The cast volume arrives as a double and is truncated by the int cast for the
                // seek bar; for example, 7.9 becomes 7.
                barInfosChanson.seekBar_volume.setProgress((int) currentVolume);
            }

            @Override
            public void showBtCast(boolean show) {
                pagePlayer.ll_bt_cast.setVisibility(show ? View.VISIBLE : View.GONE);
                if (pageEmission != null) {
                    pageEmission.ll_bt_cast.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });

        player.addListener(new MyPlayerAbstract.OnPlayerListener(){
            @Override
            public void OnPlayerInitPlayingListener(UneRadio rad) {
                // The player reports it has started with rad. The radio is mapped back to the
                // list's model entry and becomes current only if no item is set yet. The page then
                // follows the item type (EMISSION or DETAIL), the list highlights it, the category
                // list is initialised and any gestionApp loading screen is closed.
                mGestionRadio.setPlayForce();
                mGestionRadio.setRadioCouranteIfNotSet(myListViewRadio.getRadioFromModelRadio(rad.toPodcastOuRadio()));
                if (mGestionRadio.getEmissionOuRadioCourante() != null && mGestionRadio.getEmissionOuRadioCourante().getEmission() != null) {
                    menu.setPageActive(Menu.page.EMISSION);
                } else {
                    menu.setPageActive(Menu.page.DETAIL);
                }

                refreshAffichage();

                myListViewRadio.setPodcastOuRadioEnCours(mGestionRadio.getEmissionOuRadioCourante());

                mGestionRadio.initListCat();
                if (gestionApp !=null && gestionApp.myLoadingAbstract != null){
                    gestionApp.myLoadingAbstract.forceClose();
                }
            }

            @Override
            public void OnPlayerInitNotPlayingListener() {
                mGestionRadio.initListCat();
            }

            @Override
            public void onPlayerStreamFormat(String format) {

            }

            @Override
            public void OnPlayerServiceStreamChange(String title) {

            }

            @Override
            public void OnPlayerServiceDuration(long position, long duration) {

            }

            // Stop and pause take the same path: a partial stop that updates state and views
            // without calling player.stop().
            @Override
            public void OnPlayerStopListener() {
                stopPlayback(false);
            }

            @Override
            public void OnPlayerPlayListener() {
                mGestionRadio.setPlay();
                buffering.stop();
                if (pageEmission != null) {
                    pageEmission.inc_buffering.setVisibility(View.GONE);
                }
                refreshAffichage();
            }

            @Override
            public void OnPlayerPauseListener() {
                stopPlayback(false);
            }

            // Asks the list for the neighbouring item. An episode opens its page through
            // updatePageEmission and a radio is played. Any exception is printed and dropped,
            // leaving the current playback as it was.
            @Override
            public void OnPlayerPreviousAsked() {
                try {
                    EmissionOuRadio emissionOuRadio = myListViewRadio.getPreviousRadio();
                    if (emissionOuRadio.getEmission() != null) {
                        updatePageEmission(emissionOuRadio.getEmission());
                    } else {
                        playRadio(emissionOuRadio);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnPlayerNextAsked() {
                try {
                    EmissionOuRadio emissionOuRadio = myListViewRadio.getNextRadio();
                    if (emissionOuRadio.getEmission() != null) {
                        updatePageEmission(emissionOuRadio.getEmission());
                    } else {
                        playRadio(emissionOuRadio);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Plays the list entry that findRadio returns for the given name. Any lookup or
            // playback exception is printed and ignored.
            @Override
            public void OnPlayerFindAsked(String name) {

                try {

                    playRadio(myListViewRadio.findRadio(name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // While the state is 0 or 2, a report only stops a running buffering bar. Otherwise a
            // value above 70 sets the state to playing and hides both indicators. At 70 or below,
            // a radio shows the buffering bar, an episode shows the spinner on the episode page,
            // and setBuffering(null) is called. Example: 71 marks it playing, 70 keeps buffering.
            // The controls are redrawn after either branch.
            @Override
            public void OnPlayerBufferingListener(int valueBuffering) {
                if (mGestionRadio.getEtatCourant() != 2
                        && mGestionRadio.getEtatCourant() != 0) {

                    if (valueBuffering > 70) {
                        mGestionRadio.setPlay();
                        buffering.stop();
                        if (pageEmission != null) {
                            pageEmission.inc_buffering.setVisibility(View.GONE);
                        }
                    } else {
                        if (mGestionRadio.getEmissionOuRadioCourante().getRadio() != null) {
                            buffering.start();
                        } else {
                            if (pageEmission != null) {
                                pageEmission.inc_buffering.setVisibility(View.VISIBLE);
                            }
                        }
                        mGestionRadio.setBuffering(null);

                    }
                    refreshAffichage();

                } else {
                    if (buffering.isBuffering()) {
                        buffering.stop();
                        if (pageEmission != null) {
                            pageEmission.inc_buffering.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void OnPlayerTitleChangeListener(String title, boolean enabled) {
                // The current item's toString becomes the station line, or an empty string when
                // there is no item. It is passed alongside the new stream title and the enabled
                // flag.
                barInfosChanson.setTitreEnCours(mGestionRadio.getEmissionOuRadioCourante() == null ? "" : mGestionRadio.getEmissionOuRadioCourante().toString(), title, enabled);
            }

            // Each tick puts the remaining seconds on the timer page and updates the menu's count
            // of active alarms and timers.
            @Override
            public void OnPlayerTimerListener(int timerRemainSec) {
                pageTimer.setSecondesRestantes(timerRemainSec);
                menu.updateNbActifAlarmTimer();
            }

            @Override
            public void OnPlayerErrorListenerAdmin(String error) {

            }

            // Only fatal errors stop playback, and only as a partial stop. Non-fatal errors change
            // nothing here.
            @Override
            public void OnPlayerErrorListener(String error, boolean fatal) {
                if (fatal) {
                    stopPlayback(false);
                }
            }
        });
    }

    /**
     * Before Android M it returns true at once, since storage access is granted at install. From M
     * on it returns true when the permission is already held. Otherwise it requests the permission
     * with code 20 and returns false; the answer later reaches onRequestPermissionsResult, which
     * shows the logo-upload alert on a grant.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 20);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Request 1 with RESULT_OK is the image pick; the path is read from the DATA column of the
        // first row of the returned URI and handed to the player page. Without a cursor, a row or
        // that column, nothing is sent.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Uri selectedImage = imageReturnedIntent.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            String picturePath;
            // try-with-resources closes the cursor even on the early return. A null cursor yields
            // index -1, so the condition is true before c.moveToFirst() is reached and no call is
            // made on null.
            try (Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null)) {
                int columnIndex = c == null ? -1 : c.getColumnIndex(filePath[0]);
                if (columnIndex < 0 || !c.moveToFirst()) return;
                picturePath = c.getString(columnIndex);
            }
            Log.i(getClass().getSimpleName(), "Récupération de la photo : " + picturePath );

            pagePlayer.sendPhoto(picturePath);

        }
    }

    /**
     * Back closes the topmost overlay first, in this order: side menu, category page, podcast
     * category page, song history popup. Only then does it move between pages: PRIVACY and PODCAST
     * go to LIST, EMISSION goes to PODCAST, and TIMER and ALARM go to EMISSION or DETAIL. SEARCH
     * with text clears it, otherwise goes to LIST; DETAIL returns to SEARCH when text exists, else
     * LIST. Any other page uses the default back behaviour. Controls are refreshed in every case.
     */
    @Override
    public void onBackPressed() {
        if (pageMenu.isDisplayed()) {
            pageMenu.setDisplayed(false);
        } else if (pageCategorie != null && getPageCategorie().isDisplayed()) {
            getPageCategorie().setDisplayed(false);
        } else if (pageCategoriePodcast != null && getPageCategoriePodcast().isDisplayed()) {
            getPageCategoriePodcast().setDisplayed(false);
        } else if (barInfosChanson.isPopupHistoVisible()) {
            barInfosChanson.closePopupHisto();
        } else if (menu.getPageActive().equals(Menu.page.PRIVACY)) {
            menu.setPageActive(Menu.page.LIST);
        } else if (menu.getPageActive().equals(Menu.page.EMISSION)) {
            menu.setPageActive(Menu.page.PODCAST);
        } else if (menu.getPageActive().equals(Menu.page.PODCAST)) {
            menu.setPageActive(Menu.page.LIST);
        } else if (menu.getPageActive().equals(Menu.page.TIMER) || menu.getPageActive().equals(Menu.page.ALARM)) {

            if (mGestionRadio.getEmissionOuRadioCourante().getEmission() != null) {
                menu.setPageActive(Menu.page.EMISSION);
            } else {
                menu.setPageActive(Menu.page.DETAIL);
            }
        } else if (menu.getPageActive().equals(Menu.page.SEARCH)) {
            if (barSearch.etBarInputSearchText.getText().toString().equals("")) {
                menu.setPageActive(Menu.page.LIST);

            } else {
                clearRecherche();
            }
        } else if (menu.getPageActive().equals(Menu.page.DETAIL)) {
            if (barSearch.etBarInputSearchText.getText().toString().equals("")) {
                menu.setPageActive(Menu.page.LIST);
            } else {
                menu.setPageActive(Menu.page.SEARCH);
            }
        } else {
            super.onBackPressed();
        }
        refreshAffichage();
    }

    /**
     * Builds a new grid layout manager so the column-count resource is read again for the new
     * configuration. It forwards the change to the list and, if created, the category page.
     * Banners are rechecked with the keyboard treated as closed, and list ads are allowed only in
     * portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        recyclerView.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(getString(R.string.gridview_nb_case))));

        myListViewRadio.onConfigurationChanged(newConfig);
        if (pageCategorie != null) {
            pageCategorie.onConfigurationChanged(newConfig);
        }

        checkDisplayBanner(newConfig.orientation, false);

        myListViewRadio.setAdsAllowToBeDisplayed(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * The settings store is opened before super.onCreate because night mode is read from it and
     * applied before the base class runs; setContentView follows super. Views, bars, pages and the
     * list adapter come next, then the ad manager is started, the in-app helper created, the
     * player bound, the launch intent handled and push messaging set up. Ad callbacks can arrive
     * before myInApp is assigned, and showRemoveAdsPopup covers that case through
     * pendingRemoveAdsPopup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        myBddParam = new MyBddParam(new MyBdd(this).getLink());

        Log.i("DEBUG_8"," AppCompatDelegate.getDefaultNightMode()="+ AppCompatDelegate.getDefaultNightMode());

        // A WebView is built and discarded before night mode is set, as the log text describes.
        // Any exception is logged and ignored, so startup continues.
        try{
            Log.d("DEBUG_8", "Manually instantiating WebView to avoid night mode issue.");
            new WebView(this);
        } catch (Exception e) {
            Log.e("DEBUG_8", "Got exception while trying to instantiate WebView to avoid night mode issue. Ignoring problem.", e);
        }
        // Both the activity-local mode and the process-wide default follow the stored preference,
        // and applyDayNight then applies the choice immediately.
        if (myBddParam.isNightMode()){
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getDelegate().applyDayNight();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MyFlurry.initFlurry(this, "", "");

        mf = new MyFonts(getAssets());

        // nbLaunch is read from the store after addNbLaunch, so the value it holds already
        // includes this launch's update.
        myBddParam.addNbLaunch();

        JsonData jsonData = myBddParam.getJsonData();
        jDataPA = myBddParam.getDataPageAjout();

        objAlarm = myBddParam.getAlarm();

        // ************* INIT API REST *******************

        wsApi = new WsApi(this,getString(R.string.type_radio),myBddParam.getIdentifiant(this));

        wsApiPodcast = new WsApiBasePodcast(this, myBddParam.getIdentifiantUuid(this), getString(R.string.url_podcast),getString(R.string.code_pays));

        llAdBottom = findViewById(R.id.main_ad_bottom);
        llAdMiddle = findViewById(R.id.main_ad_middle);
        llAdTop = findViewById(R.id.main_ad_top);

        ll_native_ads = findViewById(R.id.ll_native_ads);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Keeps the soft keyboard hidden when the window opens, even though the search bar holds
        // an input field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        // ************ IHM INIT **************

        menu = new Menu(findViewById(R.id.include_bar_menu_base), this);

        menuChoice = new MenuChoice(findViewById(R.id.include_bar_menu_choice), this);

        recyclerView = findViewById(R.id.listView_radio);

        barSearch = new BarSearch(findViewById(R.id.include_bar_search), this);

        buffering = new MyBuffering(findViewById(R.id.include_bar_buffering), R.id.textView_valueBuffering);

        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setColorSchemeResources(R.color.black, R.color.bleu, R.color.bleu_clair, R.color.bleu_fonce);
        // The pull-to-refresh spinner starts visible. A later pull gesture calls runSearch, which
        // reloads with the current search text.
        swipeRefresh.setRefreshing(true);

        // ******************* PAGES INIT ****************************

        // PAGE MENU
        pageMenu = new PageMenu(this, findViewById(R.id.include_page_menu));
        // Page Menu remove ads
        pageMenu.ll_remove_ads.setVisibility(View.GONE);

        // PAGE DETAIL LECTURE
        myDetailNative = new MyDetailNative(this,
                findViewById(R.id.page_lecture_detail_radio),
                findViewById(R.id.page_lecture_detail_native),
                findViewById(R.id.tv_detail_native),
        findViewById(R.id.vf_detail_lecture));


        barInfosChanson = new BarInfosChanson(findViewById(R.id.rl_blockTitreEtDl), this, findViewById(R.id.container_historic));
        // Events from the song info bar lead to onFluxUpdate, which opens the MAJ_FLUX page.
        barInfosChanson.setOnEvent(() -> {
            onFluxUpdate();
        });

        barLecture = new BarLecture((LinearLayout) findViewById(R.id.ll_bar_lecture), this);
        // playPause toggles playback, redraws and records an action. stopAndclose stops fully and
        // then returns to SEARCH when the search field has text, else to LIST. toggleLike flips
        // the current radio's like, refreshes the player page and records an action.
        barLecture.setOnEvent(new BarLecture.onEvent() {
            @Override
            public void playPause() {
                togglePlayStop();
                refreshAffichage();
                mGestionRadio.addAction();
            }

            @Override
            public void stopAndclose() {
                stopPlayback(true);

                if (barSearch.etBarInputSearchText.getText().toString().equals("")) {
                    menu.setPageActive(Menu.page.LIST);

                } else {
                    menu.setPageActive(Menu.page.SEARCH);
                }

                refreshAffichage();
            }

            @Override
            public void toggleLike() {
                LikeRadio();
                pagePlayer.refresh();
                mGestionRadio.addAction();
            }
        });

        pagePlayer = new PagePlayer(findViewById(R.id.include_block_detail_lecture), this);


        // PAGE AJOUT
        pageAjout = new PageAjout(findViewById(R.id.include_block_page_ajouter), this);

        // PAGE ADD FEED PODCAST
        pageAddFeedPodcast = new PageAddFeedPodcast(findViewById(R.id.include_block_page_add_feed_podcast), this);

        // PAGE ALARM
        pageAlarm = new PageAlarm(findViewById(R.id.include_block_page_alarm), this);

        // PAGE TIMER
        pageTimer = new PageTimer(findViewById(R.id.include_block_page_timer), mf.getDefautRegular(), mf.getDefautBold(), this);
        // Cancel deactivates the service timer. Validate activates it only for a positive value,
        // so 0 leaves any running timer as it is. It then returns to EMISSION or DETAIL for the
        // current item; with no current item it performs a click on the menu's music button
        // instead.
        pageTimer.setOnEventListener(new PageTimer.OnEvent() {
            @Override
            public void onCancel() {
                player.mService.DeactivateTimer();
            }

            @Override
            public void onValidate(int valueTimer) {
                if (valueTimer > 0) {
                    player.mService.ActivateTimer(valueTimer);
                }

                if (mGestionRadio.getEmissionOuRadioCourante().hasId()) {
                    if (mGestionRadio.getEmissionOuRadioCourante().getEmission() != null) {
                        menu.setPageActive(Menu.page.EMISSION);
                    } else {
                        menu.setPageActive(Menu.page.DETAIL);
                    }
                    refreshAffichage();
                } else {
                    menu.rlBarMenuBaseMusique.performClick();
                }
            }
        });

        // BAR VILLE
        barVille = new BarVille(findViewById(R.id.include_bar_ville), this, findViewById(R.id.container_popup_ville), findViewById(R.id.container_popup_ville_top));

        // PAGE CATEGORIES
        barCategorie = new BarCategorie(findViewById(R.id.include_bar_categorie), this);
        // The category bar shows and loads either the podcast or the radio category page, chosen
        // by which tab menuChoice has active. The getters create that page on first request.
        barCategorie.setOnEvent(new BarCategorie.onEvent() {
            @Override
            public void askDisplayPageCategorie() {
                if (menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                    getPageCategoriePodcast().setDisplayed(true);
                } else {
                    getPageCategorie().setDisplayed(true);
                }
            }

            @Override
            public void isDisplayed() {
                if (menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                    getPageCategoriePodcast().load();
                } else {
                    getPageCategorie().load();
                }
            }
        });

        barInfosChanson.setTitreEnCours("", "", false);

        // INIT DATA
        nbLaunch = myBddParam.getNbLaunch();

        // INIT MODULES

        mGestionRadio = new GestionRadio(dataPA -> {
            // New page-add data from GestionRadio is passed to updatePageAjoutData, which stores
            // it and refills pageAjout.
            updatePageAjoutData(dataPA);
        }, this, getString(R.string.code_pays), getString(R.string.type_radio), jsonData, jDataPA);

        // The list adapter takes the stored settings and ad parameters, the radio type and country
        // code, the refresh layout, the loading, refresh and empty-state views, and the recycler
        // view. initListRadio attaches it to the grid later in this method.
        myListViewRadio = new ListViewRadio(this,
                myBddParam,
                myBddParam.getParamGestionApp(),
                getString(R.string.type_radio),
                getString(R.string.code_pays),
                swipeRefresh,
                findViewById(R.id.progressBar_loading_list_radio),
                findViewById(R.id.iv_refresh),
                recyclerView,
                findViewById(R.id.tv_no_radios),
                false);

        // List ads are allowed only in portrait. onConfigurationChanged applies the same rule
        // after every rotation.
        myListViewRadio.setAdsAllowToBeDisplayed(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        ongletOrderRadio = new OngletOrder(this,findViewById(R.id.hsv_onglet_radio),false);
        ongletOrderPodcast = new OngletOrder(this,findViewById(R.id.hsv_onglet_podcast),true);

        // The favourites tab count starts from stored data. After that, new list data reaches
        // mGestionRadio.setNbLiked through OnGetData.
        ongletOrderRadio.setNbFav(myBddParam.getJsonData().NB_RADIOS_LIKED);

        pagePrivacy = new PagePrivacy(this,findViewById(R.id.include_block_page_privacy),mf.getDefautRegular(),mf.getDefautBold(),wsApi);
        pageCgu = new PageCgu(this,findViewById(R.id.include_block_page_cgu),mf.getDefautRegular(),mf.getDefautBold(),wsApi);

        // Listener
        myListViewRadio.setOnEventListener(new ListViewRadio.OnEventRecycleView() {

            // New list data updates the like count and refreshes the current item from the
            // payload, but only when mGestionRadio exists. The player page and the controls are
            // then redrawn.
            @Override
            public void OnGetData(JsonData j) {
                if (mGestionRadio != null) {
                    mGestionRadio.setNbLiked(j.NB_RADIOS_LIKED);
                    mGestionRadio.majRadioCouranteFromApi(j);
                }
                pagePlayer.refresh();
                refreshAffichage();

            }

            @Override
            public void onClickPodcast(Podcast podcast) {
                affichePodcast(podcast);
            }

            // A tap on an ad row does nothing. A tap on the current item while the state is
            // neither 2 nor 3 stops playback fully and records an action. Any other tap plays the
            // tapped radio. Example: state 1 on the same radio stops it; state 2 on the same radio
            // plays it again.
            @Override
            public void onClickRadio(UneRadio rad) {
                imm.hideSoftInputFromWindow(barSearch.etBarInputSearchText.getWindowToken(), 0);

                if (!rad.isAd()) {
                    int etatCourant = mGestionRadio.getEtatCourant();
                    if (etatCourant != 2 &&
                            etatCourant != 3 &&
                            mGestionRadio.getEmissionOuRadioCourante().isThis(rad)) {
                        stopPlayback(true);
                        mGestionRadio.addAction();
                    } else {
                        playRadio(rad.toPodcastOuRadio());
                    }
                }
            }

            // A long press flips the like of the pressed radio, whether or not it is current, and
            // redraws its row and the controls.
            @Override
            public void onLongClickRadio(UneRadio rad) {
                mGestionRadio.setLikeRevert(rad);

                // Refresh AdapterView
                myListViewRadio.notifyDataSetChanged();

                refreshAffichage();
            }
        });


        myListViewRadio.reload();
        menu.setOnEventListener(new Menu.OnEvent() {
            @Override
            public void onClickSearch() {
                barSearch.etBarInputSearchText.requestFocus();
                refreshAffichage();
            }


            @Override
            public void onClickDetail() {

                clickDetail();
            }

            @Override
            public void onClickList() {
                clickList();
            }

            // Called when the menu changes page. LIST drops the liked filter and clears the
            // search. SEARCH drops the liked filter and reloads with the current text. For every
            // page, the list is then told whether LIST is active.
            @Override
            public void haveToRefreshListRadio(Menu.page p) {
                if (p == Menu.page.LIST) {
                    myListViewRadio.setFiltreLikedRadio(false);
                    clearRecherche();
                } else if (p == Menu.page.SEARCH) {
                    myListViewRadio.setFiltreLikedRadio(false);
                    myListViewRadio.reload(barSearch.etBarInputSearchText.getText().toString());
                }

                myListViewRadio.setIsInList(isListPageActive());
            }

        });

        if (!myBddParam.getSearchText().equals("")) {
            menu.setPageActive(Menu.page.SEARCH);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runSearch();
            }
        });

        // The adapter and grid are attached before the first refreshAffichage, so the first redraw
        // works on a list that is already set up.
        initListRadio();

        menu.setPageActive(Menu.page.LIST, false);
        refreshAffichage();

        // Listener on keyboard
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // The banner rules run again whenever the keyboard opens or closes,
                        // because an open keyboard hides all banners.
                        checkDisplayBanner();
                    }
                });


        // INIT GESTION API
        gestionApp = new MyGestionApp(getApplication(), this, myBddParam.getIdentifiant(this), false, getString(R.string.link_api_gestion_app), myBddParam, new MyFonts(getAssets()), new GestionApp.onEventGestionApp() {
            // After an interstitial closes, myDetailNative is reset.
            @Override
            public void onInterClosed() {
                myDetailNative.reset();
            }

            // Autopromo objects go to the banner strip and are removed from the list. Any other
            // object reloads the list natives. If native-in-view is enabled and the type is 110,
            // the object is offered to the detail page with its two duration settings, and the
            // list natives reload again when setNative refuses it. Banners are rechecked last,
            // since hasNative affects them.
            @Override
            public void onNativeReceived(ObjRecyclerViewAbstract obj) {
                // 102 : bandeau autopromo, 110 : native
                if (obj.itemType() == ObjRecyclerViewAbstract.TYPE_AUTOPROMO) {

                    setAdsBandeau((ObjRecyclerViewAutoPromo) obj);
                    myListViewRadio.removeNative(obj);

                } else {
                    myListViewRadio.setParamGestionAppAndReloadNative(gestionApp.getParamGestionApp(), gestionApp);
                    if (gestionApp.getParamGestionApp().NATIVE_IN_VIEW && obj.itemType() == 110) {
                        if (!myDetailNative.setNative(obj, gestionApp.getParamGestionApp().getNATIVE_IN_VIEW_DUREE_BASE(), gestionApp.getParamGestionApp().getNATIVE_IN_VIEW_DUREE_AD())) {
                            myListViewRadio.setParamGestionAppAndReloadNative(gestionApp.getParamGestionApp(), gestionApp);
                        }

                    } else {
                        myListViewRadio.setParamGestionAppAndReloadNative(gestionApp.getParamGestionApp(), gestionApp);
                    }
                }

                checkDisplayBanner();
            }

            @Override
            public void onClickNative() {
            }

            // The remove-ads menu entry is shown when ads are not removed and the stored
            // parameters allow removal. A second check on p then decides the final state of the
            // menu entry and the play-bar buttons. Example: stored allows it but p does not, so
            // the else branch hides it again. The remove-ads button replaces the like button, and
            // resizeBt re-lays out the bar.
            @Override
            public void onParamReceived(ParamGestionApp p) {
                if (!myBddParam.isAdsRemoved() && myBddParam.getParamGestionApp().REMOVE_ADS) {
                    pageMenu.ll_remove_ads.setVisibility(View.VISIBLE);
                }

                if (!myBddParam.isAdsRemoved() && p.REMOVE_ADS) {
                    pageMenu.ll_remove_ads.setVisibility(View.VISIBLE);

                    barLecture.imageView_btRemoveAds.setVisibility(View.VISIBLE);
                    barLecture.iv_bt_like.setVisibility(View.GONE);
                    barInfosChanson.allowRemoveAds = true;
                } else {

                    pageMenu.ll_remove_ads.setVisibility(View.GONE);
                    barLecture.imageView_btRemoveAds.setVisibility(View.GONE);
                    barLecture.iv_bt_like.setVisibility(View.VISIBLE);
                }

                barLecture.resizeBt();

                if (p.LINK_ALL_APPS_ALLOWED) {
                    pageMenu.allowLinkAllOurApps();
                }
                // When present, autopromo_popup_podcast becomes the partner link in both tab bars
                // and in the side menu.
                if (p.autopromo_popup_podcast != null) {
                    ongletOrderRadio.setAutoPromoPartenaire(p.autopromo_popup_podcast);
                    ongletOrderPodcast.setAutoPromoPartenaire(p.autopromo_popup_podcast);
                    pageMenu.setLienPodcasts(p.autopromo_popup_podcast);
                }

                checkDisplayBanner();

                // Forwards the new parameters to the in-app helper so it can check which products
                // are available.
                myInApp.checkAvaliableSku(p);
            }

            @Override
            public void displayBtSettingGrpd(boolean b) {

            }

            @Override
            public void onNativeInterToDisplay(ObjRecyclerViewAbstract objRecyclerViewAbstract) {

            }

            @Override
            public void askRemoveAds() {
                myInApp.askRemoveOrSubAds(gestionApp.getParamGestionApp());
            }

            @Override
            public void loadingAndInterClosed() {
                checkIfRadioWidgetToPlay();
            }

            @Override
            public void showRating() {
                openRating(false);
            }

            @Override
            public void showPopupPodcast(Campagne p) {
                openPopupPodcast(p);
            }

            // If the in-app helper is not built yet, the request is kept in pendingRemoveAdsPopup
            // and replayed from skuInAvaliable.
            @Override
            public void showRemoveAdsPopup() {
                if (myInApp != null) {
                    openPopupRemoveAds(true);
                } else {
                    pendingRemoveAdsPopup = true;
                }
            }
        }, null, new MyAdMob.OnEventConfig() {
            @Override
            public void callRestoreConfig() {
                restoreConfig();
            }

        });

        // Starts the ad manager. Its callbacks may fire before myInApp is assigned below, and
        // showRemoveAdsPopup handles that case.
        gestionApp.run();

        // INIT IN APP PURCHASE
        myInApp = new MyInApp(this, new MyInApp.OnEvent() {

            // When a purchase is detected, it stores the flag, informs gestionApp, strips ads from
            // the list and hides the menu entry. reactiveAds only clears the stored flag.
            @Override
            public void hasAdsRemoved() {
                Log.i("DEBUG_MY_INAPP", "myInApp.setOnEventListenerInApp.hasAdsRemoved");
                myBddParam.setAdsRemoved(true);
                if (gestionApp != null) {
                    gestionApp.setAdsRemoved();
                }
                myListViewRadio.deleteAllAds();

                pageMenu.ll_remove_ads.setVisibility(View.GONE);
            }

            @Override
            public void reactiveAds() {
                Log.i("DEBUG_MY_INAPP", "myInApp.setOnEventListenerInApp.reactiveAds");
                myBddParam.setAdsRemoved(false);
            }

            @Override
            public void skuInAvaliable() {
                // Opens the deferred popup if one was requested, then clears the flag in every
                // case.
                if( pendingRemoveAdsPopup){
                    openPopupRemoveAds(true);
                }
                pendingRemoveAdsPopup = false;
            }
        });

        initMyPlayer();

        // The launch intent is handled only after the player and the list exist, because
        // OPEN_PLAYER and NEW_EMISSION both navigate and read the current item.
        handleIntent(getIntent());

        initFirebaseMessaging();

        // The sound-interruption popup appears only when the app is still subject to battery
        // optimisation and the user has not turned the popup off.
        if (!GestionApp.isIgnoringBatteryOptimizations(this) && !myBddParam.dontDisplayPopupInteruptSonore()) {
            displayPopupInteruptSonore(R.id.container_interupt_sonore);
        }

    }

    /**
     * Intents delivered to the running activity go through the same handler. setIntent then makes
     * getIntent return this newest intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        Log.i("MY_DEBUG", "onNewIntent");
        handleIntent(intent);

        setIntent(intent);
    }

    /**
     * The pause event is passed to gestionApp after the framework call; onResume does the same for
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        gestionApp.onPause();
    }

    /**
     * Any result whose first entry is granted under code 20, the storage request code, shows the
     * logo-upload alert. Location is checked by permission name, so the order of results does not
     * matter there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 20) {
                pagePlayer.showAlertUploadLogo();
            }
        }
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                barVille.requestLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        gestionApp.onResume();
    }

    /**
     * Builds the podcast promotion dialog from the rating layout. The second text line is hidden,
     * and the title, message and button label are filled from the campaign's HTML strings. Any
     * exception while building is printed, and no dialog is shown.
     */
    public void openPopupPodcast(Campagne p) {

        MyFlurry.logEvent("popup_podcast_open");

        try {
            dialogPopupPodcast = new Dialog(this);
            dialogPopupPodcast.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogPopupPodcast.setContentView(R.layout.layer_rating);

            try {
                dialogPopupPodcast.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvTitle = dialogPopupPodcast.findViewById(R.id.title);
            TextView tvTxt1 = dialogPopupPodcast.findViewById(R.id.tv_text1);
            TextView tvTxt2 = dialogPopupPodcast.findViewById(R.id.tv_text2);
            tvTxt2.setVisibility(View.GONE);

            tvTitle.setText(Html.fromHtml(p.promo_inter.titre));
            tvTxt1.setText(Html.fromHtml(p.promo_inter.message));

            Button ratingYes = dialogPopupPodcast.findViewById(R.id.rating_button_yes);

            ratingYes.setText(Html.fromHtml(p.promo_inter.cta_text));

            // The two leading spaces give the image span a character to cover. The icon replaces
            // index 0 to 1, and the second space separates it from the label; for example,
            // 'Listen' becomes '  Listen' with the icon over the first space.
            SpannableStringBuilder ssb = new SpannableStringBuilder("  " + ratingYes.getText());
            Drawable d = ContextCompat.getDrawable(this, R.mipmap.smiley_yes);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ratingYes.setText(ssb, TextView.BufferType.SPANNABLE);

            ratingYes.setOnClickListener(v -> {
                onPopupPodcastYes(p,v);
            });

            Button ratingNo = dialogPopupPodcast.findViewById(R.id.rating_button_no);

            ratingNo.setOnClickListener(v -> {
                onPopupPodcastNo(v);
            });

            TextView doNotDisplay = dialogPopupPodcast.findViewById(R.id.tv_do_not_display);
            doNotDisplay.setVisibility(View.VISIBLE);
            doNotDisplay.setOnClickListener(v -> {
                onPopupPodcastDontDisplay(v);
            });

            dialogPopupPodcast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without a dialog until the in-app helper exists. The no-commitment text and the four
     * term lines show only for a subscription product. Each term line gets a leading '* ' and the
     * no-ads line a trailing '*' as the footnote marker. The old-price button shows priceX applied
     * to the monthly price string with 4.0. Tapping rl_top counts as no.
     */
    @SuppressLint("SetTextI18n")
    public void openPopupRemoveAds(boolean doNotDisplayAnymore) {

        if (myInApp == null) {
            return;
        }

        MyFlurry.logEvent("popup_pay_open");

        try {
            dialogRemoveAds = new Dialog(this);
            dialogRemoveAds.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogRemoveAds.setContentView(R.layout.layer_remove_ads);

            try {
                dialogRemoveAds.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvTitle = dialogRemoveAds.findViewById(R.id.title);
            tvTitle.setText(getString(R.string.app_name) + " Premium");

            TextView tvTxtVersionSansAds = dialogRemoveAds.findViewById(R.id.tv_version_sans_ads);
            tvTxtVersionSansAds.setText(tvTxtVersionSansAds.getText() + "*");

            TextView tvTxtNewPrice = dialogRemoveAds.findViewById(R.id.tv_new_price);
            tvTxtNewPrice.setText(myInApp.getFormattedPrice(" / " + getString(R.string.mois), true));

            TextView tvTxtSansEngagement = dialogRemoveAds.findViewById(R.id.tv_sans_engagement);
            tvTxtSansEngagement.setVisibility(myInApp.isSub() ? View.VISIBLE : View.GONE);

            TextView tvTxtCgu1 = dialogRemoveAds.findViewById(R.id.tv_cgu1);
            tvTxtCgu1.setVisibility(myInApp.isSub() ? View.VISIBLE : View.GONE);
            tvTxtCgu1.setText("* " + tvTxtCgu1.getText());
            TextView tvTxtCgu2 = dialogRemoveAds.findViewById(R.id.tv_cgu2);
            tvTxtCgu2.setVisibility(myInApp.isSub() ? View.VISIBLE : View.GONE);
            tvTxtCgu2.setText("* " + tvTxtCgu2.getText());
            TextView tvTxtCgu3 = dialogRemoveAds.findViewById(R.id.tv_cgu3);
            tvTxtCgu3.setVisibility(myInApp.isSub() ? View.VISIBLE : View.GONE);
            tvTxtCgu3.setText("* " + tvTxtCgu3.getText());
            TextView tvTxtCgu4 = dialogRemoveAds.findViewById(R.id.tv_cgu4);
            tvTxtCgu4.setVisibility(myInApp.isSub() ? View.VISIBLE : View.GONE);
            tvTxtCgu4.setText("* " + tvTxtCgu4.getText());

            TextView tvClickCgu = dialogRemoveAds.findViewById(R.id.tv_click_cgu);

            TextView tvClickPrivacy = dialogRemoveAds.findViewById(R.id.tv_click_privacy);

            tvClickCgu.setPaintFlags(tvClickCgu.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvClickPrivacy.setPaintFlags(tvClickPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Both underlined texts open fixed web pages through ACTION_VIEW.
            tvClickCgu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    i.setData(Uri.parse("https://www.app-legal.example/cgu"));

                    startActivity(i);
                }
            });

            tvClickPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.app-legal.example/privacy_policy.html"));
                    startActivity(i);
                }
            });

            Button btOldPrice = dialogRemoveAds.findViewById(R.id.bt_remove_ads_old_price);
            btOldPrice.setText(myInApp.priceX(myInApp.getFormattedPrice(" / " + getString(R.string.mois), true), true, 4.0));
            RelativeLayout rlTop = dialogRemoveAds.findViewById(R.id.rl_top);
            rlTop.setOnClickListener(v -> {
                        onPopupPayNo(v);
                    }
            );

            Button ratingYes = dialogRemoveAds.findViewById(R.id.rating_button_yes);
            ratingYes.setOnClickListener(v -> {
                        onPopupPayYes(v);
                    }
            );

            // The don't-display option is shown and wired only when the caller asks for it;
            // otherwise it keeps its layout visibility.
            if (doNotDisplayAnymore) {
                TextView doNotDisplay = dialogRemoveAds.findViewById(R.id.tv_do_not_display);
                doNotDisplay.setVisibility(View.VISIBLE);
                doNotDisplay.setOnClickListener(v -> {
                    onPopupRemoveAdsDontDisplay(v);
                });
            }

            dialogRemoveAds.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses the rating layout and appends a character to the first text. Yes marks rating done
     * and opens the store rating page. The native in-app rating is used only when disableNative is
     * false and RATING_NATIVE is set. If opening fails, a toast is shown instead. Both buttons
     * close the dialog.
     */
    public void openRating(boolean disableNative) {

        MyFlurry.logEvent("rating_open");

        try {
            dialogRating = new Dialog(this);
            dialogRating.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogRating.setContentView(R.layout.layer_rating);

            try {
                dialogRating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvTxt2 = dialogRating.findViewById(R.id.tv_text2);
            tvTxt2.setVisibility(View.GONE);

            Button ratingYes = dialogRating.findViewById(R.id.rating_button_yes);
            TextView tv1 = dialogRating.findViewById(R.id.tv_text1);
            tv1.setText(tv1.getText() + " \uD83D\uDE42");

            ratingYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        MyFlurry.logEvent("rating_yes");

                        myBddParam.setRatingDone();

                        MyUtils.openAppRating(MainActivity.this, !disableNative && myBddParam.getParamGestionApp().RATING_NATIVE);

                    } catch (Exception e) {
                        try {
                            ToastHandler.getToastInstance(MainActivity.this, "Could not open market, please install the market app.", Toast.LENGTH_SHORT).show();
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                    }
                    dialogRating.dismiss();
                }
            });

            Button ratingNo = dialogRating.findViewById(R.id.rating_button_no);
            ratingNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFlurry.logEvent("rating_no");
                    dialogRating.dismiss();
                }
            });

            dialogRating.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the kind of item, stops any current playback fully, sets mGestionRadio to buffering for
     * data and highlights data in the list, all before player.play. In the radio tab the page
     * switches to DETAIL; in the podcast tab it stays where it is. If any step throws, the state
     * becomes error. The list and the controls are redrawn in every case.
     */
    @Override
    public void playRadio(EmissionOuRadio data) {

        try {
            if(data.getEmission() != null){
                MyFlurry.logEvent("play_podcast");
            }else{
                MyFlurry.logEvent("play_radio");
            }

            Log.d("MY_DEBUG", "playRadio=" + data);

            stopPlayback(true);
            mGestionRadio.setBuffering(data);

            myListViewRadio.setPodcastOuRadioEnCours(data);

            if (menuChoice.getPageActive() == MenuChoice.Choice.radios) {
                menu.setPageActive(Menu.page.DETAIL);
            }

            player.play(data.getRadioOuEmissionConverted());
        } catch (Exception e) {
            mGestionRadio.setError();
            e.printStackTrace();
        }

        myListViewRadio.notifyDataSetChanged();

        refreshAffichage();
    }

    @Override
    public Typeface popupInteruptSonoreTypeFaceBold() {
        return mf.getDefautBold();
    }

    @Override
    public Typeface popupInteruptSonoreTypeFaceRegular() {
        return mf.getDefautRegular();
    }

    /**
     * States 2 and 3 show the play icon and mark the menu and the episode player as not playing.
     * Any other state shows pause and marks them as playing.
     */
    public void refreshAffichage() {
        int etat = mGestionRadio.getEtatCourant();

        if (etat == 2 || etat == 3) {
            barLecture.imageView_btPlayPause.setImageResource(R.mipmap.play);
            if (pageEmission != null) {
                pageEmission.ui_player.setIsPlaying(false);
            }
            menu.stopPlaying();
        } else {
            barLecture.imageView_btPlayPause.setImageResource(R.mipmap.pause);
            if (pageEmission != null) {
                pageEmission.ui_player.setIsPlaying(true);
            }
            menu.setPlaying();
        }

        // The buffering bar may show only when there is a current item, the page is DETAIL or
        // EMISSION, and the state is exactly 1. Example: state 1 on LIST hides it; state 1 on
        // DETAIL with a current radio allows it.
        buffering.setAllowDisplay(
                mGestionRadio.getEmissionOuRadioCourante().hasId() &&
                        (menu.getPageActive().equals(Menu.page.DETAIL) ||
                                menu.getPageActive().equals(Menu.page.EMISSION)) &&
                        etat == 1);

        checkDisplayBanner();
    }

    /**
     * Reloads the list with the field's text. It also tells the category bar whether the search
     * text is non-empty.
     */
    public void runSearch() {
        myListViewRadio.reload(barSearch.etBarInputSearchText.getText().toString());
        barCategorie.hasTextInSearch = !barSearch.etBarInputSearchText.getText().toString().isEmpty();
    }

    /**
     * Each call replaces any earlier content in the strip with a single view built from obj.
     */
    public void setAdsBandeau(ObjRecyclerViewAutoPromo obj) {
        ll_native_ads.removeAllViews();
        MyViewAds myViewAds = new MyViewAds(this, obj);
        ll_native_ads.addView(myViewAds.getView());
    }

    @Override
    public void setDontDisplayPopupInteruptSonore() {
        myBddParam.setDontDisplayPopupInteruptSonore();
    }

    /**
     * In state 2 or 3, the current item is replayed through playRadio and the page is set to
     * EMISSION or DETAIL with false as the second argument. In any other state, playback stops
     * fully. An exception during replay sets the error state.
     */
    public void togglePlayStop() {

        EmissionOuRadio rad = mGestionRadio.getEmissionOuRadioCourante();
        int etat = mGestionRadio.getEtatCourant();
        if (etat == 2 || etat == 3) {
            try {
                playRadio(rad);

                if (mGestionRadio.getEmissionOuRadioCourante().getEmission() != null) {
                    menu.setPageActive(Menu.page.EMISSION, false);
                } else {
                    menu.setPageActive(Menu.page.DETAIL, false);
                }
            } catch (Exception e) {
                mGestionRadio.setError();
                e.printStackTrace();
            }
        } else {
            stopPlayback(true);
        }
    }

    /**
     * Creates the episode page on first use. setPodcastEmission runs on every call, the first
     * included, and the page is then shown. emission.podcast has to be set before the call.
     */
    public void updatePageEmission(Emission emission) {
        if (pageEmission == null) {
            pageEmission = new PageEmission(findViewById(R.id.include_block_page_emission), this, emission.podcast, emission);
        }
        pageEmission.setPodcastEmission(emission.podcast, emission);
        menu.setPageActive(Menu.page.EMISSION);
    }

    /**
     * Shows or hides all three banner containers together, and does nothing while gestionApp is
     * null. Banners need a closed keyboard, a non-landscape orientation, the radio tab bar's
     * permission and no visible sound-interruption popup. When these hold, LIST shows banners if
     * BANNER_SOUS_LIST is set, and DETAIL or EMISSION show them when no native is in view.
     * Example: portrait DETAIL with no native shows them; landscape hides them. Exceptions are
     * printed.
     */
    public void checkDisplayBanner(int orientation, boolean keyboardOpen) {

        try {
            boolean allowDisplayBanner = false;
            if (gestionApp != null) {
                if (!keyboardOpen && orientation != Configuration.ORIENTATION_LANDSCAPE &&
                        ongletOrderRadio.canDisplayBanner() &&
                        (popupInterruptSonore == null || !popupInterruptSonore.isVisible())) {
                    allowDisplayBanner =
                            (gestionApp.getParamGestionApp().BANNER_SOUS_LIST &&
                                    menu.getPageActive() == Menu.page.LIST);

                    if ((menu.getPageActive() == Menu.page.DETAIL ||
                            menu.getPageActive() == Menu.page.EMISSION)
                            && !myDetailNative.hasNative()) {
                        allowDisplayBanner = true;
                    }
                }

                if (allowDisplayBanner) {

                    llAdBottom.setVisibility(View.VISIBLE);
                    llAdTop.setVisibility(View.VISIBLE);
                    llAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    llAdBottom.setVisibility(View.GONE);
                    llAdTop.setVisibility(View.GONE);
                    llAdMiddle.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridden with an empty body, so a menu provider passed to this method on this activity is
     * not added.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider menuProvider,
                                @NonNull LifecycleOwner lifecycleOwner,
                                @NonNull Lifecycle.State state) {

    }
}
