// Stand-in for Flurry Analytics (the versions served lack onStartSession): it logs the session
// and each event.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "Flurry";

    private FlurryAgent() {
    }

    /**
     * Only logs, where Flurry records sessions for upload.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended");
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
