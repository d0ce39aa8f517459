/*
 * Tests whether UDP traffic on a port gets through by running one broadcast search with a fixed
 * key on a new background thread. Any reply within the timeout reports the port open, no reply
 * reports it closed, and an exception, such as failing to bind the port, reports an error. The
 * scanner is disconnected in finally on each path, and stop() sets a flag and drops the listener
 * so that a search still in flight reports nothing.
 */
package com.zalnolio.smartsdk.wifi;

import com.zalnolio.smartsdk.util.DebugLog;

/**
 * udp打通检测
 */
public class UdpPortDetector {

    private PortDetectionListener listener;
    private boolean mStop = false;

    public interface PortDetectionListener {
        void onPortOpen(int port);

        void onPortClosed(int port);

        void onDetectionError(int port);
    }

    public UdpPortDetector(PortDetectionListener listener) {
        this.listener = listener;
        mStop = false;
    }

    public void startDetection(final int port) {
        DebugLog.d("startUdpPortDetection port = " + port);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        UdpHostScanner scan = null;
                        try {
                            // A new scanner is bound to the tested port on each call, so it must
                            // not already be in use locally.
                            scan = new UdpHostScanner(key, port);
                            UdpHostScanner.HostResponse responses[] = scan
                                    .searchHosts(SOTIMEOUT, (byte) 0);
                            if (mStop) {
                                scan.disconnect();
                                // Cleared after disconnecting so the finally block does not
                                // disconnect it a second time.
                                scan = null;
                                return;
                            }
                            if (responses != null && responses.length > 0) {
                                if (listener != null) {
                                    listener.onPortOpen(port);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onPortClosed(port);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.d("startUdpPortDetection  port = " + port
                                    + ",Exception e = " + e.toString());
                            if (listener != null) {
                                listener.onDetectionError(port);
                            }
                        } finally {
                            if (scan != null) {
                                scan.disconnect();
                            }
                            DebugLog.d("startUdpPortDetection end port = "
                                    + port);
                        }
                    }
                }).start();
    }

    public void stop() {
        mStop = true;
        listener = null;
    }

    private final static int key = 6969;
    /**
     * Time in milliseconds that one search waits for replies.
     */
    private final static int SOTIMEOUT = 4000;
}
