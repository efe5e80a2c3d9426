package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class MoPubTest {
    /**
     * The message Unity gets for a completed rewarded video. The tests count it to tell rewarded
     * shows from the rest.
     */
    private static final String WATCHED = "CrossAndroidObject.WatchRewardVideoComplete()";

    private static ActivityController<SdkActivity> launchAndLoad() {
        ActivityController<SdkActivity> game = Host.launch();
        Host.idle(3000);
        return game;
    }

    @Test
    public void interstitialShowsAReadyAdAndItsEventsCarryTheNetworkCode() {
        SdkActivity game = launchAndLoad().get();
        game.showInterstitial();
        Host.idle(100);
        assertTrue(Host.logs("Firebase").contains("prepare_show_int_ad_succ {}"));
        assertTrue(Host.logs("Firebase").contains("ad_inner_int_show {type=adm}"));
        assertTrue(Host.logs("Firebase").contains("ad_inner_int_close {type=adm}"));
        // The poll's reload destroys the interstitial it replaces.
        int loads = Host.count("Firebase", "ad_inner_int_load");
        Host.idle(2000);
        assertTrue(Host.count("Firebase", "ad_inner_int_load") > loads);
        // After several reloads only the current interstitial remains undestroyed, so each one
        // replaced was destroyed.
        assertEquals(1, MoPubInterstitial.undestroyed());
    }

    @Test
    public void aShowAskedForWhileNothingIsReadyWaitsThreeSecondsForALoad() {
        ActivityController<SdkActivity> game = launchAndLoad();
        game.get().showInterstitial();
        // The first show uses the loaded ad. The second finds nothing ready and is held, and the
        // next load within 2 s serves it, so two shows are logged.
        Host.idle(100);
        game.get().showInterstitial();
        assertTrue(Host.logs("Firebase").contains("prepare_show_int_ad_fail {}"));
        Host.idle(2000);
        assertEquals(2, Host.count("Firebase", "ad_inner_int_show"));

        // With the poll stopped, a show leaves nothing ready; the request lapses before the next load.
        game.pause().stop();
        // With the poll stopped, this show empties the slot and the next request finds nothing.
        // After 4 s that request has lapsed, so the load that follows resuming brings no extra
        // show.
        game.get().showInterstitial();
        Host.idle(100);
        int shows = Host.count("Firebase", "ad_inner_int_show");
        game.get().showInterstitial();
        Host.idle(4000);
        int loads = Host.count("Firebase", "ad_inner_int_loaded");
        game.start().resume();
        Host.idle(2000);
        assertTrue(Host.count("Firebase", "ad_inner_int_loaded") > loads);
        assertEquals(shows, Host.count("Firebase", "ad_inner_int_show"));
    }

    @Test
    public void rewardedVideoRewardsUnityAfterItsCloseWithEventsPerType() {
        SdkActivity game = launchAndLoad().get();
        // Type 1 is logged under the save_money names, type 3 under other and type 6 under
        // 10_times.
        game.showRewardBasedVideo(1);
        Host.idle(100);
        assertTrue(Host.logs("Firebase").contains("prepare_show_video_ad_save_money {}"));
        assertTrue(Host.logs("Firebase").contains("prepare_show_video_ad_save_money_succ {}"));
        // The reward message is the last one Unity received, so it comes after the close.
        assertEquals(Collections.singletonList(WATCHED), Host.unity().subList(Host.unity().size() - 1, Host.unity().size()));
    }

    @Test
    public void noRewardWithoutCompletionAndAPendingShowIsHonoured() {
        SdkActivity game = launchAndLoad().get();
        // The video closes early, so the close is logged but Unity gets no reward.
        MoPubRewardedVideos.closeNextEarly();
        game.showRewardBasedVideo(3);
        Host.idle(100);
        assertTrue(Host.logs("Firebase").contains("prepare_show_video_ad_other_succ {}"));
        assertTrue(Host.logs("Firebase").contains("ad_inner_video_close {}"));
        assertEquals(0, Collections.frequency(Host.unity(), WATCHED));

        // Nothing is ready right after a show: the request waits for the next load.
        game.showRewardBasedVideo(6);
        assertTrue(Host.logs("Firebase").contains("prepare_show_video_ad_10_times_fail {}"));
        Host.idle(2000);
        assertEquals(1, Collections.frequency(Host.unity(), WATCHED));
    }
}
