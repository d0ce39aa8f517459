// Stand-in for the customer-service side of a remote-assistance session: the service answering the user's
// login and the agent (a person at a desk) serving it. It answers the login (256) with 257 (the result set
// here; on success this agent's account and work number), asks for the screen (263), hands the graphic
// server's address on the user's yes to the screen or the camera (20 -> 264, 2619 -> 2634), asks for a
// rating once frames arrived, ends the session (290) when the rating (280) comes, answers a relogin
// (294 -> 295) and the call acknowledgement (353 -> 354), and replies to each chat message. The signals
// and chat of the latest session are kept; send() lets a test or a person play the agent's other requests.
package com.zalnolio.stub;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;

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

    public void onFrame(String sessionId, int number, byte[] image) {
        int n = framesBeforeRating;
        if (n > 0 && graphic.getFrames() >= n && !ratingAsked) {
            ratingAsked = true;
            send(signal(279));
        }
    }
}
