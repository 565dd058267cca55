/*
 * Hosts the Unity game and connects it to the AdMob, Chartboost, AppLovin, Unity Ads and Vungle ad
 * SDKs and to Flurry analytics. The public methods only post a message code to myHandler, whose
 * handleMessage runs the matching underscore-prefixed method on the main thread. onCreate sets up
 * the SDKs, and the lifecycle callbacks pass on to Chartboost, the AdMob views, Unity Ads and
 * Flurry. Rewarded videos and interstitials pick a network by a rising counter and fall through to
 * the next network when one has no ad ready. Coins go back to the game as a string through
 * UnityPlayer.UnitySendMessage to the object "Advertisement", method "UpdateReward".
 */
package com.ralsavio.screambird;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

/**
 * Extends the Unity player activity, so the ad views added with addContentView lie on top of the
 * game's own view.
 */
public class MainActivity extends com.unity3d.player.UnityPlayerActivity {


    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";


    private static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
    private static final String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

    private static final String TAG = "Chartboost----------------";

    private static final String ADMOB_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String ADMOB_RECT_ID = "";
    private static final String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * _internalRateApp appends getPackageName() to this prefix to form the store URI it opens.
     */
    private static final String REFERRER_GOOGLE_PLAY = "market://details?id=";


    /**
     * Both banners are created in addAdmob and stay null if it throws before reaching them, which
     * is why every show, hide and lifecycle use checks them for null.
     */
    protected AdView mAdMobBanner;
    protected AdView mAdMobMRect;
    protected InterstitialAd mInterstitialAd;

    private ChartboostDelegate delegate;
    /**
     * Set in onCreate and passed as the activity when the AppLovin interstitial is shown from
     * inside a Runnable.
     */
    private MainActivity sInstance;
    /**
     * Set by _internalMoreGames and read by didCacheMoreApps, so a More Apps request made before
     * caching ends is shown once the cache fills. didCacheMoreApps and didCloseMoreApps clear it.
     */
    static boolean isClickMoreButton = false;
    /**
     * Only created on KitKat and later, and only posted to under the same version check, so it
     * stays null on older devices without being touched.
     */
    private static Handler sHandler;

