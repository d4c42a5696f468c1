package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.utils.MyIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * Jobs 13 and 14: the podcasts tab, a podcast's page, its episodes played through the app's player,
 * adding a podcast by its feed link.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PodcastTest extends AppTestCase {

    @Test
    public void podcastTabOpensAPodcastAndPlaysItsEpisodes() {
        launch();
        activity.findViewById(R.id.tv_podcasts).performClick();
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // The most viewed podcast comes first.
        assertEquals(0, list.getChildAdapterPosition(row(list, "Fútbol Celeste")));
        row(list, "Montevideo al Día").performClick();

        View page = activity.findViewById(R.id.include_block_page_podcast);
        waitFor(() -> text(page, R.id.tv_langue).equals("Español"));
        assertEquals("Montevideo al Día", text(page, R.id.titre));
        // The long description starts collapsed; read more opens it.
        View more = page.findViewById(R.id.tv_description_read_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        playable(101, 102);
        row(page.findViewById(R.id.rv_list), "Lunes: el presupuesto en debate").performClick();

        View pageEmission = activity.findViewById(R.id.include_block_page_emission);
        assertEquals(View.VISIBLE, pageEmission.getVisibility());
        assertEquals("Lunes: el presupuesto en debate", text(pageEmission, R.id.titre));
        waitFor(() -> pageEmission.findViewById(R.id.inc_buffering).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> pageEmission.findViewById(R.id.inc_buffering).getVisibility() == View.GONE);
        assertEquals(media(101), activity.player.mService.getRadioEnCours().STREAMS.get(0));

        pageEmission.findViewById(R.id.ll_next).performClick();
        runStartedService();
        waitFor(() -> text(pageEmission, R.id.titre).equals("Domingo: resumen de la semana"));
        assertEquals(media(102), activity.player.mService.getRadioEnCours().STREAMS.get(0));
    }

    private void runStartedService() {
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
    }

    private static String media(int idEmission) {
        return server.baseUrl + "api/podcasts/media/" + idEmission + ".mp3";
    }

    /** The host's part of playing: the media player knows these episodes' audio. */
    private static void playable(int... idEmissions) {
        for (int id : idEmissions) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(id)), new ShadowMediaPlayer.MediaInfo(60000, 500));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the row of the list that shows the text, and answers it. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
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
