/*
 * Replacement for the maker's ravenesslibrary class MyFonts, written from its callers: the app's
 * regular and bold fonts, loaded from assets/fonts/regular.ttf and assets/fonts/bold.ttf.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the app's two default typefaces and applies a typeface to every text view of a tree.
 */
public class MyFonts {

    private final Typeface defautRegular;
    private final Typeface defautBold;

    public MyFonts(AssetManager assets) {
        defautRegular = Typeface.createFromAsset(assets, "fonts/regular.ttf");
        defautBold = Typeface.createFromAsset(assets, "fonts/bold.ttf");
    }

    public Typeface getDefautRegular() {
        return defautRegular;
    }

    public Typeface getDefautBold() {
        return defautBold;
    }

    /**
     * Sets the bold typeface on every TextView (buttons and edit texts included) under root.
     */
    public void setBoldToAll(View root) {
        setFontForAll(root, defautBold);
    }

    /**
     * Sets typeface on root if it is a TextView, and on every TextView below it.
     */
    public static void setFontForAll(View root, Typeface typeface) {
        if (root instanceof TextView) {
            ((TextView) root).setTypeface(typeface);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFontForAll(group.getChildAt(i), typeface);
            }
        }
    }
}
