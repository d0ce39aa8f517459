// Stand-in for org.webrtc.PeerConnectionFactory of the WebRTC Android library, which no registry serves:
// makes the stand-in peer connections, audio sources, tracks and streams (no audio engine behind them).
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
    /** The ICE servers are taken as given; this stand-in gathers only a loopback host candidate. */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    /** No audio engine or threads stand behind this stand-in, so there is nothing to free. */
    public void dispose() {
    }
}
