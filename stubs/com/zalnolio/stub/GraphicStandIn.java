// Stand-in for the customer-service graphic server that receives the shared screen and camera frames.
// A TLS server on 127.0.0.1 with the certificate in graphic-server.p12 (the broker provisions the matching
// trust store cc_ssl_bks.bks). It reads 00 EF + length + SignalProtocol frames (skipping 00 EE wrapper
// headers), answers a login (258, or 370 after a reconnect) for a session id the agent handed out with 259
// (371), tolerates heartbeats (260) and acknowledges each frame (266) with 267 carrying its number; it prints
// the count of a connection's frames at its 1st, 11th, 21st ... frame.
package com.zalnolio.stub;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GraphicStandIn {

    /** Told of each frame received. */
    public interface FrameListener {
        void onFrame(String sessionId, int number, byte[] image);
    }

    static final String KEY_DIR = "stubs/com/zalnolio/stub/";
    static final String PASSWORD = "YOUR_KEYSTORE_PASSWORD";
    private final ServerSocket server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private volatile FrameListener listener;
    private volatile int frames;

    public GraphicStandIn() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEY_DIR + "graphic-server.p12");
        ks.load(in, PASSWORD.toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = ssl.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The frames received so far, in all sessions. */
    public int getFrames() {
        return frames;
    }

    public void setFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    /** Lets a client log in with this session id. */
    public void expect(String sessionId) {
        sessions.add(sessionId);
    }

    public void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        Thread c = new Thread(new Runnable() {
                            public void run() {
                                serve(s);
                            }
                        }, "graphic-stand-in-session");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "graphic-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        String session = null;
        int received = 0;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int kind = in.readUnsignedShort();
                int len = in.readInt();
                if (kind == 0x00EE) {
                    continue;
                }
                byte[] data = new byte[len];
                in.readFully(data);
                if (kind != 0x00EF) {
                    continue;
                }
                SignalProtocol p = SignalProtocol.parseFrom(data);
                if (p.getType() == 258 || p.getType() == 370) {
                    if (!sessions.contains(p.getDataString())) {
                        break;
                    }
                    session = p.getDataString();
                    send(out, SignalProtocol.newBuilder().setType(p.getType() == 258 ? 259 : 371).setVersion(p.getVersion()));
                } else if (p.getType() == 266 && session != null) {
                    frames++;
                    if (received++ % 10 == 0) {
                        System.out.println("[graphic stand-in] " + received + (received == 1 ? " frame" : " frames") + " received on this connection");
                    }
                    send(out, SignalProtocol.newBuilder().setType(267).setVersion(p.getVersion()).setDataInt(p.getDataInt()));
                    FrameListener l = listener;
                    if (l != null) {
                        l.onFrame(session, p.getDataInt(), p.getGraphic().getImage().toByteArray());
                    }
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        }
        try {
            s.close();
        } catch (IOException e) {
            // closed
        }
    }

    private static void send(DataOutputStream out, SignalProtocol.Builder b) throws IOException {
        byte[] data = b.build().toByteArray();
        out.writeShort(0x00EF);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }
}
