/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt):
 * its settings, kept for the run.
 */
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    static boolean debugBuild;
    static IntegrationErrorMode integrationErrorMode;

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}
