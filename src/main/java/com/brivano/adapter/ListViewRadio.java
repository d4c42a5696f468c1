/*
 * Drives one recycler list that shows either radio stations or podcasts, fetched page by page
 * through two wrappers. Both wrappers share the same rows in mList, the same refresh spinner,
 * empty label and retry button. Most of each wrapper's callbacks first check which page the menu
 * shows and drop events meant for the other page; the rest append rows and add or remove the
 * loading row. Binding the last row, or asking for the next radio six rows before the end, fetches
 * another page until an empty page sets endReached. The class also tracks the radio or podcast
 * being played and the one played before it, and walks the rows to pick the next one, the previous
 * one, or a radio matching a name. Inner holders bind radio, podcast, team-notification and ad
 * rows, and send podcast favourite and notification changes to the web services.
 */
package com.brivano.adapter;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.radios.radiolib.objet.CategoriePodcast;
import com.radios.radiolib.objet.EmissionOuRadio;
import com.radios.radiolib.objet.NotifTeam;
import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.objet.Podcasts;
import com.radios.radiolib.objet.Total;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.WsApiNotifSender;
import com.radios.radiolib.wrapper.WrapperGetTtFavorisPodcast;
import com.radios.radiolib.wrapper.WrapperPodcast;
import com.radios.radiolib.wrapper.WrapperSetFavorisPodcast;
import com.radios.radiolib.wrapper.WrapperSetNotif;
import com.radios.radiolib.wrapper.WrapperSetNotifOnNotifSender;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.ravencorp.ravenesslibrary.divers.WsApiBase;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.ViewHolderModelAdsAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.ViewHolderModelAdsAdmobAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.ViewHolderModelAdsDefautAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.objet.JsonData;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.MenuChoice;
import com.brivano.utils.MyBddParam;
import com.brivano.utils.WrapperRadios;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Affiche la liste des radios et des podcasts, et gère son chargement.
 */

public class ListViewRadio extends MyRecyclerView {
    /**
     * Owning activity, read throughout for the active menu page, the web service clients, the
     * stored settings, the alarm and the tab counters.
     */
    MainActivity activity;
    /**
     * Previous current entry, kept only when it had an id; it is the fallback whenever
     * emissionEnCours has no id.
     */
    private EmissionOuRadio lastEmission = new EmissionOuRadio();
    /**
     * Set once a page comes back empty outside the initial seed; while true no further page is
     * requested, and reload() clears it.
     */
    private boolean endReached = false;
    /**
     * Last value given to setIsInList, reapplied after every appended page so the ad setting and
     * the full refresh follow the current mode.
     */
    private boolean inList = true;
    /**
     * Becomes true the first time the alarm's radio is matched in a loaded page, and no method
     * here sets it back, so the lookup runs at most until one match.
     */
    private boolean alarmRadioFound = false;
    SwipeRefreshLayout refreshLayout;
    /**
     * Receives row clicks and reloaded radio data; it is set through setOnEventListener and called
     * without a null check, so it has to be set before data or clicks arrive.
     */
    private OnEventRecycleView onEventListener = null;
    /**
     * Entry being played; its id decides which radio row is drawn as playing and where next and
     * previous navigation starts.
     */
    private EmissionOuRadio emissionEnCours = new EmissionOuRadio();
    MyBddParam bddParam;
    public WrapperRadios wrapperRadios;
    public WrapperPodcast wrapperPodcast;
    /**
     * Fetches the total of favourite podcasts and writes it into the podcast tab counter; errors
     * are ignored.
     */
    private WrapperGetTtFavorisPodcast favorisPodcastWrapper;
    /**
     * Favourites mode: no cached radios are seeded, a team-notification row heads each reloaded
     * podcast list, and podcast rows show a notification button instead of their counters.
     */
    private boolean isFavoris;

