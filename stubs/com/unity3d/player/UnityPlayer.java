/*
 * Stand-in for the Unity engine's player view. The engine is not here: the view is an empty
 * FrameLayout, and UnitySendMessage logs each message (tag "Unity") for a run to read.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
