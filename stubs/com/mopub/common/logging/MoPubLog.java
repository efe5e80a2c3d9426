/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * its log level.
 */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
