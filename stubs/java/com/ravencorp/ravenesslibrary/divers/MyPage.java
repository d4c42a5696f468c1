/*
 * Replacement for the maker's ravenesslibrary class MyPage, written from its callers: the base of
 * the view-backed pages, bars and popups.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.view.View;

/**
 * A page backed by one root view, shown or hidden through {@link #setDisplayed(boolean)}.
 * <p>
 * The constructors call no overridable method: subclass fields are still unset during super().
 */
public class MyPage {

    protected View root;
    private boolean displayed;

    /**
     * Leaves the root's visibility as it is; the page counts as displayed when the root is visible.
     */
    public MyPage(View root) {
        this.root = root;
        this.displayed = root.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the root's initial visibility to displayed, without notifying displayChanged.
     */
    public MyPage(View root, boolean displayed) {
        this.root = root;
        this.displayed = displayed;
        root.setVisibility(displayed ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows (VISIBLE) or hides (GONE) the root, then calls displayChanged when the state changed.
     */
    public void setDisplayed(boolean displayed) {
        boolean changed = this.displayed != displayed;
        this.displayed = displayed;
        root.setVisibility(displayed ? View.VISIBLE : View.GONE);
        if (changed) {
            displayChanged(displayed);
        }
    }

    /**
     * Hook called after the display state changed. Does nothing by default.
     */
    public void displayChanged(boolean displayed) {
    }

    public boolean isDisplayed() {
        return displayed;
    }
}
