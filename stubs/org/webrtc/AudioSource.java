// Stand-in for org.webrtc.AudioSource of the WebRTC Android library, which no registry serves: the
// microphone source's constraints (gain control, noise suppression), kept; no audio is captured.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    /** Nothing is captured, so there is nothing to free. */
    public void dispose() {
    }
}
