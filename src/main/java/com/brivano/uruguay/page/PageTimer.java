/*
 * Lets the user pick a countdown length on two wheels and hands it, or a cancel, to the single
 * listener given to setOnEventListener. That listener must be set before either button is tapped,
 * because it is called without a check. After either button, the menu's active count and the
 * header are refreshed. The owner pushes the remaining time back through setSecondesRestantes,
 * which shows or hides the countdown text.
 */
package com.brivano.uruguay.page;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.HeaderTimerAlarm;

public class PageTimer
        extends MyPage {

    WheelPicker hourPicker;
    WheelPicker minutePicker;
    TextView countdownText;
    HeaderTimerAlarm header;
    MainActivity activity;
    Button okButton;
    Button cancelButton;

    OnEvent onEventListener = null;

    public PageTimer(View fond, Typeface optimistR, Typeface optimistB, MainActivity context) {
        super(fond);

        activity = context;
        header = new HeaderTimerAlarm(fond.findViewById(R.id.include_entete_timer_alarm), context, HeaderTimerAlarm.forWhat.TIMER);

        hourPicker = fond.findViewById(R.id.spinner_heure);
        hourPicker.setTypeface(optimistB);
        minutePicker = fond.findViewById(R.id.spinner_minute);
        minutePicker.setTypeface(optimistB);
        countdownText = fond.findViewById(R.id.tv_text_decompte);
        countdownText.setTypeface(optimistB);


        ((TextView)(fond.findViewById(R.id.tv_text_heure))).setTypeface(optimistR);
        ((TextView)(fond.findViewById(R.id.tv_text_min))).setTypeface(optimistR);
        okButton = fond.findViewById(R.id.button_ok);
        okButton.setTypeface(optimistB);
        cancelButton = fond.findViewById(R.id.button_cancel);
        cancelButton.setTypeface(optimistR);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFlurry.logEvent("timer_ok");
                Log.i("DEBUG", " spinner_heure.getCurrentItemPosition() ="+hourPicker.getCurrentItemPosition());
                // Each hour-wheel position counts as 3600 seconds and each minute-wheel position
                // as 300. Positions 2 and 3 therefore give 7200 + 900 = 8100 seconds.
                int secondes = (hourPicker.getCurrentItemPosition() * 3600) + (minutePicker.getCurrentItemPosition() * 300);
                onEventListener.onValidate(secondes);
                activity.menu.updateNbActifAlarmTimer();
                header.refresh();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventListener.onCancel();
                countdownText.setVisibility(View.INVISIBLE);
                // Both wheels go back to position 0, which the formula on OK turns into 0 seconds.
                hourPicker.setSelectedItemPosition(0);
                minutePicker.setSelectedItemPosition(0);
                activity.menu.updateNbActifAlarmTimer();
                header.refresh();
            }
        });

        countdownText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setDisplayed(boolean displayed){
        // The header is refreshed before the base class changes visibility, on both show and hide.
        header.refresh();

        super.setDisplayed(displayed);
    }

    public void setOnEventListener(OnEvent listener) {
        onEventListener = listener;
    }

    public void setSecondesRestantes(int secondesRestantes) {
        // Splits the total into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as
        // 01:02:05. Hours above 99 print with more digits.
        int hours = secondesRestantes / 3600;
        int minutes = (secondesRestantes % 3600) / 60;
        int seconds = secondesRestantes % 60;

        String countdown = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        countdownText.setText(countdown);

        // Zero or less hides the text, so a finished or cleared countdown leaves nothing on
        // screen.
        if (secondesRestantes > 0)
            countdownText.setVisibility(View.VISIBLE);
        else
            countdownText.setVisibility(View.INVISIBLE);
    }

    public interface OnEvent {
        void onValidate(int secondes);

        void onCancel();
    }

}
