package com.fenvania.aly.util;

import android.util.Log;

import com.fenvania.aly.UnityApplication;

/**
 * Debug logging for the ad classes, written only while UnityApplication.LOG_ENABLE is on.
 */
public class Logger {
    public static void log(String tag, String msg) {
        if (UnityApplication.LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }
}
