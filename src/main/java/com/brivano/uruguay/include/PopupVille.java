/*
 * Controller of a city chooser. The constructor inflates the card into layout, sets up the
 * backdrop, the filter field and the list, and draws the lone no-city row. setDisplay(true) raises
 * both views and calls charger while nothing is loaded yet. charger fetches the cities for the
 * app's country code on a MyAsync background step and, on success, stores them and runs filtrer
 * again. Each text change also runs filtrer, which rebuilds the rows handed to AdapterVille. A row
 * tap closes the popup, then reports the city to the OnEvent given at construction.
 */
package com.brivano.uruguay.include;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.Ville;
import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * City chooser of the LOCAL order: a text filter over the country's cities, fetched once from the
 * radio web API. The first row stands for no city and is reported as null. The popup card is
 * built in the first container; the second one is the dimmed backdrop, and tapping it closes.
 */
public class PopupVille {

    private final MainActivity activity;
    private final RelativeLayout layout;
    private final RelativeLayout rlBack;
    private final OnEvent onEvent;
    private final EditText etFiltre;
    private final ProgressBar pbVille;
    private final AdapterVille adapter = new AdapterVille();

    /**
     * Full list from the server; filtrer only reads it.
     */
    private List<Ville> villes = new ArrayList<>();
    /**
     * True only after a fetch that returned a list; setDisplay checks it before fetching.
     */
    private boolean villesChargees = false;

    public interface OnEvent {
        void onVilleSelected(Ville ville);
    }

    public PopupVille(MainActivity activity, RelativeLayout layout, RelativeLayout rlBack, OnEvent onEvent) {
        this.activity = activity;
        this.layout = layout;
        this.rlBack = rlBack;
        this.onEvent = onEvent;

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_ville, layout, false);
        layout.addView(view);

        rlBack.setBackgroundColor(0x99000000);
        // The backdrop closes through setDisplay, which also hides the keyboard.
        rlBack.setOnClickListener(v -> setDisplay(false));

        etFiltre = view.findViewById(R.id.et_filtre_ville);
        etFiltre.setTypeface(activity.mf.getDefautRegular());
        etFiltre.setHint(R.string.look_for_a_city);
        etFiltre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, so each keystroke rebuilds the rows from the full list.
            @Override
            public void afterTextChanged(Editable s) {
                filtrer();
            }
        });

        pbVille = view.findViewById(R.id.pb_ville);

        RecyclerView recyclerView = view.findViewById(R.id.rv_ville);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Run before any fetch, so the list already shows the no-city row.
        filtrer();

        setDisplay(false);
    }

    /**
     * Showing puts the backdrop and the card above the other views and loads the cities the
     * first time (again after a failed load).
     */
    public void setDisplay(boolean display) {
        if (display) {
            rlBack.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            // The backdrop is raised first and then the card, which leaves the card on top.
            rlBack.bringToFront();
            layout.bringToFront();
            if (!villesChargees) {
                charger();
            }
        } else {
            // The keyboard is dismissed through the filter field's window before the views are
            // hidden.
            activity.imm.hideSoftInputFromWindow(etFiltre.getWindowToken(), 0);
            layout.setVisibility(View.GONE);
            rlBack.setVisibility(View.GONE);
        }
    }

    private void charger() {
        pbVille.setVisibility(View.VISIBLE);
        // Read before the background step starts.
        final String codePays = activity.getString(R.string.code_pays);
        new MyAsync() {
            List<Ville> resultat = null;
            // A thrown exception and a null answer both end in the same error toast, leaving
            // villesChargees false.
            boolean erreur = false;

            @Override
            protected void inBackground() {
                try {
                    resultat = activity.wsApi.GetVilles(codePays);
                } catch (Exception e) {
                    e.printStackTrace();
                    erreur = true;
                }
            }

            @Override
            public void onResult() {
                pbVille.setVisibility(View.GONE);
                if (erreur || resultat == null) {
                    try {
                        ToastHandler.getToastInstance(activity, activity.getString(com.ravencorp.ravenesslibrary.R.string.une_erreur_est_survenue), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Text typed while the fetch was running is applied to the new list at once.
                    villes = resultat;
                    villesChargees = true;
                    filtrer();
                }
            }
        };
    }

    /**
     * Keeps the cities whose full name contains the typed text, ignoring case; the "no city" row
     * always stays first.
     */
    private void filtrer() {
        // Trimmed and lower-cased with the device locale, the same one used on each city name.
        // Example: typing " ab " keeps every city whose full name contains "ab" in any case.
        String texte = etFiltre.getText().toString().trim().toLowerCase(Locale.getDefault());
        List<Ville> lignes = new ArrayList<>();
        // null is the no-city row; the adapter draws it with the all label, and tapping it reports
        // null.
        lignes.add(null);
        for (Ville ville : villes) {
            // An empty filter keeps every city.
            if (texte.isEmpty() || ville.getComplet().toLowerCase(Locale.getDefault()).contains(texte)) {
                lignes.add(ville);
            }
        }
        adapter.setLignes(lignes);
    }

    private void onVilleClick(Ville ville) {
        // Closed before the callback, so a listener that opens other views finds the popup already
        // hidden.
        setDisplay(false);
        onEvent.onVilleSelected(ville);
    }

    private class AdapterVille extends RecyclerView.Adapter<VilleViewHolder> {
        private List<Ville> lignes = new ArrayList<>();

        /**
         * The list is replaced rather than copied; filtrer builds a new one on every call.
         */
        void setLignes(List<Ville> lignes) {
            this.lignes = lignes;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VilleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VilleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ville, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VilleViewHolder holder, int position) {
            final Ville ville = lignes.get(position);
            // The null row gets the all label in bold and cities get the regular font, set on each
            // bind because holders are recycled.
            if (ville == null) {
                holder.tvVille.setText(R.string.all);
                holder.tvVille.setTypeface(activity.mf.getDefautBold());
            } else {
                holder.tvVille.setText(ville.getComplet());
                holder.tvVille.setTypeface(activity.mf.getDefautRegular());
            }
            // Captures this row's city, null included.
            holder.itemView.setOnClickListener(v -> onVilleClick(ville));
        }

        @Override
        public int getItemCount() {
            return lignes.size();
        }
    }

    private static class VilleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvVille;

        VilleViewHolder(View itemView) {
            super(itemView);
            tvVille = itemView.findViewById(R.id.tv_ville);
        }
    }
}
