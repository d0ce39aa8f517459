// Stand-in for the customer-service side of a remote-assistance session: the service answering the user's
// login and the agent (a person at a desk) serving it. It answers the login (256) with 257 (the result set
// here; on success this agent's account and work number), asks for the screen (263), hands the graphic
// server's address on the user's yes to the screen or the camera (20 -> 264, 2619 -> 2634), asks for a
// rating once frames arrived, ends the session (290) when the rating (280) comes, answers a relogin
// (294 -> 295) and the call acknowledgement (353 -> 354), and replies to each chat message. In a voice call
// (call(): 352) the user's side offers (the call server makes it the initiator): the agent answers the
// offer (19) through its own stand-in peer connection and sends its answer and candidate back (262), ends
// its side on the user's leave or when the user goes offline, and hangUp() sends the user "bye". The
// signals and chat of the latest session are kept; send() lets a test or a person play the agent's other
// requests.
package com.zalnolio.stub;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;

public class AgentStandIn implements XmppStandIn.Peer, GraphicStandIn.FrameListener {
    static final int VERSION = 2;
    private final XmppStandIn xmpp;
    private final GraphicStandIn graphic;
    private final String publicKey;
    private final String account;
    private final String workNumber;
    private final List<SignalProtocol> received = new ArrayList<SignalProtocol>();
    private final List<String> chats = new ArrayList<String>();
    private volatile String client;
    private volatile boolean ratingAsked;
    /** The agent's side of the voice call, while there is one. */
    private PeerConnection call;
    /** The login answer's result: 1 served, 2 busy, other codes refuse. */
    public volatile int loginResult = 1;
    /** Whether the agent asks for the screen once the login is served. */
    public volatile boolean asksScreen = true;
    /** Frames after which the agent asks for a rating (0: never). */
    public volatile int framesBeforeRating = 3;

    public AgentStandIn(XmppStandIn xmpp, GraphicStandIn graphic, String publicKey, String workNumber) {
        this.xmpp = xmpp;
        this.graphic = graphic;
        this.publicKey = publicKey;
        this.workNumber = workNumber;
        account = "agent" + workNumber + "@" + xmpp.getDomain();
        xmpp.setPeer(this);
        graphic.setFrameListener(this);
    }

    public String getAccount() {
        return account;
    }

    /** Sends a signal from this agent to the user being served; false when nobody is. */
    public boolean send(SignalProtocol.Builder signal) {
        String to = client;
        return to != null && xmpp.sendSignal(account, to, signal.setVersion(VERSION).build().toByteArray());
    }

    public boolean sendChat(String text) {
        String to = client;
        return to != null && xmpp.sendChat(account, to, text);
    }

    /** Asks the user for a voice call; the call starts on the user's acknowledgement (353 -> 354). */
    public boolean call() {
        return send(signal(352));
    }

    /** Asks to see the user's back camera. */
    public boolean requestCamera() {
        return send(signal(2618).setDataInt(0).setDsRequest(CChelperB2BProtocolData.DesktopSharedRequest.newBuilder()
                .setRemoteImEnabled(false).setScaleEnabled(true).setDisplayMaxSize(800))
                .setRsa(CChelperB2BProtocolData.RSA.newBuilder().setPublicKey(publicKey)));
    }

    /** Ends the voice call from the agent's side ("bye"); false when there is none. */
    public synchronized boolean hangUp() {
        if (call == null) {
            return false;
        }
        endCall();
        return toCaller("bye", null);
    }

    private synchronized void endCall() {
        if (call != null) {
            call.close();
            call = null;
        }
    }

    /** A callee signal (262): {"msg": the JSON of the type and its fields}. */
    private boolean toCaller(String type, JSONObject fields) {
        try {
            JSONObject msg = fields == null ? new JSONObject() : fields;
            return send(signal(262).setDataString(new JSONObject().put("msg", msg.put("type", type).toString()).toString()));
        } catch (Exception e) {
            return false;
        }
    }

