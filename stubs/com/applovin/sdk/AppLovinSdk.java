// Stand-in for the AppLovin SDK (the versions served lack the calls this game makes).
// noFill (set by tests only) makes every AppLovin load find no ad.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {

    public static final String TAG = "AppLovin";

    public static boolean noFill;

    private AppLovinSdk() {
    }

    /**
     * Only logs, where AppLovin's initializeSdk starts the SDK.
     */
    public static void initializeSdk(Context context) {
        Log.i(TAG, "SDK initialized");
    }
}
