/*
 * Wires up the player's control row: share, rating, remove-ads, like, play/pause and close
 * buttons, each logging an analytics event before acting. Share, rating and remove-ads are handled
 * here through MainActivity. Like, play/pause and close are passed to the onEvent listener, which
 * must be set before those buttons are tapped. refresh updates the like icon for the current radio
 * or show. resizeBt steps the button sizes down through up to four smaller dimension sets until
 * the row is narrower than the screen.
 */
package com.brivano.uruguay.bar;

import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.radios.radiolib.objet.EmissionOuRadio;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class BarLecture {

    View root;
    MainActivity mainActivity;
    ImageView shareImageView;
    public ImageView imageView_btGooglePlus, imageView_btRemoveAds, iv_bt_like, imageView_btPlayPause;
    ImageView closeImageView;
    LinearLayout buttonsLayout;

    public BarLecture(LinearLayout root, MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
        this.root = root;

        // An empty listener makes the row clickable, so taps on gaps between buttons are consumed
        // rather than passed to views behind.
        root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

            }
        });

        shareImageView = this.root.findViewById(R.id.imageView_btPartager);
        // buttonsLayout is the row whose measured width resizeBt compares with the screen width.
        buttonsLayout = this.root.findViewById(R.id.linearLayout_bouton);
        imageView_btGooglePlus = this.root.findViewById(R.id.imageView_btGooglePlus);
        imageView_btRemoveAds = this.root.findViewById(R.id.imageView_btRemoveAds);
        iv_bt_like = this.root.findViewById(R.id.iv_bt_like);
        imageView_btPlayPause = this.root.findViewById(R.id.imageView_btPlayPause);
        closeImageView = this.root.findViewById(R.id.imageView_btCroixFermer);

        shareImageView.setOnClickListener(new View.OnClickListener() { //Partager
            @Override
            public void onClick(View arg0) {

                MyFlurry.logEvent("player_share_app");

                // The shared text is the text_share_application template filled with the current
                // radio or show and the app name, followed by a space and the app URL.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        mainActivity.getString(R.string.text_share_application, mainActivity.mGestionRadio.getEmissionOuRadioCourante().toString(), mainActivity.getString(R.string.app_name))
                                + " "
                                + mainActivity.getString(R.string.url_app)
                );

                mainActivity.startActivity(intent);
            }
        });

        imageView_btGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFlurry.logEvent("player_rating");
                mainActivity.openRating(true);
            }
        });

        imageView_btRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFlurry.logEvent("player_pay");
                mainActivity.openPopupRemoveAds(false);
            }
        });

        iv_bt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFlurry.logEvent("player_favoris");
                // Like, play/pause and close only log and delegate; the listener decides what
                // actually happens.
                onEvent.toggleLike();
            }
        });

        imageView_btPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFlurry.logEvent("player_play_pause");
                onEvent.playPause();
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFlurry.logEvent("player_close");
                onEvent.stopAndclose();
            }
        });

        // These are set before resizeBt measures the row, so the GONE remove-ads button takes no
        // width in that measurement.
        imageView_btRemoveAds.setVisibility(View.GONE);
        iv_bt_like.setVisibility(View.VISIBLE);

        resizeBt();
    }

    public void refresh(EmissionOuRadio emissionOuRadio)
    {
        // Chooses the like icon from the item's liked state, so it must be called again after a
        // toggle for the icon to follow.
        if (emissionOuRadio.isLiked())
            iv_bt_like.setImageResource(R.mipmap.like_bouton_on);
        else
            iv_bt_like.setImageResource(R.mipmap.like_bouton);
    }

    protected onEvent onEvent=null;

    public interface onEvent
    {
        void playPause();
        void stopAndclose();
        void toggleLike();
    }


    public void setOnEvent(BarLecture.onEvent onEvent) {
        this.onEvent = onEvent;
    }

    /**
     * Applies size to every button except play/pause, which gets sizeBig. It then remeasures the
     * row unconstrained, so the next width check in resizeBt sees the new natural width.
     */
    private void setButtonSizes(int size, int sizeBig)
    {
        shareImageView.getLayoutParams().width = size;
        shareImageView.getLayoutParams().height = size;
        shareImageView.invalidate();
        shareImageView.requestLayout();

        imageView_btGooglePlus.getLayoutParams().width = size;
        imageView_btGooglePlus.getLayoutParams().height = size;
        imageView_btGooglePlus.invalidate();
        imageView_btGooglePlus.requestLayout();

        imageView_btRemoveAds.getLayoutParams().width = size;
        imageView_btRemoveAds.getLayoutParams().height = size;
        imageView_btRemoveAds.invalidate();
        imageView_btRemoveAds.requestLayout();

        iv_bt_like.getLayoutParams().width = size;
        iv_bt_like.getLayoutParams().height = size;
        iv_bt_like.invalidate();
        iv_bt_like.requestLayout();

        imageView_btPlayPause.getLayoutParams().width = sizeBig;
        imageView_btPlayPause.getLayoutParams().height = sizeBig;
        imageView_btPlayPause.invalidate();
        imageView_btPlayPause.requestLayout();

        closeImageView.getLayoutParams().width = size;
        closeImageView.getLayoutParams().height = size;
        closeImageView.invalidate();
        closeImageView.requestLayout();

        buttonsLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void resizeBt()
    {
        // The screen width in pixels is the limit the row must stay under.
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;


        // UNSPECIFIED specs measure the row at its natural width, ignoring the parent's bounds.
        buttonsLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // shrink the buttons step by step until the row fits the screen width
        if (buttonsLayout.getMeasuredWidth() < width)
        {
            // The default sizes are applied only when the row already fits with its current sizes;
            // otherwise the steps start at reduce_1. getDimension returns pixels, which the int
            // cast truncates.
            setButtonSizes( (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size) ,
                    (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_big));
        }

        // Each check reads the width measured by the previous setButtonSizes call, and a width
        // equal to the screen counts as too wide. For example, if reduce_1 fits, the remaining
        // three checks are skipped.
        if (buttonsLayout.getMeasuredWidth() >= width)
        {
            setButtonSizes( (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_reduce_1) ,
                    (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_big_reduce_1));
        }

        if (buttonsLayout.getMeasuredWidth() >= width)
        {
            setButtonSizes( (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_reduce_2) ,
                    (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_big_reduce_2));
        }

        if (buttonsLayout.getMeasuredWidth() >= width)
        {
            setButtonSizes( (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_reduce_3) ,
                    (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_big_reduce_3));
        }

        // reduce_4 is the smallest set; once applied, the row keeps those sizes whatever its
        // measured width.
        if (buttonsLayout.getMeasuredWidth() >= width)
        {
            setButtonSizes( (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_reduce_4) ,
                    (int) mainActivity.getResources().getDimension(R.dimen.block_detail_bar_lecture_image_size_big_reduce_4));
        }

    }

}
