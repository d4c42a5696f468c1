/*
 * Robolectric tests that launch the app and check how the settings answer changes its screens: the
 * remove-ads and podcast entries, the native banner, promo rows in the radio list, and the popups
 * that user actions bring. Before each test, eight radios are written to the local database.
 * launchWithSettings waits until a settings-driven view turns visible before any check runs. act
 * counts actions as switches to the LIST page and watches ShadowDialog for a newly opened dialog.
 * Relaunching after destroy shows which choices were stored: refused popups, a purchase, the
 * ads-removed flag and the sound-interruption popup, which only appears while battery optimisation
 * applies.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivano.objet.JsonData;
import com.brivano.uruguay.include.Menu;
import com.brivano.utils.MyBdd;
import com.brivano.utils.MyBddParam;
import com.radios.radiolib.objet.UneRadio;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings service's settings and campaigns reach the menu, the play bar, the banner,
 * the list and the popups; the sound-interruption popup.
 */
public class SettingsTest extends AppTestCase {

    /**
     * Caches eight radios, so the list has rows for its promos whatever the radio API answers.
     */
    @Before
    public void cacheRadios() {
        // The list is written straight through MyBddParam into the app's database, where the
        // activity reads it at launch. Eight radios are enough for position 4 to exist past the
        // first four radio rows.
        JsonData data = new JsonData();
        for (int i = 1; i <= 8; i++) {
            UneRadio radio = new UneRadio();
            radio.ID = i;
            radio.ID_INTERNE = i;
            radio.NOM = "Radio " + i;
            data.RADIOS.add(radio);
        }
        new MyBddParam(new MyBdd(RuntimeEnvironment.getApplication()).getLink()).setListeRadio(data);
    }

    private void launchWithSettings() {
        launch();
        // The tests read settings-driven views only after tv_all_ours_apps has become visible, so
        // the settings answer has been applied by then.
        waitFor(() -> activity.findViewById(R.id.tv_all_ours_apps).getVisibility() == View.VISIBLE);
    }

    /**
     * Promo rows have no case_nom_radio view, so this tells a radio row from a promo row at the
     * same position.
     */
    private boolean isRadio(View row) {
        return row.findViewById(R.id.case_nom_radio) != null;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View listRow(int position) {
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // findViewHolderForAdapterPosition gives null until the row at that position has been
        // bound and laid out, hence the wait before the second call.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Records user actions; answers the dialog the last one opened, null when none opened.
     */
    private Dialog act(int times) {
        // getLatestDialog keeps answering an earlier dialog after it closes, so only a change
        // against this value shows that a new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < times; i++) {
            // Every action is the same switch to the LIST page, so only the number of actions
            // matters to when a popup comes.
            activity.menu.setPageActive(Menu.page.LIST);
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // When several actions open dialogs, only the last one is answered.
        return latest == before ? null : latest;
    }

    @Test
    public void settingsBringTheRemoveAdsButtonsLinksAndPromos() {
        launchWithSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_remove_ads).getVisibility());
        assertEquals(View.VISIBLE, activity.barLecture.imageView_btRemoveAds.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_podcasts).getVisibility());

        // The banner is the first view the activity added to ll_native_ads.
        View banner = activity.ll_native_ads.getChildAt(0);
        assertEquals("Radios Argentina", text(banner, R.id.tv_titre));
        assertEquals("Radios", text(banner, R.id.tv_titre_app));

