package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.facebook.ads.RewardedVideoAd;
import com.fenvania.ads.admob.AdMobAds;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.ads.facebook.FacebookAdManager;
import com.fenvania.aly.util.DeviceUtil;
import com.google.android.gms.ads.reward.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static boolean rewarded(String adId, String source, int category) {
        return Host.logs("AppsFlyer").contains("fishingfantasy_video_reward {ad_id=" + adId
                + ", ad_source=" + source + ", entry=" + category + "}");
    }

    /**
     * The trailing comma keeps one id from also counting a longer id that starts with it, such as
     * fb-rewarded-0001 within fb-rewarded-00010.
     */
    private static int requests(String adId) {
        int n = 0;
        for (String msg : Host.logs("AppsFlyer")) {
            if (msg.startsWith("fishingfantasy_ad_request {ad_id=" + adId + ",")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void networksInOrderThenTheLoadingWindowWhichAFillRetries() {
        SdkActivity game = Host.launch().get();
        Host.idle(3000);

        // Back from the background, Facebook and AdMob still serve.
        AdManager.pauseAds(game);
        AdManager.resumeAds(game);
        AdManager.showRewardVideo(3);
        Host.idle(100);
        assertTrue(rewarded("fb-rewarded-0001", "facebook", 3));
        assertEquals(1, Collections.frequency(Host.unity(), "CrossAndroidObject.WatchRewardVideoComplete()"));

        // With no Facebook app, disabling stops Facebook's loads: the backup, then AdMob.
        DeviceUtil.setAnalyticsEnabled(false);
        AdManager.showRewardVideo(4);
        Host.idle(100);
        // The category number is passed through as entry. Category 4 gets the backup Facebook ad,
        // 0002, and category 5 falls to AdMob.
        assertTrue(rewarded("fb-rewarded-0002", "facebook", 4));
        AdManager.showRewardVideo(5);
        c_2.failNextLoad(3);
        Host.idle(100);
        assertTrue(rewarded("admob-rewarded-0001", "Admob", 5));

        // Nothing ready: the loading window, until enabling brings a Facebook fill.
        AdManager.showRewardVideo(6);
        // Category 6 finds nothing ready, so the activity shows its dialog and Unity is told to
        // open the loading window. The Facebook fill after enabling closes both and serves the
        // waiting request with fb-rewarded-0001.
        assertTrue(game.isShowing());
        assertTrue(Host.unity().contains("CrossAndroidObject.ShowLoadingRewardVideoWindow()"));
        DeviceUtil.setAnalyticsEnabled(true);
        Host.idle(100);
        assertFalse(game.isShowing());
        assertTrue(Host.unity().contains("CrossAndroidObject.HideLoadingRewardVideoWindow()"));
        assertTrue(rewarded("fb-rewarded-0001", "facebook", 6));

        // Facebook off again and AdMob's reload failed: Unity Ads is next.
        DeviceUtil.setAnalyticsEnabled(false);
        Host.idle(1000);
        AdManager.showRewardVideo(7);
        Host.idle(100);
        assertTrue(rewarded("unity-rewarded-0001", "unity", 7));
        // Five rewards, one for each of categories 3 to 7.
        assertEquals(5, Collections.frequency(Host.unity(), "CrossAndroidObject.WatchRewardVideoComplete()"));
    }

    @Test
    public void loadErrorsRetryByTheirCodeAndThreeInARowWaitAMinute() {
        DeviceUtil.enabled = true;
        RewardedVideoAd.failNextLoad(1001);
        c_2.failNextLoad(3);
        SdkActivity game = Host.launch().get();
        // Two minutes after the first loads failed, each ad id still has one request, so neither
        // error led to another.
        Host.idle(120000);
        assertEquals(1, requests("fb-rewarded-0001"));
        assertEquals(1, requests("admob-rewarded-0001"));

        // With no Facebook app, enabling loads Facebook's rewarded ads; error 2000 retries in a minute.
        RewardedVideoAd.failNextLoad(2000);
        DeviceUtil.setAnalyticsEnabled(true);
        Host.idle(1000);
        assertEquals(2, requests("fb-rewarded-0001"));
        // Polled within a minute of that request, the unloaded ad does not load again.
        FacebookAdManager.isAdAvailable();
        Host.idle(1000);
        assertEquals(2, requests("fb-rewarded-0001"));
        Host.idle(61000);
        // The retry for error 2000 comes 61 s later, as the third request.
        assertEquals(3, requests("fb-rewarded-0001"));

        // Requests 2 to 4 fail with code 0, each retried a minute after the last. After the third
        // failure in a row, a poll within the next minute asks for nothing. A poll after that
        // minute brings the fifth request, which loads.
        c_2.failNextLoad(0);
        AdMobAds.isRewardReady();
        Host.idle(1000);
        c_2.failNextLoad(0);
        Host.idle(60000);
        c_2.failNextLoad(0);
        Host.idle(60000);
        assertEquals(4, requests("admob-rewarded-0001"));
        AdMobAds.isRewardReady();
        Host.idle(60000);
        assertEquals(4, requests("admob-rewarded-0001"));
        AdMobAds.isRewardReady();
        Host.idle(100);
        assertEquals(5, requests("admob-rewarded-0001"));
        assertTrue(AdMobAds.isRewardReady());

        // With a Facebook app on the device, enabling loads nothing.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebook);
        DeviceUtil.setAnalyticsEnabled(true);
        Host.idle(1000);
        assertEquals(3, requests("fb-rewarded-0001"));
    }
}
