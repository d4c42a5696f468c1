/*
 * Base adapter for a category grid; subclasses only say where the categories come from and how to
 * read an id and a label. load fetches them once on a MyAsync background step and, on the result,
 * puts the "all" entry in front. Each bind compares the cell with selectedCategorie through getId
 * to choose bold blue or regular grey styling. onCategorieClick stores the pick, redraws, then
 * calls the subclass hook.
 */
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

import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of categories shared by the radio and podcast category pages. The first cell is the "all"
 * category (id of 0 or below). A tap stores the pick in selectedCategorie before reporting it,
 * since the activity filters with that field; the selected cell is highlighted.
 */
public abstract class RvCategorieSelectionAbstract<T> extends RecyclerView.Adapter<RvCategorieSelectionAbstract.CategorieViewHolder> {

    protected final MainActivity activity;
    private final ProgressBar pbCat;
    /**
     * Holds the "all" entry at index 0 followed by the API's list; empty until the first
     * successful load.
     */
    private final List<T> categories = new ArrayList<>();

    /**
     * Public so the activity can read it; it starts as the placeholder the subclass passes in.
     */
    public T selectedCategorie;

    protected RvCategorieSelectionAbstract(MainActivity activity, ProgressBar pbCat, T aucune) {
        this.activity = activity;
        this.pbCat = pbCat;
        selectedCategorie = aucune;
        // Hidden until load starts a fetch.
        pbCat.setVisibility(View.GONE);
    }

    /**
     * The categories of the web API; runs off the UI thread.
     */
    protected abstract List<T> getCategories() throws Exception;

    /**
     * The "all" category, labelled with the given text.
     */
    protected abstract T createToutes(String libelle);

    /**
     * An id of 0 or below marks the "all" category for the highlight rule.
     */
    protected abstract int getId(T categorie);

    protected abstract String getLibelle(T categorie);

    protected abstract void onCategorieSelected(T categorie);

    /**
     * Fetches the categories, with the progress bar shown meanwhile. Once loaded they are kept, and
     * later calls only redraw.
     */
    public void load() {
        // Only a non-empty list counts as loaded, so after a failure the next call fetches again.
        if (!categories.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        pbCat.setVisibility(View.VISIBLE);
        new MyAsync() {
            // Stays null when getCategories throws; onResult takes null as the failure signal.
            List<T> resultat = null;

            @Override
            protected void inBackground() {
                try {
                    resultat = getCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult() {
                // The bar is hidden whether the fetch succeeded or failed.
                pbCat.setVisibility(View.GONE);
                if (resultat == null) {
                    try {
                        ToastHandler.getToastInstance(activity, activity.getString(com.ravencorp.ravenesslibrary.R.string.une_erreur_est_survenue), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Cleared first, so two loads that both finish cannot stack two copies of the
                // list.
                categories.clear();
                // Example: an API answer of 5 categories gives 6 cells, with "all" at position 0.
                categories.add(createToutes(activity.getString(R.string.all)));
                categories.addAll(resultat);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The "all" cell is the selected one while no real category is chosen.
     */
    private boolean isSelected(T categorie) {
        // Example: when selectedCategorie has id 0, every cell with id 0 or below is highlighted;
        // when it has id 7, only the cell with id 7 is.
        if (getId(selectedCategorie) <= 0) {
            return getId(categorie) <= 0;
        }
        return getId(categorie) == getId(selectedCategorie);
    }

    private void onCategorieClick(T categorie) {
        // Stored and redrawn before the hook, so the field and the highlight are already updated
        // when the listener runs.
        selectedCategorie = categorie;
        notifyDataSetChanged();
        onCategorieSelected(categorie);
    }

    @NonNull
    @Override
    public CategorieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategorieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_categorie, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategorieViewHolder holder, int position) {
        final T categorie = categories.get(position);
        holder.tvCategorie.setText(getLibelle(categorie));
        boolean selected = isSelected(categorie);
        // Typeface, colour and background are all set on every bind, because holders are recycled
        // between selected and unselected cells.
        holder.tvCategorie.setTypeface(selected ? activity.mf.getDefautBold() : activity.mf.getDefautRegular());
        holder.tvCategorie.setTextColor(ContextCompat.getColor(activity, selected ? R.color.bleu : R.color.gris));
        holder.tvCategorie.setBackgroundResource(selected ? R.drawable.bt_follow_bleu : R.drawable.bt_follow_gris);
        // The lambda captures this cell's category, so a recycled holder gets a fresh listener on
        // each bind.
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
