/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView, placed by a layout. No ad is served here:
 * loadAd asks nothing and loads nothing, so the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
