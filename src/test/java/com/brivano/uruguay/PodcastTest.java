/*
 * Tests the podcasts tab, and provides the static helpers that NotificationsTest also imports.
 * row() keeps calling child() inside waitFor and, on a RecyclerView, scrolls one position per
 * check until a row showing the text is laid out; titles() reads the shown rows in adapter order.
 * An episode plays only after playable() has told the shadow MediaPlayer about its URL, which
 * media() builds from the url_podcast resource. The tests launch through podcasts() or open();
 * addFeed() and open() check the activity field for null to know whether a launch is still needed.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivano.utils.MyAlarmReceiver;
import com.brivano.utils.MyBdd;
import com.radios.radiolib.utils.MyIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The podcasts tab, a podcast's page, its episodes played through the app's player,
 * adding a podcast by its feed link. The screen is taller than the base one so that, with
 * Robolectric's text metrics, a few episode rows fit under the podcast page's header.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class PodcastTest extends AppTestCase {

    @Test
    public void podcastTabOpensAPodcastAndPlaysItsEpisodes() {
        // podcasts() launches the app itself.
        RecyclerView list = podcasts();
        // The most viewed podcast comes first.
        assertEquals(0, list.getChildAdapterPosition(row(list, "Fútbol Celeste")));
        View page = open("Montevideo al Día");
        // The nb_podcasts format must be filled with "12".
        assertEquals(activity.getString(R.string.nb_podcasts, "12"), text(page, R.id.nb_podcasts));
        // The long description starts collapsed; read more opens it.
        View more = page.findViewById(R.id.tv_description_read_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        // Episodes 101 and 102 are registered before the tap, so both the first episode and the
        // next one can play.
        playable(101, 102);
        row(page.findViewById(R.id.rv_list), "Lunes: el presupuesto en debate").performClick();

        View pageEmission = activity.findViewById(R.id.include_block_page_emission);
        assertEquals(View.VISIBLE, pageEmission.getVisibility());
        assertEquals("Lunes: el presupuesto en debate", text(pageEmission, R.id.titre));
        waitFor(() -> pageEmission.findViewById(R.id.inc_buffering).getVisibility() == View.VISIBLE);
        // playable() gives each episode a 500 ms preparation delay. Advancing the main looper by
        // one second goes past it, so preparation completes and the buffering view can hide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> pageEmission.findViewById(R.id.inc_buffering).getVisibility() == View.GONE);
        assertEquals(media(101), activity.player.mService.getRadioEnCours().STREAMS.get(0));

        // Next from episode 101 starts MyIntentService, which runStartedService runs, and that
        // loads episode 102.
        pageEmission.findViewById(R.id.ll_next).performClick();
        runStartedService();
        waitFor(() -> text(pageEmission, R.id.titre).equals("Domingo: resumen de la semana"));
        assertEquals(media(102), activity.player.mService.getRadioEnCours().STREAMS.get(0));
    }

    @Test
    public void listFiltersByCategorySearchAndMediaType() {
        RecyclerView list = podcasts();
        activity.findViewById(R.id.menu_rl_search).performClick();
        // The category page is loaded and shown through the activity's getter, not through a
        // click.
        activity.getPageCategoriePodcast().load();
        activity.getPageCategoriePodcast().setDisplayed(true);
        row(activity.findViewById(R.id.include_page_categorie_podcast).findViewById(R.id.rv_categorie), "Música").performClick();
        waitFor(() -> titles(list).equals(List.of("Candombe y Más", "Carnaval y Murga")));
        // The search is typed in upper case and must still match "Carnaval y Murga".
        activity.barSearch.etBarInputSearchText.setText("MURGA");
        waitFor(() -> titles(list).equals(List.of("Carnaval y Murga")));

        // The search is cleared, then the stored media type is set to VIDEO and the list reloaded;
        // only the video podcasts must remain.
        activity.findViewById(R.id.imageView_effacer).performClick();
        activity.myBddParam.setParametrePodcastTypeAV("VIDEO");
        activity.myListViewRadio.reload();
        waitFor(() -> titles(list).equals(List.of("Fútbol Celeste", "Risas Orientales")));
    }

    @Test
    public void favouritesTabListsTheFollowedPodcasts() {
        RecyclerView list = podcasts();
        // The row's favourite button follows the podcast. The tab drop-down then offers the
        // favoris label followed by the count " 1".
        row(list, "Historias del Río de la Plata").findViewById(R.id.ll_favoris).performClick();
        View tabs = activity.findViewById(R.id.hsv_onglet_podcast);
        tabs.findViewById(R.id.rl_selector).performClick();
        row(tabs.findViewById(R.id.ll_selector), activity.getString(R.string.favoris) + " 1").performClick();
        waitFor(() -> titles(list).equals(List.of("Historias del Río de la Plata")));
        assertEquals("46", text(row(list, "Historias del Río de la Plata"), R.id.nb_favoris));
    }

    @Test
    public void episodesSortByPopularityAndLoadTheNextPageAtTheEnd() {
        View page = open("Montevideo al Día");
        RecyclerView episodes = page.findViewById(R.id.rv_list);
        page.findViewById(R.id.tv_sort_by_popularity).performClick();
        // Waiting for more than one title as well as the expected first one keeps the check from
        // reading a list that is only partly filled.
        waitFor(() -> titles(episodes).size() > 1 && titles(episodes).get(0).equals("Martes: elecciones internas"));
        View first = row(episodes, "Martes: elecciones internas");
        assertEquals("34:10", text(first, R.id.duree));
        assertEquals("720", text(first, R.id.nb_visionnage));
        // The first page holds 10 episodes. Scrolling to position 9, the last, loads the next
        // page, giving 12.
        assertEquals(10, episodes.getAdapter().getItemCount());
        episodes.scrollToPosition(9);
        waitFor(() -> episodes.getAdapter().getItemCount() == 12);
        // Position 11 is scrolled into view so that the last episode's row can be read.
        episodes.scrollToPosition(11);
        // An episode of unknown length shows no duration.
        assertEquals(View.GONE, row(episodes, "Domingo: especial turismo").findViewById(R.id.ll_duree).getVisibility());
    }

    @Test
    public void newEpisodesAreThoseSinceThePreviousLaunchOfTheApp() {
        ContentValues previousLaunch = new ContentValues();
        previousLaunch.put(MyBdd.COL_CLE, "date_lancement_app");
        // A stored launch date 12 hours back: 12 × 3 600 000 ms = 43 200 000 ms, inserted straight
        // into the parameter table before the app is opened.
        previousLaunch.put(MyBdd.COL_VALEUR, String.valueOf(System.currentTimeMillis() - 12 * 3600_000L));
        new MyBdd(RuntimeEnvironment.getApplication()).getLink().insert(MyBdd.TABLE_PARAM, null, previousLaunch);
        // The alarm rings (none is set) before the app is opened: that is no launch.
        new MyAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());

        // podcasts() launches only here, after the earlier launch date has been stored.
        View row = row(podcasts(), "Montevideo al Día");
        assertEquals(activity.getString(R.string.new_podcasts, "1"), text(row, R.id.nb_podcasts_new));
        RecyclerView episodes = open("Montevideo al Día").findViewById(R.id.rv_list);
        int orange = activity.getColor(R.color.orange);
        // The new episode's age text is orange; the older episode's is not.
        assertEquals(orange, ((TextView) row(episodes, "Lunes: el presupuesto en debate").findViewById(R.id.il_y_a)).getCurrentTextColor());
        assertNotEquals(orange, ((TextView) row(episodes, "Domingo: resumen de la semana").findViewById(R.id.il_y_a)).getCurrentTextColor());
    }

    @Test
    public void addingAFeedLinkOpensTheNewPodcast() {
        // The feed is served by the stub server's podcast API at sample_feed.xml.
        View page = addFeed(api() + "sample_feed.xml");
        View podcast = activity.findViewById(R.id.include_block_page_podcast);
        // The page being visible with its language filled in is the sign that the feed has been
        // read.
        waitFor(() -> podcast.getVisibility() == View.VISIBLE && text(podcast, R.id.tv_langue).equals("Español"));
        assertEquals("Charlas de Café", text(podcast, R.id.titre));
        assertEquals("Cultura", text(podcast, R.id.categories));
        // Adapter position 0 means this episode heads the list.
        assertEquals(0, ((RecyclerView) podcast.findViewById(R.id.rv_list)).getChildAdapterPosition(
                row(podcast.findViewById(R.id.rv_list), "El cine de los sábados")));
        assertEquals("1:05:00", text(row(podcast.findViewById(R.id.rv_list), "Librerías de la Ciudad Vieja"), R.id.duree));
        // The link field is emptied after a successful add.
        assertEquals("", text(page, R.id.et_link));
    }

    @Test
    public void badFeedLinksAreRefused() {
        // A text that is not a link is refused at once: the field turns red and no progress bar is
        // shown.
        View page = addFeed("not a link");
        assertEquals(activity.getColor(R.color.inputRouge), ((TextView) page.findViewById(R.id.et_link)).getCurrentTextColor());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        // A URL the server answers, which is not a feed.
        String notAFeed = api() + "get_categories";
        addFeed(notAFeed);
        waitFor(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The toast names the refused URL. The add page stays open, neither the ajouter page nor a
        // podcast page is opened, and pagePodcast stays null.
        assertEquals("Not a podcast feed: " + notAFeed, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.include_block_page_ajouter).getVisibility());
        assertNull(activity.pagePodcast);
    }

    /** Opens the add page of the podcasts tab and sends the link. */
    private View addFeed(String link) {
        // Only the first call launches and opens the add page; later calls reuse the page already
        // shown.
        if (activity == null) {
            podcasts();
            activity.findViewById(R.id.menu_rl_ajouter).performClick();
        }
        View page = activity.findViewById(R.id.include_block_page_add_feed_podcast);
        ((TextView) page.findViewById(R.id.et_link)).setText(link);
        page.findViewById(R.id.bt_add).performClick();
        return page;
    }

    /** Launches the app on its podcasts tab and answers the list once loaded. */
    RecyclerView podcasts() {
        launch();
        activity.findViewById(R.id.tv_podcasts).performClick();
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // A non-empty list of titles is the sign the list has loaded.
        waitFor(() -> !titles(list).isEmpty());
        return list;
    }

    /** Opens a podcast's page from the list, once its data has arrived. */
    View open(String title) {
        // Launches first when there is no activity yet.
        row(activity == null ? podcasts() : activity.findViewById(R.id.listView_radio), title).performClick();
        View page = activity.findViewById(R.id.include_block_page_podcast);
        // Both the title and the language are awaited, so the page holds this podcast's full data.
        waitFor(() -> text(page, R.id.titre).equals(title) && !text(page, R.id.tv_langue).isEmpty());
        return page;
    }

    /** The titles of the rows shown, in list order. */
    static List<String> titles(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children whose adapter position is NO_POSITION (-1), which are not bound to any
            // item, are skipped.
            if (list.getChildAdapterPosition(list.getChildAt(i)) >= 0) {
                rows.add(list.getChildAt(i));
            }
        }
        // Child order on screen may differ from adapter order, so the rows are sorted by adapter
        // position.
        rows.sort(Comparator.comparingInt(list::getChildAdapterPosition));
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            // Podcast rows carry titre and episode rows tv_titre_emission. A row with neither is
            // left out of the result.
            TextView titre = row.findViewById(row.findViewById(R.id.titre) != null ? R.id.titre : R.id.tv_titre_emission);
            if (titre != null) {
                titles.add(titre.getText().toString());
            }
        }
        return titles;
    }

    private void runStartedService() {
        // Takes the oldest started-service intent not yet taken, and runs it with flags 0 and
        // start id 1.
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
    }

    static String media(int idEmission) {
        // For example, media(101) is the url_podcast resource followed by "media/101.mp3".
        return api() + "media/" + idEmission + ".mp3";
    }

    /** The podcast API of the stub server. */
    private static String api() {
        return RuntimeEnvironment.getApplication().getString(R.string.url_podcast);
    }

    /** The host's part of playing: the media player knows these episodes' audio. */
    static void playable(int... idEmissions) {
        for (int id : idEmissions) {
            // Each episode gets a 60 000 ms duration and a 500 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(id)), new ShadowMediaPlayer.MediaInfo(60000, 500));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the row of the list that shows the text, scrolling through a RecyclerView, and answers it. */
    static View row(ViewGroup list, String text) {
        // A one-element array, so the lambda can advance the scroll position between checks.
        int[] position = {0};
        waitFor(() -> {
            if (child(list, text) != null) {
                return true;
            }
            if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter().getItemCount() > 0) {
                ((RecyclerView) list).scrollToPosition(position[0]++ % ((RecyclerView) list).getAdapter().getItemCount());
            }
            return false;
        });
        // Searched once more after the wait, to return the row that was found.
        return child(list, text);
    }

    private static View child(ViewGroup group, String text) {
        // Only direct children are returned; shows() looks through each child's whole subtree.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (shows(group.getChildAt(i), text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only when its whole text equals the given one.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
