/*
 * Stand-in for the maker's ravenesslibrary class MyInApp (Google Play Billing for "remove ads"),
 * written from its callers: there is no billing service here, so nothing is ever bought and the
 * user always stays on the free, unpaid version. The product's price comes from the app settings.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Billing helper for removing ads, as a one-off purchase or a subscription. No purchase is ever
 * owned: hasAdsRemoved is reported only after a test's own call to simulatePurchaseForTest in this
 * process, reactiveAds otherwise.
 */
public class MyInApp {

    /**
     * Billing events, told on the UI thread.
     */
    public interface OnEvent {
        /** A remove-ads purchase is owned. */
        void hasAdsRemoved();

        /** A remove-ads purchase that was owned has lapsed. */
        void reactiveAds();

        /** The product details are ready. */
        void skuInAvaliable();
    }

    private static final String TAG = "MyInApp";
    private static final Pattern NUMBER = Pattern.compile("\\d+(?:[.,]\\d+)?");

    /** The application (one per process, one per Robolectric test) that simulated a purchase. */
    private static Application purchasedIn;

    private final Activity activity;
    private final OnEvent listener;
    private String price = "";
    private boolean sub = false;

    public MyInApp(Activity activity, OnEvent listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Would start the purchase flow; there is no store here, so nothing is bought.
     */
    public void askRemoveOrSubAds(ParamGestionApp paramGestionApp) {
        Log.i(TAG, "askRemoveOrSubAds: no billing service, nothing bought");
    }

    /**
     * Looks up the remove-ads product (price and kind from the settings) and the purchases owned;
     * the answers (reactiveAds, as nothing is owned, then skuInAvaliable) are posted to the UI thread.
     */
    public void checkAvaliableSku(ParamGestionApp paramGestionApp) {
        price = paramGestionApp.PRICE_REMOVE_ADS;
        sub = paramGestionApp.REMOVE_ADS_SUB;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(purchasedIn == activity.getApplication() ? listener::hasAdsRemoved : listener::reactiveAds);
        handler.post(listener::skuInAvaliable);
    }

    /**
     * The product is a subscription rather than a one-off purchase.
     */
    public boolean isSub() {
        return sub;
    }

    /**
     * The product's price as the store formats it, followed by suffix for a subscription when
     * withSuffix; "" before checkAvaliableSku.
     */
    public String getFormattedPrice(String suffix, boolean withSuffix) {
        return sub && withSuffix ? price + suffix : price;
    }

    /**
     * For tests only: reports the purchase as owned, as the store would after a payment, and
     * until the process ends.
     */
    @VisibleForTesting
    public void simulatePurchaseForTest() {
        purchasedIn = activity.getApplication();
        listener.hasAdsRemoved();
    }

    /**
     * Multiplies the first number in price by factor, keeping the text around it and its decimal
     * separator; struck through when strike is true. "1,99 €" times 4.0 gives "7,96 €".
     */
    public CharSequence priceX(String price, boolean strike, double factor) {
        Matcher matcher = NUMBER.matcher(price);
        if (!matcher.find()) {
            return price;
        }
        String number = matcher.group();
        boolean comma = number.contains(",");
        double value = Double.parseDouble(number.replace(',', '.')) * factor;
        String formatted = String.format(Locale.US, "%.2f", value);
        if (comma) {
            formatted = formatted.replace('.', ',');
        }
        String text = price.substring(0, matcher.start()) + formatted + price.substring(matcher.end());
        if (!strike) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
