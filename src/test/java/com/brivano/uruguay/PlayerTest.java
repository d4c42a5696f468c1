/*
 * Drives playback of radios from the main list through Robolectric. It checks the player page, the
 * shadow MediaPlayer, the AudioManager volume and audio focus, and the intent service behind
 * previous and next, plus the history of heard titles. The @Before hook lets every stream load as
 * a long media, and the helpers read views from the activity field of AppTestCase, so they only
 * work after launch(). icon() tells the play/pause state apart by the resource its drawable was
 * created from.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivano.uruguay.include.Menu;
import com.radios.radiolib.utils.MyIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Playing a radio from the list (player page, stream titles, volume, toggle, close,
 * previous/next, stream errors) and the history of listened titles.
 */
public class PlayerTest extends AppTestCase {

    /** The host's part: Robolectric's MediaPlayer accepts every stream as a long media. */
    @Before
    public void mediaInfo() {
        // MediaInfo(3600000, 0) is a one-hour duration (3 600 000 ms) with a preparation delay of
        // 0 ms, so any stream is prepared straight away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @Test
    public void tapPlaysTheRadioWithItsPageTitleVolumeToggleAndClose() {
        launch();
        View carve = rowNamed("Radio Carve");
        // The likes count is read from the row before the tap; the player's follow counter must
        // show that same number.
        String likes = ((TextView) carve.findViewById(R.id.case_like_radio)).getText().toString();
        carve.performClick();
        // The buffering bar is checked right after the tap. The wait then needs both the pause
        // icon and the hidden bar.
        assertEquals(View.VISIBLE, view(R.id.include_bar_buffering).getVisibility());
        waitFor(() -> icon() == R.mipmap.pause && view(R.id.include_bar_buffering).getVisibility() == View.GONE);
        assertEquals(Menu.page.DETAIL, activity.menu.getPageActive());
        assertEquals("Radio Carve", text(R.id.textView_nomRadio));
        assertTrue(text(R.id.tv_categories).length() > 0);
        assertEquals(likes, text(R.id.tv_follow));
        assertEquals("OFF", text(R.id.tv_alarm_heure));
        // The current title shows only once the stream's metadata has come in, hence the wait.
        waitFor(() -> text(R.id.textView_titreMusique).equals("Jaime Roos - Brindis por Pierrot"));

        SeekBar volume = (SeekBar) view(R.id.seekBar_volume);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Moving the bar to its maximum must set STREAM_MUSIC to the AudioManager's own maximum,
        // whatever scale the bar uses.
        volume.setProgress(volume.getMax());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Pausing shows the play icon at once. Resuming is awaited.
        view(R.id.imageView_btPlayPause).performClick();
        assertEquals(R.mipmap.play, icon());
        view(R.id.imageView_btPlayPause).performClick();
        waitFor(() -> icon() == R.mipmap.pause);

        // Close both stops playback and goes back to the list page.
        view(R.id.imageView_btCroixFermer).performClick();
        assertEquals(R.mipmap.play, icon());
        assertEquals(Menu.page.LIST, activity.menu.getPageActive());
    }

    @Test
    public void previousAndNextGoThroughTheServiceAndWrapAround() {
        launch();
        // The name of the second row is read before playing; one next step must land on it.
        String second = ((TextView) list().getChildAt(1).findViewById(R.id.case_nom_radio)).getText().toString();
        list().getChildAt(0).performClick();
        // Each step goes through clickThroughService, because the buttons start MyIntentService
        // and Robolectric does not run started services by itself.
        clickThroughService(R.id.ll_next);
        assertEquals(second, text(R.id.textView_nomRadio));
        clickThroughService(R.id.ll_previous);
        // Two steps back from the second radio: first to position 0, then around to the end of the
        // list.
        clickThroughService(R.id.ll_previous);
        // the last radio of the loaded page, before the loading row
        assertEquals(activity.myListViewRadio.getCount() - 2, position());
        clickThroughService(R.id.ll_next);
        // Next from the last radio wraps to position 0.
        assertEquals(0, position());
        waitFor(() -> icon() == R.mipmap.pause);
    }

    @Test
    public void eachNewTitleGoesToTheHistoryShownNewestFirst() {
        launch();
        rowNamed("Radio Carve").performClick();
        // Waiting for the second title means two titles were heard, hence the "(2)" on the menu
        // entry and the two history rows.
        waitFor(() -> text(R.id.textView_titreMusique).equals("Rubén Rada - Cha cha muchacha"));
        view(R.id.menu_rl_param).performClick();
        assertTrue(text(R.id.tv_my_download).endsWith("(2)"));
        view(R.id.tv_my_download).performClick();
        assertEquals(View.VISIBLE, view(R.id.container_historic).getVisibility());
        RecyclerView histo = (RecyclerView) view(R.id.rv_historique);
        waitFor(() -> histo.getChildCount() == 2);
        // Row 0 holds the newest title, row 1 the earlier one.
        assertEquals("Rubén Rada - Cha cha muchacha", rowText(histo, 0, R.id.tv_titre_chanson));
        assertEquals("Radio Carve", rowText(histo, 0, R.id.tv_radio_chanson));
        assertEquals("Jaime Roos - Brindis por Pierrot", rowText(histo, 1, R.id.tv_titre_chanson));
        // Back closes the history container.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.container_historic).getVisibility());
    }

    @Test
    public void brokenStreamShowsItsErrorAndOffersTheStreamUpdate() {
        launch();
        rowNamed("Radio Montecarlo").performClick();
        // The error text is awaited, since the failure is reported only after the stream is tried;
        // it must include 503.
        waitFor(() -> view(R.id.tv_erreur).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.tv_erreur).contains("503"));
        assertEquals(R.mipmap.play, icon());
        // The button under the error opens the stream update page, MAJ_FLUX, which is shown in the
        // ajouter block.
        view(R.id.bt_detail_go_to_maj_flux).performClick();
        assertEquals(Menu.page.MAJ_FLUX, activity.menu.getPageActive());
        assertEquals(View.VISIBLE, view(R.id.include_block_page_ajouter).getVisibility());
    }

