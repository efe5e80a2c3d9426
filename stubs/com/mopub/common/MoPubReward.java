/*
 * Stand-in for MoPub (an ad service, not rebuilt):
 * the reward that a completed rewarded video earns.
 */
package com.mopub.common;

public class MoPubReward {
}
