/*
 * Static wrapper around the Unity Ads SDK for rewarded and interstitial placements. initialize
 * fills the analytics maps and, 2 s later on the main thread, starts the SDK with a listener;
 * isReady returns false until the SDK reports it is initialized. show records the kind of ad in
 * currentType, so the finish callback grants a reward through AdManager only for a completed
 * Incentivized ad. The listener also logs fill (for the rewarded placement only), click, error and
 * reward events.
 */
package com.fenvania.aly.ads.unity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.analytics.AnalyticsManager;
import com.fenvania.aly.util.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Date;
import java.util.HashMap;

import os.sdk.core.util.debug.DebugLog;

public class UnityAdManager
{

    /**
     * Written by show and by UnityInterstitialAdapter.show, and read in onUnityAdsFinish; it is
     * null until the first show, so a finish event before any show grants nothing.
     */
    public static UnityAdType currentType;

    public enum UnityAdType
    {
        Intertitial, Incentivized
    }

    static Handler handler = new Handler(Looper.getMainLooper());

    public static void initialize()
    {
        baseParams.put("ad_source", "unity");
        baseParams.put("ad_id", AdConfig.unityRewardedVideo);
        // Copied before "entry" is added, so video_show events carry only ad_source and ad_id,
        // while the reward and error maps also get entry "2".
        showParams.putAll(baseParams);
        baseParams.put("entry", "2");

        rewardParams.putAll(baseParams);
        errorParams.putAll(baseParams);
        // The SDK starts 2 s after initialize; until then isReady returns false.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("Analy","UnityAds  inited");
                UnityAds.initialize(ActivityUtils.getActivity(), AdConfig.unityAppId, createListener(), AdConfig.useTestIds);
            }
        }, 2000);

    }

    public static boolean isReady(String placeId)
    {
        if (!UnityAds.isInitialized())
        {
            Logger.log("UnityAdMgr", "initialize failed");
            return false;
        }
        else
        {
            return UnityAds.isReady(placeId);
        }
    }


    public static void show(String placeId, UnityAdType type)
    {
        // When the placement is not ready, nothing happens: no state change and no analytics.
        if (UnityAds.isReady(placeId))
        {
            // Set before the show so the finish callback sees the right type.
            currentType = type;
            AdManager.firstInterstitial = true;
            AdManager.lastInterstitialTime = new Date();
            UnityAds.show(ActivityUtils.getActivity(), placeId);


            // A copy is used so the shown placement id does not overwrite the shared baseParams.
            HashMap<String, String> params = new HashMap<String, String>(baseParams);
            params.put("ad_id", placeId);
            AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_show", params);
            AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_video_show", showParams);
        }
    }



    static HashMap<String, String> showParams = new HashMap<>();

    static HashMap<String, String> baseParams = new HashMap<>();

    static HashMap<String, String> errorParams = new HashMap<>();


    static HashMap<String, String> rewardParams = new HashMap<>();

    static IUnityAdsListener createListener()
    {
        return new IUnityAdsExtendedListener()
        {
            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState)
            {

            }

            @Override
            public void onUnityAdsStart(String placementId)
            {
                Log.e("UnityAdMgr", "onUnityAdsStart " + placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
            {
                Log.e("UnityAdMgr", "onUnityAdsFinish " + placementId);
                // An ad that was skipped or closed early (not COMPLETED), or an interstitial,
                // gives no reward.
                if (finishState == UnityAds.FinishState.COMPLETED && currentType == UnityAdType.Incentivized)
                {
                    DebugLog.info("UnityAdMgr", "onUnityAdsFinish ()" + " rewardedVidowReward");

                    AdManager.onRewardEarned();
                    rewardParams.put("entry", AdManager.rewardCategory + "");
                    AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_video_reward", rewardParams);
                }
            }

            @Override
            public void onUnityAdsReady(String placementId)
            {
                Log.e("UnityAdMgr", " onUnityAdsReady  " + placementId);
                // Fill is counted only for the rewarded placement id, compared without regard to
                // case.
                if (placementId.equalsIgnoreCase(AdConfig.unityRewardedVideo))
                {
                    AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", baseParams);
                }
            }

            @Override
            public void onUnityAdsClick(String placementId)
            {

                HashMap<String, String> params = new HashMap<String, String>();
                params.putAll(baseParams);
                params.put("ad_id", placementId);
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_click", params);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
            {
                // errorParams is shared, so ad_cause is overwritten by each error; errors go under
                // the same fill event name as real fills and differ only by ad_cause.
                errorParams.put("ad_cause", unityAdsError + "");
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", errorParams);
            }


        };
    }


}
