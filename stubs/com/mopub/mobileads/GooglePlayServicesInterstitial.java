/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * the AdMob adapter and its mediation settings.
 */
package com.mopub.mobileads;

import android.os.Bundle;

public class GooglePlayServicesInterstitial {
    public static class GooglePlayServicesMediationSettings {
        public GooglePlayServicesMediationSettings(Bundle extras) {
        }
    }
}
