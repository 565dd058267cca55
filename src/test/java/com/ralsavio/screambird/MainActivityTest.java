/*
 * Drives MainActivity through Robolectric's activity controller and checks only what it leaves
 * behind: log lines under each ad network's tag and Flurry's tag, view visibility and parents,
 * started intents, toasts and the vibrator. Every test begins with start(), which runs the launch
 * lifecycle and drains the main looper so posted work has happened before any assertion. The
 * noFill flags on the SDK classes make their loads find no ad. They are static and outlive a test,
 * so fillEveryNetwork clears them after each one. Log lines pile up within a test, so counts taken
 * after a restart or a second start also include the earlier ones.
 */
package com.ralsavio.screambird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Starts MainActivity as Unity's player does and reads what each job leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Unity tag is expected to receive this message once for every paid rewarded video,
     * whichever network played it.
     */
    private static final String REWARD_50 = "Advertisement.UpdateReward(50)";
    /**
     * Tag of the lines that the activity's Chartboost delegate logs, such as DID DISPLAY
     * INTERSTITIAL; the Chartboost class logs its own lines under plain Chartboost.
     */
    private static final String CHARTBOOST = "Chartboost----------------";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs after every test, whatever the order of tests, because a flag left true would make the
     * next test's loads find no ad.
     */
    @After
    public void fillEveryNetwork() {
        InterstitialAd.noFill = false;
        Chartboost.noFill = false;
        AppLovinSdk.noFill = false;
        UnityAds.noFill = false;
        VunglePub.noFill = false;
    }

    private void start() {
        // setup() drives create, start, postCreate, resume and visible, as a real launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Robolectric's paused main looper holds posted work until it is idled, so without this
        // the effects of launch would not yet be visible.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Matches a substring, so a count of DID DISPLAY INTERSTITIAL also takes in DID DISPLAY
     * INTERSTITIAL: Leaderboard.
     */
    private static List<String> loggedContaining(String tag, String part) {
        List<String> messages = new ArrayList<>();
        for (String message : logged(tag)) {
            if (message.contains(part)) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Presses and releases back, as the window hands the keys to the activity. */
    private boolean back() {
        // Only the down event's answer is returned, and it tells whether the activity consumed
        // back. The up event is still sent because Activity's default handling calls onBackPressed
        // on release.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return handled;
    }

    @Test
    public void launchGoesFullScreenAddsTheBannersAndShowsTheChartboostInterstitialOnce() {
        start();
        View decorView = activity.getWindow().getDecorView();
        // Masking with the three immersive flags keeps the checks free of any other visibility
        // bits.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, decorView.getSystemUiVisibility() & flags);
        // Clearing the flags acts as the system showing the bars; the activity's visibility
        // listener is expected to hide them again.
        decorView.setSystemUiVisibility(0);
        idle();
        assertEquals("bars shown are hidden again", flags, decorView.getSystemUiVisibility() & flags);
        // With the listener removed, only the pause and resume below can restore the flags, so the
        // next check proves that resume reapplies them.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        decorView.setSystemUiVisibility(0);
        controller.pause().resume();
        idle();
        assertEquals(flags, decorView.getSystemUiVisibility() & flags);
        View content = activity.findViewById(android.R.id.content);
        // Both ad views are expected as direct children of the content frame, with the rectangle
        // added but hidden.
        assertSame(content, activity.mAdMobBanner.getParent());
        assertSame(content, activity.mAdMobMRect.getParent());
        assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
        assertEquals(1, loggedContaining(CHARTBOOST, "DID DISPLAY INTERSTITIAL").size());
        assertTrue(logged("Flurry").contains("session started for YOUR_FLURRY_API_KEY"));

        controller.stop();
        assertTrue(logged("Flurry").contains("session ended"));
        // Brought back after stop, the activity is expected to show no second launch interstitial,
        // while Flurry logs a second session.
        controller.restart();
        idle();
        assertEquals(1, loggedContaining(CHARTBOOST, "DID DISPLAY INTERSTITIAL").size());
        assertEquals(2, loggedContaining("Flurry", "session started").size());
    }

    @Test
    public void bannerHidesAndShows() {
        start();
        activity.internalHideAdmob();
        idle();
        assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
        activity.internalShowAdmob();
        idle();
        assertEquals(View.VISIBLE, activity.mAdMobBanner.getVisibility());
    }

    @Test
    public void rectangleShowsAndHides() {
        start();
        activity.internalShowAdmobRect();
        idle();
        assertEquals(View.VISIBLE, activity.mAdMobMRect.getVisibility());
        activity.internalHideAdmobRect();
        idle();
        assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
    }

    @Test
    public void rewardedVideosRotateBetweenTheFourNetworksAndPay50() {
        start();
        // Four calls are expected to go to Unity Ads, AppLovin, Vungle and Chartboost in turn, and
        // each pays 50 through one Unity message.
        for (int i = 0; i < 4; i++) {
            activity.interShowRewardedVideo();
        }
        // One idle after all the calls is enough, because only the order and the totals are
        // checked.
        idle();
        assertEquals(Arrays.asList("event -----------showUnityAdsRewardedVideo", "event -----------showAppLovinRewardedVideo",
                "event -----------showVungleRewardedVideo", "event -----------showChartboostRewardedVideo"),
                loggedContaining("Flurry", "RewardedVideo"));
        assertEquals(Collections.nCopies(4, REWARD_50), logged("Unity"));
    }

    @Test
    public void interstitialsRotateAndAChartboostMissIsCachedForItsNextTurn() {
        start();
        // Of the eight expected shows, AdMob takes every odd turn and AppLovin the second and
        // sixth. The fourth logs a distinct AdMob event and only the eighth reaches Chartboost,
        // with one DID CACHE INTERSTITIAL line in all.
        for (int i = 0; i < 8; i++) {
            activity.interShowInterstitial();
        }
        idle();
        assertEquals(Arrays.asList("event -----------showAdMobInterstitial", "event -----------showAppLovinInterstitial",
                "event -----------showAdMobInterstitial", "event -----2------showAdMobInterstitial",
                "event -----------showAdMobInterstitial", "event -----------showAppLovinInterstitial",
                "event -----------showAdMobInterstitial", "event -----------showChartboostInterstitial"),
                loggedContaining("Flurry", "Interstitial"));
        assertEquals(1, loggedContaining(CHARTBOOST, "DID CACHE INTERSTITIAL").size());
    }

    @Test
    public void chartboostInterstitialShows() {
        start();
        activity.interShowChartboostIntertitial();
        idle();
        // The count is two because the launch interstitial also logged a display at Leaderboard.
        assertEquals(2, loggedContaining(CHARTBOOST, "DID DISPLAY INTERSTITIAL: Leaderboard").size());
    }

    @Test
    public void moreGamesShowsMoreAppsAndClosingItCachesTheNext() {
        start();
        activity.internalMoreGames();
        idle();
        assertEquals(1, loggedContaining(CHARTBOOST, "DID DISPLAY MORE APPS: Game Screen").size());
        // Showing the page used up the cached one; the next assertions expect closing it with back
        // to cache another.
        assertFalse(Chartboost.hasMoreApps("Game Screen"));
        back();
        assertEquals(1, loggedContaining(CHARTBOOST, "DID CLOSE MORE APPS").size());
        assertTrue(Chartboost.hasMoreApps("Game Screen"));
    }

    @Test
    public void rateAppOpensTheStorePageOrToastsWhereNoAppCan() {
        start();
        activity.internalShowApp();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.belbenor.makebasketballjump"), started.getData());

        // With checkActivities on, startActivity throws when no activity resolves the intent, and
        // MainActivity is expected to answer with this toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.internalShowApp();
        idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrationRuns25Milliseconds() {
        start();
        activity.internalVibration();
        idle();
        assertTrue(shadowOf(activity.vibrator).isVibrating());
        assertEquals(25L, shadowOf(activity.vibrator).getMilliseconds());
    }

    @Test
    public void analyticsLogTheirFlurryEvents() {
        start();
        activity.internalClickNormal();
        activity.internalClickChallenge();
        activity.internalflurrylogeventBuyItem(3);
        activity.internalflurrylogeventClickItem(7);
        idle();
        // containsAll ignores order and any other events; the number argument is expected at the
        // end of the BuyItem and LevelNum events.
        assertTrue(logged("Flurry").containsAll(Arrays.asList("event _interClickNormal-----------",
                "event _interClickChallenge-----------", "event BuyItem-----------3", "event LevelNum-----------7")));
    }

    @Test
    public void backClosesTheChartboostAdOnScreenAndOtherwiseGoesToTheActivity() {
        start();
        // The launch interstitial is still on screen, so the first back closes it and is consumed.
        // The second back finds nothing shown and falls through to the activity, which finishes.
        assertTrue(back());
        assertEquals(1, loggedContaining(CHARTBOOST, "DID CLOSE INTERSTITIAL: Leaderboard").size());
        assertFalse(activity.isFinishing());
        back();
        assertEquals(1, loggedContaining(CHARTBOOST, "DID CLOSE INTERSTITIAL").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardedVideoSkipsANetworkWithoutAnAd() {
        start();
        for (int i = 0; i < 8; i++) {
            activity.interShowRewardedVideo();
        }
        idle();
        List<String> shown = loggedContaining("Flurry", "RewardedVideo");
        // The last of eight calls is expected to show Unity Ads under a distinct event name.
        assertEquals("event ----------2-showUnityAdsRewardedVideo", shown.get(shown.size() - 1));

        // Set before a second start, so the new activity's Unity Ads load finds no ad and its
        // first call is expected to skip to AppLovin. The first activity's lines remain, which is
        // why the last entry is read.
        UnityAds.noFill = true;
        start();
        activity.interShowRewardedVideo();
        idle();
        shown = loggedContaining("Flurry", "RewardedVideo");
        assertEquals("event -----------showAppLovinRewardedVideo", shown.get(shown.size() - 1));
    }

    @Test
    public void withoutAnyRewardedVideoTheInterstitialPaysFiveOnce() {
        // With every rewarded network empty, the rewarded call is expected to fall back to an
        // AdMob interstitial paying 5, and the plain interstitial call to pay nothing. That gives
        // two AdMob shows but one Unity message.
        Chartboost.noFill = true;
        AppLovinSdk.noFill = true;
        UnityAds.noFill = true;
        VunglePub.noFill = true;
        start();
        activity.interShowRewardedVideo();
        activity.interShowInterstitial();
        idle();
        assertEquals(2, loggedContaining("Flurry", "showAdMobInterstitial").size());
        assertEquals(Collections.singletonList("Advertisement.UpdateReward(5)"), logged("Unity"));
    }

    @Test
    public void adMobPreloadWithoutFillIsRetriedTwice() {
        InterstitialAd.noFill = true;
        start();
        // The count of three is the load at launch plus two retries after it finds no ad.
        assertEquals(3, loggedContaining("AdMob", "interstitial loads").size());
    }

    @Test
    public void moreAppsClickedWithoutAnAdShowOnceWhenOneIsCachedLater() {
        // The click finds no page. Once fill returns, the next restart is expected to show the
        // page exactly once, and a further restart shows nothing new.
        Chartboost.noFill = true;
        start();
        activity.internalMoreGames();
        idle();
        assertEquals(0, loggedContaining(CHARTBOOST, "DID DISPLAY MORE APPS").size());

        Chartboost.noFill = false;
        controller.stop();
        controller.restart();
        idle();
        assertEquals(1, loggedContaining(CHARTBOOST, "DID DISPLAY MORE APPS").size());
        controller.stop();
        controller.restart();
        idle();
        assertEquals(1, loggedContaining(CHARTBOOST, "DID DISPLAY MORE APPS").size());
    }
}
