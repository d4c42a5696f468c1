/*
 * Adapter that shows one podcast's episodes and pages through them with WrapperEmission. reload
 * resets the wrapper's page and executes it. Each answer reaches onGetData, which replaces or
 * extends the emissions list and links every episode to the current podcast copy. Binding the last
 * row requests the next page until endReached is set. The loading callbacks show the progress bar
 * only while the list is empty and stop the swipe spinner. getNextEmission and getPreviousRadio
 * step through the loaded list from the item the player reports as current.
 */
package com.brivano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.wrapper.WrapperEmission;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.LigneSinceDureeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode list of one podcast on PagePodcast, loaded page by page through the emissions wrapper
 * wrapperEmission (its sortByPopularity flag applies on the next reload). Reports episode taps, and gives the
 * player the next or previous episode.
 */
public class RecycleViewEmission extends RecyclerView.Adapter<RecycleViewEmission.EmissionViewHolder> {

    private final MainActivity activity;
    /**
     * Loaded episodes in server order. Only onGetData adds to it, and only a reloading answer
     * clears it, so positions stay stable between pages.
     */
    private final List<Emission> emissions = new ArrayList<>();
    /**
     * Latest copy of the podcast, linked onto every episode so they all refer to it.
     */
    private Podcast podcast;
    private OnEventRecycleViewArticles onEventListener = null;
    /**
     * Set once an empty later page arrives; cleared by reload.
     */
    private boolean endReached = false;
    /**
     * Id of the podcast whose episodes were last asked for, so that setting the same podcast again
     * does not reload.
     */
    private int idPodcastCharge = -1;

    /**
     * Built once in the constructor with the id of the podcast given there, as a string.
     */
    public WrapperEmission wrapperEmission;

