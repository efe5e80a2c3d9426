/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt):
 * its set-up. The stand-in runs no separate ads process.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetwork", "initialize");
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
