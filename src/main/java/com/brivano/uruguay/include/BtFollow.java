/*
 * Wraps a follow button view: a liked or unliked icon with a count text in bold, and any tap on
 * the whole root forwarded to the OnEvent callback.
 */
package com.brivano.uruguay.include;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class BtFollow   {
    MainActivity activity;
    public  TextView tv_follow;
    public  ImageView img_favoris;
    View root;
    public BtFollow (View root, MainActivity activity) {
        this.root = root;
        this.activity = activity;

        img_favoris = root.findViewById(R.id.img_favoris);
        tv_follow = root.findViewById(R.id.tv_follow);
        tv_follow.setTypeface(activity.mf.getDefautBold());

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onEvent starts null, so setOnEvent must be called before the button can be
                // tapped.
                onEvent.onClick();
            }
        });
    }
    /**
     * The count is shown as given. The int overload only converts it, so 42 becomes "42".
     */
    public void setFavoris(boolean favoris, String nb) {
        if (favoris)
            img_favoris.setImageResource(R.mipmap.like_rose_player_on);
        else
            img_favoris.setImageResource(R.mipmap.like_rose_player_off);
        tv_follow.setText(nb);
    }
    public void setFavoris(boolean favoris, int nb) {
        setFavoris(favoris,String.valueOf(nb));
    }
    public OnEvent onEvent = null;
    public interface OnEvent {
        void onClick();
    }
    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }
}