    public RecycleViewEmission(RecyclerView recyclerView, MainActivity activity, SwipeRefreshLayout swipe, Podcast podcast, ProgressBar progressBar) {
        this.activity = activity;
        this.podcast = podcast;

        wrapperEmission = new WrapperEmission(activity.wsApiPodcast, activity.myBddParam.dateLancementApp, String.valueOf(podcast.id),
                new MyWrapper.MyOnEventLoading() {
                    @Override
                    public void startLoading() {
                        // Only the first load shows the bar; later pages load below the rows
                        // already visible.
                        if (emissions.isEmpty()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void endLoading() {
                        // Ends both indicators whichever one started, so it covers both
                        // pull-to-refresh and the first load.
                        progressBar.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                    }
                },
                new WrapperEmission.OnEventDataReceived() {
                    @Override
                    public void onGetData(List<Emission> list, boolean isReloading) {
                        // A reload replaces the episodes; later pages append, and an empty one
                        // ends the paging.
                        if (isReloading) {
                            emissions.clear();
                        } else if (list.isEmpty()) {
                            endReached = true;
                        }
                        for (Emission emission : list) {
                            // Each received episode points at the adapter's current podcast copy,
                            // the same object setPodcast links onto the episodes already held.
                            emission.podcast = RecycleViewEmission.this.podcast;
                        }
                        emissions.addAll(list);
                        // Full redraw, since a reload may have replaced every row.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message) {
                        // Any exception from building or showing the toast is caught and printed,
                        // so an error report never interrupts the list, which stays as it was.
                        try {
                            ToastHandler.getToastInstance(activity, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Hidden at start: nothing is requested until reload runs, either from setPodcast or from
        // the page.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Callbacks to the page; this adapter's rows only ever call onClickEmission.
     */
    public interface OnEventRecycleViewArticles {
        void onClickEmission(Emission emission);

        void onClickDownloadEmission(Podcast podcast, Emission emission);
    }

    public void setOnEventListener(OnEventRecycleViewArticles onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Takes the refreshed copy of the podcast (another podcast gets a new adapter): the episodes are
     * asked for on the first call, unless reload already did, and point at the latest copy.
     */
    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
        // The link on the episodes already loaded is rewritten too, so playback started from them
        // sees the refreshed data.
        for (Emission emission : emissions) {
            emission.podcast = podcast;
        }
        // Example: idPodcastCharge starts at -1, so the first setPodcast with id 12 reloads and
        // records 12; a later setPodcast with id 12 only relinks the episodes.
        if (podcast.id != idPodcastCharge) {
            reload();
        }
    }

    /**
     * Asks the first page again, with the current sort.
     */
    public void reload() {
        // Recorded before the request, so a setPodcast with the same id arriving meanwhile does
        // not start a second reload.
        idPodcastCharge = podcast.id;
        endReached = false;
        // Resetting the page first makes execute ask for the first page again rather than the next
        // one.
        wrapperEmission.resetPage();
        wrapperEmission.execute();
    }

    /**
     * The episode after the one playing, wrapping to the first; the first one when the current
     * item is not in this list. With no episode loaded, the current one is returned.
     */
    public Emission getNextEmission() {
        // Example with 5 episodes: the one playing at index 4 gives (4 + 1) % 5 = 0, wrapping to
        // the first; not found gives -1, which is mapped to index 0.
        int index = getIndexEmissionEnCours();
        if (emissions.isEmpty()) {
            return activity.mGestionRadio.getEmissionOuRadioCourante().getEmission();
        }
        return emissions.get(index < 0 ? 0 : (index + 1) % emissions.size());
    }

    /**
     * The episode before the one playing, wrapping to the last; the first one when the current
     * item is not in this list. With no episode loaded, the current one is returned.
     */
    public Emission getPreviousRadio() {
        int index = getIndexEmissionEnCours();
        if (emissions.isEmpty()) {
            return activity.mGestionRadio.getEmissionOuRadioCourante().getEmission();
        }
        // Adding the size before the modulo keeps the index non-negative: index 0 of 5 gives (0 -
        // 1 + 5) % 5 = 4, the last.
        return emissions.get(index < 0 ? 0 : (index - 1 + emissions.size()) % emissions.size());
    }

    /**
     * Linear scan that asks the player's current item whether it is each episode in turn; returns
     * -1 when none matches, including on an empty list.
     */
    private int getIndexEmissionEnCours() {
        for (int i = 0; i < emissions.size(); i++) {
            if (activity.mGestionRadio.getEmissionOuRadioCourante().isThis(emissions.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public EmissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_emission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmissionViewHolder holder, int position) {
        // Binding the last row asks for the next page, until an empty page ends the list.
        if (position == emissions.size() - 1 && !endReached) {
            wrapperEmission.execute();
        }
        holder.bind(emissions.get(position));
    }

    @Override
    public int getItemCount() {
        return emissions.size();
    }

    /**
     * Inner class rather than static, so bind can reach activity and onEventListener.
     */
    class EmissionViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivEmission;
        final TextView tvTitre;
        final LigneSinceDureeView ligneSinceDuree;

        EmissionViewHolder(View itemView) {
            super(itemView);
            ivEmission = itemView.findViewById(R.id.iv_emission);
            tvTitre = itemView.findViewById(R.id.tv_titre_emission);
            // Wraps the included row that setEmission fills for each episode.
            ligneSinceDuree = new LigneSinceDureeView(itemView.findViewById(R.id.include_ligne_since_duree), activity);
        }

        void bind(final Emission emission) {
            tvTitre.setText(emission.titre);
            tvTitre.setTypeface(activity.mf.getDefautBold());
            // The colour is set again on every bind because holders are recycled.
            tvTitre.setTextColor(ContextCompat.getColor(activity, R.color.list_tv_nom_radio_off));
            ligneSinceDuree.setEmission(emission);

            // The image URL comes from the episode's podcast-or-radio form. An empty URL loads the
            // grey placeholder itself as the image.
            String image = emission.toPodcastOuRadio().getUrlImageBig();
            if (!image.isEmpty()) {
                Glide.with(activity).load(image).fitCenter().centerCrop().placeholder(R.mipmap.note_carre_gris).into(ivEmission);
            } else {
                Glide.with(activity).load(R.mipmap.note_carre_gris).fitCenter().centerCrop().into(ivEmission);
            }

            // The listener is read at tap time, so one set after binding still receives taps.
            itemView.setOnClickListener(v -> {
                if (onEventListener != null) {
                    onEventListener.onClickEmission(emission);
                }
            });
        }
    }
}
