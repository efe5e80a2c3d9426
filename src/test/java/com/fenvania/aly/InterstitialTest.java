package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvania.aly.ads.AdManager;
import com.google.android.gms.ads.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static final String SHOW = "fishingfantasy_interstitial_show";

    private static boolean shown(String adId, String source) {
        return Host.logs("AppsFlyer").contains(SHOW + " {ad_id=" + adId + ", ad_source=" + source + "}");
    }

    @Test
    public void categoriesFollowTheirRulesAndNetworksTheirOrder() {
        SdkActivity game = Host.launch().get();
        // pauseAds drops the start list's queued show: the fills that come after it show nothing.
        AdManager.pauseAds(game);
        Host.run(7000);
        assertEquals(0, Host.count("AppsFlyer", SHOW));

        // Category 1 (resume) skips its first call; the next one shows.
        AdManager.showInterstitial(1);
        assertEquals(0, Host.count("AppsFlyer", SHOW));
        AdManager.showInterstitial(1);
        assertTrue(shown("admob-int-resume-0001", "ADMOB"));

        // Category 2 (ended) is held within 60 s of the last interstitial.
        AdManager.showInterstitial(2);
        assertEquals(1, Host.count("AppsFlyer", SHOW));
        AdManager.lastInterstitialTime = new Date(new Date().getTime() - 61000);
        AdManager.showInterstitial(2);
        assertTrue(shown("fb-int-ended-0001", "FACEBOOK"));
        Host.idle(100);

        // Category 0 (start): Facebook, then AdMob, then Unity Ads.
        AdManager.showInterstitial(0);
        assertTrue(shown("fb-int-start-0001", "FACEBOOK"));
        AdManager.showInterstitial(0);
        assertTrue(shown("fb-int-start-0002", "FACEBOOK"));
        AdManager.showInterstitial(0);
        assertTrue(shown("admob-int-start-0001", "ADMOB"));
        i.failNextLoad(3);
        Host.idle(100);
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_ad_fill {ad_cause=3, ad_id=admob-int-start-0001, ad_source=ADMOB, entry=1}"));
        AdManager.showInterstitial(0);
        Host.idle(100);
        AdManager.showInterstitial(0);
        assertTrue(Host.logs("UnityAdMgr").contains("onUnityAdsStart unity-int-0001"));
        assertEquals(5, Host.count("AppsFlyer", SHOW));

        // A closed Facebook ad loads again 2 s later.
        Host.run(2500);
        AdManager.showInterstitial(0);
        assertEquals(6, Host.count("AppsFlyer", SHOW));

        // The triggered interstitial is a category 1 call, tracked.
        AdManager.showTriggeredInterstitial(game);
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_ad_trigger_show {entry=1}"));
        assertEquals(6, Host.count("AppsFlyer", SHOW));
    }
}
