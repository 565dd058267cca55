// Stand-in for AppLovin's rewarded video (the versions served lack the calls this game makes):
// preload makes one ad ready and show plays it through. Reward validation needs AppLovin's
// server, so it always fails here.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinIncentivizedInterstitial {

    /** AppLovin's code for a request that found no ad. */
    private static final int NO_FILL = 204;
    /** The code given when the reward validation server cannot be reached. */
    private static final int NO_NETWORK = -103;

    private String userIdentifier;
    private AppLovinAd readyAd;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        Log.i(AppLovinSdk.TAG, "rewarded video created");
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void preload(AppLovinAdLoadListener listener) {
        if (AppLovinSdk.noFill) {
            Log.i(AppLovinSdk.TAG, "rewarded video found no ad");
            listener.failedToReceiveAd(NO_FILL);
            return;
        }
        readyAd = new AppLovinAd() {
        };
        Log.i(AppLovinSdk.TAG, "rewarded video ready for " + userIdentifier);
        listener.adReceived(readyAd);
    }

    public boolean isAdReadyToDisplay() {
        return readyAd != null;
    }

    /**
     * Every listener is called before show returns: displayed, validation failed, playback began,
     * playback ended at 100 percent, then hidden. AppLovin plays the video in its own screen and
     * reports these later, and the activity and click listener are ignored here.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = readyAd;
        if (ad == null) {
            Log.i(AppLovinSdk.TAG, "rewarded video not ready");
            return;
        }
        readyAd = null;
        Log.i(AppLovinSdk.TAG, "rewarded video shown to " + userIdentifier);
        displayListener.adDisplayed(ad);
        rewardListener.validationRequestFailed(ad, NO_NETWORK);
        playbackListener.videoPlaybackBegan(ad);
        playbackListener.videoPlaybackEnded(ad, 100, true);
        Log.i(AppLovinSdk.TAG, "rewarded video hidden");
        displayListener.adHidden(ad);
    }
}
