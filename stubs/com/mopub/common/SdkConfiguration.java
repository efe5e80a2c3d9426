/*
 * Stand-in for MoPub (an ad service, not rebuilt): 
 * the SDK's configuration: an ad unit and the networks' mediation settings.
 */
package com.mopub.common;

import java.util.Arrays;
import java.util.List;

public class SdkConfiguration {
    final String adUnitId;
    final List<Object> mediationSettings;

    SdkConfiguration(String adUnitId, List<Object> mediationSettings) {
        this.adUnitId = adUnitId;
        this.mediationSettings = mediationSettings;
    }

    public static class Builder {
        private final String adUnitId;
        private List<Object> mediationSettings = Arrays.asList();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediationSettings(Object... settings) {
            mediationSettings = Arrays.asList(settings);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId, mediationSettings);
        }
    }
}