    @Test
    public void playbackOutlivesTheActivityAndStopsWhenAnotherAppTakesTheSound() {
        launch();
        rowNamed("Radio Carve").performClick();
        waitFor(() -> icon() == R.mipmap.pause);
        // The activity is torn down while playing; the next launch must find playback still going
        // and open the player page.
        controller.pause().stop().destroy();
        launch();
        assertEquals(Menu.page.DETAIL, activity.menu.getPageActive());
        assertEquals("Radio Carve", text(R.id.textView_nomRadio));
        assertEquals(R.mipmap.pause, icon());

        // The listener the app last passed when requesting audio focus, read from the shadow
        // AudioManager.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // A transient loss that allows ducking keeps playing; a plain transient loss pauses.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(R.mipmap.pause, icon());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(R.mipmap.play, icon());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.listView_radio);
    }

    private View rowNamed(String name) {
        // Only the rows laid out now are searched, with no scrolling, so the radio must be on
        // screen.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (name.equals(rowText(list(), i, R.id.case_nom_radio))) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    private static String rowText(RecyclerView rv, int row, int id) {
        TextView tv = rv.getChildAt(row).findViewById(id);
        // A row without that view, such as a loading row, gives "" instead of failing.
        return tv == null ? "" : tv.getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon() {
        return shadowOf(((ImageView) view(R.id.imageView_btPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private int position() {
        // Position of the current radio in the list's adapter.
        return activity.myListViewRadio.getPositionRadio(activity.mGestionRadio.getEmissionOuRadioCourante());
    }

    /** Taps the button, then lets the host run the service it started. */
    private void clickThroughService(int id) {
        view(id).performClick();
        // getNextStartedService takes the intent the click started; startCommand runs it with
        // flags 0 and start id 1.
        Robolectric.buildService(MyIntentService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // The wait on a condition that is already true is kept so the caller's assertions come
        // after one pass of waitFor.
        waitFor(() -> true);
    }
}
