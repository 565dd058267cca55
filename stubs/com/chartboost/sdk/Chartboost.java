// Stand-in for the Chartboost SDK (not served): it keeps the locations that hold a cached
// interstitial, More Apps page or rewarded video, and keeps a shown ad on screen until back closes
// it. Every load finds an ad unless noFill is set (by tests only).
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Chartboost {

    private static final String TAG = "Chartboost";
    /** The reward for a completed video, as the app's Chartboost dashboard would set it. */
    private static final int VIDEO_REWARD = 50;
    private static final CBError.CBImpressionError NO_AD_FOUND = CBError.CBImpressionError.NO_AD_FOUND;

    public static boolean noFill;

    private enum Kind { INTERSTITIAL, MORE_APPS, REWARDED_VIDEO }

    private static final Map<Kind, Set<String>> cached = new EnumMap<>(Kind.class);
    private static ChartboostDelegate delegate;
    private static Kind shownKind;
    private static String shownLocation;

    private Chartboost() {
    }

    /**
     * Clears every cache, the delegate and the ad on screen, so each start begins empty.
     * Chartboost's own start opens a session with its servers.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "start with app " + appId);
        for (Kind kind : Kind.values()) {
            cached.put(kind, new HashSet<String>());
        }
        delegate = null;
        shownKind = null;
        shownLocation = null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        Log.i(TAG, "delegate set");
        delegate = chartboostDelegate;
    }

    /**
     * These lifecycle calls only log, where Chartboost's own calls track the activity.
     */
    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    /** Closes the ad on screen, if any, and answers whether back was used for that. */
    public static boolean onBackPressed() {
        if (shownKind == null) {
            return false;
        }
        Kind kind = shownKind;
        String location = shownLocation;
        shownKind = null;
        shownLocation = null;
        Log.i(TAG, "closes " + kind + " at " + location);
        switch (kind) {
            case INTERSTITIAL:
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
                break;
            case MORE_APPS:
                delegate.didCloseMoreApps(location);
                delegate.didDismissMoreApps(location);
                break;
            default:
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
                break;
        }
        return true;
    }

    public static boolean hasInterstitial(String location) {
        return cached.get(Kind.INTERSTITIAL).contains(location);
    }

    /**
     * Loads at once and calls the delegate before returning, as do the other cache calls, and
     * never asks shouldRequestInterstitial. Chartboost caches over the network and reports later.
     */
    public static void cacheInterstitial(String location) {
        if (load(Kind.INTERSTITIAL, location)) {
            cached.get(Kind.INTERSTITIAL).add(location);
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, NO_AD_FOUND);
        }
    }

    public static void showInterstitial(String location) {
        if (!take(Kind.INTERSTITIAL, location)) {
            delegate.didFailToLoadInterstitial(location, NO_AD_FOUND);
        } else if (delegate.shouldDisplayInterstitial(location)) {
            display(Kind.INTERSTITIAL, location);
            delegate.didDisplayInterstitial(location);
        }
    }

    public static boolean hasMoreApps(String location) {
        return cached.get(Kind.MORE_APPS).contains(location);
    }

    public static void cacheMoreApps(String location) {
        if (load(Kind.MORE_APPS, location)) {
            cached.get(Kind.MORE_APPS).add(location);
            delegate.didCacheMoreApps(location);
        } else {
            delegate.didFailToLoadMoreApps(location, NO_AD_FOUND);
        }
    }

    public static void showMoreApps(String location) {
        if (!take(Kind.MORE_APPS, location)) {
            delegate.didFailToLoadMoreApps(location, NO_AD_FOUND);
        } else if (delegate.shouldDisplayMoreApps(location)) {
            display(Kind.MORE_APPS, location);
            delegate.didDisplayMoreApps(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.get(Kind.REWARDED_VIDEO).contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        if (load(Kind.REWARDED_VIDEO, location)) {
            cached.get(Kind.REWARDED_VIDEO).add(location);
            delegate.didCacheRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, NO_AD_FOUND);
        }
    }

    /**
     * A shown video counts as watched at once and pays the fixed reward before back closes it,
     * where Chartboost pays on completion.
     */
    public static void showRewardedVideo(String location) {
        if (!take(Kind.REWARDED_VIDEO, location)) {
            delegate.didFailToLoadRewardedVideo(location, NO_AD_FOUND);
        } else if (delegate.shouldDisplayRewardedVideo(location)) {
            display(Kind.REWARDED_VIDEO, location);
            delegate.didDisplayRewardedVideo(location);
            Log.i(TAG, "rewarded video at " + location + " watched to the end");
            delegate.didCompleteRewardedVideo(location, VIDEO_REWARD);
        }
    }

    private static boolean load(Kind kind, String location) {
        Log.i(TAG, (noFill ? "found no " : "loaded ") + kind + " at " + location);
        return !noFill;
    }

    /** Uses up the ad cached at location, or else loads one to show at once. */
    private static boolean take(Kind kind, String location) {
        return cached.get(kind).remove(location) || load(kind, location);
    }

    private static void display(Kind kind, String location) {
        Log.i(TAG, "shows " + kind + " at " + location);
        shownKind = kind;
        shownLocation = location;
    }
}
