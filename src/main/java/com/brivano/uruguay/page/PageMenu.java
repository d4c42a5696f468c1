/*
 * Builds the app's side menu page and routes each entry's tap to the host MainActivity, usually
 * after logging an event through MyFlurry. Shared settings live in mainActivity.myBddParam: the
 * podcast type, night mode and notification count are written there and read back by the refresh
 * methods into their text views. Showing the page through setDisplayed(true) decides again which
 * of the consent, battery and notification-permission rows appear, and starts a fetch of the
 * notification count. Picking a theme stores the mode and restarts the whole app.
 */
package com.brivano.uruguay.page;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.radios.radiolib.objet.NbNotif;
import com.radios.radiolib.wrapper.WrapperGetNbNotif;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.Menu;
import com.brivano.uruguay.include.MenuChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PageMenu extends MyPage {

    /**
     * Host activity; supplies the parameter store myBddParam, the menu navigation, the popups and
     * the ad-consent manager.
     */
    MainActivity mainActivity;

    TextView tvRateThisApp, tvMyDownload, tvThemeValue, tvPodcastTypeAv, tvPodcastNotifications;
    TextView tvAllOursApps, tvRemoveAds, tvPrivacyPolicy, tvOptimization, tvAllowNotifications, tvShare;
    /**
     * Public and looked up in the constructor; no method in this class changes its visibility.
     */
    public LinearLayout ll_remove_ads;
    ImageView ivClose;
    LinearLayout llPodcasts, llConsent, llBug;
    RelativeLayout rlPodcastTypeAv, rlPodcastNotifications;
    /**
     * Created once in the constructor and run again each time the page is shown.
     */
    WrapperGetNbNotif wrapperGetNbNotif;

    /**
     * Set by setLienPodcasts and handed to openPopupPodcast; while null the podcast row stays
     * hidden.
     */
    Campagne campagnePodcast;

    public PageMenu(MainActivity mainActivity, View root) {
        // Each refresh call below runs only after its text view has been found, because it writes
        // straight into that view.
        super(root);
        this.mainActivity = mainActivity;

        MyFonts.setFontForAll(root, mainActivity.mf.getDefautRegular());

        // Giving the root a listener makes it clickable, so taps on empty parts of the page are
        // consumed here instead of reaching views underneath.
        root.setOnClickListener(PageMenu::onRootClick);
        tvPodcastNotifications = root.findViewById(R.id.tv_podcast_notifications);
        rlPodcastNotifications = root.findViewById(R.id.rl_podcast_notifications);
        rlPodcastNotifications.setOnClickListener(v -> openNotifications(v));

        wrapperGetNbNotif = new WrapperGetNbNotif(mainActivity.wsApiPodcast);
        // On success the count is both shown and saved to myBddParam; OnError does nothing, so the
        // previous text stays.
        wrapperGetNbNotif.setOnEvent(new WrapperGetNbNotif.OnEventDataReceived() {
            @Override
            public void OnGetData(NbNotif data) {
                tvPodcastNotifications.setText(data.getNbNotif());
                mainActivity.myBddParam.setNbNotif(data.nbNotif);
            }

            @Override
            public void OnError(String error) {

            }
        });

        rlPodcastTypeAv = root.findViewById(R.id.rl_podcast_type_av);
        rlPodcastTypeAv.setOnClickListener(this::onPodcastTypeClick);
        tvPodcastTypeAv = root.findViewById(R.id.tv_podcast_type_av);
        refreshPodcastTypeAV();
        tvThemeValue = root.findViewById(R.id.tv_theme_value);
        tvThemeValue.setOnClickListener(this::onThemeClick);
        refreshTheme();
        tvShare = root.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(v -> shareApp(v));

        ll_remove_ads = root.findViewById(R.id.ll_remove_ads);

        tvAllowNotifications = root.findViewById(R.id.tv_allow_notifications);
        tvAllowNotifications.setOnClickListener(v -> allowNotifications(v));

        tvOptimization = root.findViewById(R.id.tv_optimization);
        tvOptimization.setOnClickListener(v -> openBatteryOptimization(v));
        tvMyDownload = root.findViewById(R.id.tv_my_download);
        tvMyDownload.setOnClickListener(v -> openHistory(v));
        tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(v -> openPrivacyPolicy(v));

        tvRemoveAds = root.findViewById(R.id.tv_remove_ads);
        tvRemoveAds.setOnClickListener(v -> openRemoveAds(v));
        tvAllOursApps = root.findViewById(R.id.tv_all_ours_apps);
        // Hidden from the start; only allowLinkAllOurApps makes it visible.
        tvAllOursApps.setVisibility(View.GONE);
        tvAllOursApps.setOnClickListener(v -> openAllOurApps(v));
        llPodcasts = root.findViewById(R.id.ll_podcasts);
        llPodcasts.setOnClickListener(v -> openPodcast(v));
        // Hidden until setLienPodcasts receives a non-null campaign.
        llPodcasts.setVisibility(View.GONE);
        tvRateThisApp = root.findViewById(R.id.tv_rate_this_app);
        tvRateThisApp.setOnClickListener(v -> rateApp(v));
        ivClose = root.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> close(v));
        llConsent = root.findViewById(R.id.ll_consent);
        llConsent.setOnClickListener(v -> openConsent(v));

        llBug = root.findViewById(R.id.ll_bug);
        llBug.setOnClickListener(v -> reportBug(v));
    }

    /**
     * Opens an email chooser whose subject carries package, version code, locale and SDK level,
     * e.g. versionCode 42, locale es_UY and SDK 33 give "Bug report - <package> - 42 - es_UY -
     * 33".
     */
    private void reportBug(View v) {
        MyFlurry.logEvent("menu_open_report_bug");
        String country = Locale.getDefault().toString();
        String packageName = mainActivity.getPackageName();
        String OSVersion = String.valueOf(Build.VERSION.SDK_INT);
        String appVersion = null;
        try {
            // A NameNotFoundException on the app's own package is rethrown as an unchecked
            // exception, so no email is sent.
            appVersion = String.valueOf(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer apps that handle email messages.
        intent.setDataAndType(Uri.parse("mailto"), "message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@radios.example"});
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Bug report - " + packageName + " - " + appVersion + " - " + country + " - " + OSVersion);
        mainActivity.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
    }

    /**
     * Has no body; it exists only so the root has a click listener.
     */
    private static void onRootClick(View v) {
    }

    /**
     * Switches the menu to the podcasts choice and the NOTIFICATIONS page; on Android 13 and later
     * it also opens the system notification settings when POST_NOTIFICATIONS is not granted.
     */
    private void openNotifications(View view) {
        mainActivity.menuChoice.setPageActive(MenuChoice.Choice.podcasts);
        mainActivity.menu.setPageActive(Menu.page.NOTIFICATIONS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    mainActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start as a separate task on top
                // of the app.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, mainActivity.getPackageName());
                mainActivity.startActivity(intent);
            }

        }
    }

    private void onPodcastTypeClick(View view) {
        showPodcastTypeChoice();
    }

    private void onThemeClick(View view) {
        showChoixTheme();
    }

    private void shareApp(View v) {
        try {
            MyFlurry.logEvent("menu_share_app");

            Intent intentForSend = new Intent(Intent.ACTION_SEND);
            intentForSend.setType("text/plain");
            String textToShare = mainActivity.getString(R.string.url_app);
            intentForSend.putExtra(Intent.EXTRA_TEXT, textToShare);
            mainActivity.startActivity(Intent.createChooser(intentForSend, mainActivity.getString(R.string.partager_l_application)));
            // Hidden only after the chooser started; if anything above throws, the trace is
            // printed and the menu stays open.
            setDisplayed(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void allowNotifications(View v) {
        MyFlurry.logEvent("menu_click_allow_notification");
        // Below Android 13 no settings screen is opened, but the menu is still hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, mainActivity.getPackageName());
            mainActivity.startActivity(intent);
        }

        setDisplayed(false);
    }

    private void openBatteryOptimization(View v) {
        MyFlurry.logEvent("menu_click_battery_optimisation");

        GestionApp.openBatteryOptimizations(mainActivity);
        // Each handler that opens something else also returns the menu to the page shown before
        // it.
        mainActivity.menu.goBackToPreviousPage();
    }

    private void openHistory(View v) {
        MyFlurry.logEvent("player_open_history");
        mainActivity.barInfosChanson.openPopupDisplayHistory();
        mainActivity.menu.goBackToPreviousPage();
    }

    private void openPrivacyPolicy(View v) {
        MyFlurry.logEvent("menu_open_privacy");
        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.radios.example/privacy_policy.html")));
    }

    private void openRemoveAds(View v) {
        MyFlurry.logEvent("menu_pay");
        mainActivity.openPopupRemoveAds(false);
        mainActivity.menu.goBackToPreviousPage();
    }

    /**
     * Only way to reveal the all-apps row; no method here hides it again.
     */
    public void allowLinkAllOurApps() {
        tvAllOursApps.setVisibility(View.VISIBLE);
    }

    private void openAllOurApps(View v) {
        MyFlurry.logEvent("menu_apps");
        mainActivity.menu.goBackToPreviousPage();
        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps")));
    }

    private void openPodcast(View v) {
        MyFlurry.logEvent("menu_click_podcast");
        mainActivity.openPopupPodcast(campagnePodcast);
    }

    private void rateApp(View v) {
        MyFlurry.logEvent("menu_click_rating");
        mainActivity.menu.goBackToPreviousPage();
        mainActivity.openRating(true);
    }

    private void close(View v) {
        mainActivity.menu.goBackToPreviousPage();
    }

    private void openConsent(View v) {
        MyFlurry.logEvent("menu_open_consent");
        mainActivity.gestionApp.gestionPub.displayConsent();
    }

    /**
     * The stored value "AUDIO" or "VIDEO" picks its label; any other value, including
     * "AUDIO_VIDEO", shows the combined audio-and-video label.
     */
    public void refreshPodcastTypeAV() {
        String typePodcast = mainActivity.myBddParam.getParametrePodcastTypeAV();
        if (typePodcast.equals("AUDIO")) {
            tvPodcastTypeAv.setText(mainActivity.getString(R.string.audio));
        } else if (typePodcast.equals("VIDEO")) {
            tvPodcastTypeAv.setText(mainActivity.getString(R.string.video));
        } else {
            tvPodcastTypeAv.setText(mainActivity.getString(R.string.audio_amp_video));
        }
    }

    /**
     * Appends the count in parentheses, e.g. nb = 5 gives "<listened titles> (5)".
     */
    public void refreshTextMyDownlaod(int nb) {
        tvMyDownload.setText(mainActivity.getString(R.string.listened_titles) + " (" + nb + ")");
    }

    /**
     * Label reads as theme colour plus black when night mode is stored, otherwise plus white.
     */
    public void refreshTheme() {
        if (mainActivity.myBddParam.isNightMode()) {
            tvThemeValue.setText(mainActivity.getString(R.string.theme_color) + " - " + mainActivity.getString(R.string.black));
        } else {
            tvThemeValue.setText(mainActivity.getString(R.string.theme_color) + " - " + mainActivity.getString(R.string.white));
        }
    }

    /**
     * Work happens only when showing; hiding just passes the flag to MyPage.
     */
    @Override
    public void setDisplayed(boolean visible) {
        if (visible) {
            // Consent row shows only if gestionApp and gestionPub both exist and the consent
            // manager says consent must be displayed.
            llConsent.setVisibility(mainActivity.gestionApp != null && mainActivity.gestionApp.gestionPub != null && mainActivity.gestionApp.gestionPub.hasToDisplayGrpd() ? View.VISIBLE : View.GONE);

            // Battery row is shown only while the app is still subject to battery optimization.
            tvOptimization.setVisibility(GestionApp.isIgnoringBatteryOptimizations(mainActivity) ? View.GONE : View.VISIBLE);

            // Notification row is shown while POST_NOTIFICATIONS is not granted.
            tvAllowNotifications.setVisibility(ContextCompat.checkSelfPermission(
                    mainActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.GONE);

            // Requests a fresh notification count each time the page is shown; the result arrives
            // in the callback set in the constructor.
            wrapperGetNbNotif.execute();
        }

        super.setDisplayed(visible);
    }

    /**
     * A null campaign hides the podcast row, and any other value shows it.
     */
    public void setLienPodcasts(Campagne campagne) {
        this.campagnePodcast = campagne;
        llPodcasts.setVisibility(campagne == null ? View.GONE : View.VISIBLE);
    }

    /**
     * @param which 0 : audio & vidéo
     *              1 : audio
     *              2 : vidéo
     */
    private void onPodcastTypeChosen(DialogInterface dialogInterface, int which) {
        // Indexes follow the item order in showPodcastTypeChoice; 0 and any other unexpected index
        // fall back to "AUDIO_VIDEO". The label is refreshed afterwards.
        if (which == 1) {
            mainActivity.myBddParam.setParametrePodcastTypeAV("AUDIO");
        } else if (which == 2) {
            mainActivity.myBddParam.setParametrePodcastTypeAV("VIDEO");
        } else {
            mainActivity.myBddParam.setParametrePodcastTypeAV("AUDIO_VIDEO");
        }

        refreshPodcastTypeAV();
    }

    /**
     * @param which 0 : light
     *              1 : dark
     */
    private void onThemeChosen(DialogInterface dialogInterface, int which) {
        // Index 1 (black) turns night mode on, and any other index turns it off.
        mainActivity.myBddParam.setNightMode(which == 1);
        Intent i = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName());
        // Restarts the app from its launch component with the task cleared, then ends the process
        // with status 0, so the new mode is used only after a full relaunch.
        Intent mainIntent = Intent.makeRestartActivityTask(i.getComponent());
        mainIntent.setPackage(mainActivity.getPackageName());
        mainActivity.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    /**
     * Item order here fixes the which values that onPodcastTypeChosen reads: 0 both, 1 audio, 2
     * video.
     */
    private void showPodcastTypeChoice() {
        List<String> items = new ArrayList<>();
        items.add(mainActivity.getString(R.string.audio_amp_video));
        items.add(mainActivity.getString(R.string.audio));
        items.add(mainActivity.getString(R.string.video));

        CharSequence[] dialogList = items.toArray(new CharSequence[items.size()]);
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(mainActivity);
        builderDialog.setItems(dialogList, this::onPodcastTypeChosen);
        builderDialog.create().show();
    }

    /**
     * Item order gives 0 for white and 1 for black, matching onThemeChosen.
     */
    public void showChoixTheme() {
        List<String> items = new ArrayList<>();
        items.add(mainActivity.getString(R.string.white));
        items.add(mainActivity.getString(R.string.black));

        CharSequence[] dialogList = items.toArray(new CharSequence[items.size()]);
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(mainActivity);
        builderDialog.setItems(dialogList, this::onThemeChosen);
        builderDialog.create().show();
    }

}
