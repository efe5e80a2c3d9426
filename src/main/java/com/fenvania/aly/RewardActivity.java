/*
 * Activity base that subclasses complete by implementing reward and loading-window callbacks.
 */
package com.fenvania.aly;

import android.app.Activity;

import com.fenvania.aly.splash.LoadingWindow;

public abstract class RewardActivity extends Activity implements RewardCallback, LoadingWindow {

}
