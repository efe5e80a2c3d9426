/*
 * Adapts a Unity Ads placement to AdAdapter for interstitial lists. Loading is left to the Unity
 * SDK, so init and loadAd do nothing and isReady just asks UnityAds. show sets
 * UnityAdManager.currentType to Intertitial, so the shared finish callback grants no reward for
 * it.
 */
package com.fenvania.aly.ads.unity;

import android.app.Activity;

import com.fenvania.ads.base.AdAdapter;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.util.Logger;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAdapter extends AdAdapter
{

    String tag = "UnityInterstitialProxy";

    public UnityInterstitialAdapter(Activity activity, com.fenvania.ads.base.AdManager manager, String adId, int index)
    {
        super(activity, manager, adId, index);
        adSource = AdConfig.AdNetwork.UNITY;
    }

    @Override
    protected void init()
    {

    }

    @Override
    public void loadAd()
    {


    }

    @Override
    public boolean isReady()
    {
        Logger.log(tag, " show " + adId);
        return UnityAds.isReady(adId);
    }

    @Override
    public void show()
    {
        UnityAdManager.currentType = UnityAdManager.UnityAdType.Intertitial;
        AdManager.firstInterstitial = true;

        Logger.log(tag, " show " + adId);
        // Unlike UnityAdManager.show, this does not check readiness again and does not update
        // lastInterstitialTime or analytics.
        UnityAds.show(activity, adId);
    }


}
