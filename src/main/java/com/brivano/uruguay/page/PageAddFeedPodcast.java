/*
 * Lets the user submit a podcast feed link: a tap on the add button checks the field, shows the
 * progress bar and passes the text to WrapperAddPodcast, whose callbacks hide the bar again and
 * either report the error or show the added podcast through the activity. An invalid link only
 * marks the field red and sends nothing.
 */
package com.brivano.uruguay.page;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.wrapper.WrapperAddPodcast;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class PageAddFeedPodcast extends MyPage {

    MainActivity activity;

    //region Les composants

    TextView linkInput;
    Button addButton;
    ProgressBar progressBar;

    //endregion

    WrapperAddPodcast addPodcastWrapper;

    public PageAddFeedPodcast(View root, MainActivity activity) {
        super(root);

        this.activity = activity;

        linkInput = root.findViewById(R.id.et_link);

        addButton = root.findViewById(R.id.bt_add);

        progressBar = root.findViewById(R.id.progress_bar);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLinkValid())
                {
                    progressBar.setVisibility(View.VISIBLE);
                    addPodcastWrapper.execute(linkInput.getText().toString());
                }

            }
        });

        // Created after the click listener is set, but the listener reads this field only when
        // tapped, after construction has finished.
        addPodcastWrapper = new WrapperAddPodcast(activity.wsApiPodcast);
        addPodcastWrapper.setOnEvent(new WrapperAddPodcast.OnEventDataReceived() {
            @Override
            public void OnError(String message) {
                // Shows a generic error toast followed by the message from the wrapper.
                ToastHandler.getToastInstance(activity, activity.getString(com.ravencorp.ravenesslibrary.R.string.une_erreur_est_survenue), Toast.LENGTH_SHORT).show();
                ToastHandler.getToastInstance(activity, message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void OnGetData(Podcast podcast) {
                // Clears the link for the next entry before opening the new podcast.
                linkInput.setText("");
                ToastHandler.getToastInstance(activity, activity.getString(R.string.podcast_added), Toast.LENGTH_SHORT).show();
                activity.affichePodcast(podcast);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Starts hidden; only a valid tap shows it.
        progressBar.setVisibility(View.GONE);


    }

    /**
     * Accepts a non-empty text that URLUtil.isValidUrl accepts, restyling the field normal or red
     * to show the outcome.
     */
    private boolean isLinkValid(){
        boolean result = true;
        if(!linkInput.getText().toString().equals("") && URLUtil.isValidUrl(linkInput.getText().toString()))
        {
            linkInput.setBackground(ContextCompat.getDrawable(activity, R.drawable.et_pa_normal));
            linkInput.setTextColor(ContextCompat.getColor(activity, R.color.inputGris__blanc));
        }
        else
        {
            linkInput.setBackground(ContextCompat.getDrawable(activity, R.drawable.et_pa_rouge));
            linkInput.setTextColor(ContextCompat.getColor(activity, R.color.inputRouge));
            result = false;
        }
        return result;
    }

}
