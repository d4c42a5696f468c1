/*
 * Binds one labelled value row of the alarm screen: a label and value in bold, a container that
 * turns red on error, and taps on the value forwarded to OnEvent.
 */
package com.brivano.uruguay.include;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class EltAlarm {
    MainActivity activity;
    View root;

    public TextView tv_libelle;
    public TextView tv_value;
    LinearLayout llValue;

    public EltAlarm(View root, MainActivity activity) {
        this.activity = activity;
        this.root = root;
        // An empty listener still makes the root clickable, so taps on the row are consumed here.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_libelle = this.root.findViewById(R.id.tv_libelle);
        tv_value = this.root.findViewById(R.id.tv_value);
        llValue = this.root.findViewById(R.id.ll_value);
        tv_libelle.setTypeface(activity.mf.getDefautBold());
        tv_value.setTypeface(activity.mf.getDefautBold());

        tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onEventData starts null, so setOnEvent must be called before the value can be
                // tapped.
                onEventData.onClickValue();
            }
        });
    }

    public void setInError(boolean error) {
        // True swaps in the red rounded background; false restores the normal one.
        llValue.setBackgroundResource(error ? R.drawable.rounded_elt_alarm_red : R.drawable.rounded_elt_alarm);
    }

    protected OnEvent onEventData = null;

    public interface OnEvent {
        void onClickValue();
    }


    public void setOnEvent(OnEvent onEventData) {
        this.onEventData = onEventData;
    }
}
