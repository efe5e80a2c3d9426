/*
 * Keeps one MoPub interstitial and one rewarded video loaded while SdkActivity is in the
 * foreground, and shows them on request. A main-looper handler polls once a second. For each ad
 * type it starts a load when the type is idle and nothing is ready, and it restarts a load that
 * has been busy for over 10 seconds. A started load clears the idle flag, and the load, failure
 * and close callbacks set it back. Each step is logged through AnalyticsLogger. Polling starts
 * when SdkActivity resumes and stops when it stops, through callbacks installed by
 * registerActivityCallbacks.
 */
package com.cydaren;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.GooglePlayServicesInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.GooglePlayServicesNative;
import com.fenvania.aly.UnityApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unity.SdkActivity;

public class MoPubAdManager {
	public static final String TAG = "MyMopub";
	/**
	 * When other code sets a show-pending flag and request time, the load callbacks show the ad
	 * only if loading finishes within this many milliseconds of that request.
	 */
	public static final long RETRY_WINDOW_MS = 3000;
	public static long lastRewardedLoadTime;
	public static long lastInterstitialLoadTime;
	private final static boolean DEBUG = false;
	private static MoPubInterstitial interstitial;

	private static boolean rewardGranted;
	/**
	 * true means no load is in flight; the poll reads these flags and the ad callbacks set them
	 * back.
	 */
	private static boolean interstitialIdle = true;
	private static boolean rewardedIdle = true;

	public static boolean interstitialShowPending = false;
	public static long interstitialRequestTime = 0;

	public static boolean rewardedShowPending = false;
	public static long rewardedRequestTime = 0;

