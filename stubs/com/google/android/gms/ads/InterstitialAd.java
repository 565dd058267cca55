// Stand-in for Google Mobile Ads' interstitial: loads complete at once, through the listener set
// when the load began; noFill (set by tests only) makes every load find no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    static final String TAG = "AdMob";
    /** AdMob's error code for a request that found no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    public static boolean noFill;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Google Mobile Ads, which loads over the network and calls the listener back later,
     * this stub calls the listener before loadAd returns.
     */
    public void loadAd(AdRequest request) {
        AdListener loadListener = listener;
        Log.i(TAG, "interstitial loads an ad for " + adUnitId);
        if (noFill) {
            Log.i(TAG, "interstitial found no ad");
            loadListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        } else {
            loaded = true;
            loadListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.i(TAG, "interstitial not loaded");
            return;
        }
        loaded = false;
        Log.i(TAG, "interstitial shown");
        Log.i(TAG, "interstitial closed");
        listener.onAdClosed();
    }
}
