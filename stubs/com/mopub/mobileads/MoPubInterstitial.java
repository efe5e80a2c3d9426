/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * an interstitial. A load fills through the AdMob adapter and reports it on the main looper,
 * and the view's a() names the adapter class that filled; a show plays it to the end (shown,
 * then dismissed); destroy releases it, and its load reports nothing after. For tests, failNextLoad
 * makes the next load fail, and undestroyed counts the instances made and not destroyed.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static MoPubErrorCode nextLoadError;
    private static int undestroyed;

    private final MoPubInterstitialView view = new MoPubInterstitialView();
    private InterstitialAdListener listener;
    private boolean ready;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public static class MoPubInterstitialView {
        private String adapterClassName;

        String a() {
            return adapterClassName;
        }
    }

    public static void failNextLoad(MoPubErrorCode errorCode) {
        nextLoadError = errorCode;
    }

    /** For tests: how many instances were made and not destroyed. */
    public static int undestroyed() {
        return undestroyed;
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        undestroyed++;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final MoPubErrorCode error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onInterstitialFailed(this, error);
            } else {
                view.adapterClassName = GooglePlayServicesInterstitial.class.getName();
                ready = true;
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        listener.onInterstitialShown(this);
        main.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        undestroyed--;
        ready = false;
        listener = null;
    }

    MoPubInterstitialView b() {
        return view;
    }
}
