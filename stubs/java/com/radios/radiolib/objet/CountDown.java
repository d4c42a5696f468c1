// Stand-in for the maker's radio library (com.radios.radiolib): a length of time shown as text.
package com.radios.radiolib.objet;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.function.LongSupplier;

/**
 * A number of seconds, read each time it is displayed (so an episode's age stays current), with two
 * renderings: an age ("3 days ago") and a duration ("45:12").
 */
public class CountDown {

    private final LongSupplier secondes;

    public CountDown(LongSupplier secondes) {
        this.secondes = secondes;
    }

    public long getSecondes() {
        return secondes.getAsLong();
    }

    /**
     * The seconds as an age relative to now, in the device's language (e.g. "3 days ago").
     */
    public CharSequence getTextAffichage(Context context) {
        long now = System.currentTimeMillis();
        long s = Math.max(0, getSecondes());
        return DateUtils.getRelativeTimeSpanString(now - s * 1000L, now, DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * The seconds as a duration, "MM:SS" or "H:MM:SS".
     */
    public String getTextAffichageDuree(Context context) {
        return DateUtils.formatElapsedTime(Math.max(0, getSecondes()));
    }
}
