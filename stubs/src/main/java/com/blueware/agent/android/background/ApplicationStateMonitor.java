/*
 * Plain stand-in for the OneAPM monitoring agent (com.blueware.agent): told when an activity
 * starts and stops. It counts the started activities and reports them nowhere.
 */
package com.blueware.agent.android.background;

public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int mStarted;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        mStarted++;
    }

    public synchronized void activityStopped() {
        mStarted = Math.max(0, mStarted - 1);
    }
}
