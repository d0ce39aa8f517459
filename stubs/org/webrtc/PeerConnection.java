// Stand-in for org.webrtc.PeerConnection of the WebRTC Android library, which no registry serves. No
// audio engine and no media: it builds session descriptions from what it is given (its local audio
// tracks, the offer constraints, the remote offer), reports one loopback host candidate once its local
// description is set, reports CONNECTED once both descriptions and a remote candidate are set, and
// CLOSED on close.
package org.webrtc;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every observer callback runs synchronously inside the calling method while this object's lock is
 * held, whereas the library delivers SDP and ICE events later on its own signaling thread, so here
 * an event is already delivered when the call returns.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    /** The audio codecs this side would offer: payload type and rtpmap. */
    private static final String[] CODECS = {"111 opus/48000/2", "103 ISAC/16000", "0 PCMU/8000", "8 PCMA/8000"};
    private final Observer observer;
    private final List<MediaStream> streams = new ArrayList<MediaStream>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private SessionDescription local;
    private SessionDescription remote;
    private DatagramSocket socket;
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        return streams.add(stream);
    }

    private boolean sending() {
        for (MediaStream s : streams) {
            if (!s.audioTracks.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String direction(boolean send, boolean receive) {
        return send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
    }

    private String sdp(String payloads, String rtpmaps, String direction) {
        StringBuilder b = new StringBuilder("v=0\r\no=- ").append(System.nanoTime()).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
                .append("m=audio 9 UDP/TLS/RTP/SAVPF").append(payloads).append("\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=")
                .append(direction).append("\r\n").append(rtpmaps);
        for (MediaStream s : streams) {
            for (AudioTrack t : s.audioTracks) {
                b.append("a=msid:").append(s.label).append(' ').append(t.id).append("\r\n");
            }
        }
        return b.toString();
    }

    public synchronized void createOffer(SdpObserver o, MediaConstraints constraints) {
        StringBuilder payloads = new StringBuilder();
        StringBuilder rtpmaps = new StringBuilder();
        for (String codec : CODECS) {
            payloads.append(' ').append(codec.substring(0, codec.indexOf(' ')));
            rtpmaps.append("a=rtpmap:").append(codec).append("\r\n");
        }
        boolean receive = false;
        for (MediaConstraints.KeyValuePair p : constraints.mandatory) {
            receive |= p.getKey().equals("OfferToReceiveAudio") && p.getValue().equals("true");
        }
        // The offer always lists the same four codecs, whatever the constraints or the device
        // support; the library takes its codec list from its audio engine.
        o.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(payloads.toString(), rtpmaps.toString(),
                direction(sending(), receive))));
    }

    /** The answer to the remote offer: the offered codecs this side knows, in the offer's order. */
    public synchronized void createAnswer(SdpObserver o, MediaConstraints constraints) {
        if (remote == null || remote.type != SessionDescription.Type.OFFER) {
            o.onCreateFailure("CreateAnswer needs a remote offer");
            return;
        }
        StringBuilder payloads = new StringBuilder();
        StringBuilder rtpmaps = new StringBuilder();
        String offered = "sendrecv";
        for (String line : remote.description.split("\r\n")) {
            if (line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                offered = line.substring(2);
            }
            for (String codec : CODECS) {
                if (line.matches("a=rtpmap:\\d+ .*") && line.substring(line.indexOf(' ') + 1).equalsIgnoreCase(codec.substring(codec.indexOf(' ') + 1))) {
                    payloads.append(' ').append(line.substring(9, line.indexOf(' ')));
                    rtpmaps.append(line).append("\r\n");
                }
            }
        }
        if (payloads.length() == 0) {
            o.onCreateFailure("No audio codec in common with the offer");
            return;
        }
        o.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(payloads.toString(), rtpmaps.toString(),
                direction(sending() && offered.matches("sendrecv|recvonly"), offered.matches("sendrecv|sendonly")))));
    }

    public synchronized void setLocalDescription(SdpObserver o, SessionDescription sdp) {
        if (state == IceConnectionState.CLOSED || !sdp.description.contains("\r\nm=audio ")) {
            o.onSetFailure(state == IceConnectionState.CLOSED ? "The connection is closed" : "No audio section");
            return;
        }
        local = sdp;
        o.onSetSuccess();
        if (socket == null) {
            try {
                // The socket only reserves a local port for the candidate and nothing is sent or
                // read on it, while the library runs ICE connectivity checks over its sockets.
                socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            } catch (SocketException e) {
                changeState(IceConnectionState.FAILED);
                return;
            }
            observer.onIceCandidate(new IceCandidate("audio", 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                    + socket.getLocalPort() + " typ host"));
        }
        checkConnected();
    }

    public synchronized void setRemoteDescription(SdpObserver o, SessionDescription sdp) {
        boolean answer = sdp.type == SessionDescription.Type.ANSWER;
        boolean offered = local != null && local.type == SessionDescription.Type.OFFER;
        if (state == IceConnectionState.CLOSED || answer != offered || !sdp.description.contains("\r\nm=audio ")) {
            o.onSetFailure("Remote " + sdp.type + " not expected here, or without an audio section");
            return;
        }
        remote = sdp;
        o.onSetSuccess();
        checkConnected();
    }

    /** Takes a remote candidate (false before the remote description, or when it is not one). */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null || state == IceConnectionState.CLOSED || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    private void checkConnected() {
        if (state == IceConnectionState.NEW && local != null && remote != null && !remoteCandidates.isEmpty()) {
            // No reachability check is made on the remote candidate before CONNECTED is reported.
            changeState(IceConnectionState.CONNECTED);
        }
    }

    private void changeState(IceConnectionState s) {
        state = s;
        observer.onIceConnectionChange(s);
    }

    /** One legacy report: the candidate pair (local and remote address, whether it is the active one). */
    public synchronized boolean getStats(StatsObserver o) {
        if (state == IceConnectionState.CLOSED) {
            return false;
        }
        String remoteAddress = "";
        if (!remoteCandidates.isEmpty()) {
            String[] c = remoteCandidates.get(0).sdp.split(" ");
            remoteAddress = c.length > 5 ? c[4] + ":" + c[5] : "";
        }
        o.onComplete(new StatsReport[] {new StatsReport("Conn-audio-1-0", "googCandidatePair", new StatsReport.Value[] {
            new StatsReport.Value("googActiveConnection", String.valueOf(state == IceConnectionState.CONNECTED)),
            new StatsReport.Value("googLocalAddress", socket == null ? "" : "127.0.0.1:" + socket.getLocalPort()),
            new StatsReport.Value("googRemoteAddress", remoteAddress)})});
        return true;
    }

    public synchronized void close() {
        if (state != IceConnectionState.CLOSED) {
            if (socket != null) {
                socket.close();
            }
            changeState(IceConnectionState.CLOSED);
        }
    }

    /** Frees the connection: this stand-in holds no native side, so that is closing it. */
    public void dispose() {
        close();
    }
}
