/*
 * Overlays a splash layout with a Lottie animation on the activity and removes it once two signals
 * have both arrived: the seven-second timer and onUnityInited. Each signal sets its own flag and
 * then tries the hide, so their order does not matter. The splashFinished flag makes the hide run
 * once, notifying SdkActivity and sending an analytics event. show must run on the UI thread
 * before either signal, because hideSplash uses the view it stores.
 */
package com.fenvania.aly.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.R;
import com.fenvania.aly.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import os.sdk.core.util.debug.DebugLog;
import unity.SdkActivity;

public class CircleSplash {
    private static View splashView;
    static boolean splashReady;
    static boolean splashFinished;
    static boolean unityInited;
    private static int counter;

    public static void show() {
        addSplashView();
        playLottieAnimation();
        scheduleHide();
    }

    static void addSplashView() {
        // Inflated without a parent and added as the last child of the content frame's first
        // child, so it draws above that root's other children.
        splashView = ActivityUtils.getActivity().getLayoutInflater().inflate(ActivityUtils.getLayoutId("splash_layout"), null);
        FrameLayout contentView = ActivityUtils.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        rootView.addView(splashView);
    }

    static void playLottieAnimation() {
        LottieAnimationView animationView = SdkActivity.activity.findViewById(R.id.animation_view);
        animationView.a();
        // An empty click listener makes the view clickable, so touches on it are consumed instead
        // of reaching views beneath.
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    static void scheduleHide() {
        // java.util.Timer runs the task on a background thread, hence the hop to the UI thread
        // before touching views.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        CircleSplash.checkHideSplash();
                    }
                });
            }
        }, 7000);
    }

    /**
     * Waits 500 ms, then hides only if the seven-second timer has already fired; otherwise
     * checkHideSplash hides when it arrives.
     */
    public static void onUnityInited() {
        DebugLog.log("SplashCircleView", "onUnityInited");
        unityInited = true;
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashReady) {
                            hideSplash();
                        }
                    }
                });
            }
        }, 500);
    }

    public static void checkHideSplash() {
        DebugLog.log("SplashCircleView", "checkHideSplash");
        splashReady = true;
        if (unityInited) {
            hideSplash();
        }
    }

    /**
     * Both paths may call this, and the flag keeps the view change, activity callback and event to
     * a single run.
     */
    private static void hideSplash() {
        if (splashFinished) {
            return;
        }

        splashFinished = true;
        splashView.setVisibility(View.GONE);
        SdkActivity.activity.splashFinished();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("entry", "1");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_trigger_show", paramsMap);
    }
}
