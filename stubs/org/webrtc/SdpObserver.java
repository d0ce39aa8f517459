// Stand-in for org.webrtc.SdpObserver of the WebRTC Android library, which no registry serves: the
// outcome of creating or setting a session description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
