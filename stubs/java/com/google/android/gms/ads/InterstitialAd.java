/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad ever
 * loads and no listener is called back, so the app runs as if no ad were available.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
