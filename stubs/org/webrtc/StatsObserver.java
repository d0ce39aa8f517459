// Stand-in for org.webrtc.StatsObserver of the WebRTC Android library, which no registry serves: takes
// the legacy stats reports that a peer connection's getStats computes.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
