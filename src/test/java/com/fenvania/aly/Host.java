package com.fenvania.aly;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unity.SdkActivity;

/** Launches the game's activity, lets time pass and reads what Unity and the stand-ins logged. */
final class Host {
    static ActivityController<SdkActivity> launch() {
        return Robolectric.buildActivity(SdkActivity.class).setup();
    }

    /** Time on the main looper's clock alone (handlers). */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Time on both clocks: the main looper's and the real one that java.util.Timer keeps. */
    static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(50);
        }
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many events of that name the service's stand-in logged, "name {params}" each. */
    static int count(String tag, String event) {
        int n = 0;
        for (String msg : logs(tag)) {
            if (msg.startsWith(event + " ")) {
                n++;
            }
        }
        return n;
    }

    static List<String> unity() {
        return logs("Unity");
    }
}
