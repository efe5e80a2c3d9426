/*
 * Stand-in for AdMob (an ad service, not rebuilt), under the one-letter names that the project
 * calls: 
 * i is an interstitial: a(unitId) sets its unit, a(listener) its listener, a(request) loads
 * (filled and reported on the main looper), a() shows it to the end (opened, then closed);
 * failNextLoad makes the next load fail.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Integer nextLoadError;

    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    /** For tests: the next load of any interstitial fails with this error code. */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (error != null) {
                listener.a(error);
            } else {
                loaded = true;
                listener.a();
            }
        });
    }

    public void a() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.b();
        main.post(() -> listener.c());
    }
}
