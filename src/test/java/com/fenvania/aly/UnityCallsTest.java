/*
 * Launches the activity under Robolectric and checks the methods Unity calls on it: the version
 * string, the progress splash, the loading window and the vibrator.
 */
package com.fenvania.aly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ProgressBar;

import com.fenvania.aly.splash.ProgressSplash;
import com.fenvania.aly.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    @Test
    public void versionInfoIsVersionNameAndCodeFromTheManifest() {
        // The expected value joins the version name and the version code with an underscore, so
        // name 1.2 and code 12 give "1.2_12".
        assertEquals("1.2_12", Host.launch().get().getVersionInfo());
    }

    @Test
    public void progressSplashRunsItsBarAndHides() {
        SdkActivity activity = Host.launch().get();
        // This is set before show so that the run of 1500 below is enough for the splash to hide.
        ProgressSplash.fastProgress = true;
        ProgressSplash.show();
        ProgressBar bar = activity.findViewById(R.id.splash_bar);
        View splash = (View) bar.getParent();
        assertEquals(View.VISIBLE, splash.getVisibility());

        Host.run(1500);
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(bar.getProgress() > 0);
    }

    @Test
    public void loadingWindowTellsUnityAndIsShowingFollows() {
        SdkActivity activity = Host.launch().get();
        activity.showLoadingRewardVideoWindow();
        assertTrue(activity.isShowing());
        activity.hideLoadingRewardVideoWindow();
        assertFalse(activity.isShowing());
        // Besides flipping isShowing, each call must also reach Unity as a CrossAndroidObject
        // method call, which Host.unity() then has to contain.
        assertTrue(Host.unity().contains("CrossAndroidObject.ShowLoadingRewardVideoWindow()"));
        assertTrue(Host.unity().contains("CrossAndroidObject.HideLoadingRewardVideoWindow()"));
    }

    @Test
    public void vibratorStartsWithThePatternAndStops() {
        SdkActivity activity = Host.launch().get();
        // Robolectric's shadow of the system vibrator keeps the last pattern, the repeat index and
        // whether it is vibrating.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        long[] pattern = {0, 400, 200, 400};

        // Repeat 1 loops the pattern from index 1, that is, from the first 400 ms buzz after the
        // initial 0 delay.
        activity.startVibrator(pattern, 1);
        assertArrayEquals(pattern, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());
        activity.stopVibrator();
        assertFalse(vibrator.isVibrating());

        // DeviceUtil drives the same system vibrator without the activity, and repeat -1 plays the
        // pattern only once.
        DeviceUtil.vibrate(pattern, -1);
        assertEquals(-1, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());
        DeviceUtil.cancelVibration();
        assertFalse(vibrator.isVibrating());
    }
}
