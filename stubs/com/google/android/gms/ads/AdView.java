// Stand-in for Google Mobile Ads' banner view: a plain view that logs what the SDK would do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        Log.i(InterstitialAd.TAG, "banner size " + adSize);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(InterstitialAd.TAG, "banner unit " + adUnitId);
    }

    /**
     * Only logs and draws nothing, where AdMob's loadAd fetches and displays an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i(InterstitialAd.TAG, "banner " + adSize + " loads an ad for " + adUnitId);
    }

    public void pause() {
        Log.i(InterstitialAd.TAG, "banner " + adSize + " paused");
    }

    public void resume() {
        Log.i(InterstitialAd.TAG, "banner " + adSize + " resumed");
    }

    public void destroy() {
        Log.i(InterstitialAd.TAG, "banner " + adSize + " destroyed");
    }
}
