package com.fenvania.aly;

import com.fenvania.aly.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import unity.SdkActivity;

/**
 * README's run. Robolectric is the Android host: it creates the app from the manifest and
 * launches SdkActivity. Then this plays the Unity engine's part and no more: it calls what the
 * game's scripts call, lets the main looper and the splash's 7 s run, and prints each message that
 * reaches Unity and each event that the analytics stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    private static final List<String> PRINTED = Arrays.asList("Unity", "Firebase", "Facebook", "AppsFlyer");

    @Test
    public void play() {
        SdkActivity game = Host.launch().get();
        Host.run(3000);
        System.out.println("getVersionInfo: " + game.getVersionInfo());
        game.LogEvent("level_end", "{\"level\":\"3\",\"playtime\":\"15\"}");
        game.showInterstitial();
        game.showRewardBasedVideo(1);
        Host.run(5000);
        AdManager.showInterstitial(0);
        AdManager.showRewardVideo(2);
        Host.run(1000);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (PRINTED.contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
