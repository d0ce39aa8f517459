// Stand-in for org.webrtc.voiceengine.WebRtcAudioErrorCallBack, an audio-error hook of a customised
// WebRTC voice engine that no registry serves. It holds the listener the SDK registers and names
// the error codes; no engine here reports any.
package org.webrtc.voiceengine;

public class WebRtcAudioErrorCallBack {
    public interface OnAudioErrorListener {
        void onError(int errorCode, String errorMsg);
    }

    private static final WebRtcAudioErrorCallBack INSTANCE = new WebRtcAudioErrorCallBack();
    private OnAudioErrorListener listener;

    public static WebRtcAudioErrorCallBack getInstance() {
        return INSTANCE;
    }

    public synchronized void setAudioErrorListener(OnAudioErrorListener listener) {
        this.listener = listener;
    }

    public static String getErrorName(int errorCode) {
        switch (errorCode) {
            case 1: return "AUDIO_RECORD_INIT_ERROR";
            case 2: return "AUDIO_RECORD_START_ERROR";
            case 3: return "AUDIO_RECORD_ERROR";
            case 4: return "AUDIO_TRACK_INIT_ERROR";
            case 5: return "AUDIO_TRACK_START_ERROR";
            case 6: return "AUDIO_TRACK_ERROR";
            default: return "AUDIO_ERROR_" + errorCode;
        }
    }
}
