/*
 * Stand-in for AdMob (an ad service, not rebuilt), under the one-letter names that the project
 * calls: 
 * reward.b_2 is the reward item that a completed video earns.
 */
package com.google.android.gms.ads.reward;

public class b_2 {
}
