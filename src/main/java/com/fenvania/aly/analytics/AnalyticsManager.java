/*
 * Collects device attributes once and forwards named analytics events, with optional parameters,
 * to AppsFlyer and the Android log. init must run first: it stores the context, fills the shared
 * common map, sends a start event and an install-check event, and starts two timers that resend
 * the common map and a live counter. Every tracking method funnels into trackEventWithParams.
 * Instance methods go through a lazily created singleton, while the state they read is static.
 */
package com.fenvania.aly.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvania.aly.util.DeviceUtil;
import com.fenvania.aly.util.PeriodicTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class AnalyticsManager {
    /**
     * Built by init; the user timer sends this same map every period.
     */
    static Map<String, Object> commonParams;
    private static Context context;
    private PeriodicTimer userTimer;
    /**
     * Five minutes; the first user event fires at once because PeriodicTimer starts with zero
     * delay.
     */
    private final int userIntervalMs = 300000;
    private static volatile AnalyticsManager instance;
    private static PeriodicTimer liveTimer;
    private static int liveIntervalMs = 1800000;
    private static int liveCount;

    private static long startTime = DeviceUtil.currentTimeSeconds();

    private AnalyticsManager() {
    }

    /**
     * Double-checked locking: volatile lets the unlocked read see a fully built instance, and the
     * lock allows only one to be created.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling it again rebuilds the map and starts another pair of timers.
     */
    public static void init(Context app) {
        context = app;
        // init common params
        commonParams = new HashMap<>();
        commonParams.put("androidID", DeviceUtil.getAndroidId(context));
        int[] screenSize = DeviceUtil.getScreenSize(context);
        // Width comes first, so a 1080 by 2340 pixel display gives "1080x2340".
        String resolution = screenSize[0] + "x" + screenSize[1];
        commonParams.put("resolution", resolution);

        commonParams.put("models", DeviceUtil.getModel());
        commonParams.put("osVersion", DeviceUtil.getSdkVersion());

        getInstance().startUserTimer();
        getInstance().trackEvent("fishingfantasy_app_start");

        Map<String, Object> fbMap = new HashMap<>();
        String fbInstalled = "0";
        if (DeviceUtil.isFacebookInstalled(context)) {
            fbInstalled = "1";
        }
        fbMap.put("install", fbInstalled);
        getInstance().trackEventWithParams("fishingfantasy_fb_install", fbMap);

        startLiveTimer();
    }

    private void startUserTimer() {
        userTimer = new PeriodicTimer(userIntervalMs, new TimerTask() {
            @Override
            public void run() {
                getInstance().trackEventWithParams("fishingfantasy_user", commonParams);
            }
        });
        userTimer.start();

    }

    private static void startLiveTimer() {
        liveTimer = new PeriodicTimer(liveIntervalMs, new TimerTask() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = new HashMap<>();
                // Read before the reset, so the first live report carries "0" and every later one
                // "1".
                paramsMap.put("live", liveCount + "");
                liveCount = 1;
                getInstance().trackEventWithParams("fishingfantasy_app_live", paramsMap);
            }
        });
        liveTimer.start();
    }

    public void trackEvent(String eventName) {
        trackEventWithParams(eventName, null);
    }


    /**
     * Gson parses the text into a map whose numbers come back as Double; a null string sends the
     * event without parameters.
     */
    public void trackEventJson(String eventName, String paramsJson) {
        Map<String, Object> paramsMap = null;
        if (paramsJson != null) {
            Gson gson = new Gson();
            paramsMap = gson.fromJson(paramsJson, new TypeToken<Map<String, Object>>() {
            }.getType());
        } else {
            Log.e("AnalyzeMgr", "eventName" + eventName);
        }
        trackEventWithParams(eventName, paramsMap);
    }

    /**
     * Each entry is logged as key:value and copied into a Bundle as strings; AppsFlyer receives
     * the original map, or null when none was given.
     */
    public void trackEventWithParams(String eventName, Map paramsMap) {

        Bundle params = new Bundle();
        if (paramsMap != null) {
            String logLine = eventName + "   ";
            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) paramsMap.entrySet()) {
                logLine += entry.getKey() + ":" + entry.getValue() + "   ";
                params.putString(entry.getKey().toString(), entry.getValue().toString());
            }
            Log.e("AnalyzeMgr", logLine);
        } else {
            Log.e("AnalyzeMgr", "eventName  " + eventName);
        }


        //appsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, eventName, paramsMap);
    }

}
