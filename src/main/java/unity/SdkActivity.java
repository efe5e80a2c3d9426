/*
 * Connects a Unity game to native Android services. On creation it initialises the utility,
 * analytics and ad helpers, shows a splash and reports the install status to Unity. Unity calls
 * the public methods to show interstitial and rewarded ads, log analytics events and drive the
 * vibrator. Ad and loading-window callbacks go back to Unity through UnitySendMessage. When a show
 * request finds no ad ready, it leaves a pending flag and a request time in the ad manager's
 * static fields.
 */
package unity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.cydaren.AnalyticsLogger;
import com.cydaren.InstallReferrerTracker;
import com.cydaren.MoPubAdManager;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.analytics.AnalyticsManager;
import com.fenvania.aly.splash.CircleSplash;
import com.fenvania.aly.splash.SplashController;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SdkActivity extends UnityPlayerActivity {
    /**
     * Assigned in onCreate to the most recently created instance, and null before any instance is
     * created.
     */
    public static SdkActivity activity;
    private static final String TAG = "SdkActivity";
    /**
     * Every UnitySendMessage call here targets the Unity GameObject with this name, so a scene
     * object must carry exactly this name to receive the messages.
     */
    private String unityObjectName = "CrossAndroidObject";
    /**
     * Set by showLoadingRewardVideoWindow, cleared by hideLoadingRewardVideoWindow and reported
     * through isShowing.
     */
    private boolean isWaitingShow = false;

    public SdkActivity() {
    }

    public void splashFinished() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is published only after the base activity has finished its own
        // onCreate.
        activity = this;

        ActivityUtils.init(this);
        AnalyticsManager.init(this);
        AdManager.init(this);
        showSplash();

        // Sends 1 for a promotion install and 0 otherwise, once per onCreate.
        onAppsFlyerReturnStatus(InstallReferrerTracker.isPromotionInstall() ? 1 : 0);
    }


    private void showSplash() {
        SplashController.show();
    }

    // Tells the splash that Unity is ready and returns the app version
    public String getVersionInfo() {
        CircleSplash.onUnityInited();
        return ActivityUtils.getVersionName();
    }

    // 显示插页广告
    public void showInterstitial() {
        // Clears any pending request left by an earlier call. It stays cleared when an ad is
        // ready; otherwise it is set again below with the current time.
        MoPubAdManager.interstitialShowPending = false;
        MoPubAdManager.interstitialRequestTime = 0;

        AnalyticsLogger.logEvent("prepare_show_int_ad");
        if (MoPubAdManager.isInterstitialReady()) {
            MoPubAdManager.requestShowInterstitial();

            AnalyticsLogger.logEvent("prepare_show_int_ad_succ");
        } else {
            // The request time is wall-clock milliseconds, and 0 means no pending request.
            MoPubAdManager.interstitialShowPending = true;
            MoPubAdManager.interstitialRequestTime = System.currentTimeMillis();

            AnalyticsLogger.logEvent("prepare_show_int_ad_fail");
        }
    }

    // 显示激励广告
    public void showRewardBasedVideo(int showType) {
        MoPubAdManager.rewardedShowPending = false;
        MoPubAdManager.rewardedRequestTime = 0;

        // The showType codes map to event suffixes: 1 save_money, 2 gift_box, 4 ship, 5 3_times, 6
        // 10_times. Any other value, including 3, becomes "other"; for example, 3 logs
        // prepare_show_video_ad_other, followed by the _succ or _fail variant.
        if (showType == 1) {
            AnalyticsLogger.logEvent("prepare_show_video_ad_save_money");
        } else if (showType == 2) {
            AnalyticsLogger.logEvent("prepare_show_video_ad_gift_box");
        } else if (showType == 4) {
            AnalyticsLogger.logEvent("prepare_show_video_ad_ship");
        } else if (showType == 5) {
            AnalyticsLogger.logEvent("prepare_show_video_ad_3_times");
        } else if (showType == 6) {
            AnalyticsLogger.logEvent("prepare_show_video_ad_10_times");
        } else {
            AnalyticsLogger.logEvent("prepare_show_video_ad_other");
        }

        if (MoPubAdManager.isRewardedVideoReady()) {
            MoPubAdManager.requestShowRewardedVideo();

            if (showType == 1) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_save_money_succ");
            } else if (showType == 2) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_gift_box_succ");
            } else if (showType == 4) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_ship_succ");
            } else if (showType == 5) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_3_times_succ");
            } else if (showType == 6) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_10_times_succ");
            } else {
                AnalyticsLogger.logEvent("prepare_show_video_ad_other_succ");
            }

        } else {
            if (showType == 1) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_save_money_fail");
            } else if (showType == 2) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_gift_box_fail");
            } else if (showType == 4) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_ship_fail");
            } else if (showType == 5) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_3_times_fail");
            } else if (showType == 6) {
                AnalyticsLogger.logEvent("prepare_show_video_ad_10_times_fail");
            } else {
                AnalyticsLogger.logEvent("prepare_show_video_ad_other_fail");
            }

            // The pending state is armed only on this failure path, after the failure event has
            // been logged.
            MoPubAdManager.rewardedShowPending = true;
            MoPubAdManager.rewardedRequestTime = System.currentTimeMillis();
        }
    }

    @Override
    public void rewardVideoReward() {
        // The empty string is the message argument, because Unity only needs the method name as
        // the signal.
        UnityPlayer.UnitySendMessage(unityObjectName, "WatchRewardVideoComplete", "");
    }

    @Override
    public void showLoadingRewardVideoWindow() {
        isWaitingShow = true;
        UnityPlayer.UnitySendMessage(unityObjectName, "ShowLoadingRewardVideoWindow", "");
    }

    @Override
    public void hideLoadingRewardVideoWindow() {
        isWaitingShow = false;
        UnityPlayer.UnitySendMessage(unityObjectName, "HideLoadingRewardVideoWindow", "");
    }

    @Override
    public boolean isShowing() {
        return isWaitingShow;
    }

    /**
     * An empty or null jsondata logs the bare event name. Otherwise each JSON key is copied into
     * the parameter map, and playtime is replaced by a bucket. A balance key ends the call early
     * by logging name_bucket with no parameters; for example, {"balance":"3.5"} logs name_3_4.
     */
    public void LogEvent(String name, String jsondata) {
        if (TextUtils.isEmpty(jsondata)) {
            AnalyticsLogger.logEvent(name);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonobj = new JSONObject(jsondata);
            Iterator<String> it = jsonobj.keys();

            while (it.hasNext()) {
                String key = it.next();
                if (key.equals("playtime")) {
                    // The playtime value must be a JSON string, because a numeric value fails the
                    // cast and jumps to the catch. For example, "15" gives "10_20", and any value
                    // below 10, including a negative one, gives "0_10".
                    int value = Integer.parseInt((String) jsonobj.get(key));
                    if (value < 10) {
                        map.put(key, "0_10");
                    } else if (value < 20) {
                        map.put(key, "10_20");
                    } else if (value < 30) {
                        map.put(key, "20_30");
                    } else {
                        map.put(key, "30+");
                    }
                } else if (key.equals("balance")) {
                    // Buckets are one unit wide and include their lower bound: 9.99 gives "9_10"
                    // and 10 gives "10+". Like playtime, the value must be a JSON string.
                    double value = Double.parseDouble((String) jsonobj.get(key));
                    String result = "";
                    if (value < 1) {
                        result = "0_1";
                    } else if (value < 2) {
                        result = "1_2";
                    } else if (value < 3) {
                        result = "2_3";
                    } else if (value < 4) {
                        result = "3_4";
                    } else if (value < 5) {
                        result = "4_5";
                    } else if (value < 6) {
                        result = "5_6";
                    } else if (value < 7) {
                        result = "6_7";
                    } else if (value < 8) {
                        result = "7_8";
                    } else if (value < 9) {
                        result = "8_9";
                    } else if (value < 10) {
                        result = "9_10";
                    } else {
                        result = "10+";
                    }

                    Log.i("xxxxxxxxx", "result=" + result);


                    // Keys not yet visited, and any already collected in the map, are discarded by
                    // this return.
                    AnalyticsLogger.logEvent(name + "_" + result);
                    return;

                } else {
                    map.put(key, jsonobj.get(key));
                }
            }
        } catch (Throwable t) {
            // A parse or cast failure stops the loop, but keys collected before the failure are
            // still logged below.
            Log.i("xxxxxxxxx", "出错了 " + t.getMessage());
        }

        // An empty map, for example from "{}" or a failure on the first key, falls back to logging
        // the bare event name.
        if (map.size() > 0) {
            AnalyticsLogger.logEvent(name, map);
        } else {
            AnalyticsLogger.logEvent(name);
        }
    }

    public void onAppsFlyerReturnStatus(int status) {
        // The status is sent as its decimal string, because UnitySendMessage carries only a string
        // argument.
        UnityPlayer.UnitySendMessage(unityObjectName, "OnAppsFlyerReturnStatus", "" + status);
    }

    /**
     * Follows Android's vibrate(long[], int) contract: index -1 plays the pattern once, and any
     * other index repeats the pattern from that position until stopVibrator is called.
     */
    public void startVibrator(long[] pattern, int index) {
        Vibrator vibrator = (Vibrator) ActivityUtils.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, index);
    }

    public void stopVibrator() {
        Vibrator vibrator = (Vibrator) ActivityUtils.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Cancels any running vibration, including a repeating pattern started above.
        vibrator.cancel();
    }

}
