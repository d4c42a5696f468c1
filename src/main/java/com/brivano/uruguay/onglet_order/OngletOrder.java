/*
 * Drives the order tab above the radio or podcast list: a header shows the current order, a
 * drop-down lists the other orders as EltOngletOrder rows, and a sort bar appears for favourites.
 * Every order choice, whether from a row, the podcast button or closePodcast, goes through the
 * shared onEvent into onSelected, which, except for PODCAST, stores the new key in selectedOrder
 * and calls applySelection to push it to the list wrapper and reload the list. updateAff then
 * re-syncs the visible controls with selectedOrder and the wrapper's sort state, so it follows
 * each change. isPodcast, fixed at construction, trims the offered orders and skips the radio-only
 * steps.
 */
package com.brivano.uruguay.onglet_order;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.bar.BarCategorie;
import com.brivano.uruguay.include.Menu;

import java.util.Timer;
import java.util.TimerTask;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class OngletOrder {

    MainActivity activity;
    View view;

    /**
     * Non-null only while the +1 badge is on screen; plusUn checks it so repeated calls never
     * start a second timer.
     */
    private Timer timer;

    TextView selectedLabel;
    RelativeLayout selectorRelative;
    TextView sortLabel;
    TextView orderLabel;
    TextView plusUnLabel;

    LinearLayout selectorLayout;
    LinearLayout podcastLayout;
    LinearLayout sortByLayout;

    ImageView dropIcon;
    ImageView closeIcon;
    ImageView sortIcon;

    /**
     * Current order key, such as POPULAR or FAVORIS; fillSelector leaves it out of the drop-down
     * and getLabel turns it into the header text.
     */
    String selectedOrder = "";

    EltOngletOrder.OnEvent onEvent;

    /**
     * Partner campaign; while null, no PODCAST row is offered and updateAff leaves the podcast
     * button and close icon as they are.
     */
    Campagne autoPromo;

    /**
     * Favourites count appended to the FAVORIS label; it starts at 0 until setNbFav, plusUn or
     * moinsUn change it.
     */
    int nbFav = 0;

    boolean isPodcast;

    //region Création de l'onglet Order

    public OngletOrder(MainActivity activity, View ongletView, boolean isPodcast) {
        this.activity = activity;
        this.view = ongletView;
        this.isPodcast = isPodcast;

        //region Récupération des composants
        selectedLabel = view.findViewById(R.id.tv_selected);
        selectorRelative = view.findViewById(R.id.rl_selector);
        sortLabel = view.findViewById(R.id.tv_sort_by);
        orderLabel = view.findViewById(R.id.tv_order_by);
        plusUnLabel = view.findViewById(R.id.tv_plus_un);

        selectorLayout = view.findViewById(R.id.ll_selector);
        podcastLayout = view.findViewById(R.id.ll_podcast);
        sortByLayout = view.findViewById(R.id.ll_sort_by);

        dropIcon = view.findViewById(R.id.iv_drop);
        closeIcon = view.findViewById(R.id.iv_close);
        sortIcon = view.findViewById(R.id.iv_sort_by);
        //endregion

        //region Style
        podcastLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        orderLabel.setTypeface(activity.mf.getDefautBold());
        sortLabel.setTypeface(activity.mf.getDefautBold());
        orderLabel.setPaintFlags(orderLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sortLabel.setPaintFlags(orderLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //endregion

        //region Initialisation du sélecteur est initialisations des comportements
        selectedOrder = activity.myBddParam.getOngletOrderSelected();
        // The label is built before any count is set, so a restored FAVORIS order shows 0 until
        // setNbFav is called.
        selectedLabel.setText(getLabel(selectedOrder));

        // One callback shared by every selector row, the podcast button and closePodcast, so all
        // order changes run through onSelected.
        onEvent = (libelle, order) -> onSelected(libelle, order);

        selectorRelative.setOnClickListener(v -> toggleSelector(v));

        podcastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFlurry.logEvent("bar_bouton_podcast");
                onEvent.onClick(getLabel("PODCAST"), "PODCAST");
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePodcast();
            }
        });

        sortLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two sort keys; any value other than SORT_BY_DATE becomes
                // SORT_BY_DATE. The list reloads and the labels refresh before the new key is
                // saved.
                if (activity.myListViewRadio.wrapperRadios.sortBy.equals("SORT_BY_DATE"))
                    activity.myListViewRadio.wrapperRadios.sortBy = "SORT_BY_NAME";
                else
                    activity.myListViewRadio.wrapperRadios.sortBy = "SORT_BY_DATE";
                applySelection();
                updateAff();
                activity.myBddParam.setSortBy(activity.myListViewRadio.wrapperRadios.sortBy);
            }
        });

        orderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for direction: asc becomes desc, anything else becomes asc.
                if (activity.myListViewRadio.wrapperRadios.orderBy.equals("asc"))
                    activity.myListViewRadio.wrapperRadios.orderBy = "desc";
                else
                    activity.myListViewRadio.wrapperRadios.orderBy = "asc";
                applySelection();
                updateAff();
                activity.myBddParam.setOrderBy(activity.myListViewRadio.wrapperRadios.orderBy);
            }
        });
        //endregion

        updateAff();

    }

    //endregion

    //region Les différentes méthodes du composant

    private void fillSelector() {

        // Rebuilt on every opening so the rows skip the current order and the FAVORIS row shows
        // the current count.
        selectorLayout.removeAllViews();


        if (!selectedOrder.equals("POPULAR"))
            selectorLayout.addView(new EltOngletOrder(activity, getLabel("POPULAR"), "POPULAR", onEvent).getView());
        if (!selectedOrder.equals("FAVORIS"))
            selectorLayout.addView(new EltOngletOrder(activity, getLabel("FAVORIS"), "FAVORIS", onEvent).getView());

        // Podcast mode offers only POPULAR and FAVORIS; the other orders, and PODCAST when a
        // campaign is set, belong to the radio list.
        if (!isPodcast) {
            if (!selectedOrder.equals("RECENT"))
                selectorLayout.addView(new EltOngletOrder(activity, getLabel("RECENT"), "RECENT", onEvent).getView());
            if (!selectedOrder.equals("NOUVEAUTE"))
                selectorLayout.addView(new EltOngletOrder(activity, getLabel("NOUVEAUTE"), "NOUVEAUTE", onEvent).getView());
            if (!selectedOrder.equals("DISCOVER"))
                selectorLayout.addView(new EltOngletOrder(activity, getLabel("DISCOVER"), "DISCOVER", onEvent).getView());
            if (!selectedOrder.equals("LOCAL"))
                selectorLayout.addView(new EltOngletOrder(activity, getLabel("LOCAL"), "LOCAL", onEvent).getView());
            if (autoPromo != null && !selectedOrder.equals("PODCAST")) {
                selectorLayout.addView(new EltOngletOrder(activity, getLabel("PODCAST"), "PODCAST", onEvent).getView());
            }
        }


    }

    /**
     * Maps an order key to its display text, and unknown keys give an empty string. For FAVORIS
     * with nbFav 3 the result is the favoris string followed by a space and 3.
     */
    private String getLabel(String order) {

        if (order.equals("POPULAR")) {
            if (isPodcast)
                return "Top podcasts";
            else
                return "Top " + activity.getString(R.string.top_radio);
        } else if (order.equals("RECENT")) {
            return activity.getString(R.string.recent);
        } else if (order.equals("FAVORIS")) {
            return activity.getString(R.string.favoris) + " " + nbFav ;
        } else if (order.equals("LOCAL")) {
            return activity.getString(R.string.local);
        } else if (order.equals("PODCAST")) {
            return activity.getString(R.string.podcast);
        } else if (order.equals("NOUVEAUTE")) {
            return activity.getString(R.string.nouveaute);
        } else if (order.equals("DISCOVER")) {
            return activity.getString(R.string.discover);
        }
        return "";
    }

    /**
     * The libelle argument is not read; the header text is recomputed from selectedOrder by
     * refreshSelectedLabel.
     */
    private void onSelected(String libelle, String order) {

        if (isPodcast)
            MyFlurry.logEvent("onglet_podcast_" + order);
        else
            MyFlurry.logEvent("onglet_" + order);

        selectorLayout.setVisibility(View.GONE);

        // PODCAST only opens the podcast popup with the campaign and leaves selectedOrder
        // unchanged, so nothing is stored or reloaded.
        if (order.equals("PODCAST"))
            activity.openPopupPodcast(autoPromo);
        else {
            selectedOrder = order;

            // Podcast lists use a favourites switch instead of an order key, so only FAVORIS turns
            // it on.
            if (isPodcast)
                activity.myListViewRadio.wrapperPodcast.setFavoris(order.equals("FAVORIS"));

            applySelection();
        }

        refreshSelectedLabel();

        activity.checkDisplayBanner();
        updateAff();

    }

    private void toggleSelector(View v) {

        // Fills only when about to open, then flips visibility and sets the arrow to match the new
        // state.
        if (selectorLayout.getVisibility() == View.GONE)
            fillSelector();

        selectorLayout.setVisibility(selectorLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        dropIcon.setImageResource(selectorLayout.getVisibility() == View.GONE ? R.mipmap.dropdown_blanc : R.mipmap.dropup_blanc);


    }

    private void applySelection() {

        // In radio mode the order, unless LOCAL, is stored, handed to the radio wrapper, and the
        // city popup is closed; podcast mode only reloads, which is all the sort and direction
        // toggles trigger there.
        if (!isPodcast) {
            if (!selectedOrder.equals("LOCAL"))
                activity.myBddParam.setOngletOrderSelected(selectedOrder);

            activity.myListViewRadio.wrapperRadios.setOrder(selectedOrder);

            activity.barVille.closePopup();
        }

        activity.myListViewRadio.reload();

    }


    private void refreshSelectedLabel() {
        selectedLabel.setText(getLabel(selectedOrder));
    }

    public void closePodcast() {
        // Switches back to POPULAR through the normal selection path; the label argument is
        // ignored by onSelected.
        onEvent.onClick(getLabel("PODCAST"), "POPULAR");
    }

    public void moinsUn() {
        setNbFav(nbFav - 1);
    }

    /**
     * Each call raises the count and swaps the drop arrow for a +1 badge. Only the first call of a
     * burst starts the 3 s timer, so with calls at 0 s and 2 s the badge hides at 3 s, one second
     * after the second call.
     */
    public void plusUn() {
        setNbFav(nbFav + 1);

        dropIcon.setVisibility(View.INVISIBLE);
        plusUnLabel.setVisibility(View.VISIBLE);

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread, so the views are
                    // changed on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dropIcon.setVisibility(View.VISIBLE);
                            plusUnLabel.setVisibility(View.INVISIBLE);

                            // Cancelling and clearing here lets the next plusUn schedule a fresh
                            // timer.
                            timer.cancel();
                            timer = null;
                        }
                    });
                }
            }, 3 * 1000);
        }
    }

    public void setAutoPromoPartenaire(Campagne autoPromoPartenaire) {

        // A null campaign is ignored, so an earlier campaign and the visible podcast button stay
        // in place.
        if(autoPromoPartenaire != null)
        {
            this.autoPromo = autoPromoPartenaire;
            podcastLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean canDisplayBanner() {
        return true;
    }

    public void setDisplayed(boolean displayed) {
        view.setVisibility(displayed ? View.VISIBLE : View.GONE);
    }

    //endregion

    public void setNbFav(int nbFav) {
        this.nbFav = nbFav;
        refreshSelectedLabel();
    }

    public void updateAff() {
        // Rebuilds the controls from selectedOrder and the radio wrapper's sortBy and orderBy,
        // after hiding the keyboard.
        UIUtil.hideKeyboard(activity);

        // The city bar shows only for the LOCAL order while the list page is active.
        if (activity.barVille != null)
            activity.barVille.setDisplayed(selectedOrder.equals("LOCAL") && activity.menu.getPageActive().equals(Menu.page.LIST));

        // With a campaign, the podcast button and close icon swap, the close icon showing only
        // while PODCAST is the current order.
        if (autoPromo != null) {
            if (selectedOrder.equals("PODCAST")) {
                podcastLayout.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
            } else {
                podcastLayout.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
            }
        }

        dropIcon.setImageResource(selectorLayout.getVisibility() == View.GONE ? R.mipmap.dropdown_blanc : R.mipmap.dropup_blanc);

        // Sort controls appear only for radio favourites.
        sortByLayout.setVisibility(selectedOrder.equals("FAVORIS") && !isPodcast ? View.VISIBLE : View.GONE);
        sortLabel.setText(activity.myListViewRadio.wrapperRadios.sortBy.equals("SORT_BY_DATE") ? R.string.sort_by_date : R.string.sort_by_name);
        this.orderLabel.setText(activity.myListViewRadio.wrapperRadios.orderBy.equals("asc") ? R.string.ascending : R.string.descending);

        sortIcon.setImageResource(activity.myListViewRadio.wrapperRadios.orderBy.equals("asc") ? R.mipmap.ascending : R.mipmap.descending);
    }

    /**
     * The tab hides whenever the category bar is displayed, and shows when that bar is absent or
     * hidden.
     */
    public void updateDisplayed() {
        BarCategorie barCategorie = activity.barCategorie;
        setDisplayed(barCategorie == null || !barCategorie.isDisplayed());
    }
}
