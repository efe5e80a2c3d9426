/*
 * Wraps one Audience Network interstitial placement as an AdAdapter owned by an
 * InterstitialAdList. The listener forwards each SDK event (display, dismiss, error, load, click)
 * to the manager, tagged with source, ad id and slot index, so the list can track each slot's
 * state. Loads and shows are posted to the activity's UI thread.
 */
package com.fenvania.aly.ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenvania.ads.base.AdAdapter;
import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.ads.AdManager;
import com.fenvania.aly.ads.InterstitialAdList;
import com.fenvania.aly.util.Logger;

public class FacebookInterstitialAdapter extends AdAdapter
{
    public FacebookInterstitialAdapter(Activity activity, InterstitialAdList manager, String adId, int index)
    {
        super(activity, manager, adId, index);

        interstitialAd = new InterstitialAd(activity, adId);

        // The interstitialAd must exist before init, because init attaches the listener to it;
        // adSource is set afterwards, but the listener reads that field only when an event fires.
        init();

        adSource = AdConfig.AdNetwork.FACEBOOK;
    }

    @Override
    protected void init()
    {
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                manager.reportShow(adSource, adId, index);
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                manager.reportClosed(adSource, adId, index);
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                Logger.log("FbInterstitialAdapter", " onError " + adError.getErrorMessage());
                manager.reportError(adSource, adId, adError.getErrorCode(), index);
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                Logger.log("FbInterstitialAdapter", "onAdLoaded ");
                manager.reportLoaded(adSource, adId, index);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                manager.reportClick(adSource, adId, index);
            }

            // Impressions are not reported; the manager learns of a show from
            // onInterstitialDisplayed.
            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });
    }


    private InterstitialAd interstitialAd;

    @Override
    public void loadAd()
    {
        Logger.log("FbInterstitialAdapter", "load ");
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
                // Runs inside the posted runnable, so the request is recorded when the UI thread
                // executes it, not when loadAd returns.
                manager.reportRequest(adSource, adId, index);
            }
        });
    }

    @Override
    public boolean isReady()
    {

        Logger.log("FbInterstitialAdapter", "" + interstitialAd.isAdLoaded());

        // A loaded but invalidated ad counts as not ready; unlike the rewarded wrapper, this does
        // not start a reload, which stays up to the caller through loadAd.
        return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void show()
    {
        Logger.log("FbInterstitialAdapter", "show " + adId + "; index " + index);
        // Set at once on the calling thread, before the actual show runs on the UI thread.
        AdManager.firstInterstitial = true;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.show();
            }
        });
    }
}
