/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt):
 * what every ad object is to its listeners.
 */
package com.facebook.ads;

public interface Ad {
}
