// Stand-in for Vungle's event listener (the Vungle publisher SDK is not served).
package com.vungle.publisher;

public interface EventListener {

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);
}
