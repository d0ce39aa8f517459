// Stand-in for the customer-service broker (HTTP) and voice call server that the remote-assistance SDK asks
// first, and the starter of the other customer-service stand-ins (XmppStandIn, GraphicStandIn, AgentStandIn).
// On 127.0.0.1 at the given port it serves: /files/cc_rsa_public.cert (its RSA public key, PEM) and
// /files/cc_ssl_bks.bks (the trust store of the graphic server's certificate), /cert (the key's MD5),
// /broker (the XMPP server's address, port and domain, the auth key for registration, a token and the call
// server URL), /upload (stores a chat file, answers its URL) and /files/up/<name> to fetch it back, /call
// (the call server: the token must be the auth key encrypted with its public key; answers the call info: the
// joining user is the initiator, who offers, and the ICE servers, none here), and POST /agent/call,
// /agent/camera, /agent/hangup, /agent/chat?text=... (the agent does that now; 404 when it cannot).
package com.zalnolio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class BrokerStandIn implements HttpHandler {
    private final HttpServer http;
    private final KeyPair rsa;
    private final String authKey = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final XmppStandIn xmpp;
    private final GraphicStandIn graphic;
    private final AgentStandIn agent;
    private volatile int calls;

    public BrokerStandIn(int port, String workNumber) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        xmpp = new XmppStandIn("cc.localhost", authKey);
        graphic = new GraphicStandIn();
        agent = new AgentStandIn(xmpp, graphic, publicKeyPem(), workNumber);
    }

    public BrokerStandIn start() {
        xmpp.start();
        graphic.start();
        http.start();
        System.out.println("customer-service stand-ins: broker 127.0.0.1:" + getPort() + ", XMPP " + xmpp.getPort()
                + ", graphic " + graphic.getPort() + ", agent " + agent.getAccount());
        return this;
    }

    public void stop() throws IOException {
        http.stop(0);
        xmpp.stop();
        graphic.stop();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public AgentStandIn getAgent() {
        return agent;
    }

    public GraphicStandIn getGraphic() {
        return graphic;
    }

    /** Voice calls joined with a valid token. */
    public int getCalls() {
        return calls;
    }

    private String publicKeyPem() {
        return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'})
                .encodeToString(rsa.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n";
    }

    private static String query(String q, String name) throws IOException {
        if (q != null) {
            for (String kv : q.split("&")) {
                if (kv.startsWith(name + "=")) {
                    return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private String decrypt(String token) throws Exception {
        byte[] c = Base64.getMimeDecoder().decode(token);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < c.length; i += 128) {
            plain.write(cipher.doFinal(c, i, Math.min(128, c.length - i)));
        }
        return plain.toString("UTF-8");
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        byte[] answer = null;
        try {
            if (path.equals("/files/cc_rsa_public.cert")) {
                answer = publicKeyPem().getBytes("UTF-8");
            } else if (path.equals("/files/cc_ssl_bks.bks")) {
                answer = Files.readAllBytes(Paths.get(GraphicStandIn.KEY_DIR + "cc_ssl_bks.bks"));
            } else if (path.equals("/cert") && query(q, "appkey") != null) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(rsa.getPublic().getEncoded())) {
                    hex.append(String.format("%02x", b));
                }
                answer = hex.toString().getBytes("UTF-8");
            } else if (path.equals("/broker") && query(q, "appkey") != null && query(q, "account") != null) {
                answer = ("{\"address\":\"127.0.0.1\",\"port\":" + xmpp.getPort() + ",\"url\":\"" + xmpp.getDomain()
                        + "\",\"extra\":\"" + authKey + "\",\"token\":\"" + UUID.randomUUID() + "\",\"call_server\":"
                        + "\"http://127.0.0.1:" + getPort() + "/call\"}").getBytes("UTF-8");
            } else if (path.equals("/upload") && query(q, "name") != null) {
                String name = UUID.randomUUID() + "_" + query(q, "name").replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(name, body.toByteArray());
                answer = ("http://127.0.0.1:" + getPort() + "/files/up/" + name).getBytes("UTF-8");
            } else if (path.startsWith("/files/up/")) {
                answer = uploads.get(path.substring("/files/up/".length()));
            } else if (path.equals("/call") && authKey.equals(decrypt(query(body.toString("UTF-8"), "token")))) {
                calls++;
                answer = ("{\"initiator\":true,\"room\":\"" + Long.toHexString(System.nanoTime()) + "\",\"iceServers\":[]}")
                        .getBytes("UTF-8");
            } else if (path.startsWith("/agent/") && ex.getRequestMethod().equals("POST")) {
                String what = path.substring("/agent/".length());
                String text = query(q, "text");
                boolean done = what.equals("call") ? agent.call() : what.equals("camera") ? agent.requestCamera()
                        : what.equals("hangup") ? agent.hangUp() : what.equals("chat") && text != null && agent.sendChat(text);
                answer = done ? "ok".getBytes("UTF-8") : null;
            }
        } catch (Exception e) {
            answer = null;
        }
        ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            OutputStream out = ex.getResponseBody();
            out.write(answer);
            out.close();
        }
        ex.close();
    }
}
