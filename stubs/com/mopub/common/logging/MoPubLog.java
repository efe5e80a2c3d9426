/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * its log level.
 */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG
    }

    static LogLevel level;

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }
}
