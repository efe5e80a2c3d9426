/*
 * Stand-in for Unity Ads (an ad service, not rebuilt):
 * the SDK. Once set up (on the main looper), a placement that is asked about starts loading,
 * fills and is reported ready on the main looper; a show plays it to the end (start, then
 * finish COMPLETED) and loads the next one. For tests, failNextLoad makes the next load fail.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum PlacementState {
        WAITING,
        READY
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INTERNAL_ERROR
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loading = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static UnityAdsError nextLoadError;

    public static void failNextLoad(UnityAdsError error) {
        nextLoadError = error;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        main.post(() -> initialized = true);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        if (initialized && !ready.contains(placementId)) {
            load(placementId);
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        listener.onUnityAdsStart(placementId);
        main.post(() -> {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            load(placementId);
        });
    }

    private static void load(String placementId) {
        if (!loading.add(placementId)) {
            return;
        }
        final UnityAdsError error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            loading.remove(placementId);
            if (error != null) {
                listener.onUnityAdsError(error, "load of " + placementId + " failed");
                return;
            }
            ready.add(placementId);
            if (listener instanceof IUnityAdsExtendedListener) {
                ((IUnityAdsExtendedListener) listener).onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.READY);
            }
            listener.onUnityAdsReady(placementId);
        });
    }
}
