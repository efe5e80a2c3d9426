/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * why a load or a playback failed.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT
}