	/**
	 * Each message runs one poll and queues the next one 1000 ms later, so the loop keeps going
	 * until removeCallbacksAndMessages clears it. The message code 1 is not checked.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When idle with an ad already ready, nothing is loaded, so the ready ad is kept until
			// it is shown.
			if (interstitialIdle) {
				if (!isInterstitialReady()) {
					loadInterstitial();
				}
			} else if (System.currentTimeMillis() - lastInterstitialLoadTime > 10000) {
				//卡满10秒就重来
				loadInterstitial();
			}

			if (rewardedIdle) {
				if (!isRewardedVideoReady()) {
					loadRewardedVideo();
				}
			} else if (System.currentTimeMillis() - lastRewardedLoadTime > 10000) {
				//卡满10秒就重来
				loadRewardedVideo();
			}

			sendEmptyMessageDelayed(1, 1000);
		}
	};

	/**
	 * Posted to the main-looper handler, so the show runs on the main thread whatever thread calls
	 * this.
	 */
	public static void requestShowRewardedVideo() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showRewardedVideoNow();
			}
		});
	}

	private static void showRewardedVideoNow() {
		// Does nothing when no video is ready; no pending flag is set here.
		if (isRewardedVideoReady()) {
			MoPubRewardedVideos.showRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
		}
	}

	public static boolean isRewardedVideoReady() {
		return MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
	}

	private static void loadRewardedVideo() {
		// Before the SDK is initialized this only posts an init and returns. The idle flag stays
		// true, so the poll a second later tries again and posts another init if the SDK is still
		// not initialized.
		if (!MoPub.isSdkInitialized()) {
			initSdk();
		} else {
			registerRewardedListener();
			// Recorded before loading so the poll can spot a stuck load; one started at t=0 and
			// still busy at t=10001 ms is loaded again.
			lastRewardedLoadTime = System.currentTimeMillis();
			rewardedIdle = false;
			MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
			AnalyticsLogger.logEvent("ad_inner_video_load");
		}
	}

	/**
	 * The listener is global to MoPubRewardedVideos, so it is registered on the first real load
	 * and then kept.
	 */
	private static boolean rewardedListenerSet = false;
	private static void registerRewardedListener() {
		if (rewardedListenerSet) {
			return;
		}
		rewardedListenerSet = true;

		MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
			@Override
			public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
				AnalyticsLogger.logEvent("ad_inner_video_loaded");

				if (isRewardedVideoReady()) {
					AnalyticsLogger.logEvent("ad_inner_video_loaded_but_ready");
				} else {
					AnalyticsLogger.logEvent("ad_inner_video_loaded_but_not_ready");
				}

				// Example: a request at t=0 with loading done at t=2500 is shown at once. If
				// loading finishes at t=3500, the request lapses and the ad stays loaded.
				if (rewardedShowPending &&
						System.currentTimeMillis() - rewardedRequestTime <= RETRY_WINDOW_MS) {
					rewardedShowPending = false;
					if (isRewardedVideoReady()) {
						// On this path the idle flag stays false, so the poll starts no new load
						// while the video is shown; the close callback sets it back.
						requestShowRewardedVideo();
					} else {
						rewardedIdle = true;
					}
				} else {
					rewardedIdle = true;
				}
			}

			@Override
			public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("err", errorCode.toString());
				AnalyticsLogger.logEvent("ad_inner_video_load_fail", params);
				rewardedIdle = true;
			}

			@Override
			public void onRewardedVideoStarted(@NonNull String adUnitId) {
				// Cleared at start so a reward from an earlier video cannot carry over; the
				// completed callback sets it and the close callback reads it.
				rewardGranted = false;
				AnalyticsLogger.logEvent("ad_inner_video_play_start");
			}

			@Override
			public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("err", errorCode.toString());
				AnalyticsLogger.logEvent("ad_inner_video_play_fail", params);
			}

			@Override
			public void onRewardedVideoClicked(@NonNull String adUnitId) {
				AnalyticsLogger.logEvent("ad_inner_video_click");
			}

			@Override
			public void onRewardedVideoClosed(@NonNull String adUnitId) {
				AnalyticsLogger.logEvent("ad_inner_video_close");
				// The reward is paid on close, and only if completion was reported first.
				if (rewardGranted) {
					SdkActivity.activity.rewardVideoReward();
				}

				rewardedIdle = true;
			}

			@Override
			public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
				AnalyticsLogger.logEvent("ad_inner_video_completed");
				rewardGranted = true;
			}
		});
	}

	public static void requestShowInterstitial() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showInterstitialNow();
			}
		});
	}

	private static void showInterstitialNow() {
		if (isInterstitialReady()) {
			interstitial.show();
		}
	}

	public static boolean isInterstitialReady() {
		return interstitial != null && interstitial.isReady();
	}

	private static void loadInterstitial() {
		if (!MoPub.isSdkInitialized()) {
			initSdk();
		} else {
			// Every load destroys the previous instance and replaces the field with a new instance
			// and listener, so isInterstitialReady only reflects the latest request.
			if (interstitial != null) {
				interstitial.destroy();
			}
			// Built with UnityApplication.wrapActivity and a fresh listener whose callbacks set
			// interstitialIdle back.
			interstitial = new MoPubInterstitial(UnityApplication.wrapActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
				@Override
				public void onInterstitialLoaded(MoPubInterstitial interstitial) {
					Map<String, Object> params = new HashMap<String, Object>();
					// The network code comes from the interstitial passed to the callback, by
					// reflection in AdNetworkResolver.
					params.put("type", AdNetworkResolver.getNetworkType(interstitial));
					AnalyticsLogger.logEvent("ad_inner_int_loaded", params);
					if (isInterstitialReady()) {
						AnalyticsLogger.logEvent("ad_inner_int_loaded_but_ready");
					} else {
						AnalyticsLogger.logEvent("ad_inner_int_loaded_but_not_ready");
					}
					if (interstitialShowPending &&
							System.currentTimeMillis() - interstitialRequestTime <= RETRY_WINDOW_MS) {
						interstitialShowPending = false;
						if (isInterstitialReady()) {
							requestShowInterstitial();
						} else {
							interstitialIdle = true;
						}
					} else {
						interstitialIdle = true;
					}
				}

				@Override
				public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
					interstitialIdle = true;
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("type", AdNetworkResolver.getNetworkType(interstitial));
					params.put("err", errorCode.toString());
					AnalyticsLogger.logEvent("ad_inner_int_load_fail", params);
				}

				@Override
				public void onInterstitialShown(MoPubInterstitial interstitial) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("type", AdNetworkResolver.getNetworkType(interstitial));
					AnalyticsLogger.logEvent("ad_inner_int_show", params);
				}

				@Override
				public void onInterstitialClicked(MoPubInterstitial interstitial) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("type", AdNetworkResolver.getNetworkType(interstitial));
					AnalyticsLogger.logEvent("ad_inner_int_click", params);
				}

				@Override
				public void onInterstitialDismissed(MoPubInterstitial interstitial) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("type", AdNetworkResolver.getNetworkType(interstitial));
					AnalyticsLogger.logEvent("ad_inner_int_close", params);
					interstitialIdle = true;
				}
			});
			// Marked busy before load, so the polls that follow wait until a callback sets the
			// flag back or 10 seconds pass.
			interstitialIdle = false;
			lastInterstitialLoadTime = System.currentTimeMillis();
			interstitial.load();
			AnalyticsLogger.logEvent("ad_inner_int_load");
		}
	}

	public static void initSdk() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				doInitSdk();
			}
		});
	}

	/**
	 * The SDK is configured with the interstitial ad unit id, and a bundle holding "npa" = "0"
	 * goes to each of the three Google mediation settings. The completion callback is empty,
	 * because each poll checks MoPub.isSdkInitialized instead.
	 */
	private static void doInitSdk() {
		Bundle bundle = new Bundle();
		bundle.putString("npa", "0");
		SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_INTERSTITIAL_AD_UNIT_ID")
				.withMediationSettings(new GooglePlayServicesBanner.GooglePlayServicesMediationSettings(bundle),
						new GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(bundle),
						new GooglePlayServicesNative.GooglePlayServicesMediationSettings(bundle))
				.build();
		MoPub.initializeSdk(UnityApplication.wrapActivity, sdkConfiguration, new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
			}
		});
		MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG);
	}

	public static void registerActivityCallbacks() {
		Application app = (Application) UnityApplication.unityApplication.getApplicationContext();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Uses an exact class match, so subclasses of SdkActivity do not start polling.
				if (activity.getClass().equals(SdkActivity.class))
						handler.sendEmptyMessage(1);
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Removes every pending message and posted Runnable on the handler, including show
				// and init requests that have not run yet.
				if (activity.getClass().equals(SdkActivity.class))
				handler.removeCallbacksAndMessages(null);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}
}
