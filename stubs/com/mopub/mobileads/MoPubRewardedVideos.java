/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * the rewarded videos. A load fills and reports it on the main looper; a show plays the video
 * to the end (started, completed, then closed). For tests, failNextLoad makes the next load
 * fail and closeNextEarly has the user close the next video before it completes.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;
    private static MoPubErrorCode nextLoadError;
    private static boolean closeNextEarly;

    public static void failNextLoad(MoPubErrorCode errorCode) {
        nextLoadError = errorCode;
    }

    public static void closeNextEarly() {
        closeNextEarly = true;
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        final MoPubErrorCode error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (error != null) {
                listener.onRewardedVideoLoadFailure(adUnitId, error);
            } else {
                loaded.add(adUnitId);
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            return;
        }
        listener.onRewardedVideoStarted(adUnitId);
        if (!closeNextEarly) {
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        }
        closeNextEarly = false;
        main.post(() -> listener.onRewardedVideoClosed(adUnitId));
    }
}
