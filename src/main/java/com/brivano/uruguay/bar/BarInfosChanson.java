/*
 * Manages the now-playing bar: the current title, optional song artwork, a volume slider, and an
 * error mode that swaps these for a message and a button to update the stream. setTitreEnCours is
 * the entry point. In normal mode, each new radio and title pair becomes a ChansonITunes stored
 * through MyGestionChansonsITunes, and the menu's download counter is refreshed with the list
 * size. The slider drives either the cast device or the local music stream, converting between
 * slider and stream ranges. A history popup is created on first request and reused afterward.
 */
package com.brivano.uruguay.bar;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.radios.radiolib.objet.ChansonITunes;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.PopupHistorique;
import com.brivano.utils.MyGestionChansonsITunes;

import de.hdodenhof.circleimageview.CircleImageView;

public class BarInfosChanson{

    public boolean allowRemoveAds = false;
    View root;
    MainActivity mainActivity;
    RelativeLayout parentLayout;
    TextView errorTextView, removeAdsTextView;
    public SeekBar seekBar_volume;
    private AudioManager audioManager;
    CircleImageView songImage;
    TextView titleTextView;
    Button goToMajButton;

    String currentTitle = "";
    String currentRadio = "";
    ChansonITunes currentSong = new ChansonITunes();
    public MyGestionChansonsITunes myGestionChansonsITunes ;
    RelativeLayout titleLayout;
    LinearLayout removeAdsLayout;
    PopupHistorique historyPopup = null;

