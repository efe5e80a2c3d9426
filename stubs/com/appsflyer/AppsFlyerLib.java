/*
 * Stand-in for the AppsFlyer service: each event is logged with its parameters (tag "AppsFlyer").
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = new TreeMap<>();
        if (eventValues != null) {
            values.putAll(eventValues);
        }
        Log.i("AppsFlyer", eventName + " " + values);
    }
}
