/*
 * Replacement for the maker's ravenesslibrary class MyUtils, written from its callers: opens the
 * store page of the app for rating.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Static helpers.
 */
public class MyUtils {

    /**
     * Opens market://details?id=&lt;package&gt;. The in-app review flow is not available here, so
     * useNativeReview takes the same path. Throws ActivityNotFoundException when no market app
     * handles the intent; the caller shows a toast then.
     */
    public static void openAppRating(Activity activity, boolean useNativeReview) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
