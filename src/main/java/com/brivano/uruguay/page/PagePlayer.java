/*
 * Drives the player screen for whatever activity.mGestionRadio reports as the current emission or
 * radio. The constructor binds views, sets fonts and wires clicks: alarm opens the alarm page,
 * previous and next send playback intents to MyIntentService, and like and add-category change the
 * radio and then repaint. refresh() redraws name, categories, logo and like state, then refreshes
 * the activity's playback bar with the same object. The logo upload goes from showAlertUploadLogo
 * to an image picker started on the activity, and sendPhoto hands a chosen path to UploadLogoTask.
 * Showing the page always triggers refresh().
 */
package com.brivano.uruguay.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.radios.radiolib.layout.FlowLayout;
import com.radios.radiolib.objet.EmissionOuRadio;
import com.radios.radiolib.utils.MyActionBroacast;
import com.radios.radiolib.utils.MyIntentService;
import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrarycast.core.MyCastUtils;
import com.brivano.objet.Categorie;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.BtFollow;
import com.brivano.uruguay.include.Menu;
import com.brivano.utils.WsApi;

import java.util.ArrayList;

public class PagePlayer extends MyPage {
    public LinearLayout ll_bt_cast;
    MainActivity activity;
    private LinearLayout alarmLayout;
    private ImageView alarmIcon;
    private LinearLayout previousLayout;
    private LinearLayout nextLayout;
    private BtFollow followButton;
    private RoundedImageView logoImage;
    private FlowLayout categoriesLayout;
    private RelativeLayout addLogoBlock;
    private TextView radioNameText;
    private TextView categoriesText;
    private TextView addCategoryText;
    private TextView alarmTimeText;
    public MediaRouteButton media_route_button;
    private TextView addStationText;
    private ProgressDialog progressDialog;

