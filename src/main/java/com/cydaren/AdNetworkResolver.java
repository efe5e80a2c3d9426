/*
 * Maps the adapter class name behind a loaded MoPub interstitial to a short network code for
 * analytics. The static table is filled once when the class loads. getNetworkType then reaches the
 * adapter name by reflection and looks it up in that table.
 */
package com.cydaren;

import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdNetworkResolver {
	private static Map<String, String> networkNames = new HashMap<>();

	static {
		try {
			// Keys are fully qualified class names stored as plain strings, so no adapter class is
			// loaded here.
			networkNames.put("com.mopub.mobileads.GooglePlayServicesInterstitial", "adm");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.FacebookInterstitial", "fb");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.AppLovinInterstitial", "apl");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.VungleInterstitial", "vgl");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.UnityInterstitial", "unt");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.TapjoyInterstitial", "tap");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.VerizonInterstitial", "ver");
		} catch (Throwable e) {
		}
		try {
			networkNames.put("com.mopub.mobileads.FlurryCustomEventInterstitial", "flu");
		} catch (Throwable e) {
		}
	}

	/**
	 * Returns "" when any reflective step throws, and null when the name found has no entry in the
	 * table.
	 */
	public static String getNetworkType(MoPubInterstitial interstitial) {
		String networkType = "";
		try {
			// The non-public method "b" is invoked on the interstitial and its result cast to
			// MoPubInterstitialView.
			Method method = MoPubInterstitial.class.getDeclaredMethod("b");
			method.setAccessible(true);
			MoPubInterstitial.MoPubInterstitialView interstitialView =
					(MoPubInterstitial.MoPubInterstitialView) method.invoke(interstitial);

			method = MoPubInterstitial.MoPubInterstitialView.class.getDeclaredMethod("a");
			method.setAccessible(true);
			// Whatever the view's method "a" returns is used directly as the lookup key.
			networkType = networkNames.get(method.invoke(interstitialView));
		} catch (Throwable e) {
		}
		return networkType;
	}
}
