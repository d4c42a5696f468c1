/*
 * Tracks two flags, buffering from start and stop and allowDisplay from the caller, and recomputes
 * the bar's visibility from both after every change, so the calls may come in any order.
 */
package com.brivano.utils;

import android.view.View;
import android.widget.TextView;

/**
 * The shared buffering bar shown while a radio loads. The bar is visible only while buffering is
 * started and its display is allowed.
 */
public class MyBuffering {

    private final View root;
    private final TextView tvValue;
    private boolean buffering = false;
    private boolean allowDisplay = false;

    public MyBuffering(View root, int idTextViewValue) {
        this.root = root;
        this.tvValue = root.findViewById(idTextViewValue);
        // Both flags start false, so the bar starts hidden.
        refresh();
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setAllowDisplay(boolean allowDisplay) {
        this.allowDisplay = allowDisplay;
        refresh();
    }

    /**
     * No percentage is known when buffering starts, so the value text shows an ellipsis.
     */
    public void start() {
        buffering = true;
        tvValue.setText("…");
        refresh();
    }

    public void stop() {
        buffering = false;
        // The value text is left as is; the next start resets it.
        refresh();
    }

    private void refresh() {
        root.setVisibility(buffering && allowDisplay ? View.VISIBLE : View.GONE);
    }
}
