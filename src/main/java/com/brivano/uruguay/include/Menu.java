/*
 * Bottom navigation bar that holds the current page and drives the whole screen from it.
 * setPageActive stores the page, may ask the listener to refresh the radio list, redraws the tab
 * icons and active bars, then shows the page views that match and hides the others. Finally it
 * updates the alarm and timer badge. previousPage keeps only the last LIST or SEARCH page, which
 * goBackToPreviousPage returns to. The listener must be set before the list, detail or search tabs
 * are tapped. During playback a blinker toggles the detail icon.
 */
package com.brivano.uruguay.include;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.radios.radiolib.utils.MyBlinker;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class Menu {
    private final MainActivity activity;
    View root;
    public RelativeLayout rlBarMenuBaseMusique;
    private final RelativeLayout rlBarMenuDetail;
    private final RelativeLayout rlBarMenuTimer;
    private final RelativeLayout rlBarMenuAjouter;
    private final RelativeLayout rlBarMenuSearch;
    public RelativeLayout rlBarMenuBaseParam;
    private final ImageView ivMusique;
    private final ImageView ivDetail;
    private final ImageView ivTimer;
    private final ImageView ivAjouter;
    private final ImageView ivSearch;
    private final ImageView ivParam;
    private final TextView tvTimerNb;
    private final View activeBarMusique;
    private final View activeBarDetail;
    private final View activeBarAjouter;
    private final View activeBarTimer;
    private final View activeBarSearch;
    private final View activeBarParam;
    private OnEvent listener = null;
    /**
     * Starts at LIST. The constructor only redraws the icons for it, so no page views are toggled
     * at construction.
     */
    private page currentPage = page.LIST;

    public Menu(View root, MainActivity activity) {
        this.activity = activity;
        this.root = root;
        rlBarMenuBaseMusique = root.findViewById(R.id.menu_rl_musique);
        rlBarMenuDetail = root.findViewById(R.id.menu_rl_detail);
        rlBarMenuTimer = root.findViewById(R.id.menu_rl_timer);
        rlBarMenuAjouter = root.findViewById(R.id.menu_rl_ajouter);
        rlBarMenuSearch = root.findViewById(R.id.menu_rl_search);
        rlBarMenuBaseParam = root.findViewById(R.id.menu_rl_param);

        ivMusique = root.findViewById(R.id.menu_iv_musique);
        ivDetail = root.findViewById(R.id.menu_iv_detail);
        ivTimer = root.findViewById(R.id.menu_iv_timer);
        ivAjouter = root.findViewById(R.id.menu_iv_ajouter);
        ivSearch = root.findViewById(R.id.menu_iv_search);
        ivParam = root.findViewById(R.id.menu_iv_param);
        tvTimerNb = root.findViewById(R.id.menu_iv_timer_nb);
        activeBarMusique = root.findViewById(R.id.menu_iv_musique_active_bar);
        activeBarDetail = root.findViewById(R.id.menu_iv_detail_active_bar);
        activeBarAjouter = root.findViewById(R.id.menu_iv_ajouter_active_bar);
        activeBarTimer = root.findViewById(R.id.menu_iv_timer_active_bar);
        activeBarSearch = root.findViewById(R.id.menu_iv_search_active_bar);
        activeBarParam = root.findViewById(R.id.menu_iv_param_active_bar);
        // An empty listener makes the bar clickable, so taps between the tabs are consumed here.
        root.setOnClickListener(view -> {
        });

        rlBarMenuBaseMusique.setOnClickListener(view -> onMusiqueClick(view));

        rlBarMenuDetail.setOnClickListener(view -> onDetailClick(view));

        rlBarMenuAjouter.setOnClickListener(view -> onAjoutClick(view));

        rlBarMenuTimer.setOnClickListener(view -> onTimerClick(view));

        rlBarMenuSearch.setOnClickListener(view -> onSearchClick(view));

        rlBarMenuBaseParam.setOnClickListener(view -> onParamClick(view));
        refreshBarIcons();
    }

    /**
     * Changed only in setPageActive, and only to LIST or SEARCH.
     */
    private page previousPage = page.LIST;

    private void onMusiqueClick(View view) {
        setPageActive(page.LIST);
        // The page is switched before the listener runs, so the listener sees LIST as active.
        listener.onClickList();
    }

    private void onDetailClick(View view) {
        // This does not change the page itself; what happens is left to the listener.
        listener.onClickDetail();
    }

    private void onAjoutClick(View view) {
        setPageActive(page.AJOUT);
    }

    private void onTimerClick(View view) {
        // The timer tab opens TIMER only when no alarm is set and a running timer exists. With
        // both an alarm and a running timer, it opens ALARM.
        if (activity.objAlarm.hasAlarm || activity.player == null || activity.player.mService == null || !activity.player.mService.isTimerActivated())
            setPageActive(page.ALARM);
        else
            setPageActive(page.TIMER);
    }

    private void onSearchClick(View view) {
        setPageActive(page.SEARCH);
        listener.onClickSearch();
    }

    private void onParamClick(View view) {
        MyFlurry.logEvent("menu_open");
        // false keeps the settings menu from being recorded as an action.
        setPageActive(page.MENU, false);
    }

    /**
     * Non-null while playback is flagged through setPlaying.
     */
    private MyBlinker blinker;

    /**
     * Each tab shows its "on" icon and a visible bar only for its own pages. DETAIL and EMISSION
     * share the detail tab, and ALARM and TIMER share the timer tab. The settings icon is always
     * drawn off, even on MENU. INVISIBLE keeps the bars' space so the layout does not shift.
     */
    private void refreshBarIcons() {
        if (currentPage.equals(page.LIST)) {
            ivMusique.setImageResource(R.mipmap.house_on);
            activeBarMusique.setVisibility(View.VISIBLE);
        } else {
            ivMusique.setImageResource(R.mipmap.house_off);
            activeBarMusique.setVisibility(View.INVISIBLE);
        }
        if (currentPage.equals(page.DETAIL) || currentPage.equals(page.EMISSION)) {
            ivDetail.setImageResource(R.mipmap.menu_note_on);
            activeBarDetail.setVisibility(View.VISIBLE);
        } else {
            ivDetail.setImageResource(R.mipmap.menu_note_off);
            activeBarDetail.setVisibility(View.INVISIBLE);
        }
        if (currentPage.equals(page.AJOUT)) {
            ivAjouter.setImageResource(R.mipmap.menu_add_on);
            activeBarAjouter.setVisibility(View.VISIBLE);
        } else {
            ivAjouter.setImageResource(R.mipmap.menu_add_off);
            activeBarAjouter.setVisibility(View.INVISIBLE);
        }
        if (currentPage.equals(page.ALARM) || currentPage.equals(page.TIMER)) {
            ivTimer.setImageResource(R.mipmap.menu_timer_on);
            tvTimerNb.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
            activeBarTimer.setVisibility(View.VISIBLE);
        } else {
            ivTimer.setImageResource(R.mipmap.menu_timer_off);
            tvTimerNb.setTextColor(ContextCompat.getColor(activity, R.color.gris_menu_inactif));
            activeBarTimer.setVisibility(View.INVISIBLE);
        }
        if (currentPage.equals(page.SEARCH)) {
            ivSearch.setImageResource(R.mipmap.menu_search_on);
            activeBarSearch.setVisibility(View.VISIBLE);
        } else {
            ivSearch.setImageResource(R.mipmap.menu_search_off);
            activeBarSearch.setVisibility(View.INVISIBLE);
        }
        ivParam.setImageResource(R.mipmap.menu_param_off);
        activeBarParam.setVisibility(View.INVISIBLE);
    }

    private void applyPagesDisplay() {

        // The keyboard is hidden on every page change, using the search field's window token.
        activity.imm.hideSoftInputFromWindow(activity.barSearch.etBarInputSearchText.getWindowToken(), 0);

        activity.pageMenu.setDisplayed(currentPage.equals(page.MENU));
        activity.pageTimer.setDisplayed(currentPage.equals(page.TIMER));
        activity.pageAlarm.setDisplayed(currentPage.equals(page.ALARM));
        activity.pagePrivacy.setDisplayed(currentPage.equals(page.PRIVACY));
        activity.pageCgu.setDisplayed(currentPage.equals(page.CGU));
        activity.barSearch.setDisplayed(currentPage.equals(page.SEARCH));
        // The add page shows for AJOUT and MAJ_FLUX in radios mode. The podcast feed page shows
        // only for AJOUT in podcasts mode.
        activity.pageAjout.setDisplayed((currentPage.equals(page.AJOUT) || currentPage.equals(page.MAJ_FLUX)) && activity.menuChoice.getPageActive().equals(MenuChoice.Choice.radios));
        activity.pageAddFeedPodcast.setDisplayed(currentPage.equals(page.AJOUT) && activity.menuChoice.getPageActive().equals(MenuChoice.Choice.podcasts));
        activity.pagePlayer.setDisplayed(currentPage.equals(page.DETAIL));
        // The getter is reached only when the field is already set or NOTIFICATIONS is the target.
        // Otherwise the notifications page is left untouched.
        if (activity.pageNotifications != null || currentPage.equals(page.NOTIFICATIONS))
            activity.getPageNotifications().setDisplayed(currentPage.equals(page.NOTIFICATIONS));
        // The podcast and emission pages may be null and are then skipped.
        if (activity.pagePodcast != null)
            activity.pagePodcast.setDisplayed(currentPage.equals(page.PODCAST));
        if (activity.pageEmission != null)
            activity.pageEmission.setDisplayed(currentPage.equals(page.EMISSION));
        // The sort tabs appear only on LIST, with one set for each content mode.
        activity.ongletOrderRadio.setDisplayed(currentPage.equals(page.LIST) && activity.menuChoice.getPageActive().equals(MenuChoice.Choice.radios));
        activity.ongletOrderPodcast.setDisplayed(currentPage.equals(page.LIST) && activity.menuChoice.getPageActive().equals(MenuChoice.Choice.podcasts));
        // Any page other than LIST closes the city popup.
        if (activity.barVille.popupVille != null && !currentPage.equals(page.LIST))
            activity.barVille.popupVille.setDisplay(false);

        activity.ongletOrderRadio.updateAff();
        activity.ongletOrderPodcast.updateAff();
    }

    public page getPageActive() {
        return currentPage;
    }

    /**
     * Since previousPage is only ever LIST or SEARCH, this lands on one of those and records an
     * action.
     */
    public void goBackToPreviousPage() {
        setPageActive(previousPage);
    }

    public void setOnEventListener(OnEvent listener) {
        this.listener = listener;
    }

    public void setPageActive(page page) {
        setPageActive(page, true);
    }

    public void setPlaying() {
        // Created once: repeated calls keep the existing blinker.
        if (blinker == null) {
            blinker = new MyBlinker(new MyBlinker.OnEventBlinker() {
                @Override
                public void onBlink(boolean on) {
                    if (on)
                        ivDetail.setImageResource(R.mipmap.menu_note_on);
                    else
                        ivDetail.setImageResource(R.mipmap.menu_note_off);
                }
            });
        }
    }

    /**
     * Stopping the blinker can leave the detail icon in either state, so refreshBarIcons redraws
     * it to match the current page.
     */
    public void stopPlaying() {
        if (blinker != null) {
            blinker.stop();
            blinker = null;
        }
        refreshBarIcons();
    }

    public interface OnEvent {
        void onClickList();

        void onClickSearch();

        void onClickDetail();

        void haveToRefreshListRadio(page page);
    }

    /**
     * Counts from 0 to 2: an active alarm and a running timer give "2", and 0 hides the badge.
     */
    public void updateNbActifAlarmTimer() {
        int nb = 0;
        if (activity.objAlarm.hasAlarm)
            nb++;
        if ((activity.player != null) && (activity.player.mService != null) && (activity.player.mService.isTimerActivated()))
            nb++;
        tvTimerNb.setText(String.valueOf(nb));
        tvTimerNb.setVisibility(nb == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * currentPage is set before the redraw steps because refreshBarIcons and applyPagesDisplay
     * read it.
     */
    public void setPageActive(page page, boolean recordAction) {
        activity.restoreConfig();

        currentPage = page;
        if (page == Menu.page.DETAIL)
            activity.myDetailNative.reset();

        // The list is refreshed only when moving to a different list page. For example LIST to
        // DETAIL to LIST triggers nothing, while LIST to SEARCH refreshes and stores SEARCH.
        if ((page == Menu.page.LIST || page == Menu.page.SEARCH) && previousPage != page) {
            listener.haveToRefreshListRadio(page);
            previousPage = page;
        }
        // The native ads container is shown only on LIST.
        activity.ll_native_ads.setVisibility(page == Menu.page.LIST ? View.VISIBLE : View.GONE);

        refreshBarIcons();
        applyPagesDisplay();
        activity.refreshAffichage();
        activity.menu.updateNbActifAlarmTimer();

        // false is passed only by the settings tab, so that path skips addAction.
        if (recordAction)
            activity.mGestionRadio.addAction();
    }

    public enum page {AJOUT, LIST, SEARCH, DETAIL, TIMER, PRIVACY, MAJ_FLUX, ALARM, MENU, PODCAST, EMISSION, NOTIFICATIONS, CGU}
}
