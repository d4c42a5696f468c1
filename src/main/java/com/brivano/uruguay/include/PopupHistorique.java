/*
 * Controller of a history overlay. The constructor inflates the popup into the container, wires a
 * LinearLayoutManager and the inner adapter, and starts hidden. setDisplay(true) copies the song
 * list from activity.barInfosChanson, reverses the copy and hands it to the adapter before showing
 * both the container and the card; setDisplay(false) hides both. The inner adapter and holder bind
 * each song's title and radio with the app fonts.
 */
package com.brivano.uruguay.include;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.ChansonITunes;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overlay listing the listened songs kept by the info bar's MyGestionChansonsITunes, newest first.
 * It builds its own view inside the given container; the cross or a tap outside the card closes
 * it.
 */
public class PopupHistorique {

    private final MainActivity activity;
    /**
     * The whole container is shown and hidden together with the card.
     */
    private final RelativeLayout container;
    private final View view;
    private final AdapterHistorique adapter = new AdapterHistorique();

    public PopupHistorique(MainActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;

        view = LayoutInflater.from(activity).inflate(R.layout.popup_historique, container, false);
        // Added once here; afterwards the view is only toggled.
        container.addView(view);

        TextView tvTitre = view.findViewById(R.id.tv_titre_historique);
        tvTitre.setTypeface(activity.mf.getDefautBold());
        tvTitre.setText(activity.getString(R.string.listened_titles));

        RecyclerView recyclerView = view.findViewById(R.id.rv_historique);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.iv_close_historique).setOnClickListener(v -> setDisplay(false));
        // setDisplay(false) hides the container as well as the card.
        view.setOnClickListener(v -> setDisplay(false));

        // Starts closed, so the container stays hidden until the first setDisplay(true).
        setDisplay(false);
    }

    /**
     * Has no methods, and setOnEvent ignores the value it is given.
     */
    public interface OnEvent {
    }

    public void setOnEvent(OnEvent onEvent) {
        // The popup reports nothing to its listener.
    }

    /**
     * Showing re-reads the history, so songs added since the last opening appear.
     */
    public void setDisplay(boolean display) {
        if (display) {
            // It is the copy that gets reversed, so the info bar's own list keeps its order.
            List<ChansonITunes> chansons = new ArrayList<>(activity.barInfosChanson.myGestionChansonsITunes.getList());
            // Example: a history of A, B, C is shown as C, B, A.
            Collections.reverse(chansons);
            adapter.setChansons(chansons);
            container.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        // Both views are checked, since each can be hidden on its own.
        return view.getVisibility() == View.VISIBLE && container.getVisibility() == View.VISIBLE;
    }

    private class AdapterHistorique extends RecyclerView.Adapter<ChansonViewHolder> {
        /**
         * Replaced as a whole by setChansons; it starts empty, so the count is zero before the
         * first opening.
         */
        private List<ChansonITunes> chansons = new ArrayList<>();

        void setChansons(List<ChansonITunes> chansons) {
            this.chansons = chansons;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChansonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChansonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_historique, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChansonViewHolder holder, int position) {
            ChansonITunes chanson = chansons.get(position);
            holder.tvTitre.setText(chanson.titreCourant);
            holder.tvRadio.setText(chanson.radioCourante);
        }

        @Override
        public int getItemCount() {
            return chansons.size();
        }
    }

    private class ChansonViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitre;
        final TextView tvRadio;

        ChansonViewHolder(View itemView) {
            super(itemView);
            tvTitre = itemView.findViewById(R.id.tv_titre_chanson);
            tvRadio = itemView.findViewById(R.id.tv_radio_chanson);
            // Fonts are set once per holder because they are the same for every song.
            tvTitre.setTypeface(activity.mf.getDefautBold());
            tvRadio.setTypeface(activity.mf.getDefautRegular());
        }
    }
}
