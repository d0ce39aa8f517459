// Stand-in for org.webrtc.MediaStream of the WebRTC Android library, which no registry serves: a local
// stream's label and audio tracks, which the stand-in peer connection writes into its descriptions.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    final String label;
    final List<AudioTrack> audioTracks = new ArrayList<AudioTrack>();

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }
}
