/*
 * Picks the splash to display from a fixed style field, currently Circle, and forwards show to
 * that splash class.
 */
package com.fenvania.aly.splash;

public class SplashController {

    enum SplashStyle {
        Circle,
        ProgressBar,
    }

    private static SplashStyle style = SplashStyle.Circle;

    public static void show() {
        switch (style) {
            case Circle:
                CircleSplash.show();
                break;

            case ProgressBar:
                ProgressSplash.show();
                break;
        }
    }
}
