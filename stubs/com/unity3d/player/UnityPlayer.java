// Stand-in for Unity's player: it logs each message that Unity would deliver to the game's scene.
package com.unity3d.player;

import android.util.Log;

public final class UnityPlayer {

    private static final String TAG = "Unity";

    private UnityPlayer() {
    }

    /** Unity calls method on the scene object gameObject with arg; here the call is logged. */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}
