/*
 * Wraps one Audience Network rewarded video placement and handles its own loading, retries and
 * analytics. Loads go through requestLoad, which needs DeviceUtil.enabled or an installed Facebook
 * app, then loadVideo, which allows one request at a time and stops after three consecutive
 * failures until a fill or isReady resets the count. Listener callbacks update loading and
 * failureCount, schedule reloads (60 s after an error other than 1001, 2 s after every close), and
 * report a reward to AdManager on close only after the video completed. Fill, click, request, show
 * and reward events are logged to analytics.
 */
package com.fenvania.aly.ads.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.analytics.AnalyticsManager;
import com.fenvania.aly.util.DeviceUtil;

import java.util.Date;
import java.util.HashMap;

import os.sdk.core.util.debug.DebugLog;
import unity.SdkActivity;

public class FacebookRewardedAd
{
    /**
     * A per-instance handler, so destroy cancels only this ad's pending reloads.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts consecutive errors since the last fill or reset; loadVideo refuses to load once it
     * reaches 3.
     */
    int failureCount = 0;

    /**
     * True from a request until onAdLoaded or onError, which blocks overlapping requests.
     */
    boolean loading = false;
    private final String placementId;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set on completion and consumed on close, so the reward is granted only when a finished video
     * is closed.
     */
    private boolean rewardEarned = false;

    public FacebookRewardedAd(Context context, String placementId)
    {
        this.placementId = placementId;
        rewardedVideoAd = new RewardedVideoAd(ActivityUtils.getActivity(), placementId);
        rewardedVideoAd.setAdListener(createListener());
        baseParams.put("ad_source", "facebook");
        baseParams.put("ad_id", this.placementId);

        // showParams is copied before "entry" is added, so show events carry only ad_source and
        // ad_id, while the failure and reward maps also get entry "2".
        showParams.putAll(baseParams);

        baseParams.put("entry","2");
        failureParams.putAll(baseParams);
        rewardParams.putAll(baseParams);
        scheduleLoad(500);
    }

    HashMap<String, String> baseParams = new HashMap<>();

    HashMap<String, String> failureParams = new HashMap<>();

    HashMap<String, String> rewardParams = new HashMap<>();

    HashMap<String, String> showParams = new HashMap<>();

    private void scheduleLoad(int delay)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                requestLoad();
            }
        }, delay);
    }

    /**
     * Time of the last real load request; isReady allows a fresh attempt only once 60 s have
     * passed since then with no request in flight.
     */
    private long lastLoadTime = 0;

    private RewardedVideoAdListener createListener()
    {
        return new RewardedVideoAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                DebugLog.debug("FbRewardedVideoAdProxy", "onAdLoaded: ");
                // If showRewardedAd found nothing ready and opened the loading window, this fill
                // clears the flag and lets AdManager try the show again.
                if (AdManager.showingRewardWindow)
                {
                    AdManager.showingRewardWindow = false;
                    AdManager.retryRewardVideo();
                }

                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", baseParams);
                loading = false;
                failureCount = 0;
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                DebugLog.debug("FbRewardedVideoAdProxy", "onAdClicked: ");

                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_click", baseParams);
            }

            @Override
            public void onError(Ad ad, AdError error)
            {
                // Example: errors one, two and three bring failureCount to 3, so the 60 s reload
                // is then refused by loadVideo; requests resume only after a fill or after isReady
                // resets the count.
                failureCount++;
                loading = false;
                DebugLog.debug("FbRewardedVideoAdProxy", "onError: " + error.getErrorMessage() + " erorCode : " + error.getErrorCode());

                // 1001 is the no-fill error; no timed retry for it
                if (error.getErrorCode() != 1001)
                {
                    scheduleLoad(60000);
                }
                // failureParams is shared, so ad_cause is overwritten by each error before the
                // event is sent.
                failureParams.put("ad_cause", error.getErrorCode() + "");
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", failureParams);
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                DebugLog.debug("FbRewardedVideoAdProxy", "onLoggingImpression: ");
            }

            @Override
            public void onRewardedVideoCompleted()
            {
                DebugLog.debug("FbRewardedVideoAdProxy", "onRewardedVideoCompleted: ");
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoClosed()
            {
                DebugLog.debug("FbRewardedVideoAdProxy", "onRewardedVideoClosed: ");

                if (rewardEarned)
                {
                    AdManager.onRewardEarned();
                    rewardEarned = false;

                    // Replaces the constructor's entry "2" with the current
                    // AdManager.rewardCategory; the value stays in the map for later rewards.
                    rewardParams.put("entry", AdManager.rewardCategory+"");
                    AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_video_reward", rewardParams);
                }

                // Schedules a reload 2 s after every close, rewarded or not.
                scheduleLoad(2000);
            }

        };
    }

    private void loadVideo()
    {
        if (failureCount < 3 && !loading)
        {
            loading = true;
            // The timestamp is taken only for real requests; when requestLoad's device check
            // fails, it stays old and later isReady calls keep retrying.
            lastLoadTime = System.currentTimeMillis();
            Log.i("FbRewardedVideoAdProxy", "load Video");
            rewardedVideoAd.loadAd(false);
            AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_request", baseParams);
        }
    }

    public void requestLoad()
    {
        if (DeviceUtil.enabled || DeviceUtil.isFacebookInstalled(SdkActivity.activity))
        {
            loadVideo();
        }

    }


    public void destroy(Context context)
    {
        // Drops a pending reload, which would load the destroyed ad.
        handler.removeCallbacksAndMessages(null);
        rewardedVideoAd.destroy();
        rewardedVideoAd = null;
    }

    public boolean isReady()
    {
        boolean available = false;
        // isReady also drives reloading. If the ad is invalidated, or unloaded with no request
        // pending and none made in the last minute, it resets failureCount, requests a load and
        // returns false.
        if (rewardedVideoAd.isAdLoaded())
        {
            if (rewardedVideoAd.isAdInvalidated())
            {
                failureCount = 0;
                requestLoad();
            }
            else
            {
                available = true;
            }
        }
        else
        {
            if (!loading && System.currentTimeMillis() - lastLoadTime >= 60000)
            {
                failureCount = 0;
                requestLoad();
            }
        }

        return available;
    }


    public void show()
    {
        DebugLog.debug("FbRewardedVideoAdProxy", "show Video");

        rewardedVideoAd.show();
        // Marks AdManager.firstInterstitial and stamps lastInterstitialTime with the show time, as
        // the Unity show path also does.
        AdManager.firstInterstitial = true;
        AdManager.lastInterstitialTime = new Date();
        // Two events are sent: ad_show with baseParams, which includes entry, and video_show with
        // showParams, which does not.
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_show", baseParams);
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_video_show", showParams);
    }

}