    /** A caller signal (19): the user's offer and candidates ({"cmd": "send", "msg": ...}) or its leave. */
    private synchronized void onCallerSignal(String data) throws Exception {
        JSONObject envelope = new JSONObject(data);
        if ("leave".equals(envelope.optString("cmd"))) {
            endCall();
            return;
        }
        JSONObject msg = new JSONObject(envelope.getString("msg"));
        if ("offer".equals(msg.optString("type"))) {
            endCall();
            PeerConnectionFactory factory = new PeerConnectionFactory();
            Answerer answerer = new Answerer();
            call = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), answerer);
            MediaStream stream = factory.createLocalMediaStream("agent");
            stream.addTrack(factory.createAudioTrack("agent_audio", factory.createAudioSource(new MediaConstraints())));
            call.addStream(stream);
            call.setRemoteDescription(answerer, new SessionDescription(SessionDescription.Type.OFFER, msg.getString("sdp")));
            call.createAnswer(answerer, new MediaConstraints());
        } else if ("candidate".equals(msg.optString("type")) && call != null) {
            call.addIceCandidate(new IceCandidate(msg.getString("id"), msg.getInt("label"), msg.getString("candidate")));
        }
    }

    /** The agent's peer connection events: its answer and candidate go to the user. */
    private class Answerer implements SdpObserver, PeerConnection.Observer {
        public void onCreateSuccess(SessionDescription sdp) {
            try {
                toCaller("answer", new JSONObject().put("sdp", sdp.description));
            } catch (Exception e) {
                return;
            }
            call.setLocalDescription(this, sdp);
        }

        public void onSetSuccess() {
        }

        public void onCreateFailure(String error) {
            System.out.println("customer-service agent: no answer to the call: " + error);
        }

        public void onSetFailure(String error) {
            onCreateFailure(error);
        }

        public void onIceCandidate(IceCandidate c) {
            try {
                toCaller("candidate", new JSONObject().put("label", c.sdpMLineIndex).put("id", c.sdpMid).put("candidate", c.sdp));
            } catch (Exception e) {
                return;
            }
        }

        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            System.out.println("customer-service agent: the voice call is " + state.name().toLowerCase());
        }
    }

    /** Waits up to ms for a signal of this type from the user, and returns it (null on timeout). */
    public synchronized SignalProtocol await(int type, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            for (SignalProtocol p : received) {
                if (p.getType() == type) {
                    return p;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** Waits up to ms for a chat message from the user. */
    public synchronized String awaitChat(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (chats.isEmpty() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return chats.isEmpty() ? null : chats.get(0);
    }

    private static SignalProtocol.Builder signal(int type) {
        return SignalProtocol.newBuilder().setType(type).setVersion(VERSION);
    }

    private CChelperB2BProtocolData.UserLoginRespond.Builder respond(int result) {
        CChelperB2BProtocolData.UserLoginRespond.Builder r = CChelperB2BProtocolData.UserLoginRespond.newBuilder()
                .setResult(result);
        if (result == 1) {
            r.setProvider(CChelperB2BProtocolData.ProviderServer.newBuilder().setProvider(
                    CChelperB2BProtocolData.Provider.newBuilder().setAccount(account).setWorkNumber(workNumber)))
                    .setProviderConfig(CChelperB2BProtocolData.Config.newBuilder().setOsType(3).setOsVersion("desk"));
        }
        return r;
    }

    public void onSignal(String from, String to, byte[] data) {
        SignalProtocol p;
        try {
            p = SignalProtocol.parseFrom(data);
        } catch (Exception e) {
            return;
        }
        synchronized (this) {
            if (p.getType() == 256) {
                received.clear();
                chats.clear();
            }
            received.add(p);
            notifyAll();
        }
        switch (p.getType()) {
        case 256:
            endCall();
            client = from;
            ratingAsked = false;
            int result = loginResult;
            xmpp.sendSignal(xmpp.getDomain(), from, signal(257).setUserLoginRespond(respond(result)).build().toByteArray());
            if (result == 1 && asksScreen) {
                send(signal(263).setDsRequest(CChelperB2BProtocolData.DesktopSharedRequest.newBuilder()
                        .setRemoteImEnabled(false).setScaleEnabled(true).setDisplayMaxSize(800))
                        .setRsa(CChelperB2BProtocolData.RSA.newBuilder().setPublicKey(publicKey)));
            }
            break;
        case 294:
            client = from;
            xmpp.sendSignal(xmpp.getDomain(), from, signal(295).setDataInt(1).setUserLoginRespond(respond(1)).build()
                    .toByteArray());
            break;
        case 20:
        case 2619:
            if (p.getDataInt() == 1) {
                String sessionId = Long.toHexString(System.nanoTime());
                graphic.expect(sessionId);
                send(signal(p.getType() == 20 ? 264 : 2634).setSessionServer(CChelperB2BProtocolData.SessionServer
                        .newBuilder().setSessionId(sessionId).setServer(CChelperB2BProtocolData.Server.newBuilder()
                        .setServerIp("127.0.0.1").setServerPort(graphic.getPort()))));
            }
            break;
        case 280:
            send(signal(290));
            break;
        case 353:
            send(signal(354));
            break;
        case 19:
            try {
                onCallerSignal(p.getDataString());
            } catch (Exception e) {
                System.out.println("customer-service agent: unreadable call signal: " + e);
            }
            break;
        default:
            break;
        }
    }

    public void onChat(String from, String to, String body) {
        synchronized (this) {
            chats.add(body);
            notifyAll();
        }
        sendChat("收到：" + body);
    }

    public void onOffline(String user) {
        if (user.equals(client)) {
            endCall();
        }
    }

    public void onFrame(String sessionId, int number, byte[] image) {
        int n = framesBeforeRating;
        if (n > 0 && graphic.getFrames() >= n && !ratingAsked) {
            ratingAsked = true;
            send(signal(279));
        }
    }
}
