/*
 * Base for one ad unit owned by an AdManager. It holds the activity, the manager, the unit id and
 * the index the manager uses to find the adapter in its list. Subclasses supply loading, readiness
 * and showing. adSource stays UNKNOW until a subclass sets it.
 */
package com.fenvania.ads.base;

import android.app.Activity;

import com.fenvania.aly.ads.AdConfig;
import com.fenvania.aly.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AdAdapter {
    protected AdManager manager;
    protected Activity activity;
    protected AdConfig.AdNetwork adSource = AdConfig.AdNetwork.UNKNOW;
    protected int index;
    protected String adId;

    public AdAdapter(Activity activity, AdManager manager, String adId, int index) {
        this.activity = activity;
        this.manager = manager;
        this.adId = adId;
        this.index = index;
    }

    protected abstract void init();

    public void scheduleLoad(int delay) {
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });
            }
        };
        // Each call starts its own Timer thread, which only hops to the UI thread to call loadAd.
        new Timer().schedule(task, delay);
    }

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract void show();

    public boolean showIfReady() {
        if (isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            Logger.log("AdProxy"," 展示成功 " + adSource);
            // True means show was posted to the UI thread, not that the ad has appeared yet.
            return true;
        } else {
            Logger.log("AdProxy"," 展示失败 " + adSource);
            return false;
        }
    }
}
