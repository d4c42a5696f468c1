/*
 * Builds one reusable page for a podcast episode. The constructor finds the views, sets fonts, the
 * cast button tint and the click listeners, then shows the given episode without starting
 * playback. setPodcastEmission later swaps in another episode and plays it through the activity.
 * Previous and next send actions to MyIntentService rather than touching the player here. UiPlayer
 * only turns clicks into activity.togglePlayStop, and its icon changes only when setIsPlaying is
 * called from outside.
 */
package com.brivano.uruguay.page;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.utils.MyActionBroacast;
import com.radios.radiolib.utils.MyIntentService;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrarycast.core.MyCastUtils;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.LigneSinceDureeView;
import com.brivano.uruguay.include.Menu;

/**
 * Player page of one podcast episode: its logo, title, podcast, age, duration and views, the
 * play/pause, previous and next controls and the description. Setting an episode plays it.
 */
public class PageEmission extends MyPage {

    /**
     * Supplies the fonts, the menu, playback, and the context for Glide and the service intents.
     */
    private final MainActivity activity;

    public View inc_buffering;
    public LinearLayout ll_bt_cast;
    public UiPlayer ui_player;

    private final ImageView logoImage;
    private final TextView titreText;
    private final TextView podcastTitleText;
    private final TextView descriptionText;
    private final LigneSinceDureeView ligneSinceDuree;

    public PageEmission(View root, MainActivity activity, Podcast podcast, Emission emission) {
        super(root);
        this.activity = activity;

        logoImage = root.findViewById(R.id.logo);
        titreText = root.findViewById(R.id.titre);
        podcastTitleText = root.findViewById(R.id.tv_podcast_title);
        descriptionText = root.findViewById(R.id.tv_description);
        inc_buffering = root.findViewById(R.id.inc_buffering);
        ll_bt_cast = root.findViewById(R.id.ll_bt_cast);
        // Wraps the included age, duration and views line, which afficher fills from each episode.
        ligneSinceDuree = new LigneSinceDureeView(root.findViewById(R.id.include_ligne_since_duree), activity);
        ui_player = new UiPlayer(root.findViewById(R.id.iv_play_pause));

        titreText.setTypeface(activity.mf.getDefautBold());
        podcastTitleText.setTypeface(activity.mf.getDefautRegular());
        descriptionText.setTypeface(activity.mf.getDefautRegular());

        MediaRouteButton mediaRouteButton = root.findViewById(R.id.media_route_button_emission);
        // Tinted with R.color.bleu so the cast icon matches the page.
        MyCastUtils.tintMediaRouterButtons(mediaRouteButton, activity, ContextCompat.getColor(activity, R.color.bleu));

        // Back only switches the menu to the podcast list; playback keeps running.
        root.findViewById(R.id.ll_back).setOnClickListener(v -> activity.menu.setPageActive(Menu.page.PODCAST));

        // Previous and next go through MyIntentService like the radio player page, so the player
        // asks the list for the episode to play.
        root.findViewById(R.id.ll_previous).setOnClickListener(v -> demanderAuService(new MyActionBroacast(activity).getBroadcastPlaybackPrevious()));
        root.findViewById(R.id.ll_next).setOnClickListener(v -> demanderAuService(new MyActionBroacast(activity).getBroadcastPlaybackNext()));

        // Calls afficher, not setPodcastEmission, so building the page does not start playback.
        afficher(podcast, emission);
    }

    private void demanderAuService(String action) {
        Intent intent = new Intent(activity, MyIntentService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The action string from MyActionBroacast is what tells the service which command to run.
        intent.setAction(action);
        activity.startService(intent);
    }

    /**
     * Shows the episode and plays it. emission.podcast must be set by the caller.
     */
    public void setPodcastEmission(Podcast podcast, Emission emission) {
        afficher(podcast, emission);
        // The episode is shown first and then played, so the page already shows it when playback
        // starts.
        activity.playRadio(emission.toPodcastOuRadio());
    }

    private void afficher(Podcast podcast, Emission emission) {
        titreText.setText(emission.titre);
        podcastTitleText.setText(podcast.title);
        ligneSinceDuree.setEmission(emission);

        // description must not be null; an empty one hides the text view instead of leaving a
        // blank gap.
        if (emission.description.isEmpty()) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the tags in the description as styled text.
            descriptionText.setText(Html.fromHtml(emission.description));
        }

        // An empty URL skips the network load and shows the grey note image itself.
        String image = emission.toPodcastOuRadio().getUrlImageBig();
        if (!image.isEmpty()) {
            // The grey note image is the placeholder while the URL loads.
            Glide.with(activity).load(image).fitCenter().centerCrop().placeholder(R.mipmap.note_carre_gris).into(logoImage);
        } else {
            Glide.with(activity).load(R.mipmap.note_carre_gris).fitCenter().centerCrop().into(logoImage);
        }
    }

    /**
     * The play/pause button of the page, which toggles the playback of the current episode.
     */
    public class UiPlayer {
        private final ImageView ivPlayPause;

        UiPlayer(ImageView ivPlayPause) {
            this.ivPlayPause = ivPlayPause;
            ivPlayPause.setOnClickListener(v -> {
                // refreshAffichage runs right after the toggle, so the activity's views are
                // redrawn with the new play state.
                activity.togglePlayStop();
                activity.refreshAffichage();
            });
        }

        public void setIsPlaying(boolean isPlaying) {
            // Shows pause while playing and play otherwise.
            ivPlayPause.setImageResource(isPlaying ? R.mipmap.pause : R.mipmap.play);
        }
    }
}
