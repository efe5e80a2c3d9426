/*
 * Stand-in for AdMob (an ad service, not rebuilt), under the one-letter names that the project
 * calls: 
 * reward.c_2 is the rewarded video ad: a(listener) sets its listener, a(unitId, request)
 * loads (filled and reported on the main looper), a() tells whether one is loaded, b() shows it
 * to the end (opened, started, completed, rewarded, then closed); a, b and c with a context are
 * its destroy (its loads report nothing after), resume and pause hooks. failNextLoad makes the
 * next load fail.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Integer nextLoadError;

    private d_2 listener;
    private boolean loaded;

    /** For tests: the next load of any rewarded video fails with this error code. */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, com.google.android.gms.ads.d_2 request) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.a(error);
            } else {
                loaded = true;
                listener.a();
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.b();
        listener.c();
        listener.f();
        listener.a(new b_2());
        main.post(() -> listener.d());
    }

    public void a(Context context) {
        loaded = false;
        listener = null;
    }

    public void b(Context context) {
    }

    public void c(Context context) {
    }
}
