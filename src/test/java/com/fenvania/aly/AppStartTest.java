/*
 * Checks how the app starts under Robolectric. The manifest's application must be a
 * UnityApplication, stored as the static instance and running in the main process, and Facebook
 * and Audience Network must be initialized before any activity exists. The test then launches
 * SdkActivity and checks three things: Unity's player is the content's first child, the install
 * referrer arrives within 3 s of main-looper time, and the interstitial poll adds no loads once
 * the activity is paused and stopped.
 */
package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsInMainProcessAndTheGameActivityShowsUnity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UnityApplication);
        assertSame(app, UnityApplication.unityApplication);
        assertTrue(UnityApplication.isMainProcess(app));
        // Host.logs compares whole messages, so this needs the exact text, package name included.
        assertTrue(Host.logs("Facebook").contains("sdkInitialize com.fenvania.aly"));
        assertTrue(Host.logs("AudienceNetwork").contains("initialize"));

        ActivityController<SdkActivity> game = Host.launch();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The referrer comes after the launch: this start is not a promotion yet.
        assertTrue(Host.unity().contains("CrossAndroidObject.OnAppsFlyerReturnStatus(0)"));
        Host.idle(3000);
        assertEquals(1, Host.count("Firebase", "install_referrer_ok"));

        // The MoPub poll runs while SdkActivity is resumed, and only then.
        int loads = Host.count("Firebase", "ad_inner_int_load");
        assertTrue(loads > 0);
        game.pause().stop();
        Host.idle(30000);
        assertEquals(loads, Host.count("Firebase", "ad_inner_int_load"));
    }
}
