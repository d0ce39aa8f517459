// Stand-in for org.webrtc.AudioTrack of the WebRTC Android library, which no registry serves: a local
// audio track's id, source and enabled flag (muting it mutes nothing: there is no audio engine).
package org.webrtc;

public class AudioTrack {
    final String id;
    final AudioSource source;
    private boolean enabled = true;

    AudioTrack(String id, AudioSource source) {
        this.id = id;
        this.source = source;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