    /**
     * The order of setup matters: rows are seeded from the cache first, because whether the
     * progress bar appears depends on the list still being empty afterwards.
     */
    public ListViewRadio(MainActivity activity,
                         MyBddParam bddParam, ParamGestionApp paramGestionApp,
                         String key, String order,
                         SwipeRefreshLayout refreshLayout,
                         final ProgressBar progressBar,
                         final ImageView buttonTryAgain,
                         RecyclerView recyclerView,
                         final TextView emptyTv,
                         boolean isFavoris) {

        super(paramGestionApp, recyclerView);

        this.refreshLayout = refreshLayout;
        this.isFavoris = isFavoris;
        this.activity = activity;
        this.bddParam = bddParam;

        // Outside favourites mode, radios saved by an earlier reload are shown at once; if reading
        // them throws, the list is seeded empty. In both cases reload is true, so an empty seed
        // does not set endReached.
        if (!isFavoris) {
            try {
                addRadios(bddParam.getJsonData().RADIOS, true);
            } catch (Exception e) {
                addRadios(new ArrayList<>(), true);
                e.printStackTrace();
            }
        }

        // Its result only updates the podcast tab's favourite count; reload() starts it on the
        // podcasts page.
        favorisPodcastWrapper = new WrapperGetTtFavorisPodcast(activity.wsApiPodcast,
                new WrapperGetTtFavorisPodcast.OnEventDataReceived() {
                    @Override
                    public void OnGetData(Total total) {
                        activity.ongletOrderPodcast.setNbFav(total.total);
                    }

                    @Override
                    public void OnError(String message) {

                    }
                });

        // The spinner stays visible until the first endLoading of either wrapper hides it.
        if (mList.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Radio loading callbacks do nothing while the podcasts page is active, so a late radio
        // response cannot change the podcast list or its spinner.
        wrapperRadios = new WrapperRadios(activity.wsApi, key, order,
                new MyWrapper.MyOnEventLoading() {
                    @Override
                    public void startLoading() {
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                            return;
                        }
                        ListViewRadio.this.refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void endLoading() {
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                            return;
                        }
                        ListViewRadio.this.refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new WrapperRadios.OnEventDataReceived() {
                    @Override
                    public void onGetData(JsonData jsonData, boolean isReloading) {
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                            return;
                        }
                        try {
                            // A reload empties the rows and stores the new JSON, which the
                            // constructor reads back as the cached seed.
                            if (isReloading) {
                                mList.clear();
                                bddParam.setListeRadio(jsonData);
                            }
                            // reload is false, so an empty page here marks the end of paging.
                            addRadios(jsonData.RADIOS, false);
                            // The radio tab counter comes from the server total on every page, not
                            // from the rows held here.
                            activity.ongletOrderRadio.setNbFav(jsonData.NB_RADIOS_LIKED);
                            if (isReloading) {
                                // Only reloads are passed to the listener; appended pages are not.
                                onEventListener.OnGetData(jsonData);
                                if (jsonData.RADIOS.size() > 0) {
                                    emptyTv.setVisibility(View.GONE);
                                } else {
                                    emptyTv.setVisibility(View.VISIBLE);
                                    // The empty label depends on the order: "FAVORIS" and "RECENT"
                                    // get their own message, and any other order hides the label
                                    // even with zero radios.
                                    if (wrapperRadios.getOrder().equals("FAVORIS")) {
                                        emptyTv.setText(R.string.no_radios_favoris);
                                    } else if (wrapperRadios.getOrder().equals("RECENT")) {
                                        emptyTv.setText(R.string.no_radios_recentes);
                                    } else {
                                        emptyTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                            buttonTryAgain.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        try {
                            ToastHandler.getToastInstance(activity, errorMessage, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonTryAgain.setVisibility(View.VISIBLE);
                    }
                });

        // The saved sort, order, tab and search text are restored before the first request, so the
        // first fetch matches the last session.
        wrapperRadios.sortBy = bddParam.getSortBy();
        wrapperRadios.orderBy = bddParam.getOrderBy();
        wrapperRadios.setOrder(bddParam.getOngletOrderSelected());
        wrapperRadios.setSearch(bddParam.getSearchText());

        // Podcast requests carry the stored launch date and start with an empty search; their
        // callbacks do nothing while the radios page is active.
        wrapperPodcast = new WrapperPodcast(activity.wsApiPodcast,
                activity.myBddParam.dateLancementApp, "",
                new MyWrapper.MyOnEventLoading() {
                    @Override
                    public void startLoading() {
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.radios) {
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void endLoading() {
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.radios) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new WrapperPodcast.OnEventDataReceived() {
                    @Override
                    public void onGetData(Podcasts podcasts, boolean isReloading) {
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.radios) {
                            return;
                        }
                        // The spinner is stopped here as well as in endLoading.
                        refreshLayout.setRefreshing(false);
                        try {
                            // In favourites mode a NotifTeam row is put first, so it sits at
                            // position 0 ahead of every podcast and gets view type 201.
                            if (isReloading) {
                                mList.clear();
                                if (isFavoris)
                                    mList.add(new NotifTeam());
                            }
                            addPodcasts(podcasts.podcasts, false);
                            if (isReloading) {
                                if (podcasts.podcasts.size() > 0) {
                                    emptyTv.setVisibility(View.GONE);
                                } else {
                                    emptyTv.setVisibility(View.VISIBLE);
                                    // The empty text is chosen from the radio wrapper's order,
                                    // with the same three cases as the radio callback.
                                    if (wrapperRadios.getOrder().equals("FAVORIS")) {
                                        emptyTv.setText(R.string.no_radios_favoris);
                                    } else if (wrapperRadios.getOrder().equals("RECENT")) {
                                        emptyTv.setText(R.string.no_radios_recentes);
                                    } else {
                                        emptyTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                            buttonTryAgain.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Error output for the podcast page is suppressed while radios are shown.
                        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.radios) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        try {
                            ToastHandler.getToastInstance(activity, errorMessage, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonTryAgain.setVisibility(View.VISIBLE);
                    }
                });
        // The favourites flag given to the constructor is also passed to the podcast requests.
        wrapperPodcast.setFavoris(isFavoris);

        // Retrying hides the button before any answer arrives; an error callback shows it again.
        buttonTryAgain.setOnClickListener(view -> onRetryClick(buttonTryAgain, view));
    }

    /**
     * Appends one page of radios; reload tells a seed from cache (true) apart from a fetched page
     * (false).
     */
    private void addRadios(List<UneRadio> list, boolean reload) {
        // If an alarm radio with a real id is set, the first radio in the page with the same id
        // replaces the alarm's object, so the alarm refers to the instance held in the list.
        if (!alarmRadioFound
                && activity.objAlarm != null
                && activity.objAlarm.radio != null
                && activity.objAlarm.radio.getId() != -1) {
            for (UneRadio radio : list) {
                if (activity.objAlarm.radio.getId() == radio.getId()) {
                    activity.objAlarm.radio = radio;
                    alarmRadioFound = true;
                    break;
                }
            }
        }
        // Only a fetched empty page (reload false) ends paging and removes the loading row; an
        // empty seed leaves both untouched.
        if (list.isEmpty()) {// s'il n'y a plus de radios à télécharger
            if (!reload) {
                endReached = true;
                removeLoading();
            }
        } else {
            // setIsInList refreshes the whole view, and addLoading comes after the rows so the
            // loading row goes behind the new page.
            mList.addAll(list);
            setIsInList(inList);
            addLoading();
        }
    }

    /**
     * Same paging rules as addRadios, without the alarm lookup.
     */
    private void addPodcasts(List<Podcast> list, boolean reload) {
        if (list.isEmpty()) {// s'il n'y a plus de podcasts à télécharger
            if (!reload) {
                endReached = true;
                removeLoading();
            }
        } else {
            mList.addAll(list);
            setIsInList(inList);
            addLoading();
        }
    }

    /**
     * reload() restarts paging for the page in view, and the button is hidden so it cannot be
     * pressed twice while loading.
     */
    private void onRetryClick(ImageView buttonTryAgain, View v) {
        reload();
        buttonTryAgain.setVisibility(View.GONE);
    }

    /**
     * Lets the superclass call the activity's restoreConfig.
     */
    @Override
    public void callRestoreConfig() {
        activity.restoreConfig();
    }

    /**
     * Cherche la radio la plus proche de la radio demandée.
     */
    public EmissionOuRadio findRadio(String radioName) {
        // First pass: the first radio, in row order, whose name contains the whole search string
        // (String.contains, so case-sensitive).
        for (ObjRecyclerViewAbstract item : mList) {
            if (item instanceof UneRadio) {
                UneRadio radio = ((UneRadio) item);
                if (radio.getNom().contains(radioName)) {
                    return radio.toPodcastOuRadio();
                }
            }
        }
        // Second pass tries each space-separated word in the order given, and the first word with
        // any match wins. For "Sol FM", a radio named "Sol 99" is returned even if a later row
        // contains "FM".
        for (String s : radioName.split(" ")) {
            for (ObjRecyclerViewAbstract item : mList) {
                if (item instanceof UneRadio) {
                    UneRadio radio = ((UneRadio) item);
                    if (radio.getNom().contains(s)) {
                        return radio.toPodcastOuRadio();
                    }
                }
            }
        }

        // With no match at all, the next radio after the current one is returned instead of
        // nothing.
        return getNextRadio();
    }

    /**
     * Counts every row, including the loading row and any non-radio rows, as getItemCount does.
     */
    public int getCount() {
        return mList.size();
    }

    /**
     * When the current entry has no id, the previous one is assigned to it, so this getter can
     * change emissionEnCours.
     */
    public EmissionOuRadio getEmissionOuRadioEnCours() {
        if (!emissionEnCours.hasId()) {
            emissionEnCours = lastEmission;
        }
        return emissionEnCours;
    }

    @Override
    public int getIdLayoutLoading() {
        return R.layout.cell_loading;
    }

    /**
     * Ids are row positions, so they are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Any positive type from the superclass is kept; only zero or less falls through to the
        // content types, and every row that is neither NotifTeam nor Podcast is treated as a
        // radio.
        final int viewType = super.getItemViewType(position);
        if (viewType > 0) {
            return viewType;
        }
        // 201 : notifications de l'équipe, 1 : podcast, 0 : radio
        if (mList.get(position) instanceof NotifTeam) {
            return 201;
        } else if (mList.get(position) instanceof Podcast) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The fonts object is taken from the activity.
     */
    @Override
    public MyFonts getMyFonts() {
        return activity.mf;
    }

    /**
     * Retourne la radio suivante.
     * S'il y a une émission en cours, on prend l'émission suivante. Sinon, on cherche la radio après la radio en cours.
     * On charge une page supplémentaire s'il y a besoin.
     * S'il n'y a rien à retourner, on retourne la première radio de la liste.
     */
    public EmissionOuRadio getNextRadio() {
        // When the current entry is an episode, stepping goes through the podcast page's episode
        // list; if that page does not exist, the same episode is returned.
        if (getEmissionOuRadioEnCours().getEmission() != null) {
            if (activity.pagePodcast == null)
                return getEmissionOuRadioEnCours().getEmission().toPodcastOuRadio();
            else
                return activity.pagePodcast.recycleViewEmission.getNextEmission().toPodcastOuRadio();
        }
        // Prefetch happens only when the current row is exactly six rows from the end: with 30
        // rows, the radio at index 24 triggers the next page. getPositionRadio returns 0 when
        // nothing matches, so with 6 rows an unknown current entry also triggers it.
        if ((getPositionRadio(getEmissionOuRadioEnCours()) == getCount() - 6)
                && !endReached) {
            if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                wrapperPodcast.setAudioVideo(activity.myBddParam.getParametrePodcastTypeAV());
                wrapperPodcast.execute();
            } else
                wrapperRadios.execute();
        }
        // getEmissionOuRadioEnCours above already replaced an id-less current entry with
        // lastEmission when it could.
        int count = mList.size();
        if (count > 0) {
            // With no current id, the first radio among rows 0 to 2 is returned, because rows of
            // other types can sit at the head of the list; if none of those three is a radio, an
            // empty radio is returned.
            if (!emissionEnCours.hasId()) {
                if (mList.get(0) instanceof UneRadio) {
                    return ((UneRadio) mList.get(0)).toPodcastOuRadio();
                }//on retourne la première
                else if (count > 1 && mList.get(1) instanceof UneRadio) {
                    return ((UneRadio) mList.get(1)).toPodcastOuRadio();
                }//on retourne la seconde
                else if (count > 2 && mList.get(2) instanceof UneRadio) {
                    return ((UneRadio) mList.get(2)).toPodcastOuRadio();
                }//on retourne la 3eme
                return new UneRadio().toPodcastOuRadio();
            }
            // Finds the current row. At the last index it wraps to the first radio among rows 0 to
            // 2; elsewhere it looks at most three rows ahead. With 10 rows and the current at 7,
            // if row 8 is not a radio but row 9 is, row 9 is returned.
            for (int i = 0; i < count; i++) {
                if (emissionEnCours.isThis(mList.get(i))) {
                    if (i + 1 >= count) {//si c'est la dernière
                        if (mList.get(0) instanceof UneRadio) {
                            return ((UneRadio) mList.get(0)).toPodcastOuRadio();
                        }//on retourne la première
                        else if (count > 1 && mList.get(1) instanceof UneRadio) {
                            return ((UneRadio) mList.get(1)).toPodcastOuRadio();
                        }//on retourne la seconde
                        else if (count > 2 && mList.get(2) instanceof UneRadio) {
                            return ((UneRadio) mList.get(2)).toPodcastOuRadio();
                        }//on retourne la 3eme
                    } else if (mList.get(i + 1) instanceof UneRadio) {
                        return ((UneRadio) mList.get(i + 1)).toPodcastOuRadio();
                    } else if (i + 2 < count && mList.get(i + 2) instanceof UneRadio) {
                        return ((UneRadio) mList.get(i + 2)).toPodcastOuRadio();
                    } else if (i + 3 < count && mList.get(i + 3) instanceof UneRadio) {
                        return ((UneRadio) mList.get(i + 3)).toPodcastOuRadio();
                    }
                }
            }
            // Reached when the current entry is not in the list, or when no radio lies within
            // three rows after it; falls back to the first radio among rows 0 to 2.
            if (mList.get(0) instanceof UneRadio) {
                return ((UneRadio) mList.get(0)).toPodcastOuRadio();
            }//on retourne la première
            else if (count > 1 && mList.get(1) instanceof UneRadio) {
                return ((UneRadio) mList.get(1)).toPodcastOuRadio();
            }//on retourne la seconde
            else if (count > 2 && mList.get(2) instanceof UneRadio) {
                return ((UneRadio) mList.get(2)).toPodcastOuRadio();
            }//on retourne la 3eme
            return new UneRadio().toPodcastOuRadio();
        } else {
            return new UneRadio().toPodcastOuRadio();
        }
    }

    /**
     * récupère la position d'une radio
     */
    public int getPositionRadio(EmissionOuRadio emissionOuRadio) {
        // Matching uses isThis on each row in order, so the first matching row wins.
        for (int i = 0; i < mList.size(); i++) {
            if (emissionOuRadio.isThis(mList.get(i))) {
                return i;
            }
        }
        // Not found also gives 0, which cannot be told apart from a match at the first row.
        return 0;
    }

    /**
     * Retourne la radio précédente.
     * S'il y a une émission en cours, on prend l'émission précédente.
     * Sinon, on cherche la radio avant la radio en cours.
     * S'il n'y a rien à retourner, on retourne la première radio de la liste.
     */
    public EmissionOuRadio getPreviousRadio() {
        // Episodes go through the podcast page's list, as in getNextRadio.
        if (getEmissionOuRadioEnCours().getEmission() != null) {
            if (activity.pagePodcast == null)
                return getEmissionOuRadioEnCours().getEmission().toPodcastOuRadio();
            else
                return activity.pagePodcast.recycleViewEmission.getPreviousRadio().toPodcastOuRadio();
        }
        {
            // Falls back to the previous entry when the current one has no id, and like the getter
            // this changes emissionEnCours.
            if (!emissionEnCours.hasId()) {
                emissionEnCours = lastEmission;
            }
            int count = mList.size();
            if (count > 0) {
                // With no id at all, row 0 is returned if it is a radio; otherwise row 1 is cast
                // to a radio.
                if (!emissionEnCours.hasId()) {
                    if (mList.get(0) instanceof UneRadio) {
                        return ((UneRadio) mList.get(0)).toPodcastOuRadio();
                    }//on retourne la première
                    else if (count > 1) {
                        return ((UneRadio) mList.get(1)).toPodcastOuRadio();
                    }//on retourne la seconde
                    return new UneRadio().toPodcastOuRadio();
                }
                // Tries one row back, then two rows back; each step wraps to the end of the list
                // when it would go below 0. With 5 rows, the current at 0 and row 4 not a radio,
                // row 3 is returned.
                for (int i = 0; i < count; i++) {
                    if (emissionEnCours.isThis(mList.get(i))) {
                        if (i - 1 >= 0
                                && mList.get(i - 1) instanceof UneRadio) {
                            return ((UneRadio) mList.get(i - 1)).toPodcastOuRadio();
                        } else if (i - 1 < 0
                                && mList.get(count - 1) instanceof UneRadio) {
                            return ((UneRadio) mList.get(count - 1)).toPodcastOuRadio();
                        } else if (i - 2 >= 0
                                && mList.get(i - 2) instanceof UneRadio) {
                            return ((UneRadio) mList.get(i - 2)).toPodcastOuRadio();
                        } else if (i - 2 < 0
                                && count - 2 >= 0
                                && mList.get(count + i - 2) instanceof UneRadio) {
                            // i - 2 wrapped to the end: row count - 2 for i 0, the last
                            // row for i 1.
                            return ((UneRadio) mList.get(count + i - 2)).toPodcastOuRadio();
                        }
                    }
                }
                // Reached when the current entry is not found, or when no radio lies within two
                // rows before it.
                if (mList.get(0) instanceof UneRadio) {
                    return ((UneRadio) mList.get(0)).toPodcastOuRadio();
                }//on retourne la première
                else if (count > 1) {
                    return ((UneRadio) mList.get(1)).toPodcastOuRadio();
                }//on retourne la seconde
                return new UneRadio().toPodcastOuRadio();
            } else {
                return new UneRadio().toPodcastOuRadio();
            }
        }
    }

    /**
     * Marks the row matching the given entry as current and returns the given entry. When a row
     * matches, the current object is overwritten with it and, if that gives an id, kept as
     * lastEmission. emissionEnCours is then replaced by the argument in every case.
     */
    public EmissionOuRadio getRadioFromModelRadio(EmissionOuRadio emissionOuRadio) {
        for (int i = 0; i < mList.size(); i++) {
            if (emissionOuRadio.isThis(mList.get(i))) {
                emissionEnCours.setThis(mList.get(i));
                if (emissionEnCours.hasId()) {
                    lastEmission = emissionEnCours;
                }
                break;
            }
        }
        emissionEnCours = emissionOuRadio;
        return emissionOuRadio;
    }

    /**
     * Ad rows use their own layouts: native ads get cell_ads_admob, while self-promotion and
     * update rows share cell_ads.
     */
    @Override
    public View getViewAdsAdmob(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ads_admob, parent, false);
        return view;
    }

    @Override
    public View getViewAdsAutopromo(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ads, parent, false);
        return view;
    }

    @Override
    public View getViewAdsUpdateApp(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ads, parent, false);
        return view;
    }

    /**
     * Native ad rows get the Admob-based holder, and both other ad kinds get
     * ViewHolderModelDefaut.
     */
    @Override
    public ViewHolderModelAdsAbstract getViewHolderAdsAdmob(View cellAdsAdmob, int model) {
        return new ViewHolderModelAdmob(cellAdsAdmob, model);
    }

    @Override
    public ViewHolderModelAdsAbstract getViewHolderAdsAutopromo(View cellAds, int model) {
        return new ViewHolderModelDefaut(cellAds, model);
    }

    @Override
    public ViewHolderModelAdsAbstract getViewHolderAdsUpdateApp(View cellAds, int model) {
        return new ViewHolderModelDefaut(cellAds, model);
    }


    /**
     * The superclass binds first; any exception from the page request or the bind below is only
     * logged.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // Binding the last row fetches the next page for the page in view, using the stored
            // audio or video setting for podcasts, until endReached is set.
            if ((position == getCount() - 1)
                    && !endReached) {
                if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
                    wrapperPodcast.setAudioVideo(activity.myBddParam.getParametrePodcastTypeAV());
                    wrapperPodcast.execute();
                } else
                    wrapperRadios.execute();
            }
            // Casts follow getItemViewType, so type 0 must hold an UneRadio; the current radio is
            // passed so its row can be drawn as playing.
            switch (holder.getItemViewType()) {
                case 0:
                    ((RadioViewHolder) holder).bindRadio((UneRadio) mList.get(position),
                            emissionEnCours.getRadioNonNull(), position);
                    break;
                case 1:
                    ((PodcastViewHolder) holder).bindPodcast((Podcast) mList.get(position));
                    break;
                case 201:
                    ((NotifTeamViewHolder) holder).bindNotifTeam();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The superclass holder is always created first, and it is what gets returned for types other
     * than 0, 1 and 201.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_radio, parent, false);
                return new RadioViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_podcast, parent, false);
                return new PodcastViewHolder(view);
            case 201:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_notification_team, parent, false);
                return new NotifTeamViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Restarts paging for both wrappers, but fetches only for the page in view; rows are not
     * cleared here, as the reloading data callback replaces them.
     */
    @Override
    public void reload() {
        refreshLayout.setRefreshing(true);

        // Both page counters are reset, so switching pages after a reload also starts the other
        // list from its first page.
        wrapperPodcast.resetPage();
        wrapperRadios.resetPage();
        endReached = false;
        // The loading row is added back, because a previous empty page may have removed it.
        addLoading();
        // On the podcasts page the favourite total is fetched again along with the list.
        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
            wrapperPodcast.setAudioVideo(activity.myBddParam.getParametrePodcastTypeAV());
            wrapperPodcast.execute();
            favorisPodcastWrapper.execute();
        } else
            wrapperRadios.execute();
    }

    /**
     * A podcast search is passed to the wrapper only, while a radio search is also saved in the
     * stored settings and restored by the constructor next time.
     */
    public void reload(String text) {
        if (activity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts) {
            wrapperPodcast.setSearch(text);
        } else {
            bddParam.setSearchText(text);
            wrapperRadios.setSearch(text);
        }
        reload();
    }

    /**
     * Empties the rows before reloading, so old rows are not shown while the new page loads.
     */
    public void reloadWithClearList() {
        mList.clear();
        reload();
    }

    /**
     * Applies the liked-only filter to the next radio request and saves it; no reload is started
     * here.
     */
    public void setFiltreLikedRadio(boolean aCocher) {
        wrapperRadios.setFiltreLiked(aCocher);
        bddParam.setFiltreLike(aCocher);
    }

    /**
     * In the list, ads are allowed only in portrait; pooled holders are dropped so rows are
     * created anew, then every row is redrawn. Out of the list, ads are turned off without a
     * refresh.
     */
    public void setIsInList(boolean isInList) {
        this.inList = isInList;
        if (isInList) {
            setAdsAllowToBeDisplayed(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            recyclerView.getRecycledViewPool().clear();
            notifyDataSetChanged();
        } else {
            setAdsAllowToBeDisplayed(false);
        }
    }

    /**
     * Must be set before data arrives or rows are clicked, since the callbacks use it without a
     * null check.
     */
    public void setOnEventListener(final OnEventRecycleView onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Définir le podcast ou la radio en cours.
     * L'ancien est gardé s'il a un id.
     */
    public void setPodcastOuRadioEnCours(EmissionOuRadio emissionEnCours) {
        // The outgoing entry becomes lastEmission only if it has an id, so lastEmission is
        // replaced only by entries with an id.
        if (this.emissionEnCours.hasId()) {
            lastEmission = this.emissionEnCours;
        }
        this.emissionEnCours = emissionEnCours;
    }

    /**
     * The radio data callback calls OnGetData only for reloads; the other methods are called from
     * row clicks and the like button.
     */
    public interface OnEventRecycleView {
        void onClickPodcast(Podcast podcast);

        void onClickRadio(UneRadio uneRadio);

        void OnGetData(JsonData jsonData);

        void onLongClickRadio(UneRadio uneRadio);
    }

    /**
     * Holds the single team-notification row that heads the podcast list in favourites mode.
     */
    private class NotifTeamViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView titleText;
        RoundedImageView logo;
        TextView categoriesText;
        TextView followText;
        WrapperSetNotifOnNotifSender notifSender;

        public NotifTeamViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            logo = itemView.findViewById(R.id.logo);
            titleText = itemView.findViewById(R.id.titre);
            categoriesText = itemView.findViewById(R.id.categories);
            followText = itemView.findViewById(R.id.tv_notif);
            MyFonts.setFontForAll(itemView, activity.mf.getDefautRegular());
            titleText.setTypeface(activity.mf.getDefautBold());

            // Each holder builds its own sender from the device's stored UUID and the sender URL
            // in resources.
            notifSender = new WrapperSetNotifOnNotifSender(new WsApiNotifSender(activity,
                    activity.myBddParam.getIdentifiantUuid(activity),
                    activity.getString(R.string.url_sender_notif)));
        }

        /**
         * Flips the stored team-notification flag through the sender, then redraws every row to
         * show the new state.
         */
        private void toggleNotifTeam(View view) {
            activity.myBddParam.setNotifTeam(!activity.myBddParam.hasNotifTeam(), notifSender);

            notifyDataSetChanged();
        }

        /**
         * Always shows the launcher icon and fixed texts; ON or OFF comes from the stored flag.
         * Colours and background are set only in favourites mode.
         */
        public void bindNotifTeam() {
            try {
                titleText.setText(R.string.notif_system);
                categoriesText.setText(R.string.news_events);

                logo.setImageResource(R.mipmap.ic_launcher);

                followText.setOnClickListener(this::toggleNotifTeam);

                followText.setText(activity.myBddParam.hasNotifTeam() ? "ON" : "OFF");
                if (isFavoris) {
                    if (activity.myBddParam.hasNotifTeam()) {
                        followText.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
                        followText.setBackgroundResource(R.drawable.bt_follow_bleu);
                    } else {
                        followText.setBackgroundResource(R.drawable.bt_follow_gris);
                        followText.setTextColor(ContextCompat.getColor(activity, R.color.gris));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds podcast rows; the choice between counters and the notification button is made once
     * when the holder is created.
     */
    private class PodcastViewHolder extends RecyclerView.ViewHolder {

        View root;
        private TextView titleText;
        private TextView categoriesText;
        private TextView newPodcastsText;
        private TextView podcastsCountText;
        private TextView favorisCountText;
        private TextView viewCountText;
        private LinearLayout favorisContainer;
        private LinearLayout newPodcastsContainer;
        private RoundedImageView logo;
        private ImageView favorisIcon;
        private LinearLayout favReadContainer;
        private TextView notifText;

        public PodcastViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            favorisContainer = itemView.findViewById(R.id.ll_favoris);
            newPodcastsContainer = itemView.findViewById(R.id.ll_podcasts_new);

            logo = itemView.findViewById(R.id.logo);
            titleText = itemView.findViewById(R.id.titre);
            favorisIcon = itemView.findViewById(R.id.img_favoris);
            categoriesText = itemView.findViewById(R.id.categories);
            favorisCountText = itemView.findViewById(R.id.nb_favoris);
            viewCountText = itemView.findViewById(R.id.nb_visionnage);
            newPodcastsText = itemView.findViewById(R.id.nb_podcasts_new);
            podcastsCountText = itemView.findViewById(R.id.nb_podcasts);
            favReadContainer = itemView.findViewById(R.id.ll_fav_read);

            notifText = itemView.findViewById(R.id.tv_notif);
            MyFonts.setFontForAll(itemView, activity.mf.getDefautRegular());
            titleText.setTypeface(activity.mf.getDefautBold());
            favorisCountText.setTypeface(activity.mf.getDefautBold());
            viewCountText.setTypeface(activity.mf.getDefautBold());

            // Favourites mode hides the favourite and view counters, and other modes hide the
            // notification button.
            if (isFavoris) {
                favReadContainer.setVisibility(View.GONE);
            } else {
                notifText.setVisibility(View.GONE);
            }
        }

        /**
         * The local flag is flipped before the request is sent, so the row shows the new state
         * without waiting for an answer.
         */
        private void toggleNotif(Podcast podcast, View v) {
            podcast.withNotif = !podcast.withNotif;

            new WrapperSetNotif(activity.wsApiPodcast).execute(podcast.withNotif, podcast);

            notifyDataSetChanged();
        }

        /**
         * Records a user action before passing the podcast to the listener.
         */
        private void onPodcastClick(Podcast podcast, View v) {
            activity.gestionApp.addAction();
            onEventListener.onClickPodcast(podcast);
        }

        /**
         * Each bind resets every view, including visibility and listeners, because holders are
         * reused for other podcasts.
         */
        public void bindPodcast(final Podcast podcast) {
            try {
                titleText.setText(podcast.title);
                List<CategoriePodcast> categoriesList = podcast.getListCategorie();
                // Categories are joined with ", " through their string form; an empty list hides
                // the line.
                if (categoriesList.isEmpty()) {
                    categoriesText.setVisibility(View.GONE);
                } else {
                    categoriesText.setVisibility(View.VISIBLE);
                    categoriesText.setText(TextUtils.join(", ", categoriesList));
                }
                podcastsCountText.setText(activity.getString(R.string.nb_podcasts, String.valueOf(podcast.ttEmissions)));
                // Zero episodes hides the count, and zero new episodes hides the whole
                // new-episodes block.
                podcastsCountText.setVisibility(podcast.ttEmissions > 0 ? View.VISIBLE : View.GONE);
                if (podcast.ttNewEmissions > 0) {
                    newPodcastsContainer.setVisibility(View.VISIBLE);
                    newPodcastsText.setText(activity.getString(R.string.new_podcasts, String.valueOf(podcast.ttNewEmissions)));
                } else {
                    newPodcastsContainer.setVisibility(View.GONE);
                }
                viewCountText.setText(String.valueOf(podcast.nbVisionnage));
                favorisCountText.setText(String.valueOf(podcast.nbFavoris));
                if (podcast.isFavoris) {
                    favorisIcon.setImageResource(R.mipmap.coeur_list_bleu);
                    favorisCountText.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
                } else {
                    favorisIcon.setImageResource(R.mipmap.coeur_list_gris);
                    favorisCountText.setTextColor(ContextCompat.getColor(activity, R.color.gris));
                }
                // An empty logo URL loads the grey placeholder image directly instead of asking
                // Glide for a URL.
                if (!podcast.logo.isEmpty())
                    Glide.with(activity)
                            .load(podcast.logo)
                            .fitCenter()
                            .centerCrop()
                            .placeholder(R.mipmap.note_carre_gris)
                            .into(logo);
                else
                    Glide.with(activity)
                            .load(R.mipmap.note_carre_gris)
                            .fitCenter()
                            .centerCrop()
                            .into(logo);

                // The favourite click updates the row and the tab counter locally, without waiting
                // for the server.
                favorisContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the flag also moves the shown count by one: 12 becomes 13 when
                        // added, and back to 12 when removed.
                        podcast.isFavoris = !podcast.isFavoris;
                        if (podcast.isFavoris) {
                            podcast.nbFavoris++;
                        } else {
                            podcast.nbFavoris--;
                        }
                        new WrapperSetFavorisPodcast(activity.wsApiPodcast).execute(podcast.isFavoris, podcast);
                        if (podcast.isFavoris)
                            activity.ongletOrderPodcast.plusUn();
                        else
                            activity.ongletOrderPodcast.moinsUn();

                        notifyDataSetChanged();
                    }
                });

                // The notification button is wired for all modes, but it is only visible in
                // favourites mode.
                notifText.setOnClickListener(v -> toggleNotif(podcast, v));

                notifText.setText(podcast.withNotif ? "ON" : "OFF");

                root.setOnClickListener(v -> onPodcastClick(podcast, v));
                // ON and OFF colours are applied only in favourites mode, where the button is
                // shown.
                if (isFavoris) {
                    if (podcast.withNotif) {
                        notifText.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
                        notifText.setBackgroundResource(R.drawable.bt_follow_bleu);
                    } else {
                        notifText.setBackgroundResource(R.drawable.bt_follow_gris);
                        notifText.setTextColor(ContextCompat.getColor(activity, R.color.gris));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds radio rows and draws the radio being played differently.
     */
    private class RadioViewHolder extends RecyclerView.ViewHolder {
        TextView nomRadio;
        TextView categorieRadio;
        TextView tv_likeRadio;
        ImageView img_like;
        LinearLayout ll_like;
        LinearLayout ll_likeIn;
        View separator;
        RoundedImageView imgRadio;
        View root;

        public RadioViewHolder(View itemView) {
            super(itemView);

            root = itemView;

            separator = itemView.findViewById(R.id.sep_bas);

            ll_like = itemView.findViewById(R.id.ll_coeur_likes);
            ll_likeIn = itemView.findViewById(R.id.ll_coeur_likes_in);
            imgRadio = itemView.findViewById(R.id.case_img_radio);

            img_like = itemView.findViewById(R.id.case_img_like);
            nomRadio = itemView.findViewById(R.id.case_nom_radio);
            categorieRadio = itemView.findViewById(R.id.case_categorie_radio);
            tv_likeRadio = itemView.findViewById(R.id.case_like_radio);

            tv_likeRadio.setTypeface(activity.mf.getDefautBold());
        }


        /**
         * Each bind sets every view, since holders are reused across radios.
         */
        public void bindRadio(final UneRadio uneRadio, final UneRadio radioEnCours, final int position) {
            // The category line is the bitrate text for display followed by the categories.
            final String categorie = uneRadio.getBitrateForDisplay(uneRadio.getCATEGORIES()) + uneRadio.getCATEGORIES();

            // The separator is transparent when the next row is an ad and visible otherwise.
            if (position + 1 < mList.size()
                    && mList.get(position + 1).isAd()) {
                separator.setBackgroundResource(android.R.color.transparent);
            } else {
                separator.setBackgroundResource(R.color.sep_radio);
            }

            categorieRadio.setText(categorie);
            // An empty category line gets height 0 so it takes no space; a reused holder gets
            // WRAP_CONTENT back.
            if (categorie.equals("")) {
                categorieRadio.getLayoutParams().height = 0;
            } else {
                categorieRadio.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            categorieRadio.setTypeface(activity.mf.getDefautRegular());

            nomRadio.setText(uneRadio.getNom().trim());
            tv_likeRadio.setText(uneRadio.getDisplayLikes());

            // The playing radio is found by comparing internal ids; it gets the playing icon
            // instead of its logo, and its own colours and like background.
            if (radioEnCours.getIdInterne() == uneRadio.getIdInterne()) {
                nomRadio.setTypeface(activity.mf.getDefautBold());
                Glide.with(activity)
                        .load(R.mipmap.liste_son_on)
                        .fitCenter()
                        .centerCrop()
                        .into(imgRadio);
                nomRadio.setTextColor(ContextCompat.getColor(activity, R.color.list_tv_nom_radio_on));
                categorieRadio.setTextColor(ContextCompat.getColor(activity, R.color.list_tv_nom_cat_on));
                if (uneRadio.LIKED) {
                    img_like.setImageResource(R.mipmap.like_blanc_noir);
                    tv_likeRadio.setTextColor(ContextCompat.getColor(activity, R.color.blanc__noir));
                    ll_likeIn.setBackgroundResource(R.drawable.bt_coeur_likes_liked_playing);
                } else {
                    img_like.setImageResource(R.mipmap.like_noir_on);
                    tv_likeRadio.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
                    ll_likeIn.setBackgroundResource(R.drawable.bt_coeur_likes_unliked_playing);
                }
            } else {
                nomRadio.setTypeface(activity.mf.getDefautBold());
                // An empty mini-image URL loads the grey placeholder directly.
                if (!uneRadio.getUrlImageMini().isEmpty()) {
                    Glide.with(activity)
                            .load(uneRadio.getUrlImageMini())
                            .fitCenter()
                            .centerCrop()
                            .placeholder(R.mipmap.note_carre_gris)
                            .into(imgRadio);
                } else
                    Glide.with(activity)
                            .load(R.mipmap.note_carre_gris)
                            .fitCenter()
                            .centerCrop()
                            .into(imgRadio);

                nomRadio.setTextColor(ContextCompat.getColor(activity, R.color.list_tv_nom_radio_off));
                categorieRadio.setTextColor(ContextCompat.getColor(activity, R.color.list_tv_nom_cat_off));
                if (uneRadio.LIKED) {
                    img_like.setImageResource(R.mipmap.like_blanc_noir);
                    tv_likeRadio.setTextColor(ContextCompat.getColor(activity, R.color.blanc__noir));
                    ll_likeIn.setBackgroundResource(R.drawable.list_bt_likes_liked_unplaying);
                } else {
                    img_like.setImageResource(R.mipmap.like_gris_blanc);
                    tv_likeRadio.setTextColor(ContextCompat.getColor(activity, R.color.gris__blanc));
                    ll_likeIn.setBackgroundResource(R.drawable.list_bt_likes_unliked_unplaying);
                }
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventListener.onClickRadio(uneRadio);
                }
            });
            // A tap on the like area calls the same listener method as a long press on the row.
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventListener.onLongClickRadio(uneRadio);
                }
            });
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onEventListener.onLongClickRadio(uneRadio);
                    return true;
                }
            });
        }
    }

    /**
     * Native ad holder; the null passes no view for one of the superclass's view slots.
     */
    public class ViewHolderModelAdmob extends ViewHolderModelAdsAdmobAbstract {

        public ViewHolderModelAdmob(View view, int model) {
            super(activity,
                    view,
                    view.findViewById(R.id.native_icon_image),
                    view.findViewById(R.id.tv_titre),
                    view.findViewById(R.id.tv_description),
                    view.findViewById(R.id.tv_sponsored),
                    view.findViewById(R.id.native_ad_call_to_action),
                    null,
                    view.findViewById(R.id.una));

            // If setup throws, the message is shown in a toast; a null message makes
            // requireNonNull throw, and the inner catch only logs it.
            try {
                init(model, activity.mf);
            } catch (Exception e) {
                try {
                    ToastHandler.getToastInstance(activity, Objects.requireNonNull(e.getMessage()), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for self-promotion and update ads, with its own web service client built from the
     * stored identifier and the endpoint in resources.
     */
    public class ViewHolderModelDefaut extends ViewHolderModelAdsDefautAbstract {

        public ViewHolderModelDefaut(View view, int model) {
            super(activity,
                    view,
                    new WsApiBase(
                            activity,
                            activity.myBddParam.getIdentifiant(activity),
                            activity.getString(R.string.link_api_gestion_app)),
                    view.findViewById(R.id.native_icon_image),
                    null,
                    view.findViewById(R.id.tv_titre),
                    view.findViewById(R.id.tv_description),
                    view.findViewById(R.id.tv_sponsored),
                    view.findViewById(R.id.native_ad_call_to_action),
                    view.findViewById(R.id.rl_view),
                    view.findViewById(R.id.rl_image));

            // Same error handling as the native ad holder.
            try {
                init(model, activity.mf);
            } catch (Exception e) {
                try {
                    ToastHandler.getToastInstance(activity, Objects.requireNonNull(e.getMessage()), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        /**
         * The launcher icon and the app name are supplied to the superclass for these ads.
         */
        @Override
        public int getIconAppImageRessource() {
            return R.mipmap.ic_launcher;
        }

        @Override
        public String getTitreApp() {
            return activity.getString(R.string.app_name);
        }
    }
}
