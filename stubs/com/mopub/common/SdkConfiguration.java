/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * the SDK's configuration, built from an ad unit and the networks' mediation settings.
 */
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withMediationSettings(Object... settings) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
