/*
 * Replacement for the maker's ravenesslibrary class MyRecyclerView, written from its callers: the
 * list adapter with a trailing loading row and ad rows among the data rows.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.MyAdMob;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAutoPromo;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over mList. Data rows have item type 0 (the subclass gives them its own types); the
 * library's rows have positive types: the loading row ({@link #TYPE_LOADING}) and the promo rows
 * (TYPE_AUTOPROMO_LISTE). No AdMob native or "update the app" row is ever put in the list here, so
 * the subclass's views and holders for them are never asked for.
 * <p>
 * The constructor calls no overridable method: the subclass fields are unset during super().
 */
public abstract class MyRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyAdMob.OnEventConfig {

    /** Item type of the trailing loading row. */
    public static final int TYPE_LOADING = 100;

    protected List<ObjRecyclerViewAbstract> mList;
    protected RecyclerView recyclerView;
    protected ParamGestionApp paramGestionApp;
    protected GestionApp gestionApp;
    protected boolean adsAllowToBeDisplayed = false;
    protected boolean adsRemoved = false;

    /**
     * The loading row; not an ad.
     */
    private static class ObjLoading extends ObjRecyclerViewAbstract {
        @Override
        public int itemType() {
            return TYPE_LOADING;
        }

        @Override
        public boolean isAd() {
            return false;
        }
    }

    /**
     * Holder of the rows this class draws without binding data (loading row, placeholders).
     */
    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MyRecyclerView(ParamGestionApp paramGestionApp, RecyclerView recyclerView) {
        this.paramGestionApp = paramGestionApp;
        this.recyclerView = recyclerView;
        this.mList = new ArrayList<>();
    }

    /**
     * Reloads the list from its first page.
     */
    public abstract void reload();

    /**
     * Layout of the loading row.
     */
    public abstract int getIdLayoutLoading();

    public abstract MyFonts getMyFonts();

    public abstract View getViewAdsAdmob(ViewGroup parent);

    public abstract View getViewAdsAutopromo(ViewGroup parent);

    public abstract View getViewAdsUpdateApp(ViewGroup parent);

    public abstract ViewHolderModelAdsAbstract getViewHolderAdsAdmob(View cellAdsAdmob, int model);

    public abstract ViewHolderModelAdsAbstract getViewHolderAdsAutopromo(View cellAds, int model);

    public abstract ViewHolderModelAdsAbstract getViewHolderAdsUpdateApp(View cellAds, int model);

    /**
     * Puts the single loading row at the end of the list, moving it there if it is already in.
     */
    public void addLoading() {
        removeLoadingRows();
        mList.add(new ObjLoading());
        notifyDataSetChanged();
    }

    /**
     * Takes the loading row out of the list.
     */
    public void removeLoading() {
        if (removeLoadingRows()) {
            notifyDataSetChanged();
        }
    }

    private boolean removeLoadingRows() {
        boolean removed = false;
        Iterator<ObjRecyclerViewAbstract> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof ObjLoading) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Whether ad rows may be shown (the app allows them only in portrait, in the list).
     */
    public void setAdsAllowToBeDisplayed(boolean adsAllowToBeDisplayed) {
        this.adsAllowToBeDisplayed = adsAllowToBeDisplayed;
        placeAds();
    }

    /**
     * Lays the promo rows among the data rows again: one after every LIST_PROMO_INTERVAL data rows,
     * never after the last one (previous/next skip rows between radios only), the settings'
     * campaigns in turn, once the natives were loaded and while ads may show.
     */
    private void placeAds() {
        boolean changed = mList.removeIf(o -> o.itemType() == ObjRecyclerViewAbstract.TYPE_AUTOPROMO_LISTE);
        List<Campagne> campagnes = paramGestionApp.autopromo_liste;
        int interval = paramGestionApp.LIST_PROMO_INTERVAL;
        if (gestionApp != null && adsAllowToBeDisplayed && !adsRemoved && interval > 0 && !campagnes.isEmpty()) {
            long total = mList.stream().filter(o -> o.itemType() <= 0).count();
            int nbData = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).itemType() <= 0 && ++nbData % interval == 0 && nbData < total) {
                    Campagne c = campagnes.get((nbData / interval - 1) % campagnes.size());
                    mList.add(++i, new ObjRecyclerViewAutoPromo(c, ObjRecyclerViewAbstract.TYPE_AUTOPROMO_LISTE));
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes obj out of the list, e.g. a native that is shown elsewhere.
     */
    public void removeNative(ObjRecyclerViewAbstract obj) {
        if (mList.remove(obj)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes every ad row out of the list for good (ads were removed by purchase).
     */
    public void deleteAllAds() {
        adsRemoved = true;
        boolean removed = false;
        Iterator<ObjRecyclerViewAbstract> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isAd()) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the new settings and the manager that serves the natives, and lays the promo rows.
     */
    public void setParamGestionAppAndReloadNative(ParamGestionApp paramGestionApp, GestionApp gestionApp) {
        this.paramGestionApp = paramGestionApp;
        this.gestionApp = gestionApp;
        placeAds();
    }

    /**
     * Told when the device configuration changes; the caller sets the ads permission afterwards.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The row's own type when it is positive (library rows), 0 for data rows.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = mList.get(position).itemType();
        return itemType > 0 ? itemType : 0;
    }

    /**
     * Creates the holder of the library's rows; for any other type (the subclass's data rows) an
     * empty placeholder holder. Never throws for an unknown type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LOADING:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(getIdLayoutLoading(), parent, false));
            case ObjRecyclerViewAbstract.TYPE_AUTOPROMO_LISTE:
                return getViewHolderAdsAutopromo(getViewAdsAutopromo(parent), 0);
            default:
                return new SimpleViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Binds the library's rows (a promo row shows its campaign); holders it does not know are left
     * to the subclass. The loading row has nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ObjRecyclerViewAbstract obj = mList.get(position);
        if (holder instanceof ViewHolderModelAdsDefautAbstract && obj instanceof ObjRecyclerViewAutoPromo) {
            ((ViewHolderModelAdsDefautAbstract) holder).bind(((ObjRecyclerViewAutoPromo) obj).campagne);
        }
    }
}
