package com.brivano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.CategoriePodcast;
import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the podcast categories of PageCategoriePodcast. The first cell is the "all" category
 * (id 0). A tap stores the pick in selectedCategorie before reporting it, since the activity
 * filters with that field; the selected cell is highlighted.
 */
public class RvCategoriePodcastSelection extends RecyclerView.Adapter<RvCategoriePodcastSelection.CategorieViewHolder> {

    private final MainActivity activity;
    private final ProgressBar pbCat;
    private final List<CategoriePodcast> categories = new ArrayList<>();
    private OnEventRecycleView onEventListener = null;

    public CategoriePodcast selectedCategorie = new CategoriePodcast();

    public RvCategoriePodcastSelection(MainActivity activity, ProgressBar pbCat) {
        this.activity = activity;
        this.pbCat = pbCat;
        pbCat.setVisibility(View.GONE);
    }

    public interface OnEventRecycleView {
        void onCategorieSelected(CategoriePodcast categorie);
    }

    public void setOnEventListener(OnEventRecycleView onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Fetches the categories from the podcast web API, with the progress bar shown meanwhile. Once
     * loaded they are kept, and later calls only redraw.
     */
    public void load() {
        if (!categories.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        pbCat.setVisibility(View.VISIBLE);
        new MyAsync() {
            List<CategoriePodcast> resultat = null;
            boolean erreur = false;

            @Override
            protected void inBackground() {
                try {
                    resultat = activity.wsApiPodcast.GetCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                    erreur = true;
                }
            }

            @Override
            public void onResult() {
                pbCat.setVisibility(View.GONE);
                if (erreur || resultat == null) {
                    try {
                        ToastHandler.getToastInstance(activity, activity.getString(com.ravencorp.ravenesslibrary.R.string.une_erreur_est_survenue), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                categories.clear();
                CategoriePodcast toutes = new CategoriePodcast();
                toutes.id = 0;
                toutes.libelle = activity.getString(R.string.all);
                categories.add(toutes);
                categories.addAll(resultat);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The "all" cell (id of 0 or below) is the selected one while no real category is chosen.
     */
    private boolean isSelected(CategoriePodcast categorie) {
        if (selectedCategorie.id <= 0) {
            return categorie.id <= 0;
        }
        return categorie.id == selectedCategorie.id;
    }

    private void onCategorieClick(CategoriePodcast categorie) {
        selectedCategorie = categorie;
        notifyDataSetChanged();
        if (onEventListener != null) {
            onEventListener.onCategorieSelected(categorie);
        }
    }

    @NonNull
    @Override
    public CategorieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategorieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_categorie, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategorieViewHolder holder, int position) {
        final CategoriePodcast categorie = categories.get(position);
        holder.tvCategorie.setText(categorie.libelle);
        boolean selected = isSelected(categorie);
        holder.tvCategorie.setTypeface(selected ? activity.mf.getDefautBold() : activity.mf.getDefautRegular());
        holder.tvCategorie.setTextColor(ContextCompat.getColor(activity, selected ? R.color.bleu : R.color.gris));
        holder.tvCategorie.setBackgroundResource(selected ? R.drawable.bt_follow_bleu : R.drawable.bt_follow_gris);
        holder.itemView.setOnClickListener(v -> onCategorieClick(categorie));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategorieViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCategorie;

        CategorieViewHolder(View itemView) {
            super(itemView);
            tvCategorie = itemView.findViewById(R.id.tv_categorie);
        }
    }
}
