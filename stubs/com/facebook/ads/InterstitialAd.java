/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt):
 * an interstitial placement. A load fills and reports it on the main looper; a show plays it
 * to the end (displayed, impression, then dismissed); failNextLoad makes the next load fail.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Integer nextLoadError;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    /** For tests: the next load of any interstitial fails with this error code. */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final Integer error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (error != null) {
                listener.onError(this, new AdError(error, "load of " + placementId + " failed"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        main.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
