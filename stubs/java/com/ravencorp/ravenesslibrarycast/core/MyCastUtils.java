/*
 * Replacement for the maker's ravenesslibrarycast class MyCastUtils, written from its callers:
 * tints the cast route button.
 */
package com.ravencorp.ravenesslibrarycast.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

/**
 * Static helpers for the cast button.
 */
public class MyCastUtils {

    /**
     * Replaces the button's route indicator by the one of its theme (the MediaRouter theme the button
     * wraps its context in) tinted with color. Leaves the button as it is when the theme gives no
     * indicator.
     */
    public static void tintMediaRouterButtons(MediaRouteButton button, Context context, int color) {
        TypedArray a = button.getContext().obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton,
                androidx.mediarouter.R.attr.mediaRouteButtonStyle, 0);
        Drawable drawable = a.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        a.recycle();
        if (drawable == null) {
            return;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, color);
        button.setRemoteIndicatorDrawable(drawable);
    }
}
