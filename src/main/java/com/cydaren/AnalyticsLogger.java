/*
 * Sends named events with optional parameters to both Firebase Analytics and the Facebook app
 * events logger. Each backend is created lazily on first use and cached in a static field. If
 * creation throws, the caller gets a DisabledTracker marker and logEvent skips that backend for
 * that call. Because the field stays null in that case, creation is tried again on the next call.
 * Game-start events are renamed with a running count kept in shared preferences.
 */
package com.cydaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvania.aly.UnityApplication;

import java.util.ArrayList;
import java.util.Map;

public class AnalyticsLogger {
	private static Object firebaseInstance;
	private static Object appEventsLogger;

	/**
	 * Marker type only: an instance tells logEvent that creating a backend threw.
	 */
	private static class DisabledTracker {
	}

	private static SharedPreferences getCounterPrefs() {
		return UnityApplication.unityApplication.getSharedPreferences("game_start_count", Context.MODE_PRIVATE);
	}

	/**
	 * Read, add one, write back, with no locking. apply updates the in-memory preferences at once,
	 * so the getGameCount that follows in logEvent sees the new value.
	 */
	private static void incrementGameCount() {
		long count = getGameCount() + 1;
		getCounterPrefs().edit().putLong("game_count", count).apply();
	}

	private static long getGameCount() {
		return getCounterPrefs().getLong("game_count",0L);
	}


	public static void logEvent(String event) {
		logEvent(event, null);
	}

	public static void logEvent(String event, Map<String, Object> values) {
		// Game starts are numbered per install: the first call logs "fishingfantasy_game_start_1",
		// the next "fishingfantasy_game_start_2", and so on. This works because the count is
		// stored before it is read back.
		if (event.equals("fishingfantasy_game_start")) {
			incrementGameCount();
			event = "fishingfantasy_game_start_" + getGameCount();
		}

		Bundle bundle = null;

		Object analytics = getFirebaseAnalytics(UnityApplication.unityApplication);
		if (analytics != null && !(analytics instanceof DisabledTracker)) {
			// The bundle built for Firebase is kept and reused for Facebook, so the map is
			// converted once. If Firebase was skipped, Facebook builds its own.
			try {
				((FirebaseAnalytics) analytics).logEvent(event, bundle = bundle != null ? bundle : toBundle(values));
			} catch (Throwable e) {
			}
		}

		Object logger = getAppEventsLogger(UnityApplication.unityApplication);
		if (logger != null && !(logger instanceof DisabledTracker)) {
			try {
				((AppEventsLogger) logger).logEvent(event, bundle != null ? bundle : toBundle(values));
			} catch (Throwable e) {
			}
		}
	}

	private static Object getFirebaseAnalytics(Context context) {
		Object tracker = null;
		if (firebaseInstance != null) {
			tracker = firebaseInstance;
		} else {
			try {
				// Only Exception is caught, so an Error thrown here leaves logEvent.
				firebaseInstance = FirebaseAnalytics.getInstance(context);
				tracker = firebaseInstance;
			} catch (Exception e) {
				tracker = new DisabledTracker();
			}
		}
		return tracker;
	}

	private static Object getAppEventsLogger(Context context) {
		Object tracker = null;
		if (appEventsLogger != null) {
			tracker = appEventsLogger;
		} else {
			try {
				appEventsLogger = AppEventsLogger.newLogger(context);
				tracker = appEventsLogger;
			} catch (Exception e) {
				tracker = new DisabledTracker();
			}
		}
		return tracker;
	}

	/**
	 * Copies each value whose runtime type Bundle supports under its key; null values and other
	 * types are dropped without notice. A null map gives an empty Bundle. An ArrayList is stored
	 * with putStringArrayList.
	 */
	private static Bundle toBundle(Map<String,Object> values) {
		Bundle bundle = new Bundle();
		if (values != null) {
			for (String key : values.keySet()) {
				Object value = values.get(key);
				if (value instanceof Boolean) {
					bundle.putBoolean(key, (Boolean) value);
				}
				if (value instanceof Byte) {
					bundle.putByte(key, (Byte) value);
				}
				if (value instanceof Short) {
					bundle.putShort(key, (Short) value);
				}
				if (value instanceof Integer) {
					bundle.putInt(key, (Integer) value);
				}
				if (value instanceof Long) {
					bundle.putLong(key, (Long) value);
				}
				if (value instanceof Float) {
					bundle.putFloat(key, (Float) value);
				}
				if (value instanceof Double) {
					bundle.putDouble(key, (Double) value);
				}
				if (value instanceof String) {
					bundle.putString(key, (String) value);
				}
				if (value instanceof boolean[]) {
					bundle.putBooleanArray(key, (boolean[]) value);
				}
				if (value instanceof byte[]) {
					bundle.putByteArray(key, (byte[]) value);
				}
				if (value instanceof short[]) {
					bundle.putShortArray(key, (short[]) value);
				}
				if (value instanceof int[]) {
					bundle.putIntArray(key, (int[]) value);
				}
				if (value instanceof long[]) {
					bundle.putLongArray(key, (long[]) value);
				}
				if (value instanceof float[]) {
					bundle.putFloatArray(key, (float[]) value);
				}
				if (value instanceof double[]) {
					bundle.putDoubleArray(key, (double[]) value);
				}
				if (value instanceof String[]) {
					bundle.putStringArray(key, (String[]) value);
				}
				if (value instanceof ArrayList) {
					bundle.putStringArrayList(key, (ArrayList<String>) value);
				}
			}
		}
		return bundle;
	}
}
