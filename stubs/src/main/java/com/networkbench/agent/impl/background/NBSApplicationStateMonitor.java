// Stand-in for the NBS (networkbench) monitoring agent: screen start/stop reports. Monitoring
// never starts (NBSAppAgent refuses every licence key), so the reports are dropped.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