    public BarInfosChanson(View root, MainActivity mainActivity, RelativeLayout parentLayout)
    {
        this.mainActivity = mainActivity;
        this.parentLayout = parentLayout;
        this.root = root;
        audioManager = (AudioManager)mainActivity.getSystemService(Context.AUDIO_SERVICE);
        myGestionChansonsITunes = new MyGestionChansonsITunes(mainActivity.myBddParam);

        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching views behind it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        errorTextView = root.findViewById(R.id.tv_erreur);
        removeAdsTextView = root.findViewById(R.id.bt_remove_ads);
        titleLayout = root.findViewById(R.id.rl_titre_etc);
        removeAdsLayout = root.findViewById(R.id.ll_remove_ads);
        songImage = root.findViewById(R.id.ci_chanson_image);
        titleTextView = root.findViewById(R.id.textView_titreMusique);
        goToMajButton = root.findViewById(R.id.bt_detail_go_to_maj_flux);
        seekBar_volume = root.findViewById(R.id.seekBar_volume);

        // Artwork and the remove-ads prompt stay hidden until setTitreEnCours decides otherwise.
        songImage.setVisibility(View.GONE);
        removeAdsLayout.setVisibility(View.GONE);

        titleTextView.setTypeface(mainActivity.mf.getDefautBold());
        goToMajButton.setTypeface(mainActivity.mf.getDefautBold());

        goToMajButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnEvent must be called before this button can be tapped.
                onEvent.goToMajFlux();
            }
        });

        removeAdsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFlurry.logEvent("player_pay");
                mainActivity.openPopupRemoveAds(false);
            }
        });
        // Starts the slider at the current system music volume, converted into slider units.
        seekBar_volume.setProgress( getVolumeVolumeToSeek(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) );
        // initialisation du volume
        seekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try
                {
                    // A cast device receives the raw slider progress, while the local stream gets
                    // it converted to its own range.
                    if (mainActivity.player.myCast.isConnectedToCast()) {
                        mainActivity.player.myCast.setVolume(progress);
                    } else {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeSeekToVolume(seekBar_volume.getProgress()), 0);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_volume.setSplitTrack(false);

        mainActivity.pageMenu.refreshTextMyDownlaod(myGestionChansonsITunes.getList().size());
    }

    /**
     * Integer math truncates: with a slider max of 100 and a stream max of 15, progress 50 gives
     * 50*15/100 = 7.
     */
    public int getVolumeSeekToVolume(int seekVolume)
    {
        int max = seekBar_volume.getMax();
        return seekVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / max;
    }

    /**
     * This is the inverse mapping, also truncated: stream volume 7 with the same ranges gives
     * 7*100/15 = 46.
     */
    public int getVolumeVolumeToSeek(int volume)
    {
        int max = seekBar_volume.getMax();
        return volume * max /  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    protected onEvent onEvent=null;

    public void setOnEvent(BarInfosChanson.onEvent onEvent) {
        this.onEvent = onEvent;
    }

    public interface onEvent
    {
        public void goToMajFlux();
    }

    private void updateSongImage()
    {
        // A blank or whitespace-only image URL hides the artwork; otherwise Glide loads it,
        // showing a placeholder meanwhile.
        if (currentSong.IMAGE.trim().equals(""))
            songImage.setVisibility(View.GONE);
        else
        {
            songImage.setVisibility(View.VISIBLE);
            Glide.with(mainActivity).load(currentSong.IMAGE).fitCenter()
                    .centerCrop()
                    .placeholder(R.mipmap.liste_son_on)
                    .into(songImage);
        }
    }

    public void setTitreEnCours(String radio, String titre, boolean withoutGestion)
    {
        // In error mode the message replaces the title area, and the current song is reset so its
        // artwork is hidden.
        if (withoutGestion)
        {
            currentSong = new ChansonITunes();
            goToMajButton.setVisibility(View.VISIBLE);
            seekBar_volume.setVisibility(View.GONE);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(titre);

            updateSongImage();
            titleLayout.setVisibility(View.GONE);
        }
        else
        {
            goToMajButton.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            seekBar_volume.setVisibility(View.VISIBLE);
        }

        // This runs in both modes. A blank title hides the text view, which in normal mode then
        // decides whether titleLayout shows.
        titleTextView.setText(titre);
        titleTextView.setVisibility(titre.trim().equals("") ? View.GONE : View.VISIBLE);
        titleTextView.setSelected(true);

        // Error mode never updates currentRadio or currentTitle, so returning afterward to the
        // same pair as before is not recorded again.
        if (!currentRadio.equals(radio) || !currentTitle.equals(titre))
        {
            if (!withoutGestion)
            {
                currentRadio = radio;
                currentTitle = titre;
                currentSong = new ChansonITunes();
                currentSong.radioCourante = currentRadio;
                currentSong.titreCourant = currentTitle;


                updateSongImage();

                // Only non-empty titles are stored, so a radio that sends no title adds nothing to
                // the list or the counter.
                if (!this.currentTitle.isEmpty())
                {
                    myGestionChansonsITunes.addSong(currentSong);
                    mainActivity.pageMenu.refreshTextMyDownlaod(myGestionChansonsITunes.getList().size());
                }
            }
        }
        if (withoutGestion)
            titleLayout.setVisibility(View.GONE);
        else
        {
            titleLayout.setVisibility(titleTextView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        // The prompt appears only when removal is allowed and the title area is hidden. For
        // example, allowRemoveAds true with a blank title shows it, while any visible title hides
        // it.
        removeAdsLayout.setVisibility(!allowRemoveAds || titleLayout.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
    }

    public void closePopupHisto()
    {
        // historyPopup stays null until openPopupDisplayHistory first runs, so closing before then
        // does nothing.
        if (historyPopup != null)
            historyPopup.setDisplay(false);
    }

    public boolean isPopupHistoVisible()
    {
        if (historyPopup == null)
            return false;
        else
            return historyPopup.isVisible();
    }

    public void openPopupDisplayHistory()
    {
        if (historyPopup == null)
        {
            // The popup is created once on first request and kept, so later calls only show the
            // same popup.
            historyPopup = new PopupHistorique(mainActivity, parentLayout);
            historyPopup.setOnEvent(new PopupHistorique.OnEvent() {
            });
        }

        historyPopup.setDisplay(true);
    }

}
