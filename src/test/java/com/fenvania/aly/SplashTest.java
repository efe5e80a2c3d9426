/*
 * Checks that the circle splash waits for both getVersionInfo and the elapsed time before it
 * hides, and that hiding logs its AppsFlyer event only once.
 */
package com.fenvania.aly;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void circleSplashHidesOnceSevenSecondsAndUnityHaveBothComeAndOnlyOnce() {
        SdkActivity activity = Host.launch().get();
        // The splash is the parent that holds the animation view, so its visibility is what these
        // asserts check.
        View splash = (View) activity.findViewById(R.id.animation_view).getParent();

        Host.run(7500);
        assertEquals(View.VISIBLE, splash.getVisibility());
        activity.getVersionInfo();
        Host.run(1000);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(1, Host.count("AppsFlyer", "fishingfantasy_ad_trigger_show"));

        // A second getVersionInfo must neither hide again nor report again, so the event count
        // stays at 1.
        activity.getVersionInfo();
        Host.run(1000);
        assertEquals(1, Host.count("AppsFlyer", "fishingfantasy_ad_trigger_show"));
    }
}
