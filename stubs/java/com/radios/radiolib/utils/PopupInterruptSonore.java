// Stand-in for the maker's radio library (com.radios.radiolib): the "avoid sound interruptions" popup.
package com.radios.radiolib.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;

/**
 * A small card placed in a container of the activity, asking the user to turn off battery
 * optimisation so playback is not cut. Its texts, fonts and close icon come from the activity's
 * getters. Tapping the card opens the battery optimisation settings; the cross closes it; "don't
 * display again" records the choice through setDontDisplayPopupInteruptSonore and closes it. Each
 * change of visibility asks the activity to re-check its banners.
 */
public class PopupInterruptSonore {

    private final MyMainActivity activity;
    private final ViewGroup container;
    private View root;
    private boolean visible = false;

    public PopupInterruptSonore(MyMainActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    private View build() {
        FrameLayout card = new FrameLayout(activity);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(dp(16), dp(12), dp(16), dp(12));
        card.setClickable(true);
        card.setOnClickListener(v -> openSettings());

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams textsLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsLp.rightMargin = dp(32);
        card.addView(texts, textsLp);

        TextView title = new TextView(activity);
        title.setText(activity.getPopupInteruptSonoreTextAvoid());
        title.setTypeface(activity.popupInteruptSonoreTypeFaceBold());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(title);

        TextView message = new TextView(activity);
        message.setText(activity.getPopupInteruptSonoreTextEnjoy());
        message.setTypeface(activity.popupInteruptSonoreTypeFaceRegular());
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(message);

        TextView dontDisplay = new TextView(activity);
        dontDisplay.setText(activity.getPopupInteruptSonoreTextDontDisplay());
        dontDisplay.setTypeface(activity.popupInteruptSonoreTypeFaceRegular());
        dontDisplay.setTextColor(Color.GRAY);
        dontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dontDisplay.setPaintFlags(dontDisplay.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dontDisplay.setPadding(0, dp(8), 0, 0);
        dontDisplay.setOnClickListener(v -> {
            activity.setDontDisplayPopupInteruptSonore();
            close();
        });
        texts.addView(dontDisplay);

        ImageView cross = new ImageView(activity);
        cross.setImageResource(activity.getPopupInterruptMipmapCroixFermer());
        cross.setOnClickListener(v -> close());
        FrameLayout.LayoutParams crossLp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
        card.addView(cross, crossLp);

        return card;
    }

    private void openSettings() {
        GestionApp.openBatteryOptimizations(activity);
        close();
    }

    /**
     * Puts the card in the container and shows it.
     */
    public void show() {
        if (root == null) {
            root = build();
        }
        if (root.getParent() == null) {
            container.addView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setVisibility(View.VISIBLE);
        visible = true;
        activity.checkDisplayBanner();
    }

    /**
     * Removes the card from the container.
     */
    public void close() {
        if (root != null && root.getParent() == container) {
            container.removeView(root);
        }
        visible = false;
        activity.checkDisplayBanner();
    }

    public boolean isVisible() {
        return visible;
    }
}
