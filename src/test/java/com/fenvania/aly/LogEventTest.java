package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvania.aly.analytics.AnalyticsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class LogEventTest {
    private SdkActivity game;

    @Before
    public void launch() {
        game = Host.launch().get();
    }

    /** What Firebase got last, which Facebook app events got too. */
    private String logged(String name, String json) {
        game.LogEvent(name, json);
        List<String> firebase = Host.logs("Firebase");
        List<String> facebook = Host.logs("Facebook");
        // Both last entries must match, so each case below checks the two services at once.
        assertEquals(firebase.get(firebase.size() - 1), facebook.get(facebook.size() - 1));
        return firebase.get(firebase.size() - 1);
    }

    @Test
    public void logEventSendsBucketsAndOtherKeysToFirebaseAndFacebook() {
        assertEquals("level_end {level=3, playtime=10_20}", logged("level_end", "{\"level\":\"3\",\"playtime\":\"15\"}"));
    }

    @Test
    public void playtimeAndBalanceBucketsAtTheirEdges() {
        // Playtime buckets are ten wide, with the lowest taking anything under 10: -5 gives 0_10,
        // 19 gives 10_20, and 30 is the first value reported as 30+.
        String[][] playtime = {{"-5", "0_10"}, {"9", "0_10"}, {"10", "10_20"}, {"19", "10_20"}, {"20", "20_30"}, {"29", "20_30"}, {"30", "30+"}};
        for (String[] c : playtime) {
            assertEquals("play {playtime=" + c[1] + "}", logged("play", "{\"playtime\":\"" + c[0] + "\"}"));
        }
        // Balance buckets are one unit wide and go into the event name, with empty params: 2.5
        // gives coins_2_3, and 10 is the first 10+.
        String[][] balance = {{"-1", "0_1"}, {"0.99", "0_1"}, {"1", "1_2"}, {"2.5", "2_3"}, {"9.99", "9_10"}, {"10", "10+"}};
        for (String[] c : balance) {
            assertEquals("coins_" + c[1] + " {}", logged("coins", "{\"balance\":\"" + c[0] + "\"}"));
        }
        // Balance ends the event at once: keys before and after it are dropped.
        assertEquals("coins_3_4 {}", logged("coins", "{\"a\":\"x\",\"balance\":\"3\",\"b\":\"y\"}"));
    }

    @Test
    public void badValuesFallBackToTheBareNameOrTheKeysBeforeThem() {
        // A number where a string is expected, text that is not JSON, an empty object and an empty
        // string all leave the bare name. In the last case, a bad value keeps the keys read before
        // it and drops those after.
        assertEquals("play {}", logged("play", "{\"playtime\":15}"));
        assertEquals("play {}", logged("play", "not json"));
        assertEquals("play {}", logged("play", "{}"));
        assertEquals("play {}", logged("play", ""));
        assertEquals("play {a=1}", logged("play", "{\"a\":\"1\",\"playtime\":\"x\",\"b\":\"2\"}"));
    }

    @Test
    public void gameStartIsNumberedFromOneAndTheCountIsKept() {
        // A null JSON is accepted. The count under game_count is raised on each call and added to
        // the name.
        assertEquals("fishingfantasy_game_start_1 {}", logged("fishingfantasy_game_start", null));
        assertEquals("fishingfantasy_game_start_2 {}", logged("fishingfantasy_game_start", "{}"));
        assertEquals(2, game.getSharedPreferences("game_start_count", Context.MODE_PRIVATE).getLong("game_count", 0));
    }

    @Test
    public void analyticsManagerTracksToAppsFlyer() {
        // These calls reach AppsFlyer only. A JSON number comes back as a double (3 becomes 3.0),
        // and a null JSON gives empty params.
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.trackEvent("e1");
        analytics.trackEventJson("e2", "{\"n\":3,\"s\":\"x\"}");
        analytics.trackEventJson("e3", null);
        analytics.trackEventWithParams("e4", Collections.singletonMap("k", "v"));
        List<String> appsFlyer = Host.logs("AppsFlyer");
        assertEquals(List.of("e1 {}", "e2 {n=3.0, s=x}", "e3 {}", "e4 {k=v}"), appsFlyer.subList(appsFlyer.size() - 4, appsFlyer.size()));
    }
}
