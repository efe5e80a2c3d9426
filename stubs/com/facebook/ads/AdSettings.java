/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt):
 * its settings, which the stand-in has no use for.
 */
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void setDebugBuild(boolean debug) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
