/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * told when the SDK is set up.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
