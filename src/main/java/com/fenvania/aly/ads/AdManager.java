/*
 * Static entry point for interstitial and rewarded ads across Facebook, AdMob and Unity. init
 * loads ids, initializes the three networks and builds three InterstitialAdList objects whose list
 * index is the category used by showInterstitial: 0 start, 1 resume, 2 ended. showInterstitial,
 * showTriggeredInterstitial and showRewardVideo return early until init has set initialized. A
 * rewarded video tries Facebook, then AdMob, then Unity on the UI thread. If none is ready it
 * falls back to a loading window, and retryRewardVideo can later dismiss that window and retry
 * with the saved rewardCategory.
 */
package com.fenvania.aly.ads;

import android.app.Activity;
import android.content.Context;

import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.RewardCallback;
import com.fenvania.ads.admob.AdMobAds;
import com.fenvania.aly.ads.facebook.FacebookAdManager;
import com.fenvania.aly.ads.unity.UnityAdManager;
import com.fenvania.aly.analytics.AnalyticsManager;
import com.fenvania.aly.splash.LoadingWindow;
import com.fenvania.aly.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.core.util.debug.DebugLog;
import unity.SdkActivity;

public class AdManager {
    /**
     * Makes category 1 skip only its first request; see shouldShowInterstitial.
     */
    public static boolean firstInterstitial = true;
    /**
     * Category 2 is refused within 60000 ms after this time. While it is null, that check is
     * skipped.
     */
    public static Date lastInterstitialTime;

    private static List<InterstitialAdList> adLists = new ArrayList<>();
    private static boolean initialized;
    public static int rewardCategory;
    public static List<Object> pendingEvents;
    public static boolean showingRewardWindow = false;

    /**
     * The cast holds because ActivityUtils.init accepts only a RewardActivity, which implements
     * RewardCallback. This throws NoSuchFieldError if ActivityUtils was never initialized.
     */
    public static void onRewardEarned() {
        RewardCallback activity = (RewardCallback) ActivityUtils.getActivity();
        activity.rewardVideoReward();
    }

    public static void showInterstitial(int category) {
        if (!initialized) {
            return;
        }
        Logger.log("AdMgr", " showInterstitialAd category " + category);
        if (!shouldShowInterstitial(category)) {
            return;
        }
        // Guards against an index past the built lists: with three lists, category 3 only logs.
        if (adLists.size() > category) {
            adLists.get(category).showAny();
        } else {
            Logger.log("ad inter", " " + category + " is not ready");
        }
    }

    /**
     * Order matters: ids must be loaded before the networks initialize and before the lists read
     * the id arrays. List positions 0, 1 and 2 become the categories. Calling init again appends
     * three more lists, while showInterstitial keeps using the first three.
     */
    public static void init(Activity mainAct) {
        pendingEvents = new ArrayList<>();
        AdConfig.loadIds();
        FacebookAdManager.initialize();
        AdMobAds.init();
        UnityAdManager.initialize();
        // Only the start list is built with readyOnInit true.
        adLists.add(new InterstitialAdList(mainAct, AdConfig.fbInterstitialStart, AdConfig.admobInterstitialStart, AdConfig.unityInterstitialStart, true));
        adLists.add(new InterstitialAdList(mainAct, null, AdConfig.admobInterstitialResume, AdConfig.unityInterstitialResume));
        adLists.add(new InterstitialAdList(mainAct, AdConfig.fbInterstitialEnded, AdConfig.admobInterstitialEnded, AdConfig.unityInterstitialEnded));
        initialized = true;
    }

    public static void showTriggeredInterstitial(Context context) {
        if (!initialized) {
            return;
        }
        // Category 1 is the resume list, so firstInterstitial swallows the first trigger after
        // startup. AdMob is still resumed and the analytics event is still sent.
        showInterstitial(1);
        AdMobAds.resume(context);
        Map<String, String> params = new HashMap<>();
        params.put("entry", "1");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_trigger_show", params);
    }


    public static void retryRewardVideo(){
        LoadingWindow loadingWindow = (LoadingWindow) ActivityUtils.getActivity();
        if(loadingWindow.isShowing()){
            loadingWindow.hideLoadingRewardVideoWindow();
            // A retry happens only while the loading window is showing. It reuses the category
            // saved by the showRewardVideo call that opened the window.
            showRewardVideo(AdManager.rewardCategory);
        }
    }

    public static void showRewardVideo(int category) {
        if (!initialized) {
            return;
        }
        rewardCategory = category;
        // rewardCategory is set before the work is posted, so a retry sees the latest request. The
        // network checks and the fallback window run on SdkActivity's UI thread.
        SdkActivity.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (FacebookAdManager.isAdAvailable()) {
                    DebugLog.log("AdMgr", "FbAdMgr showRewadedVideo");
                    FacebookAdManager.showRewardedAd();
                } else if (AdMobAds.isRewardReady()) {
                    DebugLog.log("AdMgr", "AdmobMgr showRewadedVideo");
                    AdMobAds.showRewardVideo();
                } else if (UnityAdManager.isReady(AdConfig.unityRewardedVideo)) {
                    DebugLog.log("AdMgr", "UnityAdMgr showRewadedVideo");
                    UnityAdManager.show(AdConfig.unityRewardedVideo, UnityAdManager.UnityAdType.Incentivized);
                } else {
                    // Set when no network had a rewarded ad ready.
                    showingRewardWindow = true;
                    LoadingWindow loadingWindow = (LoadingWindow) ActivityUtils.getActivity();
                    loadingWindow.showLoadingRewardVideoWindow();
                    DebugLog.log("AdMgr", "no one rewarded video is ready");
                }
            }
        });
    }

    /**
     * The loop runs whether or not init has run. Before init, adLists is empty, so it does
     * nothing.
     */
    public static void pauseAds(Context context) {
        if (initialized) {
            AdMobAds.pause(context);
        }
        for (int i = 0; i < adLists.size(); i++) {
            adLists.get(i).clearPending();
        }
    }

    public static void resumeAds(Context context) {
        if (initialized) {
            AdMobAds.resume(context);
        }
    }

    /**
     * Category 1 refuses its first call and allows every later one. Category 2 refuses within
     * 60000 ms of lastInterstitialTime: 45 s after gives false and 61 s after gives true. Any
     * other category passes.
     */
    private static boolean shouldShowInterstitial(int category) {
        if (category == 1) {
            if (firstInterstitial) {
                firstInterstitial = false;
                return false;
            }
            return true;
        } else if (category == 2) {
            if (lastInterstitialTime != null && new Date().getTime() - lastInterstitialTime.getTime() <= 60000) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }
}
