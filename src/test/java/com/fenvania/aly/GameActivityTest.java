package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void launchStartsAnalyticsAdsTheStartListAndTheSplash() {
        SdkActivity activity = Host.launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_view).getVisibility());

        Host.run(4500);
        assertEquals(1, Host.count("AppsFlyer", "fishingfantasy_app_start"));
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_fb_install {install=0}"));
        assertEquals(1, Host.count("AppsFlyer", "fishingfantasy_user"));
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_app_live {live=0}"));
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_ad_request {ad_id=fb-rewarded-0001, ad_source=facebook, entry=2}"));
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_ad_request {ad_id=admob-rewarded-0001, ad_source=Admob, entry=2}"));
        assertTrue(UnityAds.isInitialized());
        // The start list's one queued show goes to its first fill (Facebook, 2.5 s after launch),
        // and to none of the fills after it.
        assertEquals(1, Host.count("AppsFlyer", "fishingfantasy_interstitial_show"));
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_interstitial_show {ad_id=fb-int-start-0001, ad_source=FACEBOOK}"));
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_ad_fill {ad_id=admob-int-start-0001, ad_source=ADMOB, entry=1}"));

        // A second start of the activity counts the app as live since the first.
        Host.launch();
        Host.run(200);
        assertTrue(Host.logs("AppsFlyer").contains("fishingfantasy_app_live {live=1}"));
    }
}
