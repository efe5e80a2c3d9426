/*
 * Runs one TimerTask on a background Timer thread, first at start and then every periodMs; call
 * start once, since a task can be scheduled only once.
 */
package com.fenvania.aly.util;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {
    private Timer timer;
    private TimerTask task;
    private long periodMs;

    public PeriodicTimer(long periodMs, TimerTask task) {
        this.task = task;
        this.periodMs = periodMs;
        if (this.timer == null) {
            this.timer = new Timer();
        }
    }

    public void start() {
        this.timer.schedule(this.task, 0, this.periodMs);
    }
}
