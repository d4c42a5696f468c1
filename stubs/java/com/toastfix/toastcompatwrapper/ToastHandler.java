/*
 * Replacement for the third-party ToastCompatWrapper's ToastHandler (not served by any registry),
 * written from its callers: a Toast factory.
 */
package com.toastfix.toastcompatwrapper;

import android.content.Context;
import android.widget.Toast;

/**
 * Creates toasts. The original works around the Android 7.1 BadTokenException; a plain Toast is
 * returned here.
 */
public class ToastHandler {

    public static Toast getToastInstance(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
