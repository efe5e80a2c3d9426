/*
 * Application subclass that installs MultiDex and then sets a WebView data-directory suffix. Only
 * in the main process does it build an Activity wrapper and start the Facebook, Audience Network,
 * install-referrer and MoPub callback setup. Main-process detection compares the app's package
 * name with the current process name. getCurrentProcessName finds that name by matching this pid
 * among the running processes and caches it in a static field. The static unityApplication and
 * wrapActivity fields expose the instance and the wrapper to other code.
 */
package com.fenvania.aly;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import com.cydaren.InstallReferrerTracker;
import com.cydaren.MoPubAdManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

public class UnityApplication extends Application {
    public static UnityApplication  unityApplication;
    public static Activity          wrapActivity;

    public static final String  GameName        = "godrill";
    public static final boolean LOG_ENABLE      = false;
    private static final String TAG             = "AFApplication";
    private static       String curProcessName  = null;
    String                      AF_DEV_KEY      = "xxx";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes from secondary
        // dex files can be loaded by the time the SDKs are initialized.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        unityApplication = this;
        FixWebViewProcessBugIfNeed();

        // In secondary processes none of this runs, and wrapActivity is not assigned here.
        if (isMainProcess(this)) {
            wrapActivity = wrapForMopub(this);

            FacebookSdk.sdkInitialize(this);
            AudienceNetworkAds.initialize(this);
            InstallReferrerTracker.trackInstallReferrer(this);
            MoPubAdManager.registerActivityCallbacks();
        }
    }

    /**
     * An Application is never an Activity, so onCreate always gets the anonymous wrapper. The
     * wrapper delegates system services and the window manager to the context. startActivity adds
     * FLAG_ACTIVITY_NEW_TASK because starting an activity from a non-Activity context requires a
     * new task.
     */
    private static Activity wrapForMopub(final Context context) {
        return (context instanceof Activity) ? (Activity)context : new Activity() {
            {
                attachBaseContext(context);
            }

            @Override
            public WindowManager getWindowManager() {
                return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }

            @Override
            public Object getSystemService(String name) {
                return context.getSystemService(name);
            }

            @Override
            public void startActivity(Intent intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
    }

    private void FixWebViewProcessBugIfNeed() {
        // setDataDirectorySuffix exists from API 28 (P). The exception is caught because the call
        // throws if a WebView was already created in this process.
        if (isMainProcess(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("GG0GameWebView");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getCurrentProcessName(Context context) {
        // The cache test uses isEmpty, so a lookup that found nothing is retried on the next call,
        // while a found name is returned without asking ActivityManager again.
        if (TextUtils.isEmpty(curProcessName)) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo>  runningAppProcesses = activityManager.getRunningAppProcesses();
            if (null != runningAppProcesses) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.pid == pid) {
                        curProcessName = appProcess.processName;
                        break;
                    }
                }
            }
            // Returns empty text when no running process matches this pid, which makes
            // isMainProcess return false.
            return curProcessName != null ? curProcessName : "";
        }
        return curProcessName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        String packageName = context.getApplicationContext().getPackageName();
        return packageName.equals(processName);
    }
}