        // A promo row after every four radios; the campaign of this very app is left out.
        View promo = listRow(4);
        // Rows 0 to 3 are radios and row 4 is the first promo.
        assertEquals("Radios Paraguay", text(promo, R.id.tv_titre));
        promo.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The click starts an activity whose data URI ends with the promoted app's package name.
        assertTrue(opened.getDataString().endsWith("com.brivano.paraguay"));
    }

    @Test
    public void actionsBringThePopupsTheSettingsAskForUntilRefused() {
        launchWithSettings();
        // Counting from launch, actions 1 to 5 open nothing and action 6 opens the podcast popup.
        // Then the rating comes at 8, the remove-ads offer at 10 and the interstitial at 12.
        assertNull(act(5));
        Dialog podcast = act(1);
        assertEquals("Podcasts", text(podcast.getWindow().getDecorView(), R.id.title));
        // tv_do_not_display refuses the popup for good, which the relaunch below checks.
        podcast.findViewById(R.id.tv_do_not_display).performClick();

        Dialog rating = act(2);
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.rating_button_no).performClick();

        Dialog removeAds = act(2);
        // The new price comes from the settings, 2,49 in US$, followed by the month string.
        assertEquals("2,49 US$ / " + activity.getString(R.string.mois), text(removeAds.getWindow().getDecorView(), R.id.tv_new_price));
        removeAds.findViewById(R.id.tv_do_not_display).performClick();

        Dialog inter = act(2);
        assertEquals("Radios Chile", text(inter.getWindow().getDecorView(), R.id.tv_titre));
        // The interstitial is only closed here, not refused.
        inter.findViewById(R.id.bt_close).performClick();
        assertFalse(inter.isShowing());

        // Next start: the refused popups stay away, the rating comes again.
        controller.pause().stop().destroy();
        launchWithSettings();
        // After the relaunch, action 6 no longer brings the podcast popup. Action 8 brings the
        // rating again despite the earlier "no", and action 10 brings no remove-ads offer.
        assertNull(act(7));
        assertTrue(act(1).isShowing());
        assertNull(act(2));
    }

    @Test
    public void purchaseRemovesThePromosAndOffersForGood() {
        launchWithSettings();
        // The purchase takes effect at once, without a restart: the remove-ads block hides and row
        // 4 turns from a promo into a radio.
        activity.myInApp.simulatePurchaseForTest();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_remove_ads).getVisibility());
        assertTrue(isRadio(listRow(4)));

        controller.pause().stop().destroy();
        launchWithSettings();
        // After the restart no banner is added at all, so the purchase outlives the activity.
        assertEquals(0, activity.ll_native_ads.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_remove_ads).getVisibility());
        assertTrue(isRadio(listRow(4)));
    }

    @Test
    public void storedAdsRemovedFlagWithoutPurchaseIsClearedAtStart() {
        // The flag is stored before launch with no purchase simulated. The wait passes once the
        // activity has reset it to false.
        new MyBddParam(new MyBdd(RuntimeEnvironment.getApplication()).getLink()).setAdsRemoved(true);
        launchWithSettings();
        waitFor(() -> !activity.myBddParam.isAdsRemoved());
    }

    @Test
    public void soundInterruptionPopupShowsWhileBatteryOptimisationIsOn() {
        launch();
        // Robolectric's PowerManager reports battery optimisations as not ignored unless told
        // otherwise, so the popup shows on a plain first launch.
        assertTrue(activity.popupInterruptSonore.isVisible());
        ViewGroup popup = activity.findViewById(R.id.container_interupt_sonore);
        // The refusal button is found by its text rather than by an id.
        clickText(popup, activity.getString(R.string.ne_plus_afficher));
        assertFalse(activity.popupInterruptSonore.isVisible());

        controller.pause().stop().destroy();
        launch();
        // Once refused, the popup is not created at all on the next launch, so the field stays
        // null instead of holding a hidden popup.
        assertNull(activity.popupInterruptSonore);
    }

    @Test
    public void noSoundInterruptionPopupWhenBatteryOptimisationIsOff() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow PowerManager now reports the app as ignoring battery optimisations.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        launch();
        assertNull(activity.popupInterruptSonore);
        activity.menu.setPageActive(Menu.page.MENU);
        // The optimisation hint on the menu page is hidden as well.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_optimization).getVisibility());
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text matches, not just the first.
     * Buttons match too, since Button extends TextView.
     */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }
}
