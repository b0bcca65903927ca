/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad ever
 * loads and no listener is called back, so the app runs as if no ad were available.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
