/*
 * Alarm settings screen that edits a working copy of the activity's alarm: hour, minute in
 * five-minute steps, repeat days and station. The copy is committed to the activity, parameter
 * storage and the system alarm scheduler only when OK is pressed with a station chosen. Any edit
 * to the copy, whether a day toggle or a station pick, cancels the active alarm through
 * disableAlarm, so the user has to confirm again. refresh redraws the pickers, labels and button
 * colours from the copy and from the activity's hasAlarm flag. Station choice fetches a list from
 * the web service, shows it in a dialog and stores the picked entry in the copy.
 */
package com.brivano.uruguay.page;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.AlarmReceiver;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.objet.JsonData;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.EltAlarm;
import com.brivano.uruguay.include.HeaderTimerAlarm;
import com.brivano.utils.MyAlarmReceiver;
import com.brivano.utils.WrapperRadios;

import java.util.ArrayList;
import java.util.List;

public class PageAlarm extends MyPage {

    HeaderTimerAlarm headerTimer;
    WheelPicker hourPicker;
    WheelPicker minutePicker;
    Button okButton;
    Button offButton;
    EltAlarm radioElement;
    EltAlarm repeatElement;
    MainActivity mainActivity;
    /**
     * Working copy that the page edits; mainActivity.objAlarm holds the committed alarm and
     * receives a copy of this one only on OK.
     */
    ObjAlarm alarm;

