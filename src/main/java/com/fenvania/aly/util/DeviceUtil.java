/*
 * Static helpers for device and app queries: resources by name, vibration, time, device
 * identifiers and metrics, debuggable flags and package checks. Helpers without a Context
 * parameter reach the current activity through ActivityUtils, so they need one to exist.
 * AnalyticsManager.init uses the identifier, screen, model and version helpers to build its common
 * parameters.
 */
package com.fenvania.aly.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.UnityApplication;
import com.fenvania.aly.ads.facebook.FacebookAdManager;

import os.sdk.core.util.debug.DebugLog;

public class DeviceUtil {

    /**
     * getIdentifier returns 0 when the name and type do not exist in the app's package, and the
     * Resources getters then throw Resources.NotFoundException.
     */
    private static int getResourceId(String name, String type) {
        return ActivityUtils.getActivity().getResources().getIdentifier(name, type, ActivityUtils.getActivity().getPackageName());
    }

    public static String[] getStringArray(String name) {
        Resources res = ActivityUtils.getActivity().getResources();
        return res.getStringArray(getResourceId(name, "array"));
    }

    public static String getStringResource(String name) {
        return ActivityUtils.getActivity().getResources().getString(getResourceId(name, "string"));
    }

    /**
     * Written by setAnalyticsEnabled.
     */
    public static boolean enabled = true;

    /**
     * Besides storing the flag, calls FacebookAdManager.loadAds when neither package checked by
     * isFacebookInstalled is present, using the application context.
     */
    public static void setAnalyticsEnabled(boolean enable) {
        enabled = enable;

        if (!isFacebookInstalled(UnityApplication.unityApplication)){
            FacebookAdManager.loadAds();
        }
    }

    /**
     * The pattern alternates off and on durations in milliseconds; repeat is the index where
     * repetition restarts, or -1 to play once.
     */
    public static void vibrate(long[] pattern, int repeat) {
        Vibrator vb = (Vibrator) ActivityUtils.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vb.vibrate(pattern, repeat);
    }


    public static void cancelVibration() {
        Vibrator v = (Vibrator) ActivityUtils.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }


    /**
     * Timestamp for seconds
     */
    public static long currentTimeSeconds() {
        // Integer division truncates, so 12999 ms gives 12 seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception leaves the result false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return debuggable;
    }

    /**
     * Same check as isDebuggable, but through the current activity instead of a passed context.
     */
    public static boolean isAppDebuggable() {
        boolean debuggable = false;

        try {
            debuggable = (0 != (ActivityUtils.getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return debuggable;
    }

    /**
     * Checks two package names in turn and stops at the first one found.
     */
    public static boolean isFacebookInstalled(Context context) {
        boolean installed = isAppInstalled(context, "com.facebook.katana");
        if (!installed) {
            installed = isAppInstalled(context, "com.facebook.lite");
        }
        return installed;
    }

    /**
     * A null context or empty name returns false without a lookup; NameNotFoundException, or any
     * other exception, also yields false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean installed = false;
        DebugLog.log("isAppExist", "begin");
        try {
            // Only whether the lookup throws matters; the returned info and its flag are ignored.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (Exception e) {
        }
        DebugLog.log("isAppExist", "ended");

        return installed;
    }

    public static String getModel() {
        Log.e("tag", Build.MODEL);
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns width and height in pixels from the default display's metrics, which follow the
     * current orientation.
     */
    public static int[] getScreenSize(Context context) {
        int[] resolution = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        resolution[0] = metrics.widthPixels;
        resolution[1] = metrics.heightPixels;
        return resolution;
    }

}
