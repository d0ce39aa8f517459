package com.zalnolio.smartsdk.activityManager.monitor;

/**
 * Device and app state changes reported to the agent during a session.
 */
public interface ActivityStateListener {
    void onPowerConnected();

    void onDisconnected();

    void onBluetoothVisible();

    void onAppVisibilityChanged(boolean visible);
}