    public PageAlarm(View root, final MainActivity mainActivity) {
        super(root);
        this.mainActivity = mainActivity;


        // Copying keeps edits on this page from touching the activity's alarm until OK is pressed.
        alarm = mainActivity.objAlarm.copie();
        headerTimer = new HeaderTimerAlarm(root.findViewById(R.id.include_entete_timer_alarm), mainActivity, HeaderTimerAlarm.forWhat.ALARM);

        okButton = root.findViewById(R.id.button_ok);
        offButton = root.findViewById(R.id.button_off);
        okButton.setTypeface(mainActivity.mf.getDefautBold());
        offButton.setTypeface(mainActivity.mf.getDefautBold());
        hourPicker = root.findViewById(R.id.spinner_heure);
        hourPicker.setTypeface(mainActivity.mf.getDefautBold());
        minutePicker = root.findViewById(R.id.spinner_minute);
        minutePicker.setTypeface(mainActivity.mf.getDefautBold());

        radioElement = new EltAlarm(root.findViewById(R.id.include_elt_alarm_radio), mainActivity);
        radioElement.setOnEvent(new EltAlarm.OnEvent() {
            @Override
            public void onClickValue() {
                getChoixRadio();
            }
        });
        radioElement.tv_libelle.setText(mainActivity.getString(R.string.radio_station));


        repeatElement = new EltAlarm(root.findViewById(R.id.include_elt_alarm_repeat), mainActivity);
        repeatElement.setOnEvent(new EltAlarm.OnEvent() {
            @Override
            public void onClickValue() {
                AlertDialog dialog_jour = new AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.repeat)
                        .setMultiChoiceItems(alarm.getForPickerString(mainActivity), alarm.getForPickerBoolean(), new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                alarm.setSelected(which, isChecked);
                                // Changing a day clears the active flag, saves it, cancels the
                                // scheduled alarm and redraws, so OK must be pressed again to
                                // rearm.
                                disableAlarm();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // Nothing to do here: each check was already written into the alarm by
                            // the multi-choice listener.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .create();
                dialog_jour.show();
            }
        });
        repeatElement.tv_libelle.setText(R.string.repeat);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInput both gates the commit and marks the station row in error when no
                // station is set (id -1).
                if (checkInput()) {
                    MyFlurry.logEvent("alarm_ok");
                    // The hour wheel position is used directly as the hour.
                    alarm.heure = hourPicker.getCurrentItemPosition();
                    // Minute wheel positions are five-minute steps, so position 7 gives 35
                    // minutes; refresh divides by 5 to map back.
                    alarm.minute = minutePicker.getCurrentItemPosition() * 5;
                    // A copy is stored so that later edits to the working alarm leave the
                    // committed one unchanged until the next OK.
                    mainActivity.objAlarm = alarm.copie();
                    mainActivity.objAlarm.hasAlarm = true;
                    mainActivity.myBddParam.setAlarm(mainActivity.objAlarm);

                    // Schedules MyAlarmReceiver at the calendar derived from the committed alarm.
                    AlarmReceiver.enableAlarm(mainActivity, MyAlarmReceiver.class, mainActivity.objAlarm.getCalendar(false));

                    // Runs after hasAlarm is set to true, so the buttons switch to their active
                    // colours.
                    refresh();
                    headerTimer.refresh();
                }
            }
        });

        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the working copy from the committed alarm discards any unconfirmed
                // edits before disabling.
                mainActivity.objAlarm.hasAlarm = false;
                alarm = mainActivity.objAlarm.copie();
                disableAlarm();
                headerTimer.refresh();
            }
        });


        refresh();
    }


    /**
     * Clears the committed alarm's active flag, persists it and cancels the pending receiver, then
     * redraws and re-runs checkInput to update the station error marker. Called by Off, by day
     * toggles and by station picks.
     */
    private void disableAlarm() {
        mainActivity.objAlarm.hasAlarm = false;
        mainActivity.myBddParam.setAlarm(mainActivity.objAlarm);
        AlarmReceiver.cancel(mainActivity, MyAlarmReceiver.class);

        refresh();
        checkInput();
    }


    private void onRadioChosen(final List<UneRadio> uneRadioList, DialogInterface dialog, final int item) {

        // The index comes from showChoixRadio, whose labels follow the list order, so it selects
        // the same entry that was tapped.
        alarm.radio = uneRadioList.get(item);
        disableAlarm();
    }


    private void refresh() {

        // heure of -1 means no time has been set yet, and the wheels keep their current positions.
        if (alarm.heure != -1) {
            hourPicker.setSelectedItemPosition(alarm.heure);
            minutePicker.setSelectedItemPosition(alarm.minute / 5);
        }

        repeatElement.tv_value.setText(alarm.countNbJourSelectedString());
        // An empty station name is displayed as "-".
        radioElement.tv_value.setText(alarm.radio.getNom().isEmpty() ? "-" : alarm.radio.getNom());

        // Button colours follow the committed alarm's hasAlarm, not the working copy: OK is
        // highlighted while an alarm is active and Off is highlighted otherwise.
        okButton.setTextColor(ContextCompat.getColor(mainActivity, mainActivity.objAlarm.hasAlarm ? R.color.blanc : R.color.bleu));
        okButton.setBackgroundResource(mainActivity.objAlarm.hasAlarm ? R.drawable.bt_timer_ok : R.drawable.bt_timer_cancel);
        offButton.setTextColor(ContextCompat.getColor(mainActivity, mainActivity.objAlarm.hasAlarm ? R.color.bleu : R.color.blanc));
        offButton.setBackgroundResource(mainActivity.objAlarm.hasAlarm ? R.drawable.bt_timer_cancel : R.drawable.bt_timer_ok);

        // The player page may not have been created yet.
        if (mainActivity.pagePlayer != null)
            mainActivity.pagePlayer.refreshBarAlarm();

        mainActivity.menu.updateNbActifAlarmTimer();
    }


    /**
     * Only the station is validated: it returns false and flags the station row when the id is -1,
     * and otherwise clears the flag.
     */
    public boolean checkInput() {
        boolean ok = true;

        if (alarm.radio.getId() == -1) {
            radioElement.setInError(true);
            ok = false;
        } else
            radioElement.setInError(false);

        return ok;
    }


    /**
     * Shows a non-cancelable spinner and requests stations using the type and country code from
     * string resources. endLoading dismisses the spinner, onGetData opens the choice dialog, and
     * onError shows a short toast.
     */
    public void getChoixRadio() {
        final ProgressDialog progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        WrapperRadios  wrapper = new WrapperRadios(mainActivity.wsApi,mainActivity.getString(R.string.type_radio),mainActivity.getString(R.string.code_pays),
                new MyWrapper.MyOnEventLoading() {
                    @Override
                    public void startLoading() {
                    }

                    @Override
                    public void endLoading() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new WrapperRadios.OnEventDataReceived(){
            @Override
            public void onError(String message) {
                try {
                    ToastHandler.getToastInstance(mainActivity, "Error", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetData(JsonData jsonData, boolean allLoaded) {
                showChoixRadio(jsonData.RADIOS);
            }
        }
        );
        wrapper.setOrder("POPULAR");
        wrapper.setPage(-1);
        wrapper.execute();
    }


    @Override
    public void setDisplayed(boolean displayed) {
        // Redraws the header and the page on each display, so they reflect the current committed
        // state.
        if (displayed) {
            headerTimer.refresh();
            refresh();
        }

        super.setDisplayed(displayed);
    }


    /**
     * Fills in the station only when the working copy has none (null or id -1) and the given
     * station is real, so an existing choice is never replaced. Unlike a manual pick, this does
     * not disable the alarm.
     */
    public void setRadio(UneRadio uneRadio) {
        if (alarm.radio == null || alarm.radio.getId() == -1) {
            if (uneRadio != null && uneRadio.getId() != -1) {
                alarm.radio = uneRadio;
                refresh();
            }
        }
    }

    /**
     * Builds the labels in list order so that a tapped position maps back to the same station
     * through onRadioChosen.
     */
    public void showChoixRadio(final List<UneRadio> uneRadioList) {

        final ArrayList<String> labelRadio = new ArrayList<>();

        for (UneRadio radio : uneRadioList)
            labelRadio.add(radio.getNom());

        final CharSequence[] items = labelRadio.toArray(new CharSequence[0]);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mainActivity);
        builder.setItems(items, (dialog, item) -> onRadioChosen(uneRadioList, dialog, item));
        android.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }
}
