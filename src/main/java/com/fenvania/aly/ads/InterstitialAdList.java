/*
 * Builds one interstitial group on the base AdManager by adding a Facebook, then AdMob, then Unity
 * adapter for each non-empty id, so adapters sit in that order. Each adapter receives its position
 * in the list when it is created. After the adapters are added, the constructor schedules them
 * all, calling isReadyOrQueue first when readyOnInit is set.
 */
package com.fenvania.aly.ads;

import android.app.Activity;

import com.fenvania.ads.admob.AdMobInterstitialAdapter;
import com.fenvania.aly.ads.facebook.FacebookInterstitialAdapter;
import com.fenvania.aly.ads.unity.UnityInterstitialAdapter;
import com.fenvania.aly.util.Logger;

public class InterstitialAdList extends com.fenvania.ads.base.AdManager {

    /**
     * The four-argument form leaves readyOnInit false.
     */
    public InterstitialAdList(Activity activity, String[] fbList, String[] admobList, String[] unityList) {
        this(activity, fbList, admobList, unityList, false);
    }

    public InterstitialAdList(Activity activity, String[] fbList, String[] admobList, String[] unityList, boolean readyOnInit) {
        super(activity, true);
        int i;
        if (fbList != null) {
            for (i = 0; i < fbList.length; i++) {
                // Empty ids are skipped, so the index passed is adapters.size() and not i. With fb
                // ids {"a","","b"}, the adapters get indices 0 and 1. A null element throws
                // NullPointerException here.
                if (!fbList[i].equals("")) {
                    this.adapters.add(new FacebookInterstitialAdapter(activity, this, fbList[i], adapters.size()));
                }
            }
        }
        if (admobList != null) {
            for (i = 0; i < admobList.length; i++) {
                if (!admobList[i].equals("")) {
                    this.adapters.add(new AdMobInterstitialAdapter(activity, this, admobList[i], adapters.size()));
                }
            }
        }
        if (unityList != null) {
            for (i = 0; i < unityList.length; i++) {
                if (!unityList[i].equals("")) {
                    this.adapters.add(new UnityInterstitialAdapter(activity, this, unityList[i], adapters.size()));
                }
            }
        }
        Logger.log("Intersitial size ", adapters.size() + " ");
        if (readyOnInit) {
            this.isReadyOrQueue();
        }
        this.scheduleAll();
    }
}
