/*
 * Base for a waterfall of interstitial adapters kept in list order. Adapters report back with
 * their index, which must equal their position in adapters, since reloads and shows look them up
 * by it. showAny shows the first ready adapter. When none is ready, isReadyOrQueue sets
 * pendingShow so the next adapter to finish loading shows itself, unless clearPending cancels it
 * first. Errors and closes schedule reloads, and request, fill, show and click events go to
 * analytics.
 */
package com.fenvania.ads.base;

import android.app.Activity;

import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.analytics.AnalyticsManager;
import com.fenvania.aly.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class AdManager {
    String tag = "AdProxy";
    protected List<AdAdapter> adapters = new ArrayList<>();
    protected Activity activity;
    protected boolean testMode;
    protected int currentIndex = 0;
    protected boolean pendingShow;
    /**
     * Static, so it is shared by every manager and never reset; each scheduled adapter gets a
     * later delay than the one before.
     */
    private static int adCounter = 0;


    protected AdManager(Activity activity, boolean testMode) {
        this.activity = activity;
        this.testMode = testMode;
        pendingShow = false;
    }

    protected void scheduleAll() {
        if(hasAdapters()) {
            for (int i = 0; i < adapters.size(); i++) {
                // With the counter at 0, three adapters get delays of 2500, 3000 and 3500 ms; a
                // second call continues at 4000.
                adapters.get(i).scheduleLoad(2000 + 500 * (++adCounter));
            }
        }
    }

    public void reportRequest(AdConfig.AdNetwork adSource, String adId, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", adSource.toString());
        params.put("ad_id", adId);
        params.put("entry", "1");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_request", params);
    }

    public void reportError(AdConfig.AdNetwork adSource, String adId, int errorCode, int index) {
        Logger.log(tag, " onAdError " + adSource);
        // Failed Facebook units wait a minute before reloading, all other networks 15 seconds.
        if(adSource == AdConfig.AdNetwork.FACEBOOK) {
            adapters.get(index).scheduleLoad(1 * 60 * 1000);
        } else {
            adapters.get(index).scheduleLoad(15 * 1000);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", adSource.toString());
        params.put("ad_id", adId);
        params.put("entry", "1");
        params.put("ad_cause", errorCode + "");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", params);
    }

    public boolean tryShow(int index) {
        // The index must lie within adapters; hasAdapters only guards against an empty list.
        return hasAdapters() && adapters.get(index).showIfReady();
    }

    public void reportLoaded(AdConfig.AdNetwork adSource, String adId, int index) {
        Logger.log(tag, " onAdLoaded " + adSource);
        // Only the adapter that just loaded is tried, and pendingShow is cleared before the
        // attempt, so one queued show is served at most once.
        if(pendingShow) {
            Logger.log(tag, "ad loaded to show " + adSource);
            pendingShow = false;
            tryShow(index);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", adSource.toString());
        params.put("ad_id", adId);
        params.put("entry", "1");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_fill", params);
    }

    public boolean showAny() {
        if(hasAdapters()) {
            for (int i = 0; i < adapters.size(); ++i) {
                if (adapters.get(i).showIfReady()) {
                    // Records lastInterstitialTime on the static AdManager in
                    // com.fenvania.aly.ads; the queued show in reportLoaded goes through tryShow
                    // and does not record it.
                    com.fenvania.aly.ads.AdManager.lastInterstitialTime = new Date();
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void reportShow(AdConfig.AdNetwork adSource, String adId, int index) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> interstitialParams = new HashMap<>();
        interstitialParams.put("ad_source", adSource.toString());
        interstitialParams.put("ad_id", adId);
        // interstitialParams gets no entry, so the interstitial_show event has none while ad_show
        // carries entry "1".
        params.putAll(interstitialParams);
        params.put("entry", "1");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_show", params);
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_interstitial_show", interstitialParams);
    }

    public boolean isReadyOrQueue() {
        if(showAny()) {
            return true;
        } else {
            pendingShow = true;
            return false;
        }
    }

    public void clearPending() {
        pendingShow = false;
    }

    public void reportClick(AdConfig.AdNetwork adSource, String adId, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", adSource.toString());
        params.put("ad_id", adId);
        params.put("entry", "1");
        AnalyticsManager.getInstance().trackEventWithParams("fishingfantasy_ad_click", params);
    }

    public void reportClosed(AdConfig.AdNetwork adSource, String adId, int index) {
        currentIndex = 0;
        // Facebook units reload after 2 seconds through a timer, others load again at once.
        if(adSource == AdConfig.AdNetwork.FACEBOOK) {
            adapters.get(index).scheduleLoad(2000);
        } else {
            adapters.get(index).loadAd();
        }
    }

    protected boolean hasAdapters() {
        return adapters.size() > 0;
    }
}
