/*
 * Stand-in for Google Mobile Ads' AdSize. No ad is served here: a size only names itself.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
