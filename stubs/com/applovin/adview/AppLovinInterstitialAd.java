// Stand-in for AppLovin's interstitial (the versions served lack show(Activity)): it logs the
// interstitial it shows.
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    /**
     * Only logs, where AppLovin's show displays an ad.
     */
    public static void show(Activity activity) {
        Log.i(AppLovinSdk.TAG, "interstitial shown over " + activity.getClass().getSimpleName());
    }
}