    public PagePlayer(View root, MainActivity activity) {
        super(root);
        this.activity = activity;

        alarmLayout = root.findViewById(R.id.ll_alarm);
        alarmIcon = root.findViewById(R.id.iv_alarm);
        ll_bt_cast = root.findViewById(R.id.ll_bt_cast);
        nextLayout = root.findViewById(R.id.ll_next);
        previousLayout = root.findViewById(R.id.ll_previous);
        followButton = new BtFollow(root.findViewById(R.id.ll_like), activity);
        logoImage = root.findViewById(R.id.ci_logo);
        categoriesLayout = root.findViewById(R.id.ll_cats);
        addLogoBlock = root.findViewById(R.id.rv_block_add_logo);
        radioNameText = root.findViewById(R.id.textView_nomRadio);
        categoriesText = root.findViewById(R.id.tv_categories);
        addCategoryText = root.findViewById(R.id.textView_nomCategorieAdd);
        alarmTimeText = root.findViewById(R.id.tv_alarm_heure);
        media_route_button = root.findViewById(R.id.media_route_button);
        addStationText = root.findViewById(R.id.textView_add_station);

        // Tints the cast route button with the app's blue colour so it matches the rest of the
        // player.
        MyCastUtils.tintMediaRouterButtons(media_route_button, activity, ContextCompat.getColor(activity, R.color.bleu));

        radioNameText.setTypeface(activity.mf.getDefautBold());
        alarmTimeText.setTypeface(activity.mf.getDefautBold());
        categoriesText.setTypeface(activity.mf.getDefautRegular());
        addCategoryText.setTypeface(activity.mf.getDefautBold());

        addCategoryText.setOnClickListener(v -> onAddCategoryClick(v));
        followButton.setOnEvent(() -> onLikeClick());

        // Logs an analytics event, then switches the bottom menu to the alarm page; the page
        // switch is what shows the alarm settings.
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFlurry.logEvent("player_alarm_timer");
                activity.menu.setPageActive(Menu.page.ALARM);
            }
        });

        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous and next differ only in the action string taken from MyActionBroacast;
                // the service decides what the action does.
                MyActionBroacast actionBroadcast = new MyActionBroacast(activity);
                Intent intent = new Intent(activity, MyIntentService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setAction(actionBroadcast.getBroadcastPlaybackPrevious());
                activity.startService(intent);
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyActionBroacast actionBroadcast = new MyActionBroacast(activity);
                Intent intent = new Intent(activity, MyIntentService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setAction(actionBroadcast.getBroadcastPlaybackNext());
                activity.startService(intent);
            }
        });
        // Paints the alarm bar once at construction so it reflects objAlarm even before the page
        // is first displayed.
        refreshBarAlarm();
    }

    /**
     * Names are collected in the same order as the getCategories() array, so the dialog's index
     * `which` maps straight back to that array: which = 2 picks the third category.
     */
    private void showCategoryPicker() {
        ArrayList<String> categoryNames = new ArrayList<>();
        for (Categorie cat : activity.mGestionRadio.getDataPageAjout().getCategories()) {
            categoryNames.add(cat.getNOM());
        }
        CharSequence[] items = categoryNames.toArray(new CharSequence[categoryNames.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the chosen category as the radio's custom one, then sets CATEGORIE3 and
                // CATEGORIE_PERSO on the radio itself; with CATEGORIE_PERSO true, refresh() keeps
                // the add-category link hidden from now on.
                activity.mGestionRadio.addCatPerso(
                        activity.mGestionRadio.getEmissionOuRadioCourante().getRadio(),
                        activity.mGestionRadio.getDataPageAjout().getCategories()[which]);
                activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().CATEGORIE3 =
                        activity.mGestionRadio.getDataPageAjout().getCategories()[which].getNOM();
                activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().CATEGORIE_PERSO = true;
                activity.myListViewRadio.notifyDataSetChanged();
                addCategoryText.setVisibility(View.GONE);
                refresh();
                activity.refreshAffichage();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * addAction runs as soon as the picker opens, whether or not a category is then chosen.
     */
    private void onAddCategoryClick(View v) {
        showCategoryPicker();
        activity.mGestionRadio.addAction();
    }

    private void onLikeClick() {
        activity.LikeRadio();
        // Repaints after the like so the follow button shows the new liked state and count.
        refresh();
        activity.mGestionRadio.addAction();
    }

    public void refresh() {
        final EmissionOuRadio emissionOuRadio = activity.mGestionRadio.getEmissionOuRadioCourante();

        radioNameText.setText(emissionOuRadio.getNom());
        categoriesText.setText(emissionOuRadio.getCategoriesToDisplay());
        categoriesLayout.setVisibility(View.VISIBLE);
        // An empty category string hides the text but leaves its container visible.
        categoriesText.setVisibility(emissionOuRadio.getCategoriesToDisplay().equals("") ? View.GONE : View.VISIBLE);
        // An empty big-image URL labels the block "add logo"; any other value labels it "modify
        // logo".
        addStationText.setText(emissionOuRadio.getUrlImageBig().equals("") ? R.string.ajout_logo : R.string.modify_logo);

        // An emission has no add-category link and no logo upload, and its logo tap is cleared so
        // an earlier radio's listener cannot fire.
        if (emissionOuRadio.getEmission() != null) {
            addCategoryText.setVisibility(View.GONE);
            addLogoBlock.setVisibility(View.GONE);
            logoImage.setOnClickListener(null);
        } else {
            // The link is hidden once the radio has a custom category, or in builds whose
            // type_radio string is "CATEGORIE".
            if (emissionOuRadio.getRadio().isCATEGORIE_PERSO() || activity.getString(R.string.type_radio).equals("CATEGORIE")) {
                addCategoryText.setVisibility(View.GONE);
            } else {
                addCategoryText.setVisibility(View.VISIBLE);
            }

            // Upload stays offered unless an image already exists and the radio forbids updates.
            // With URL "" the block shows whatever allowUpdateImage is; with a URL and
            // allowUpdateImage false it hides and the tap is cleared.
            if (!emissionOuRadio.getUrlImageBig().equals("") && !emissionOuRadio.getRadio().allowUpdateImage) {
                addLogoBlock.setVisibility(View.GONE);
                logoImage.setOnClickListener(null);
            } else {
                addLogoBlock.setVisibility(View.VISIBLE);
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAlertUploadLogo();
                    }
                });
            }
        }

        followButton.setFavoris(emissionOuRadio.isLiked(), emissionOuRadio.getDisplayLikes());

        // No URL shows the local add-image picture; otherwise Glide loads the URL with the grey
        // note as placeholder, and any exception while setting up the load is only printed.
        if (emissionOuRadio.getUrlImageBig().equals("")) {
            logoImage.setImageResource(R.mipmap.image_ajout_bleu);
        } else {
            try {
                Glide.with(activity).load(emissionOuRadio.getUrlImageBig())
                        .fitCenter()
                        .centerCrop()
                        .placeholder(R.mipmap.note_carre_gris)
                        .into(logoImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        activity.barLecture.refresh(emissionOuRadio);
    }

    /**
     * heure == -1 means no time is set and shows "OFF"; otherwise the text is hour, "h", minute,
     * e.g. 7 and 30 give "7h30". Colour and icon follow hasAlarm on their own, not the time.
     */
    public void refreshBarAlarm() {
        if (activity.objAlarm.heure == -1) {
            alarmTimeText.setText("OFF");
        } else {
            alarmTimeText.setText(activity.objAlarm.getHeure() + "h" + activity.objAlarm.getMinute());
        }
        alarmTimeText.setTextColor(ContextCompat.getColor(activity, activity.objAlarm.hasAlarm ? R.color.black : R.color.timer_off));
        alarmIcon.setImageResource(activity.objAlarm.hasAlarm ? R.mipmap.alarm_mini_on : R.mipmap.alarm_mini);
    }

    public void sendPhoto(String picturePath) {
        // Uploads under the current radio's internal id, converted to text.
        new UploadLogoTask(picturePath, String.valueOf(activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().getIdInterne()));
    }

    @Override
    public void setDisplayed(boolean displayed) {
        // Refreshes before the base class marks the page displayed; hiding the page skips the
        // refresh.
        if (displayed) refresh();
        super.setDisplayed(displayed);
    }

    public void showAlertUploadLogo() {
        // Without storage permission the method returns and shows no dialog.
        if (!activity.isStoragePermissionGranted()) return;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layer_alert_logo);
        // A transparent window background lets the layout's own shape show; a failure here is
        // printed and the dialog still opens.
        try {dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
        catch (Exception e) {e.printStackTrace();}
        dialog.setTitle(null);
        // Not cancelable, so only the OK button closes it, and that button always goes on to the
        // picker.
        dialog.setCancelable(false);

        Button button = dialog.findViewById(R.id.button_ok);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the gallery picker over external images; request code 1 marks this pick
                // when the result comes back to the activity.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        1);
            }
        });
        dialog.show();
    }

    /**
     * Background upload of one logo file, holding the picture path and radio id passed at
     * construction.
     */
    private class UploadLogoTask extends MyAsync {
        String logoPath;
        String radioId;

        public UploadLogoTask(String picturePath, String id) {
            this.logoPath = picturePath;
            this.radioId = id;
        }

        @Override
        protected void inBackground() {
            try {
                // Sends the file, the radio id and the user identifier from myBddParam. Exceptions
                // are caught and logged with tag DEBUG, so none leaves inBackground.
                WsApi.uploadFile(logoPath, radioId, activity, activity.myBddParam.getIdentifiant(activity));
            } catch (Exception e) {
                Log.e("DEBUG", "Error uploading logo=" + e.getMessage());
            }
        }

        @Override
        public void onPre() {
            // The non-cancelable spinner is kept in the page field so onResult can dismiss it.
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.uploading), true, false);
        }

        @Override
        public void onResult() {
            // Reloads the radio list, then closes the spinner opened in onPre.
            activity.myListViewRadio.reload();
            progressDialog.dismiss();
        }
    }
}
