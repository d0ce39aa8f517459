// Stand-in for org.webrtc.IceCandidate of the WebRTC Android library, which no registry serves.
// Holds the three fields of an ICE candidate as the SDK reads and builds them.
package org.webrtc;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