    /**
     * Re-applies full-screen immersive sticky mode, hiding both the navigation and status bars.
     * onResume and every system UI visibility change post it, so the bars hide again after the
     * system shows them.
     */
    Runnable mHideRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void run() {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    private static final String UNITYADS_ID = "YOUR_UNITYADS_GAME_ID";
    /**
     * Coin amounts are strings because UnitySendMessage passes a single string argument to the
     * game. This amount goes with a finished rewarded video from any network.
     */
    private static final String REWARDEDCOINSNUM = "50";
    /**
     * Smaller amount granted when an interstitial is shown in place of a rewarded video, that is,
     * when showRewardCoins is set.
     */
    private static final String INTERSTITIALCOINSNUM = "5";

    private static final String Vungle_ID = "YOUR_VUNGLE_APP_ID";
    /**
     * Created in addAppLovin and preloaded there and again after each dismissal, so
     * isAdReadyToDisplay can be true on the next request.
     */
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    /**
     * Shared SDK instance. addVungleAds initializes it and attaches vungleDefaultListener, and
     * onDestroy detaches the listener.
     */
    final VunglePub vunglePub = VunglePub.getInstance();


    /**
     * Only logs. The preload started in addAppLovin and adHidden reports its result here.
     */
    AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.w("Rewarded video failed to load with error code " + errorCode, "---------AppLovin");
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            Log.w("Rewarded video loaded. ", "---------AppLovin");
        }
    };


    /**
     * Only logs the reward validation outcomes. The coins are sent from
     * adDisplayListener.adHidden, so they do not depend on which of these callbacks fires.
     */
    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
            String currencyName = (String) map.get("currency");
            String amountGivenString = (String) map.get("amount");
            Log.w("Rewarded " + amountGivenString + " " + currencyName, "---------AppLovin");

        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
            Log.w("Reward validation request exceeded quota with response: " + map, "------AppLovin");
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
            Log.w("Reward validation request was rejected with response: " + map, "------AppLovin");
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
            Log.w("Reward validation request failed with error code: " + responseCode, "------AppLovin");

        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            Log.w("User declined to view ad", "------AppLovin");
        }
    };

    /**
     * Passed to every AppLovin rewarded show. It only logs the start and end of playback.
     */
    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            Log.w("Video Started", "------AppLovin");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            Log.w("Video Ended", "------AppLovin");
        }
    };

    /**
     * Its adHidden grants the rewarded coins when the AppLovin rewarded ad closes, then starts
     * loading the next ad.
     */
    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Log.w("Ad Displayed", "------AppLovin");
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            Log.w("Ad Dismissed", "------AppLovin");
            UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
            // The preload must be repeated because the ad just shown is no longer ready for
            // display.
            incentivizedInterstitial.preload(adLoadListener);
        }
    };

    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            Log.w("Ad Click", "------AppLovin");
        }
    };


    /**
     * Registered in addUnityAds and set again in onResume together with changeActivity. Only
     * onVideoCompleted affects the game.
     */
    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onVideoStarted() {
            Log.w("Unityads---------", "onVideoStarted");
        }

        @Override
        public void onVideoCompleted(String s, boolean b) {
            Log.w("Unityads---------", "onVideoCompleted");
            // UnitySendMessage calls UpdateReward on the scene object named "Advertisement" with
            // the string argument, so both names must match the Unity scene.
            UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
        }

        @Override
        public void onShow() {
            Log.w("Unityads---------", "onShow");
        }

        @Override
        public void onHide() {
            Log.w("Unityads---------", "onHide");
        }

        @Override
        public void onFetchFailed() {
            Log.w("Unityads---------", "onFetchFailed");
        }

        @Override
        public void onFetchCompleted() {
            Log.w("Unityads---------", "onFetchCompleted");
        }
    };


    /**
     * Attached in addVungleAds. Coins are granted in onAdEnd, and only when the SDK reports a
     * successful view.
     */
    private final EventListener vungleDefaultListener = new EventListener() {
        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

            Log.w("vungleDefaultListener----------", "onVideoView");
        }


        @Override
        public void onAdStart() {
            Log.w("vungleDefaultListener----------", "onAdStart");
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.w("vungleDefaultListener----------", "onAdUnavailable" + reason);
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.w("vungleDefaultListener----------", "wasSuccessfulView:" + wasSuccessfulView + "  wasCallToActionClicked:" + wasCallToActionClicked);
            if (wasSuccessfulView) {
                UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
            }

        }

        @Override
        public void onAdPlayableChanged(final boolean isAdPlayable) {
            Log.d("vungleDefaultListener---------", "isAdPlayable:" + isAdPlayable);
            // The playable state is only logged. The hop to the UI thread changes nothing else.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.w("vungleDefaultListener----------", "onAdPlayableChanged");
                }
            });
        }
    };


    /**
     * The order matters: super.onCreate comes first, then the immersive listener, then SDK setup.
     * addChartboost sets isNeedShowChartboostInterstitial before onStart reads it, and the
     * vibrator is fetched last for _internalVibrator.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // Immersive sticky mode exists only from API 19, so the handler and listener are set up
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            sHandler = new Handler();

            final View decorView = getWindow().getDecorView();

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Posting puts the flag reset on a later turn of the main loop instead of
                    // running it inside the visibility callback.
                    sHandler.post(mHideRunnable);
                }
            });
        }

        // Each add method is separate, so a failure caught inside one does not stop the others.
        // addUnityAds, addVungleAds and addAppLovin do not catch their own exceptions.
        addChartboost();
        addAdmob();
        addUnityAds();
        addVungleAds();
        addAppLovin();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }


    /**
     * The SDK is initialized before the incentivized interstitial is created. The first preload
     * here is what lets the first rewarded request find an AppLovin ad ready.
     */
    private void addAppLovin() {
        Log.w("addAppLovin. ", "---------entry");

        AppLovinSdk.initializeSdk(MainActivity.this);
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getApplicationContext());
        incentivizedInterstitial.setUserIdentifier("USER_IDENTIFIER");
        incentivizedInterstitial.preload(adLoadListener);

    }

    private void addUnityAds() {
        UnityAds.init(MainActivity.this, UNITYADS_ID, unityAdsListener);
        // Also repeated in onResume so that Unity Ads shows its ads over this activity.
        UnityAds.changeActivity(this);

    }

    private void addVungleAds() {
        vunglePub.init(this, Vungle_ID);
        vunglePub.setEventListeners(vungleDefaultListener);
    }

    /**
     * Each public entry point only sends a message code. The work then runs on myHandler's
     * main-thread looper whatever thread the game calls from.
     */
    public void internalMoreGames() {
        myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
    }

    public void internalShowAdmob() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOB);
    }

    public void internalHideAdmob() {
        myHandler.sendEmptyMessage(HANDLER_HIDE_ADMOB);
    }

    public void internalShowAdmobRect() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOBRECT);
    }

    public void internalHideAdmobRect() {
        myHandler.sendEmptyMessage(HANDLER_HIDE_ADMOBRECT);
    }


    /**
     * The rotation counter and network choice live in _interShowRewardedVideo, which the handler
     * runs.
     */
    public void interShowRewardedVideo() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_REWARDEDVIDEO);
    }

    public void internalShowApp() {
        myHandler.sendEmptyMessage(HANDLER_Rate_App);
    }

    /**
     * Goes through the rotating interstitial chooser, not straight to AdMob.
     */
    public void interShowInterstitial() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOBINTERSTITIAL);
    }

    Vibrator vibrator;

    public void internalVibration() {
        Log.w("MainActivity---------", "internalVibration");
        myHandler.sendEmptyMessage(HANDLER_VIBRATION);
    }

    public void interShowChartboostIntertitial() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_CHARTBOOSTINTERSTITIAL);
    }

    public void internalClickNormal() {
        myHandler.sendEmptyMessage(HANDLER_FLURRYLOGEVENT_CLICKNORMAL);
    }

    public void internalClickChallenge() {
        myHandler.sendEmptyMessage(HANDLER_FLURRYLOGEVENT_CLICKCHALLENGE);
    }

    /**
     * A Message is built by hand because the item number must travel in arg1, which handleMessage
     * passes to _flurrylogeventBuyItem.
     */
    public void internalflurrylogeventBuyItem(int num) {
        Log.w("internalflurrylogeventBuyItem--------", "num: " + num);
        Message message = new Message();
        message.what = HANDLER_FLURRYLOGEVENT_BUYITEM;
        message.arg1 = num;
        myHandler.sendMessage(message);
    }


    /**
     * Sends the LEVELNUM code, so the number is logged as a "LevelNum" event by
     * _flurrylogeventLevelNum.
     */
    public void internalflurrylogeventClickItem(int num) {
        Log.w("internalflurrylogeventLevelNum--------", "num: " + num);
        Message message = new Message();
        message.what = HANDLER_FLURRYLOGEVENT_LEVELNUM;
        message.arg1 = num;
        myHandler.sendMessage(message);
    }

    /**
     * Maps each message code to its private method. Unknown codes fall to default and are ignored,
     * and only the BUYITEM and LEVELNUM cases read arg1.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MOREGAMES:
                    _internalMoreGames();

                    break;
                case HANDLER_SHOW_ADMOB:
                    _internalShowAdmob();
                    break;
                case HANDLER_HIDE_ADMOB:
                    _internalHideAdmob();

                    break;
                case HANDLER_SHOW_ADMOBRECT:
                    _internalShowAdmobRect();
                    break;
                case HANDLER_HIDE_ADMOBRECT:
                    _internalHideAdmobRect();
                    break;

                case HANDLER_SHOW_REWARDEDVIDEO:
                    _interShowRewardedVideo();
                    break;
                case HANDLER_SHOW_ADMOBINTERSTITIAL:
                    _interShowAdmobInterstitial();
                    break;
                case HANDLER_SHOW_CHARTBOOSTINTERSTITIAL:
                    _interShowChartboostInterstitial();
                    break;

                case HANDLER_Rate_App:
                    _internalRateApp();
                    break;
                case HANDLER_VIBRATION:
                    _internalVibrator();
                    break;
                case HANDLER_FLURRYLOGEVENT_BUYITEM:
                    _flurrylogeventBuyItem(msg.arg1);
                    break;
                case HANDLER_FLURRYLOGEVENT_LEVELNUM:
                    _flurrylogeventLevelNum(msg.arg1);
                    break;
                case HANDLER_FLURRYLOGEVENT_CLICKNORMAL:
                    _interClickNormal();
                    break;
                case HANDLER_FLURRYLOGEVENT_CLICKCHALLENGE:
                    _interClickChallenge();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Private final int fields with constant initializers are compile-time constants, which is
     * what lets handleMessage use them as case labels. The values 101–114 must stay distinct, and
     * a new code needs both a constant and a case.
     */
    private final int HANDLER_MOREGAMES = 101;
    private final int HANDLER_HIDE_ADMOB = 102;
    private final int HANDLER_SHOW_ADMOB = 103;
    private final int HANDLER_SHOW_ADMOBRECT = 104;
    private final int HANDLER_HIDE_ADMOBRECT = 105;
    private final int HANDLER_Rate_App = 106;
    private final int HANDLER_SHOW_ADMOBINTERSTITIAL = 107;
    private final int HANDLER_SHOW_CHARTBOOSTINTERSTITIAL = 108;
    private final int HANDLER_SHOW_REWARDEDVIDEO = 109;


    private final int HANDLER_FLURRYLOGEVENT_BUYITEM = 110;
    private final int HANDLER_FLURRYLOGEVENT_LEVELNUM = 111;
    private final int HANDLER_FLURRYLOGEVENT_CLICKNORMAL = 112;
    private final int HANDLER_FLURRYLOGEVENT_CLICKCHALLENGE = 113;

    private final int HANDLER_VIBRATION = 114;


    /**
     * Handler() binds to the looper of the thread that builds it. Activities are built on the main
     * thread, so messages are handled there.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Rises once per rewarded request and never resets. Its value mod 4 picks which network is
     * tried first.
     */
    int rewardedVideoCount = 0;
    /**
     * Set only when no network had a rewarded video, and cleared by whichever interstitial branch
     * shows an ad and grants INTERSTITIALCOINSNUM. If none shows, it stays set until a later
     * interstitial is shown.
     */
    private boolean showRewardCoins = false;

    /**
     * The flag is set before the show call so that, if nothing is cached yet, didCacheMoreApps
     * shows More Apps once loading ends.
     */
    private void _internalMoreGames() {
        Log.w("MainActivity-------------------", "_internalMoreGames");
        isClickMoreButton = true;

        try {
            String logText = "Loading More Apps";
            // The cache check only changes the log text. showMoreApps is called either way. Both
            // Exception and Error are caught, so an SDK failure only logs.
            if (Chartboost.hasMoreApps("Game Screen"))
                logText = "Loading More Apps From Cache";
            Log.i(TAG, logText);
            Chartboost.showMoreApps("Game Screen");
        } catch (Exception e) {
            Log.i(TAG, "3333");
        } catch (Error e) {
            Log.i(TAG, "4444");
        }
    }

    private void _internalHideAdmob() {
        Log.w("admob-------------------", "_internalHideAdmob");
        if (mAdMobBanner != null) {
            mAdMobBanner.setVisibility(View.GONE);
        }
    }

    private void _internalShowAdmob() {
        Log.w("admob-------------------", "_internalShowAdmob");
        if (mAdMobBanner != null) {
            mAdMobBanner.setVisibility(View.VISIBLE);
        }
    }

    private void _internalHideAdmobRect() {
        Log.w("admob-------------------", "_internalHideAdmobRect");
        if (mAdMobMRect != null) {
            mAdMobMRect.setVisibility(View.GONE);
        }
    }

    /**
     * Example: count 1 gives 1 % 4 = 1, so Unity Ads is tried. If it is not ready, the missing
     * break falls through to AppLovin, then Vungle, then Chartboost. default then tries all four
     * again in that order, and last of all an interstitial with coins. Count 4 gives 0, so
     * Chartboost is tried first and then default.
     */
    private void _interShowRewardedVideo() {
        rewardedVideoCount++;
        // Rotates between networks; a network without a ready ad falls through to the next one
        switch (rewardedVideoCount % 4) {
            case 1:
                // && stops early, so setZone is only called when canShow is true. Both must be
                // true to show.
                if (UnityAds.canShow() && UnityAds.setZone("rewardedVideo")) {
                    Log.w("-----------", "-----------showUnityAdsRewardedVideo");
                    FlurryAgent.logEvent("-----------showUnityAdsRewardedVideo");
                    UnityAds.show();
                    break;
                }
            case 2:
                if (incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.show(MainActivity.this, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
                    Log.w("-----------", "-----------showAppLovinRewardedVideo");
                    FlurryAgent.logEvent("-----------showAppLovinRewardedVideo");
                    break;
                }
            case 3:
                if (vunglePub.isAdPlayable()) {
                    // The incentivized flag is set on a config used only for this play, not on the
                    // SDK's global settings.
                    final AdConfig overrideConfig = new AdConfig();
                    overrideConfig.setIncentivized(true);
                    vunglePub.playAd(overrideConfig);
                    Log.w("-----------", "-----------showVungleRewardedVideo");
                    FlurryAgent.logEvent("-----------showVungleRewardedVideo");
                    break;
                }
            case 0:
                if (Chartboost.hasRewardedVideo("Main Menu")) {
                    Log.w("-----------", "-----------showChartboostRewardedVideo");
                    FlurryAgent.logEvent("-----------showChartboostRewardedVideo");
                    Chartboost.showRewardedVideo("Main Menu");
                    break;
                }

            default:
                Log.w("showRewardedVideo", "-----------rewardedVideoCount:" + rewardedVideoCount);
                // Integer division groups the count into tens for the event name. For example, 37
                // / 10 * 10 gives 30, so counts 30–39 log the same event.
                FlurryAgent.logEvent("showRewardedVideo switch end-----------rewardedVideoCount:" + rewardedVideoCount / 10 * 10);
                if (UnityAds.canShow() && UnityAds.setZone("rewardedVideo")) {
                    Log.w("-----------", "----------2-showUnityAdsRewardedVideo");
                    FlurryAgent.logEvent("----------2-showUnityAdsRewardedVideo");
                    UnityAds.show();
                    break;
                } else if (incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.show(MainActivity.this, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
                    Log.w("-----------", "----------2-showAppLovinRewardedVideo");
                    FlurryAgent.logEvent("----------2-showAppLovinRewardedVideo");
                    break;
                } else if (vunglePub.isAdPlayable()) {
                    final AdConfig overrideConfig = new AdConfig();
                    overrideConfig.setIncentivized(true);
                    vunglePub.playAd(overrideConfig);
                    Log.w("-----------", "----------2-showVungleRewardedVideo");
                    FlurryAgent.logEvent("----------2-showVungleRewardedVideo");
                    break;
                } else if (Chartboost.hasRewardedVideo("Main Menu")) {
                    Log.w("-----------", "----------2-showChartboostRewardedVideo");
                    FlurryAgent.logEvent("----------2-showChartboostRewardedVideo");
                    Chartboost.showRewardedVideo("Main Menu");
                    break;
                } else {

                    Log.w("showRewardedVideo-------------", "no-RewardedVideo----------call-ShowAdmobInterstitial()");
                    FlurryAgent.logEvent("no-RewardedVideo-----------rewardedVideoCount:" + rewardedVideoCount / 10 * 10);
                    // Must be set before the interstitial call so the ad shown there grants
                    // INTERSTITIALCOINSNUM.
                    showRewardCoins = true;
                    // Called directly rather than through myHandler. The method wraps its own work
                    // in runOnUiThread, and on the main thread that runs at once.
                    _interShowAdmobInterstitial();
                    break;
                }
        }

    }

    /**
     * Logs a fixed Flurry event name with no parameters. _interClickChallenge below works the same
     * way.
     */
    private void _interClickNormal() {
        FlurryAgent.logEvent("_interClickNormal-----------");
    }

    private void _interClickChallenge() {
        FlurryAgent.logEvent("_interClickChallenge-----------");
    }


    /**
     * The item number is put into the event name, so each number becomes a separate Flurry event.
     */
    private void _flurrylogeventBuyItem(int num) {
        Log.w("_flurrylogeventBuyItem---------", "itemnum: " + num);
        FlurryAgent.logEvent("BuyItem-----------" + num);
    }

    private void _flurrylogeventLevelNum(int num) {
        Log.w("_flurrylogeventLevelNum---------", "itemnum: " + num);
        FlurryAgent.logEvent("LevelNum-----------" + num);
    }

    private void _internalShowAdmobRect() {
        Log.w("admob-------------------", "_internalShowAdmobRect");
        if (mAdMobMRect != null) {
            mAdMobMRect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rises once per interstitial attempt, including the fallback from the rewarded path, and
     * never resets.
     */
    int showInterstitialCount = 0;

    /**
     * Example: count 2 gives 2 % 4 = 2, so AppLovin is tried. If it is not ready, it falls to
     * Chartboost, which requests a cache when empty, and then to default, which tries AdMob,
     * AppLovin and Chartboost once more. Counts 1 and 3 start with AdMob, and 0 starts with
     * Chartboost.
     */
    private void _interShowAdmobInterstitial() {
        Log.w("showAdMobInterstitial", "---------entry");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showInterstitialCount++;
                // Rotates between networks; a network without a ready ad falls through to the next one
                switch (showInterstitialCount % 4) {
                    case 1:
                    case 3:
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (showRewardCoins) {
                                UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
                                showRewardCoins = false;
                            }
                            FlurryAgent.logEvent("-----------showAdMobInterstitial");
                            break;
                        } else {
                            // mShowAdListener only logs when the load finishes, so nothing shows
                            // by itself. After that ad closes, the listener is switched back to
                            // mPreloadAdListener.
                            mInterstitialAd.setAdListener(mShowAdListener);
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                    case 2:
                        if (incentivizedInterstitial.isAdReadyToDisplay()) {
                            // Readiness is read from incentivizedInterstitial, but the ad shown is
                            // AppLovinInterstitialAd, and sInstance supplies the activity from
                            // inside this Runnable.
                            AppLovinInterstitialAd.show(sInstance);
                            FlurryAgent.logEvent("-----------showAppLovinInterstitial");
                            Log.w("showInterstitial", "---------AppLovinInterstitial Displayed");
                            if (showRewardCoins) {
                                UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
                                showRewardCoins = false;
                            }
                            break;
                        } else {
                            Log.w("showInterstitial", "---------AppLovinInterstitial not ready for display.\nPlease check SDK key or internet connection.");
                        }

                    case 0:
                        if (Chartboost.hasInterstitial("Leaderboard")) {
                            Chartboost.showInterstitial("Leaderboard");
                            if (showRewardCoins) {
                                UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
                                showRewardCoins = false;
                            }
                            FlurryAgent.logEvent("-----------showChartboostInterstitial");
                            Log.w("showInterstitial", "---------ChartboostInterstitial Displayed");
                            break;
                        } else {
                            // Asks Chartboost to load the ad so a later request can find it
                            // cached. Control then falls into default.
                            Chartboost.cacheInterstitial("Leaderboard");
                            Log.w("showInterstitial", "---------ChartboostInterstitial not ready for display.");
                        }

                    default:


                        // Runs for any count once the earlier cases have fallen through. Unlike
                        // cases 1 and 3, it always reaches the final break.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            FlurryAgent.logEvent("-----2------showAdMobInterstitial");
                            Log.w("showInterstitial", "----2-----showAdMobInterstitial ");
                            if (showRewardCoins) {
                                UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
                                showRewardCoins = false;
                            }
                        } else {
                            // While AdMob loads in the background, the other networks are tried so
                            // the current request can still show something.
                            mInterstitialAd.setAdListener(mShowAdListener);
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            if (incentivizedInterstitial.isAdReadyToDisplay()) {
                                AppLovinInterstitialAd.show(sInstance);
                                FlurryAgent.logEvent("------2-----showAppLovinInterstitial");
                                Log.w("showInterstitial", "----2-----AppLovinInterstitial Displayed");

                                if (showRewardCoins) {
                                    UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
                                    showRewardCoins = false;
                                }
                            } else {
                                Log.w("showInterstitial", "-----2----AppLovinInterstitial not ready for display.\nPlease check SDK key or internet connection.");

                                if (Chartboost.hasInterstitial("Leaderboard")) {
                                    Chartboost.showInterstitial("Leaderboard");
                                    if (showRewardCoins) {
                                        UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
                                        showRewardCoins = false;
                                    }
                                    Log.w("showInterstitial", "----2-----ChartboostInterstitial Displayed");
                                    FlurryAgent.logEvent("-----2------showChartboostInterstitial");
                                } else {
                                    Chartboost.cacheInterstitial("Leaderboard");
                                    Log.w("showInterstitial", "-----2----ChartboostInterstitial not ready for display.");
                                }
                            }
                        }
                        // The only exit from the default branch. The earlier cases exit early only
                        // when they have shown an ad.
                        break;
                }
            }
        });
    }

    /**
     * Shows the Chartboost interstitial whether or not one is cached, since the cache check only
     * picks the log text. Failures are caught and ignored.
     */
    private void _interShowChartboostInterstitial() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    String logText = "Loading Interstitial";
                    if (Chartboost.hasInterstitial("Leaderboard"))
                        logText = "Loading Interstitial From Cache";
                    Log.i(TAG, logText);
                    Chartboost.showInterstitial("Leaderboard");
                } catch (Exception e) {
                } catch (Error e) {
                }

            }
        });
    }


    /**
     * Opens the app's store page. If no activity handles the URI, startActivity throws
     * ActivityNotFoundException, a RuntimeException that the catch turns into a toast.
     */
    private void _internalRateApp() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String referrer = REFERRER_GOOGLE_PLAY
                        + getPackageName();

                intent.setData(Uri.parse(referrer));
                try {
                    startActivity(intent);
                    // Logged only when the store activity starts without throwing.
                    FlurryAgent.logEvent("RateInGame-----------------------------");
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getBaseContext(), "Market Not Work", Toast.LENGTH_LONG);
                    toast.show();

                }
            }
        });
        // Runs on the calling thread, and is logged whether or not the store page opens.
        FlurryAgent.logEvent("Candy Crusher ------------------ ratebtn ");
    }

    /**
     * Vibrates for 25 milliseconds using the service fetched at the end of onCreate.
     */
    private void _internalVibrator() {
        vibrator.vibrate(25L);

    }

    /**
     * Counts AdMob interstitial load failures while mPreloadAdListener is attached. It is reset
     * only on a successful load.
     */
    protected int mPreLoadAdMobIntCount = 0;
    protected AdListener mPreloadAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Resetting here restores the full set of retries for the next chain of failures.
            mPreLoadAdMobIntCount = 0;
            Log.w("admob-------------------", "mPreloadAdListener onAdLoaded");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.w("admob-------------------", "mPreloadAdListener onAdClosed");
            // Re-attaches the preload listener and starts the next load, so isLoaded can be true
            // by the time of the next request.
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdFailedToLoad(int error) {
            Log.w("admob-------------------", "mPreloadAdListener onAdFailedToLoad");

            // The increment comes after the check. Counts 0 and 1 pass and retry, while 2 fails,
            // so at most two retries follow the first failure. After that, a failure does not
            // retry until onAdLoaded resets the count.
            if (mPreLoadAdMobIntCount++ < 2) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    };

    /**
     * Attached only when a show finds nothing loaded. A failure here does not retry, and a close
     * hands control back to the preload listener.
     */
    protected AdListener mShowAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.w("admob-------------------", "mShowAdListener onAdLoaded");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.w("admob-------------------", "mShowAdListener onAdClosed");
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdFailedToLoad(int error) {
            Log.w("admob-------------------", "mShowAdListener onAdFailedToLoad");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result means Chartboost used the key press, for example to close its ad, so the
        // Unity activity never sees it.
        if (Chartboost.onBackPressed())
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Both banners share one activity layout. The smart banner sits at the bottom centre and
     * starts visible, and the medium rectangle sits centred and hidden. An exception is swallowed,
     * leaving later fields null, which the null checks elsewhere allow for.
     */
    private void addAdmob() {
        try {
            // Add a AdView to the Unity layout
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            // Create a AdView
            mAdMobBanner = new AdView(MainActivity.this);
            // A smart banner sizes itself to the screen width.
            mAdMobBanner.setAdSize(AdSize.SMART_BANNER);
            mAdMobBanner.setAdUnitId(ADMOB_ID);
            mAdMobBanner.loadAd(new AdRequest.Builder().build());
            // Add the AdView to the Unity layout
            addContentView(mAdMobBanner, adParams);


            //大矩形广告
            FrameLayout.LayoutParams rectParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            rectParams.gravity = Gravity.CENTER;

            // Create a AdView
            mAdMobMRect = new AdView(MainActivity.this);
            mAdMobMRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdMobMRect.setAdUnitId(ADMOB_RECT_ID);
            // Hidden until the game calls internalShowAdmobRect. It still loads an ad now so that
            // one can show at once.
            mAdMobMRect.setVisibility(View.GONE);
            mAdMobMRect.loadAd(new AdRequest.Builder().build());
            // Add the AdView to the Unity layout
            addContentView(mAdMobMRect, rectParams);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ADMOB_INTER_ID);
            // The interstitial starts with the preload listener, which retries failed loads and
            // reloads after each close.
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }

    }

    /**
     * Starts Chartboost, sets the delegate and forwards onCreate. An Exception or Error here is
     * swallowed, leaving Chartboost calls elsewhere to run against an SDK that failed to start.
     */
    private void addChartboost() {
        try {
            Chartboost.startWithAppId(MainActivity.this, CHARTBOOST_APPID,
                    CHARTBOOST_APPSIGNATURE);

            delegate = new ChartboostDelegate() {
                @Override
                public boolean shouldRequestInterstitial(String location) {
                    // Every should* callback returns true, so Chartboost may request and show any
                    // interstitial, More Apps page or rewarded video.
                    Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
                    return true;
                }

                /**
                 * Notifies the delegate that the specified location has an interstitial to display.
                 **/
                @Override
                public boolean shouldDisplayInterstitial(String location) {
                    Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
                    return true;
                }

                /**
                 * Notifies the delegate that an interstitial has been loaded and is ready to be displayed.
                 **/
                @Override
                public void didCacheInterstitial(String location) {
                    Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
                }

                /**
                 * Notifies the delegate that the interstitial has failed to load.
                 **/
                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
                }

                @Override
                public void didDismissInterstitial(String location) {
                    Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
                }

                /**
                 * Notifies the delegate that the user has closed the interstitial.
                 **/
                @Override
                public void didCloseInterstitial(String location) {
                    Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
                }

                /**
                 * Notifies the delegate that the user has clicked on the interstitial.
                 **/
                @Override
                public void didClickInterstitial(String location) {
                    Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
                }

                @Override
                public void didDisplayInterstitial(String location) {
                    Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
                }

                @Override
                public boolean shouldRequestMoreApps(String location) {
                    Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
                    return true;
                }

                @Override
                public boolean shouldDisplayMoreApps(String location) {
                    Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
                    return true;
                }

                @Override
                public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                    Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
                }

                @Override
                public void didCacheMoreApps(String location) {
                    Log.i(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null") + " isClickMoreButton: " + isClickMoreButton);
                    // Completes the deferred More Apps request from _internalMoreGames. The flag
                    // is cleared so a later cache does not show it again.
                    if (isClickMoreButton) {
                        Chartboost.showMoreApps("Game Screen");
                        isClickMoreButton = false;
                    }
                }

                @Override
                public void didDismissMoreApps(String location) {
                    Log.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
                }

                @Override
                public void didCloseMoreApps(String location) {
                    isClickMoreButton = false;
                    Log.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));

                    //preloading MoreApp To show more apps the next time you press it
                    Log.i(TAG, "Preloading More apps Ad---didCloseMoreApps()");
                    // Caches the next More Apps page right after one closes, so the next request
                    // can show it at once.
                    Chartboost.cacheMoreApps("Game Screen");
                }

                @Override
                public void didClickMoreApps(String location) {
                    Log.i(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
                }


                @Override
                public void didDisplayMoreApps(String location) {
                    Log.i(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));

                }

                @Override
                public void didFailToRecordClick(String uri, CBError.CBClickError error) {
                    Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
                }

                @Override
                public boolean shouldDisplayRewardedVideo(String location) {
                    Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
                    return true;
                }

                @Override
                public void didCacheRewardedVideo(String location) {
                    Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
                }

                @Override
                public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                    Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"),
                            error.name()));
                }

                @Override
                public void didDismissRewardedVideo(String location) {
                    Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
                }

                @Override
                public void didCloseRewardedVideo(String location) {
                    Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
                }

                @Override
                public void didClickRewardedVideo(String location) {
                    Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
                }


                @Override
                public void didCompleteRewardedVideo(String location, int reward) {
                    // Grants REWARDEDCOINSNUM whatever reward value Chartboost reports.
                    Log.i(TAG,
                            String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
                    UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
                }

                @Override
                public void didDisplayRewardedVideo(String location) {
                    // String.format writes a null argument as "null", so this line and the next
                    // need no null check.
                    Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
                }

                @Override
                public void willDisplayVideo(String location) {
                    Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
                }


            };

            Chartboost.setDelegate(delegate);
            Chartboost.onCreate(MainActivity.this);
            // Lets the first onStart after creation show a Chartboost interstitial. onStart then
            // clears the flag.
            isNeedShowChartboostInterstitial = true;
        } catch (Exception e) {
        } catch (Error e) {
        }
    }


    /**
     * Releases Chartboost, the Vungle listener and both AdMob views. The interstitial and the
     * Unity Ads and AppLovin objects get no cleanup here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Chartboost.onDestroy(MainActivity.this);
        } catch (Exception e) {
        } catch (Error e) {
        }
        vunglePub.removeEventListeners(vungleDefaultListener);
        if (mAdMobBanner != null) {
            mAdMobBanner.destroy();
        }
        if (mAdMobMRect != null) {
            mAdMobMRect.destroy();
        }

    }

    boolean isNeedShowChartboostInterstitial = true;

    /**
     * Forwards the start to Chartboost, caches More Apps and a rewarded video, shows the
     * interstitial once per creation, and starts the Flurry session that onStop ends. An exception
     * from Chartboost skips the rest, including the Flurry start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            Chartboost.onStart(MainActivity.this);

            Log.i(TAG, "Preloading More apps Ad---onStart()");
            Chartboost.cacheMoreApps("Game Screen");
            Chartboost.cacheRewardedVideo("Main Menu");

            if (isNeedShowChartboostInterstitial) {
                Log.i(TAG, "Loading Interstitial---onStart()");
                Chartboost.showInterstitial("Leaderboard");
                isNeedShowChartboostInterstitial = false;
            }
            FlurryAgent.onStartSession(getApplicationContext(), FLURRY_ID);
        } catch (Exception e) {
        } catch (Error e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(MainActivity.this);
        // Same version guard as in onCreate. On older devices sHandler is null and must not be
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sHandler.post(mHideRunnable);
        }

        if (mAdMobBanner != null) {
            mAdMobBanner.resume();
        }
        if (mAdMobMRect != null) {
            mAdMobMRect.resume();
        }
        // Points Unity Ads back at this activity and re-attaches unityAdsListener after each
        // resume.
        UnityAds.changeActivity(this);
        UnityAds.setListener(unityAdsListener);
    }

    @Override
    protected void onPause() {
        // Pauses the AdMob views and tells Chartboost. Unity Ads and Vungle get no pause call
        // here.
        super.onPause();
        Chartboost.onPause(MainActivity.this);
        if (mAdMobBanner != null) {
            mAdMobBanner.pause();
        }
        if (mAdMobMRect != null) {
            mAdMobMRect.pause();
        }

    }


    /**
     * Ends the Flurry session started in onStart. Chartboost.onStop runs first, so if it throws,
     * the Flurry session is not ended.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            Chartboost.onStop(MainActivity.this);
            FlurryAgent.onEndSession(getApplicationContext());
        } catch (Exception e) {
        } catch (Error e) {
        }
    }


}
