/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad ever
 * loads and no listener is called back, so the app runs as if no ad were available.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
