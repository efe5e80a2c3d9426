/*
 * Stand-in for DebugLog of an outside logging library, which the project imports from
 * os.sdk.core.util.debug: it writes each line to android.util.Log.
 */
package os.sdk.core.util.debug;

import android.util.Log;

public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
