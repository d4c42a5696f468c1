/*
 * Opens the menu page and checks where each entry leads, mostly by reading the intent a click
 * started from Robolectric's activity shadow, and also the popups each entry shows. The podcast
 * type and theme choices are followed into the podcast list and the next start. The theme test
 * blocks the process exit with a SecurityManager to watch the restart. The last test reads the
 * privacy and terms texts that the stub API serves.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.brivano.uruguay.include.Menu;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

/**
 * The menu page's entries; the privacy and terms pages.
 */
public class MenuTest extends AppTestCase {

    private View menu;

    private void launchAndOpenMenu() {
        launch();
        waitFor(() -> activity.findViewById(R.id.tv_all_ours_apps).getVisibility() == View.VISIBLE);
        activity.menu.rlBarMenuBaseParam.performClick();
        menu = activity.findViewById(R.id.include_page_menu);
    }

    private Intent click(int id) {
        menu.findViewById(id).performClick();
        // The shadow hands out each started intent once, so each call returns its own click's
        // intent, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuEntriesOpenWhatTheyName() {
        launchAndOpenMenu();
        assertTrue(activity.pageMenu.isDisplayed());
        // Share and bug report go through a chooser, and the real intent sits in EXTRA_INTENT.
        Intent share = click(R.id.tv_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.url_app), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://www.radios.example/privacy_policy.html", click(R.id.tv_privacy_policy).getDataString());
        assertTrue(click(R.id.tv_all_ours_apps).getDataString().contains("store/apps/developer"));
        // The optimization entry's intent carries this package as a package: URI.
        assertEquals("package:" + activity.getPackageName(), click(R.id.tv_optimization).getDataString());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, click(R.id.tv_allow_notifications).getAction());
        Intent bug = click(R.id.ll_bug).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(bug.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Bug report - " + activity.getPackageName()));

        // Consent opens an alert dialog rather than a new activity.
        menu.findViewById(R.id.ll_consent).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Reopened after the dialog so closing can be checked; closing returns the active page to
        // the list.
        activity.menu.rlBarMenuBaseParam.performClick();
        menu.findViewById(R.id.iv_close).performClick();
        assertFalse(activity.pageMenu.isDisplayed());
        assertEquals(Menu.page.LIST, activity.menu.getPageActive());
    }

    @Test
    public void menuPopupsRateRemoveAdsAndPromoteThePodcasts() {
        launchAndOpenMenu();
        menu.findViewById(R.id.tv_rate_this_app).performClick();
        latestDialog().findViewById(R.id.rating_button_yes).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // The old price is four months of the settings' price; paying buys nothing here.
        menu.findViewById(R.id.tv_remove_ads).performClick();
        View pay = latestDialog().getWindow().getDecorView();
        assertEquals("9,96 US$ / " + activity.getString(R.string.mois), text(pay, R.id.bt_remove_ads_old_price));
        pay.findViewById(R.id.rating_button_yes).performClick();
        // The remove-ads entry is still shown after the pay button.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_remove_ads).getVisibility());

        menu.findViewById(R.id.ll_podcasts).performClick();
        latestDialog().findViewById(R.id.rating_button_yes).performClick();
        // The podcast promo's yes opens an intent whose data ends with the podcasts package name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("com.brivano.podcasts"));
    }

    @Test
    public void podcastTypeChoiceFiltersThePodcastsTab() {
        launchAndOpenMenu();
        menu.findViewById(R.id.rl_podcast_type_av).performClick();
        // Item 2 of the type dialog is the video choice, as the label check shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(activity.getString(R.string.video), text(menu, R.id.tv_podcast_type_av));
        menu.findViewById(R.id.iv_close).performClick();
        activity.findViewById(R.id.tv_podcasts).performClick();
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // The tab loads from the stub server, so the wait lasts until the list shows only the two
        // video podcasts.
        waitFor(() -> PodcastTest.titles(list).equals(List.of("Fútbol Celeste", "Risas Orientales")));
    }

    /**
     * The choice restarts the process: the test's security manager turns the exit into an
     * exception, then a new start shows the theme.
     */
    @Test
    public void themeChoiceIsSavedBeforeTheRestartAndAppliedAtTheNextStart() {
        launchAndOpenMenu();
        menu.findViewById(R.id.tv_theme_value).performClick();
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including putting the old manager back. Only
        // checkExit refuses, so the restart's exit surfaces as a SecurityException on the test
        // thread.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // Reached only if the choice returned without trying to exit.
            fail("no restart");
        } catch (SecurityException exit) {
            // The restart intent clears the task, so the new start replaces the whole back stack.
            assertTrue((shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            // Restored whatever happens, so the blocking manager never outlives this test.
            System.setSecurityManager(before);
        }
        // The first activity is closed here because closeActivity only handles the controller of
        // the last launch.
        controller.pause().stop().destroy();
        launchAndOpenMenu();
        // Item 1 was the black theme, read back at the new start as forced night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.getDelegate().getLocalNightMode());
        assertTrue(text(menu, R.id.tv_theme_value).endsWith(activity.getString(R.string.black)));
    }

    @Test
    public void privacyAndTermsPagesShowThePolicyFromTheApi() {
        launch();
        // The pages are opened directly, not through the menu.
        activity.menu.setPageActive(Menu.page.PRIVACY);
        View privacy = activity.findViewById(R.id.include_block_page_privacy);
        // Their text arrives from the stub API, so the test waits for a phrase from each text.
        waitFor(() -> text(privacy, R.id.tv_text_message).contains("install identifier"));
        activity.menu.setPageActive(Menu.page.CGU);
        View cgu = activity.findViewById(R.id.include_block_page_cgu);
        waitFor(() -> text(cgu, R.id.tv_text_message).contains("renews every month"));
    }
}
