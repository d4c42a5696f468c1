/*
 * A header with alarm and timer tabs that highlights the tab picked by the mode given at
 * construction. A tap on either tab switches the app menu to that page. The highlight is set once
 * in the constructor. refresh only shows or hides each tab's badge: the alarm badge follows the
 * activity's alarm flag, and the timer badge follows the player service's timer state.
 */
package com.brivano.uruguay.include;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class HeaderTimerAlarm  {
    MainActivity activity;
    View root;

    TextView tvAlarmNb;
    TextView tvTimerNb;
    ImageView ivAlarm;
    ImageView ivTimer;
    RelativeLayout llAlarm;
    RelativeLayout llTimer;

    /**
     * Picks which tab is drawn as active.
     */
    public enum forWhat {ALARM, TIMER};

    forWhat mode;

    public HeaderTimerAlarm(View root, MainActivity activity, forWhat mode) {
        this.activity = activity;
        this.root = root;
        this.mode = mode;
        // An empty listener makes the root clickable, so taps on the header are consumed here.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tvAlarmNb = this.root.findViewById(R.id.tv_alarm_nb);
        tvTimerNb = this.root.findViewById(R.id.tv_timer_nb);
        ivAlarm = this.root.findViewById(R.id.iv_alarm);
        ivTimer = this.root.findViewById(R.id.iv_timer);
        llAlarm = this.root.findViewById(R.id.ll_alarm);
        llTimer = this.root.findViewById(R.id.ll_timer);

        llAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one-argument setPageActive also records the switch as an action.
                activity.menu.setPageActive(Menu.page.ALARM);
            }
        });
        llTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.menu.setPageActive(Menu.page.TIMER);
            }
        });

        // The active tab gets the "on" icon and blue count text, and the other tab gets the "off"
        // icon and grey text.
        if (mode == forWhat.ALARM) {
            ivAlarm.setImageResource(R.mipmap.menu_timer_on);
            ivTimer.setImageResource(R.mipmap.timer_off);
            tvAlarmNb.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
            tvTimerNb.setTextColor(ContextCompat.getColor(activity, R.color.gris_menu_inactif));
        } else {
            ivAlarm.setImageResource(R.mipmap.menu_timer_off);
            ivTimer.setImageResource(R.mipmap.timer);
            tvAlarmNb.setTextColor(ContextCompat.getColor(activity, R.color.gris_menu_inactif));
            tvTimerNb.setTextColor(ContextCompat.getColor(activity, R.color.bleu));
        }

        // Runs after the colors are set and makes every text under the header bold.
        this.activity.mf.setBoldToAll(this.root);
    }

    public void refresh() {
        tvAlarmNb.setVisibility(activity.objAlarm.hasAlarm ? View.VISIBLE : View.GONE);
        // Checked left to right: a missing player or service counts as no timer, so the badge is
        // hidden instead of failing.
        tvTimerNb.setVisibility((activity.player != null && (activity.player.mService != null) && (activity.player.mService.isTimerActivated())) ? View.VISIBLE : View.GONE);
    }
}
