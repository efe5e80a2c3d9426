/*
 * Contract for a loading overlay shown while a reward video loads.
 */
package com.fenvania.aly.splash;

public interface LoadingWindow {
    void showLoadingRewardVideoWindow();

    void hideLoadingRewardVideoWindow();

    boolean isShowing();
}
