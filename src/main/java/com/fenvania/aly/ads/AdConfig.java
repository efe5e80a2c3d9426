/*
 * Static holder for ad unit identifiers for AdMob, Facebook and Unity, filled by loadIds from
 * string and string-array resources that DeviceUtil looks up by name. Interstitial ids come as
 * arrays for each moment (start, resume, ended), while app, banner and rewarded ids are single
 * strings. useTestIds selects resource names with a _test marker. loadIds forces it false when the
 * app is not debuggable, so non-debuggable builds always read the production names. AdManager.init
 * calls loadIds before it builds its interstitial lists from these arrays.
 */
package com.fenvania.aly.ads;

import com.fenvania.aly.util.DeviceUtil;

public class AdConfig {
    /**
     * Honored only on debuggable builds. loadIds clears it otherwise, and the cleared value stays
     * for later calls.
     */
    public static boolean useTestIds;

    // admob
    public static String admobAppId;
    public static String admobBannerId;
    public static String[] admobInterstitialStart;
    public static String[] admobInterstitialResume;
    public static String[] admobInterstitialEnded;
    public static String admobRewardedVideo;

    // fb
    public static String fbAppId;
    public static String fbBannerId;
    public static String[] fbInterstitialStart;
    public static String[] fbInterstitialResume;
    public static String[] fbInterstitialEnded;
    public static String fbRewardedVideo1;
    public static String fbRewardedVideo2;

    // unity
    public static String unityAppId;
    public static String unityRewardedVideo;
    public static String[] unityInterstitialStart;
    /**
     * In both branches, unityInterstitialStart, unityInterstitialResume and
     * unityInterstitialEnded all load the same "start" resource.
     */
    public static String[] unityInterstitialResume;
    public static String[] unityInterstitialEnded;

    /**
     * Lists the three networks configured here, plus UNKNOW.
     */
    public enum AdNetwork{
        UNKNOW,
        ADMOB,
        FACEBOOK,
        UNITY
    }

    /**
     * Reads every id fresh on each call and overwrites earlier values. The debuggable check comes
     * first, so a true useTestIds set before the call takes effect only on a debuggable build.
     */
    public static void loadIds() {
        if (!DeviceUtil.isAppDebuggable()) {
            useTestIds = false;
        }
        // In the test branch the Facebook rewarded ids put the _test marker before their 1/2
        // suffix, as in fb_rewarded_video_test1.
        if (useTestIds) {
            admobAppId = DeviceUtil.getStringResource("admob_app_id_test");
            admobBannerId = DeviceUtil.getStringResource("admob_banner_id_test");
            admobInterstitialStart = DeviceUtil.getStringArray("admob_interstitial_array_start_test");
            admobInterstitialResume = DeviceUtil.getStringArray("admob_interstitial_array_resume_test");
            admobInterstitialEnded = DeviceUtil.getStringArray("admob_interstitial_array_ended_test");
            admobRewardedVideo = DeviceUtil.getStringResource("admob_rewarded_video_test");

            fbAppId = DeviceUtil.getStringResource("fb_app_id_test");
            fbBannerId = DeviceUtil.getStringResource("fb_banner_id_test");
            fbInterstitialStart = DeviceUtil.getStringArray("fb_interstitial_array_start_test");
            fbInterstitialResume = DeviceUtil.getStringArray("fb_interstitial_array_start_test");
            fbInterstitialEnded = DeviceUtil.getStringArray("fb_interstitial_array_start_test");
            fbRewardedVideo1 = DeviceUtil.getStringResource("fb_rewarded_video_test1");
            fbRewardedVideo2 = DeviceUtil.getStringResource("fb_rewarded_video_test2");

            unityAppId = DeviceUtil.getStringResource("unity_app_id_test");
            unityRewardedVideo = DeviceUtil.getStringResource("unity_rewarded_video_test");
            unityInterstitialStart = DeviceUtil.getStringArray("unity_interstitial_array_start_test");
            unityInterstitialResume = DeviceUtil.getStringArray("unity_interstitial_array_start_test");
            unityInterstitialEnded = DeviceUtil.getStringArray("unity_interstitial_array_start_test");
        } else {
            // The resume arrays read here feed AdManager's second interstitial list. That list
            // receives null in place of Facebook ids, so fbInterstitialResume is not used there.
            admobAppId = DeviceUtil.getStringResource("admob_app_id");
            admobBannerId = DeviceUtil.getStringResource("admob_banner_id");
            admobInterstitialStart = DeviceUtil.getStringArray("admob_interstitial_array_start");
            admobInterstitialResume = DeviceUtil.getStringArray("admob_interstitial_array_resume");
            admobInterstitialEnded = DeviceUtil.getStringArray("admob_interstitial_array_ended");
            admobRewardedVideo = DeviceUtil.getStringResource("admob_rewarded_video");

            fbAppId = DeviceUtil.getStringResource("fb_app_id");
            fbBannerId = DeviceUtil.getStringResource("fb_banner_id");
            fbInterstitialStart = DeviceUtil.getStringArray("fb_interstitial_array_start");
            fbInterstitialResume = DeviceUtil.getStringArray("fb_interstitial_array_resume");
            fbInterstitialEnded = DeviceUtil.getStringArray("fb_interstitial_array_ended");
            fbRewardedVideo1 = DeviceUtil.getStringResource("fb_rewarded_video1");
            fbRewardedVideo2 = DeviceUtil.getStringResource("fb_rewarded_video2");

            unityAppId = DeviceUtil.getStringResource("unity_app_id");
            unityRewardedVideo = DeviceUtil.getStringResource("unity_rewarded_video");
            unityInterstitialStart = DeviceUtil.getStringArray("unity_interstitial_array_start");
            unityInterstitialResume = DeviceUtil.getStringArray("unity_interstitial_array_start");
            unityInterstitialEnded = DeviceUtil.getStringArray("unity_interstitial_array_start");
        }
    }
}
