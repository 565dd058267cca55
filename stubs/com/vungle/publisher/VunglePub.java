// Stand-in for Vungle's publisher SDK (not served): one instance that caches one ad at a time
// and plays it through. noFill (set by tests only) makes every load find no ad.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {

    private static final String TAG = "Vungle";
    private static final VunglePub INSTANCE = new VunglePub();

    public static boolean noFill;

    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playable;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init for app " + appId);
        listeners.clear();
        cacheAd();
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return playable;
    }

    /**
     * Unlike Vungle's SDK, which plays the ad full screen and reports back later, this stub runs
     * each listener's start and end callbacks before playAd returns.
     */
    public void playAd(AdConfig config) {
        if (!playable) {
            Log.i(TAG, "no ad to play");
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onAdUnavailable("No cached or streaming ad available");
            }
            return;
        }
        playable = false;
        Log.i(TAG, "plays " + (config.isIncentivized() ? "an incentivized" : "an") + " ad");
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onAdStart();
            listener.onAdEnd(true, false);
        }
        cacheAd();
        if (playable) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onAdPlayableChanged(true);
            }
        }
    }

    private void cacheAd() {
        playable = !noFill;
        Log.i(TAG, playable ? "ad cached" : "found no ad");
    }
}
