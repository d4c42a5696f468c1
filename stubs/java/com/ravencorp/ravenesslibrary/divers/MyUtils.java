/*
 * Replacement for the maker's ravenesslibrary class MyUtils, written from its callers: opens the
 * store page of the app for rating, and links.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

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

    /**
     * Opens url in the app that handles it; a link no app handles is only logged.
     */
    public static void openLink(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("MyUtils", "no app for " + url);
        }
    }
}
