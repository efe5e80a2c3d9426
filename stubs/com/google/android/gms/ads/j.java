/*
 * Stand-in for AdMob (an ad service, not rebuilt), under the one-letter names that the project
 * calls: 
 * j is the SDK entry: a(context, appId) sets it up, a(context) gives the rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.c_2;

public class j {
    public static void a(Context context, String appId) {
        Log.i("AdMob", "initialize " + appId);
    }

    public static c_2 a(Context context) {
        return new c_2();
    }
}
