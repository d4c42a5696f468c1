/*
 * Serves two forms on one page, adding a new radio or updating the stream of the current radio,
 * chosen by whether the active menu page is AJOUT. setDisplayed resets or pre-fills the fields
 * and, in update mode, hides the country, image and site inputs. The add button, visible only
 * while the privacy box is checked, validates the name and stream URL, then either starts
 * AddRadioTask, which sends the form and reports the outcome, or updates the current radio and
 * returns to the DETAIL page.
 */
package com.brivano.uruguay.page;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.objet.Categorie;
import com.brivano.objet.JsonDataRetourPageAjout;
import com.brivano.objet.Pays;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.Menu;
import com.brivano.utils.WrapperMajStream;

import java.util.ArrayList;
import java.util.List;

public class PageAjout extends MyPage {
    MainActivity activity;

    private EditText nomField;
    private EditText urlSiteField;
    private EditText urlFluxField;
    private EditText urlImageField;
    CheckBox privacyCheckBox;

    private Spinner paysSpinner;
    private Button addButton;

    /**
     * Created in AddRadioTask.onPre and dismissed in both branches of onResult.
     */
    private ProgressDialog progressDialog;

    public PageAjout(View root, MainActivity activity) {
        super(root);
        this.activity = activity;

        nomField = root.findViewById(R.id.editText_nomRadio);
        urlSiteField = root.findViewById(R.id.editText_urlSite);
        urlFluxField = root.findViewById(R.id.editText_urlFlux);
        urlImageField = root.findViewById(R.id.editText_urlImage);
        addButton = root.findViewById(R.id.button_ajouter);
        paysSpinner = root.findViewById(R.id.spinner_pays);
        privacyCheckBox = root.findViewById(R.id.cb_privacy);

        // When type_radio is PAYS the prompt reads categorie, otherwise pays.
        if (activity.getString(R.string.type_radio).equals("PAYS")) {
            paysSpinner.setPrompt(activity.getString(R.string.categorie));
        } else {
            paysSpinner.setPrompt(activity.getString(R.string.pays));
        }

        remplirSelectPageAjout();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()) {
                    // AJOUT means a new radio; any other active page means the form edits the
                    // current radio's stream.
                    if (activity.menu.getPageActive().equals(Menu.page.AJOUT)) {
                        new AddRadioTask();
                    } else {
                        // Passes the radio id, new stream URL and name to WrapperMajStream, then
                        // changes the local radio at once: its stream list is replaced by the
                        // single URL and its name set, after which playback is toggled and the
                        // page switches to DETAIL.
                        new WrapperMajStream(activity).execute(
                                String.valueOf(activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().getIdInterne()),
                                urlFluxField.getText().toString(),
                                nomField.getText().toString());
                        activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().STREAMS = new ArrayList<>();
                        activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().STREAMS.add(urlFluxField.getText().toString());
                        activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().setNom(nomField.getText().toString());

                        activity.togglePlayStop();

                        urlFluxField.setText("");
                        nomField.setText("");

                        activity.menu.setPageActive(Menu.page.DETAIL, false);

                        activity.refreshAffichage();
                    }
                }

            }
        });

        privacyCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> onPrivacyChanged(compoundButton, checked));
    }

    private boolean validateFields() {
        boolean result = true;
        // Every field is checked before returning, so each invalid one turns red at the same time.
        if (nomField.getText().toString().isEmpty()) {
            nomField.setBackground(ContextCompat.getDrawable(activity, R.drawable.et_pa_rouge));
            nomField.setTextColor(ContextCompat.getColor(activity, R.color.inputRouge));
            result = false;
        } else {
            nomField.setBackground(ContextCompat.getDrawable(activity, R.drawable.et_pa_normal));
            nomField.setTextColor(ContextCompat.getColor(activity, R.color.inputGris__blanc));
        }
        if (urlFluxField.getText().toString().isEmpty() || !urlFluxField.getText().toString().startsWith("http") || urlFluxField.getText().toString().length() < 14) {
            urlFluxField.setBackground(ContextCompat.getDrawable(activity, R.drawable.et_pa_rouge));
            urlFluxField.setTextColor(ContextCompat.getColor(activity, R.color.inputRouge));
            result = false;
        } else {
            urlFluxField.setBackground(ContextCompat.getDrawable(activity, R.drawable.et_pa_normal));
            urlFluxField.setTextColor(ContextCompat.getColor(activity, R.color.inputGris__blanc));
        }


        return result;
    }

    /**
     * The add button is shown only while the privacy box is checked.
     */
    private void onPrivacyChanged(CompoundButton compoundButton, boolean checked) {
        addButton.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the spinner with a header entry, then country names when type_radio is CATEGORIE or
     * category names otherwise. Any exception is printed and the spinner keeps whatever entries
     * were added before it.
     */
    public void remplirSelectPageAjout() {

        List<String> list = new ArrayList<>();
        try {
            if (activity.getString(R.string.type_radio).equals("CATEGORIE")) {
                list.add(activity.getString(R.string.pays));
                for (Pays p : activity.jDataPA.PAYS) {
                    list.add(p.getNOM());
                }
            } else {
                list.add(activity.getString(R.string.categorie));
                // Without data the spinner holds only the header entry.
                if (activity.jDataPA != null) {

                    for (Categorie c : activity.jDataPA.getCategories()) {
                        list.add(c.getNOM());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paysSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void setDisplayed(boolean displayed) {

        // On prépare la page ajout
        if (displayed) {
            // Add mode starts from an empty form with all inputs; update mode pre-fills the
            // current radio's name and hides the inputs only a new radio needs.
            if (activity.menu.getPageActive().equals(Menu.page.AJOUT)) {
                nomField.setText("");
                nomField.setTextColor(ContextCompat.getColor(activity, R.color.inputGris__blanc));
                urlFluxField.setText("");
                paysSpinner.setVisibility(View.VISIBLE);
                urlImageField.setVisibility(View.VISIBLE);
                urlSiteField.setVisibility(View.VISIBLE);
                addButton.setText(activity.getString(R.string.ajouter_la_radio));
            } else {
                nomField.setText(activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().getNom());
                nomField.setTextColor(ContextCompat.getColor(activity, R.color.black));
                urlFluxField.setText("");
                paysSpinner.setVisibility(View.GONE);
                urlImageField.setVisibility(View.GONE);
                urlSiteField.setVisibility(View.GONE);
                addButton.setText(activity.getString(R.string.update_radio));
            }
        }
        // Fields are prepared before the page's own display change runs.
        super.setDisplayed(displayed);
    }

    /**
     * One add-radio request: the form is copied in the constructor, the request is made in
     * inBackground, and onResult reports success or failure.
     */
    private class AddRadioTask extends MyAsync {
        boolean failed = false;
        JsonDataRetourPageAjout result = new JsonDataRetourPageAjout();

        String urlFlux;
        String nomRadio;
        String urlSite;
        String urlImage;
        String idPaysOuCat;

        public AddRadioTask() {

            this.nomRadio = nomField.getText().toString();
            this.urlSite = urlSiteField.getText().toString();
            this.urlFlux = urlFluxField.getText().toString();
            this.urlImage = urlImageField.getText().toString();
            // Resolves the selected spinner label, with the build's type_radio, to the id sent
            // with the request; the header entry is passed like any other label.
            this.idPaysOuCat = activity.jDataPA.getIdPaysOuCatFromLibelle((String) paysSpinner.getSelectedItem(), activity.getString(R.string.type_radio));
        }

        @Override
        protected void inBackground() {
            try {
                // Any exception marks the task failed so onResult takes the error path.
                result = activity.wsApi.AddRadio(nomRadio, urlSite, urlFlux, urlImage, idPaysOuCat, activity.getString(R.string.code_pays));
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
        }

        @Override
        public void onPre() {
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.envoi_en_cours), true, false);
        }

        @Override
        public void onResult() {

            // A null response becomes an empty result object so its fields can be read below.
            if (result == null)
                result = new JsonDataRetourPageAjout();
            // Success needs no exception and a true SUCCES flag; the form is cleared only then, so
            // a failed request keeps the user's input.
            if (!failed && result.SUCCES) {
                try {
                    ToastHandler.getToastInstance(activity, activity.getString(R.string.demande_envoye), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                nomField.setText("");
                urlSiteField.setText("");
                urlFluxField.setText("");
                urlImageField.setText("");

                progressDialog.dismiss();

            } else {
                progressDialog.dismiss();
                // The server message is only logged; the user sees the generic erreur_ajout toast.
                Log.e("DEBUG", "Ajout radio : " + result.ERROR_MESSAGE);
                try {
                    ToastHandler.getToastInstance(activity, activity.getString(R.string.erreur_ajout), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
