/*
 * Runs the notification features against the stub server: following a podcast, the settings menu
 * count, the per-podcast and team switches, opening an episode from a NEW_EMISSION intent, and
 * sending a new push token on. Each test starts with launch() from AppTestCase, then checks both
 * the screen and the server's side. The server's side is read through device(), which fetches the
 * server's record for this install, and nbNotif(), which asks the app's podcast API. Row lookup,
 * text reading and the media helpers are PodcastTest's statics, so these tests drive the same
 * podcast screen.
 */
package com.brivano.uruguay;

import static com.brivano.uruguay.PodcastTest.media;
import static com.brivano.uruguay.PodcastTest.playable;
import static com.brivano.uruguay.PodcastTest.row;
import static com.brivano.uruguay.PodcastTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brivano.gcm.GcmInstanceIDListenerService;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The notifications page and count, the NEW_EMISSION notification, the push token (on the
 * podcast tests' screen).
 */
@Config(qualifiers = "w360dp-h1000dp")
public class NotificationsTest extends AppTestCase {

    @Test
    public void notificationsPageListsFollowedPodcastsWithTheirSwitches() {
        launch();
        activity.findViewById(R.id.tv_podcasts).performClick();
        row(activity.findViewById(R.id.listView_radio), "Candombe y Más").performClick();
        View page = activity.findViewById(R.id.include_block_page_podcast);
        // A non-empty language field is taken as the sign that the podcast page holds its data
        // before follow is pressed.
        waitFor(() -> !text(page, R.id.tv_langue).isEmpty());
        page.findViewById(R.id.bt_follow).performClick();
        // Following is recorded on the server, so the test waits for the server's count to reach 1
        // rather than reading the screen.
        waitFor(() -> nbNotif() == 1);

        activity.findViewById(R.id.menu_rl_param).performClick();
        // The menu entry's counter must come to show the same count of 1; it is awaited because it
        // is filled later.
        waitFor(() -> text(activity.findViewById(R.id.include_page_menu), R.id.tv_podcast_notifications).equals("1"));
        activity.findViewById(R.id.rl_podcast_notifications).performClick();

        ViewGroup list = activity.findViewById(R.id.include_block_page_notifications).findViewById(R.id.rv_list);
        // The team row is found by the notif_system string and the podcast row by its title. Each
        // is looked up again after its click, so the assertion reads the row as it is now
        // displayed.
        View team = row(list, activity.getString(R.string.notif_system));
        View podcast = row(list, "Candombe y Más");
        assertEquals("ON", text(podcast, R.id.tv_notif));
        podcast.findViewById(R.id.tv_notif).performClick();
        assertEquals("OFF", text(row(list, "Candombe y Más"), R.id.tv_notif));
        // Switching the podcast OFF must bring the server's count back to 0.
        waitFor(() -> nbNotif() == 0);

        assertEquals("ON", text(team, R.id.tv_notif));
        team.findViewById(R.id.tv_notif).performClick();
        assertEquals("OFF", text(row(list, activity.getString(R.string.notif_system)), R.id.tv_notif));
        // The team switch lands in the device record's notif_team field. Boolean.FALSE.equals also
        // keeps waiting while the field is missing or null.
        waitFor(() -> Boolean.FALSE.equals(device().get("notif_team")));
    }

    @Test
    public void newEmissionNotificationOpensThatEpisode() {
        launch();
        // Episode 402's media is registered with the shadow MediaPlayer before the intent arrives,
        // so the episode can be played.
        playable(402);
        // Delivered as a new intent to the running activity. The TYPE, ID_PODCAST and ID_EMISSION
        // extras select the episode page to show.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("TYPE", "NEW_EMISSION")
                .putExtra("ID_PODCAST", "4").putExtra("ID_EMISSION", "402"));
        View page = activity.findViewById(R.id.include_block_page_emission);
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        assertEquals("La Guerra Grande", text(page, R.id.titre));
        assertEquals("Historias del Río de la Plata", text(page, R.id.tv_podcast_title));
        // The player's current stream must be episode 402's media URL, so the notification also
        // starts that episode.
        assertEquals(media(402), activity.player.mService.getRadioEnCours().STREAMS.get(0));
    }

    @Test
    public void aNewPushTokenGoesToTheNotificationServer() {
        launch();
        // First checks that the manifest routes the MESSAGING_EVENT action to
        // GcmInstanceIDListenerService; get(0) fails the test if no service matches.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        assertEquals(GcmInstanceIDListenerService.class.getName(),
                activity.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        // onNewToken is called directly on a service built by Robolectric; the server's record
        // must then carry the new token.
        Robolectric.buildService(GcmInstanceIDListenerService.class).create().get().onNewToken("token-42");
        waitFor(() -> "token-42".equals(device().get("token")));
    }

    /** What the notification server holds for this device. */
    private Map<?, ?> device() {
        // The URL joins the url_sender_notif resource, get_device and this install's uuid from
        // myBddParam.
        String url = activity.getString(R.string.url_sender_notif) + "get_device?uuid=" + activity.myBddParam.getIdentifiantUuid(activity);
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            // Read into a raw Map, where Gson gives JSON booleans as Boolean and strings as
            // String, which is why callers compare with Boolean.FALSE and String.equals.
            return new Gson().fromJson(in, Map.class);
        } catch (IOException e) {
            // The checked IOException is wrapped so device() can be called inside the waitFor
            // conditions; a failed read ends the test.
            throw new AssertionError(e);
        }
    }

    /** How many podcasts the server notifies this user about. */
    private int nbNotif() {
        try {
            // Any failure of the API call likewise becomes an AssertionError, for use inside
            // waitFor conditions.
            return activity.wsApiPodcast.GetNbNotif().nbNotif;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
