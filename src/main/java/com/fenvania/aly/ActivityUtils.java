/*
 * Holds one RewardActivity in static fields after init and answers resource-id, package-name,
 * activity and version lookups from it. init must run before any getter, because each getter goes
 * through checkInit, which throws when no activity is held. Resources and the package name are
 * cached once in init, so later lookups use the activity passed on the latest init call.
 */
package com.fenvania.aly;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class ActivityUtils {

    private static String packageName;
    private static Resources resources;
    private static RewardActivity activity;

    public static void init(RewardActivity activity) {
        ActivityUtils.activity = activity;
        resources = ActivityUtils.activity.getResources();
        packageName = ActivityUtils.activity.getPackageName();
        onInit();
    }

    private static void onInit() {

    }

    /**
     * Throws NoSuchFieldError, which is an Error and not an Exception, so ordinary catch
     * (Exception) blocks in callers will not absorb it.
     */
    private static boolean checkInit() {
        if (activity == null) throw new NoSuchFieldError("ActivityUtils wasn't inited!Please init first");
        return true;
    }

    /**
     * Looks the name up under this app's package. Resources.getIdentifier returns 0 when no such
     * resource exists, so getViewId("missing") gives 0.
     */
    private static int getResourceId(String name, String type) {
        if (checkInit())
            return resources.getIdentifier(name, type, getPackageName());
        else return -1;
    }

    public static int getViewId(String name) {
        return getResourceId(name, "id");
    }


    public static String getPackageName() {
        if (checkInit())
            return packageName;
        return "";
    }


    public static int getAnimatorId(String name) {
        return getResourceId(name, "animator");

    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");


    }

    public static Activity getActivity() {
        if (checkInit())
            return activity;
        return null;
    }

    // Returns "versionName_versionCode"
    public static String getVersionName() {
        if (checkInit()) {
            PackageManager packageManager = activity.getPackageManager();
            String versionName = "";
            String versionCode;
            // Example: versionName "1.2" and versionCode 7 give "1.2_7". If the lookup fails, both
            // parts stay empty and the result is "_". A null versionName becomes the text "null"
            // through concatenation.
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                versionName = "" + packInfo.versionName;
                versionCode = "" + packInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                versionCode = "";
            }
            return versionName + "_" + versionCode;
        }
        return "";
    }
}
