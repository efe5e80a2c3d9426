/*
 * Static entry point for the AdMob reward video. init passes the current activity and
 * AdConfig.admobAppId to j.a and creates the single AdMobRewardVideo. The resume, pause, destroy,
 * readiness and show calls forward to that instance. init must run before any other method, since
 * rewardVideo is only assigned there. buildRequest supplies the request that AdMobRewardVideo
 * sends each time it asks for an ad.
 */
package com.fenvania.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.j;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.splash.LoadingWindow;

import java.util.HashMap;
import java.util.Map;

public class AdMobAds {
    private static Map<Object, AdMobInterstitialAdapter> adapters;
    private static AdMobRewardVideo rewardVideo;

    public static void init() {
        adapters = new HashMap<>();
        j.a(ActivityUtils.getActivity(), AdConfig.admobAppId);
        createRewardVideo();
    }
    public static void resume(Context context) {
        rewardVideo.resume(context);
    }
    /**
     * Adds a fixed string through the builder's b call before building; the interstitial adapter
     * builds its own requests without it.
     */
    public static d_2 buildRequest() {
        return new d_2.a_2()
                .b("A8FCC92D9F66D30C75862D4921F59C7F")
                .a();
    }

    public static void destroy(Context context) {
        rewardVideo.destroy(context);
    }

    public static void pause(Context context) {
        rewardVideo.pause(context);
    }

    public static boolean isRewardReady() {
        return rewardVideo.isReady();
    }

    /**
     * With nothing cached, the flag records that the player is waiting. The reward listener clears
     * it on the next fill and calls AdManager.retryRewardVideo. The cast requires the current
     * activity to be a LoadingWindow.
     */
    public static void showRewardVideo() {
        if(rewardVideo.isReady()) {
            rewardVideo.show();
        } else {
            AdManager.showingRewardWindow = true;
            ((LoadingWindow)ActivityUtils.getActivity()).showLoadingRewardVideoWindow();
        }
    }
    private static void createRewardVideo() {
        rewardVideo = new AdMobRewardVideo(ActivityUtils.getActivity());
    }
}
