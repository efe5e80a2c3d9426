/*
 * Keeps two Facebook rewarded video ads, a primary and a backup, in static state and serves
 * whichever one is ready. initialize puts the Audience Network SDK in debug or error mode, starts
 * it with the current activity, then creates the primary at once and the backup 500 ms later on
 * the main-thread handler. loadAds asks both ads to load, again with a 500 ms delay for the
 * backup. isAdAvailable and showRewardedAd check the primary before the backup. destroy releases
 * both ads and clears the static references.
 */
package com.fenvania.aly.ads.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.splash.LoadingWindow;

public class FacebookAdManager
{

    /**
     * Runs on the main looper, so the delayed backup creation and backup load both run on the UI
     * thread; both are queued here, so one removeCallbacksAndMessages(null) cancels either.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    private static FacebookRewardedAd primaryRewarded;
    private static FacebookRewardedAd backupRewarded;

    /**
     * Set by initialize and never cleared in this class, so isAdAvailable returns false only
     * before the first initialize.
     */
    private static boolean initialized = false;

    public static void initialize()
    {
        initialized = true;
        AdSettings.setDebugBuild(AdConfig.useTestIds);
        AudienceNetworkAds.initialize(ActivityUtils.getActivity());
        AudienceNetworkAds.isInAdsProcess(ActivityUtils.getActivity());
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        createRewardedAds();
    }

    public static void destroy(Context context)
    {
        // Drops the pending backup creation and backup load, which would touch the destroyed ads.
        handler.removeCallbacksAndMessages(null);
        primaryRewarded.destroy(context);
        primaryRewarded = null;
        if (backupRewarded != null)
        {
            backupRewarded.destroy(context);
        }
        backupRewarded = null;
    }


    public static void loadAds()
    {
        // Until the delayed backup creation has run, about 500 ms after initialize, backupRewarded
        // is null and this call does nothing, not even the primary load; each FacebookRewardedAd
        // also schedules its own first load 500 ms after it is built.
        if (primaryRewarded != null && backupRewarded != null)
        {
            primaryRewarded.requestLoad();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    backupRewarded.requestLoad();
                }
            }, 500);
        }
    }


    public static boolean isAdAvailable()
    {
        if (initialized)
        {
            // Each isReady call may itself request a new load, so checking availability can start
            // loads as a side effect.
            return (primaryRewarded != null && primaryRewarded.isReady()) || (backupRewarded != null && backupRewarded.isReady());
        }
        else
        {
            return false;
        }
    }

    public static void showRewardedAd()
    {
        // When both ads are ready, the primary is always shown first.
        if (primaryRewarded.isReady())
        {
            primaryRewarded.show();
        }
        else if (backupRewarded.isReady())
        {
            backupRewarded.show();
        }
        else
        {
            // With neither ad ready, this flag lets the next fill close the waiting window through
            // AdManager.retryRewardVideo.
            AdManager.showingRewardWindow = true;
            ((LoadingWindow) ActivityUtils.getActivity()).showLoadingRewardVideoWindow();
        }
    }

    private static void createRewardedAds()
    {
        primaryRewarded = new FacebookRewardedAd(ActivityUtils.getActivity(), AdConfig.fbRewardedVideo1);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                backupRewarded = new FacebookRewardedAd(ActivityUtils.getActivity(), AdConfig.fbRewardedVideo2);
            }
        }, 500);
    }

}
