/*
 * Stand-in for the Google Mobile Ads SDK's NativeAdView, which no registry here serves (its
 * play-services-ads-api part is missing): the frame that holds a native ad's views. No ad is ever
 * loaded into it.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain FrameLayout here; the SDK's class also binds ads through setNativeAd.
 */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
