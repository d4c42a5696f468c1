/*
 * Replacement for the maker's ravenesslibrary class ViewHolderModelAdsAbstract, written from its
 * callers: the holder of an ad row of MyRecyclerView.
 */
package com.ravencorp.ravenesslibrary.gestionapp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of an ad cell.
 */
public abstract class ViewHolderModelAdsAbstract extends RecyclerView.ViewHolder {

    protected View root;

    public ViewHolderModelAdsAbstract(View root) {
        super(root);
        this.root = root;
    }
}
