// Stand-in for Unity Ads 1.x (not served): it fetches one video at a time and plays it through.
// noFill (set by tests only) makes every fetch find no ad.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {

    private static final String TAG = "UnityAds";

    public static boolean noFill;

    private static Activity activity;
    private static IUnityAdsListener listener;
    private static String zone;
    private static boolean fetched;

    private UnityAds() {
    }

    public static void init(Activity gameActivity, String gameId, IUnityAdsListener adsListener) {
        Log.i(TAG, "init for game " + gameId);
        activity = gameActivity;
        listener = adsListener;
        zone = null;
        fetch();
    }

    public static void changeActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return true;
    }

    /**
     * Unlike Unity Ads, which plays the video full screen and reports back as it plays, this stub
     * fires every callback and refetches before show returns.
     */
    public static void show() {
        if (!fetched) {
            Log.i(TAG, "no video to show");
            return;
        }
        fetched = false;
        Log.i(TAG, "shows video in zone " + zone + " over " + activity.getClass().getSimpleName());
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(zone, false);
        listener.onHide();
        fetch();
    }

    private static void fetch() {
        fetched = !noFill;
        Log.i(TAG, fetched ? "video fetched" : "found no video");
        if (fetched) {
            listener.onFetchCompleted();
        } else {
            listener.onFetchFailed();
        }
    }
}
