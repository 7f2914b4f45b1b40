// Stand-in for the NBS (networkbench) monitoring agent: the agent is not served, so this keeps
// only the members the app calls. No licence key is made or accepted here; start() treats the
// given key as refused, as the agent's licence server would, so monitoring stays off.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {
    private static final String TAG = "NBSAppAgent";

    /** Stays false: no key is ever accepted. */
    private static boolean sMonitoring = false;

    private final String mLicenseKey;
    private boolean mLocationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        mLicenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        mLocationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        sMonitoring = false;
        Log.w(TAG, "license refused: " + mLicenseKey + ", monitoring off (location service "
                + mLocationServiceEnabled + ")");
    }
}
