/*
 * Counts LAN hosts reported by LanHostDiscovery and passes the total to DiscoveryCallback when a
 * scan finishes. The inner listener marks a scan as running on pre-discovery, counts only hosts of
 * type 1, and clears the flag before calling back. startDiscovery ignores calls while a scan runs
 * and reuses the detector; stopDiscovery drops it so the next start builds a new one.
 */
package com.zalnolio.smartsdk.wifi;

import android.content.Context;
import com.zalnolio.smartsdk.util.DebugLog;
import com.zalnolio.smartsdk.wifi.discovery.DiscoveryListener;

/**
 * 局域网内主机发现
 */
public class WifiDiscoveryManager {
    private boolean discovering = false;
    private int hostCount = 0;

    private DiscoveryListener listener = new DiscoveryListener() {
        @Override
        public void onPreDiscovery() {
            discovering = true;
            hostCount = 0;
            DebugLog.d("startDiscoveryHost -----onPreDiscovery----");
        }

        @Override
        public void onDiscoveryFinished() {
            discovering = false;
            if (callback != null) {
                callback.onDiscoveryComplete(hostCount);
            }
        }

        @Override
        public void onDiscoveryHost(HostBean hostBean) {
            // Hosts of any other type, or null, are seen but not counted.
            if (hostBean != null && hostBean.type == 1) {
                hostCount++;
                DebugLog.d("startDiscoveryHost -----onDiscoveryHost----hostCount=" + hostCount);
            }
        }
    };

    private LanHostDiscovery detector;
    private DiscoveryCallback callback;

    public interface DiscoveryCallback {
        void onDiscoveryComplete(int hostCount);
    }

    public WifiDiscoveryManager(DiscoveryCallback callback) {
        this.callback = callback;
    }

    public void startDiscovery(Context context) {
        // The flag is set only when the detector calls onPreDiscovery, not by this method.
        if (discovering) {
            return;
        }
        hostCount = 0;
        if (detector == null) {
            detector = new LanHostDiscovery(context);
        }
        detector.start(listener);
    }

    public void stopDiscovery() {
        if (detector != null) {
            detector.stop();
            detector = null;
        }
        hostCount = 0;
    }
}
