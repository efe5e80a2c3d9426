/*
 * Wraps one interstitial ad unit for the ad manager in com.fenvania.ads.base. The constructor
 * creates the ad object for the unit id and attaches a listener. The listener's callbacks keep the
 * loaded flag and forward load, failure, show, close and click events to the manager, tagged with
 * adSource, adId and index. The manager then decides when to reload. loadAd and show post their
 * calls to the UI thread.
 */
package com.fenvania.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.ads.base.AdAdapter;
import com.fenvania.ads.base.AdManager;
import com.fenvania.aly.util.Logger;

public class AdMobInterstitialAdapter extends AdAdapter {
    private i interstitialAd;
    private boolean loaded;

    public AdMobInterstitialAdapter(Activity activity, AdManager manager, String adId, int index) {
        super(activity, manager, adId, index);
        this.interstitialAd = new i(activity);
        this.interstitialAd.a( adId);
        // Must come after interstitialAd is created, since the listener is attached to it;
        // adSource is set afterwards, but the callbacks read it only when they fire.
        init(); // 添加监听器
        adSource = AdConfig.AdNetwork.ADMOB;
    }

    @Override
    protected void init() {
        this.interstitialAd.a(new b_2() {
            @Override
            public void a() {
                Logger.log("AdMobInterstitialAdapter","onAdLoaded" + index);
                super.a();
                loaded = true;
                manager.reportLoaded(adSource, adId, index);
            }

            @Override
            public void a(int errorCode) {
                Logger.log("AdMobInterstitialAdapter","onAdFailedToLoad " + errorCode);
                super.a(errorCode);
                manager.reportError(adSource, adId, errorCode, index);
            }

            @Override
            public void b() {
                super.b();
                // Cleared here so isReady reports false once this ad has been shown; the close
                // callback then leads the manager to load a new one.
                loaded = false;
                manager.reportShow(adSource, adId, index);
            }

            @Override
            public void c() {
                super.c();
                manager.reportClosed(adSource, adId, index);
            }

            @Override
            public void d() {
                super.d();
            }

            public void e() {
                manager.reportClick(adSource, adId, index);
            }

            @Override
            public void f() {
                super.f();
            }
        });
    }

    @Override
    public void loadAd() {
        Logger.log("AdMobInterstitialAdapter"," load ");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.a(new d_2.a_2().a());
                manager.reportRequest(adSource, adId, index);
            }
        });
    }

    @Override
    public boolean isReady() {
        Logger.log("AdMobInterstitialAdapter","  isReady  " + loaded);
        return loaded;
    }

    @Override
    public void show() {
        Logger.log("AdMobInterstitialAdapter"," show " + adId + "; index " + index);
        // Sets the flag on the static AdManager in com.fenvania.aly.ads, not on this adapter's
        // manager.
        com.fenvania.aly.ads.AdManager.firstInterstitial = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.a();
            }
        });
    }
}
