/*
 * Shows an alternative splash whose progress bar a background timer advances every 70 ms, hiding
 * the splash when the value reaches 100. The timer thread increments the static progress while
 * UI-thread runnables read it and update the views. With fastProgress the step rises from 1 to 10,
 * so the run takes about 0.7 seconds instead of about seven.
 */
package com.fenvania.aly.splash;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvania.aly.ActivityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressSplash {
    private static View splashView;
    private static ProgressBar progressBar;
    private static int progress;
    static boolean hidden;

    /**
     * Public so other code can speed up a running bar; the change applies from the next tick.
     */
    public static boolean fastProgress;

    public static void show() {
        addSplashView();
        setupViews();
        startProgress();
        setupClick();
    }

    static void addSplashView() {
        splashView = ActivityUtils.getActivity().getLayoutInflater().inflate(ActivityUtils.getLayoutId("splash_progress_bar_layout"), null);
        FrameLayout contentView = ActivityUtils.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        rootView.addView(splashView);
    }

    static void setupViews() {
        ImageView splashIcon = ActivityUtils.getActivity().findViewById(
                ActivityUtils.getViewId("img_splash_icon"));
        progressBar = ActivityUtils.getActivity().findViewById(ActivityUtils.getViewId("splash_bar"));
        progressBar.setProgress(progress);
        Animator iconAnimator = AnimatorInflater.loadAnimator(ActivityUtils.getActivity(), ActivityUtils.getAnimatorId("in_anim"));
        // Cloned before either target is set, so the icon and the bar each play their own copy of
        // the same animator.
        Animator barAnimator = iconAnimator.clone();
        iconAnimator.setTarget(splashIcon);
        iconAnimator.start();
        barAnimator.setTarget(progressBar);
        barAnimator.start();
    }

    static void startProgress() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the UI runnable reads the value later and may see a
                // larger number than this tick produced.
                progress += fastProgress ? 10 : 1;

                ActivityUtils.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At normal speed the 100th tick reaches 100 and hides the splash; with
                        // fastProgress the 10th tick does.
                        if (progress < 100) {
                            ProgressSplash.progressBar.setProgress(progress);
                        } else {
                            timer.cancel();
                            ProgressSplash.hideSplash();
                        }
                    }
                });
            }
        }, 0, 70);
    }

    static void setupClick() {
        ImageView splashBack = ActivityUtils.getActivity().findViewById(
                ActivityUtils.getViewId("img_splash_bg"));
        splashBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The hidden flag lets late ticks call this again harmlessly; the view stays attached, only
     * set to GONE.
     */
    public static void hideSplash() {
        if (hidden) {
            return;
        }
        hidden = true;
        Log.i("SplashView", "hideSplash: ");
        splashView.setVisibility(View.GONE);
    }

}
