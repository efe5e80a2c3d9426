/*
 * Builds SdkActivity with create, start and resume instead of Host.launch and asks for a rewarded
 * video at once. The activity keeps its showing state until the first fill arrives within 3 s of
 * main-looper time, and Unity then receives exactly one completed-video message.
 */
package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvania.aly.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardAtStartTest {
    @Test
    public void aRewardAskedForBeforeTheBackupAdExistsWaitsForTheFirstFill() {
        SdkActivity game = Robolectric.buildActivity(SdkActivity.class).create().start().resume().get();
        AdManager.showRewardVideo(2);
        assertTrue(game.isShowing());
        Host.idle(3000);
        assertFalse(game.isShowing());
        assertEquals(1, Collections.frequency(Host.unity(), "CrossAndroidObject.WatchRewardVideoComplete()"));
    }
}
