/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * the AdMob native adapter and its mediation settings.
 */
package com.mopub.nativeads;

import android.os.Bundle;

public class GooglePlayServicesNative {
    public static class GooglePlayServicesMediationSettings {
        final Bundle extras;

        public GooglePlayServicesMediationSettings(Bundle extras) {
            this.extras = extras;
        }
    }
}
