/*
 * Inflates the new-alarm popup layout and adds it to the given container as soon as it is built.
 * It sets bold type on all its text and hides itself when the OK text is tapped.
 */
package com.brivano.popup_new;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class PopupNewAlarm extends MyPage {

    RelativeLayout container;
    TextView okTextView;
    MainActivity mainActivity;

    public PopupNewAlarm(MainActivity mainActivity, RelativeLayout container) {
        super( View.inflate(mainActivity, R.layout.popup_new_alarm, null),false);
        this.container = container;
        // root is set up by the MyPage constructor, so it can be attached only after super
        // returns.
        container.addView(root);

        mainActivity.mf.setBoldToAll(root);

        okTextView = root.findViewById(R.id.tv_ok);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplayed(false);

            }
        });

        this.mainActivity = mainActivity;

    }
}
