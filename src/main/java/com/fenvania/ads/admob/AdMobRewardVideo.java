/*
 * Keeps one rewarded video cached and reports its lifecycle to analytics. The constructor attaches
 * the listener and schedules the first request one second later on a main-looper handler.
 * requestAd allows one request at a time and stops after three failures in a row. Each failure
 * schedules a retry a minute later unless the error code is 3. isReady restarts the cycle when
 * nothing is cached, nothing is loading and a minute has passed since the last request. The fill
 * callback also completes a show that AdMobAds.showRewardVideo deferred.
 */
package com.fenvania.ads.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.j;
import com.google.android.gms.ads.reward.b_2;
import com.google.android.gms.ads.reward.c_2;
import com.google.android.gms.ads.reward.d_2;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.analytics.AnalyticsManager;

import java.util.Date;
import java.util.HashMap;

public class AdMobRewardVideo {
    Handler handler = new Handler(Looper.getMainLooper());
    HashMap<String, String> requestParams = new HashMap<>();
    HashMap<String, String> failParams = new HashMap<>();
    HashMap<String, String> rewardParams = new HashMap<>();
    HashMap<String, String> showParams = new HashMap<>();
    private c_2 rewardAd;
    private int failCount = 0;
    private boolean loading = false;
    private long lastRequestTime = 0;

    public AdMobRewardVideo(Context context) {
        rewardAd = j.a(context);
        rewardAd.a(createListener());
        requestParams.put("ad_source", "Admob");
        requestParams.put("ad_id", AdConfig.admobRewardedVideo);
        // showParams copies only ad_source and ad_id before entry is added, so the video_show
        // event carries no entry while the other three maps get entry 2.
        showParams.putAll(requestParams);
        requestParams.put("entry", "2");
        failParams.putAll(requestParams);
        rewardParams.putAll(requestParams);
        scheduleRetry(1000);
    }


    private void scheduleRetry(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        }, delay);
    }

    private d_2 createListener() {
        return new d_2() {
            @Override
            public void a() {
                if(AdManager.showingRewardWindow) {
                    //收到视频播放请求，但是还未缓存成功
                    AdManager.showingRewardWindow = false;
                    AdManager.retryRewardVideo();
                }
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", requestParams);
                failCount = 0;
                loading = false;
            }

            @Override
            public void a(int errorCode) {
                loading = false;
                failCount++;
                // failParams is reused across failures, so ad_cause holds the latest error code.
                failParams.put("ad_cause", "" + errorCode);
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", failParams);
                if (errorCode != 3) {
                    scheduleRetry(1 * 60 * 1000);
                }
            }

            @Override
            public void a(b_2 reward) {
                AdManager.onRewardEarned();
                // Overwrites entry, which starts as 2, with the current reward category.
                rewardParams.put("entry", "" + AdManager.rewardCategory);
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_video_reward", rewardParams);
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
                requestAd();
            }

            @Override
            public void e() {
                AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_click", requestParams);
            }

            @Override
            public void f() {
            }
        };
    }

    private void requestAd() {
        // After three consecutive failures this returns without requesting, so the retry chain
        // ends. For example, after failures at about 1, 61 and 121 seconds, the retry posted for
        // 181 s does nothing until isReady resets failCount.
        if(failCount < 3 && !loading) {
            loading = true;
            lastRequestTime = System.currentTimeMillis();
            rewardAd.a(AdConfig.admobRewardedVideo,
                    AdMobAds.buildRequest());
            AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_request", requestParams);
        }
    }

    public void resume(Context context) {
        rewardAd.b(context);
    }


    public boolean isReady() {
        if(rewardAd.a()) {
            return true;
        }
        if(!loading) {
            // While lastRequestTime is still 0 the gap is always over a minute, so the first call
            // requests at once. A request sent 40 s ago makes this return false without a new one.
            if(System.currentTimeMillis() - lastRequestTime < 60 * 1000) {
                //间隔1min

            } else {
                failCount = 0;
                requestAd();
            }
        }
        return false;
    }

    public void show() {
        rewardAd.b();
        // A reward show also updates the interstitial pacing state in AdManager.
        AdManager.firstInterstitial = true;
        AdManager.lastInterstitialTime = new Date();
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_show", requestParams);
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_video_show", showParams);
    }

    public void destroy(Context context) {
        rewardAd.a(context);
    }

    public void pause(Context context) {
        rewardAd.c(context);
    }
}
