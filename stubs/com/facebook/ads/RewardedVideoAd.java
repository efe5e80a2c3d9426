/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt):
 * a rewarded video placement. A load fills and reports it on the main looper; a show plays it
 * to the end (impression, completed, then closed); failNextLoad makes the next load fail.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Integer nextLoadError;

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests: the next load of any rewarded video fails with this error code. */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(boolean withCache) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (listener == null) {
                return;
            }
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
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        main.post(() -> listener.onRewardedVideoClosed());
        return true;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
