/*
 * Stand-in for the Lottie renderer's view: a plain view that a layout can hold; a() starts its
 * animation (one turn), as the renderer would play its animation file.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LottieAnimationView extends View {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        animate().rotationBy(360f).setDuration(1000);
    }
}
