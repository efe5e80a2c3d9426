/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * the AdMob native adapter and its mediation settings.
 */
package com.mopub.nativeads;

import android.os.Bundle;

public class GooglePlayServicesNative {
    public static class GooglePlayServicesMediationSettings {
        public GooglePlayServicesMediationSettings(Bundle extras) {
        }
    }
}
