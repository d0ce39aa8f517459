// Stand-in for the customer-service XMPP server that the remote-assistance SDK logs in to (Smack 4.1 client).
// A plain-socket XMPP server on 127.0.0.1 speaking the stanzas the SDK needs: stream without STARTTLS,
// in-band registration (XEP-0077, the auth key from the broker required), SASL PLAIN against the registered
// accounts, resource binding, an empty roster, pings both ways (one to each client every 30 s), and routing of
// the SDK's signaling IQs and chat messages (text, or an attachment's URL) to the agent side (Peer), which
// answers through send methods.
package com.zalnolio.stub;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs a loopback XMPP server with one accept thread, which hands each socket to its own Session
 * thread. A Session cuts the stream into top-level pieces with nextElement and answers stream
 * headers itself. It parses every other piece as one DOM element and hands it to handle, which
 * covers SASL auth, IQs and messages. The sessions share the registered accounts and the online
 * map of bound bare JIDs; sendSignal and sendChat look a user up there to write to it. A client
 * must authenticate, restart its stream (which then offers bind) and bind before its signals, chat
 * or pings count.
 */
public class XmppStandIn {

    /** The other side of the server: the agent, and the service itself for signals to the domain. */
    public interface Peer {
        void onSignal(String from, String to, byte[] data);

        void onChat(String from, String to, String body);

        /** The user's connection ended (its stream closed or broke). */
        void onOffline(String user);
    }

    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private final ServerSocket server;
    private final String domain;
    private final String authKey;
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final Timer pinger = new Timer("xmpp-stand-in-ping", true);
    private volatile Peer peer;

    public XmppStandIn(String domain, String authKey) throws IOException {
        this.domain = domain;
        this.authKey = authKey;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String getDomain() {
        return domain;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        sockets.add(socket);
                        Thread s = new Thread(new Session(socket), "xmpp-stand-in-session");
                        s.setDaemon(true);
                        s.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "xmpp-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        pinger.cancel();
        server.close();
        for (Socket s : sockets) {
            s.close();
        }
    }

    /** Sends a signaling IQ (Base64 SignalProtocol, type 0xEF) to a logged-in user; false when offline. */
    public boolean sendSignal(String from, String to, byte[] data) {
        return deliver(to, "<iq type='set' id='s" + System.nanoTime() + "' from='" + from + "' to='" + to
                + "'><signaling xmlns='zalnolio.xmpp.iq.signaling' condition='send notification'><from>" + from
                + "</from><to>" + to + "</to><data>" + Base64.getEncoder().encodeToString(data)
                + "</data><type>0xEF</type></signaling></iq>");
    }

    public boolean sendChat(String from, String to, String body) {
        return deliver(to, "<message type='chat' from='" + from + "' to='" + to + "'><body>" + escape(body)
                + "</body></message>");
    }

    private boolean deliver(String to, String stanza) {
        // Routing goes by the bare JID and drops the resource, so each account has at most one
        // reachable session. A later bind of the same account replaces the earlier one in online.
        // An XMPP server can instead route to each bound resource of an account.
        Session s = online.get(to.replaceAll("/.*", ""));
        if (s == null) {
            return false;
        }
        s.write(stanza);
        return true;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
                .replace("\"", "&quot;");
    }

    private static Element child(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element e, String name) {
        Node n = e.getElementsByTagName(name).item(0);
        return n == null ? null : n.getTextContent();
    }

    private class Session implements Runnable {
        private final Socket socket;
        private Reader in;
        private Writer out;
        private String user;
        private String jid;
        private TimerTask ping;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(String s) {
            try {
                out.write(s);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void run() {
            try {
                in = new InputStreamReader(socket.getInputStream(), "UTF-8");
                out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                String el;
                while ((el = nextElement()) != null) {
                    if (el.startsWith("<stream:stream")) {
                        write("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                                + "xmlns:stream='http://etherx.jabber.org/streams' id='" + Long.toHexString(System.nanoTime())
                                + "' from='" + domain + "' version='1.0'><stream:features>"
                                + (user == null ? "<mechanisms xmlns='" + SASL + "'><mechanism>PLAIN</mechanism></mechanisms>"
                                + "<register xmlns='http://jabber.org/features/iq-register'/>"
                                : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>") + "</stream:features>");
                    } else if (el.startsWith("</stream:stream")) {
                        break;
                    } else {
                        handle(parse(el));
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
            close();
        }

        private void close() {
            if (ping != null) {
                ping.cancel();
            }
            Peer p = peer;
            // The two-argument remove only succeeds while this session is still the one mapped to
            // the bare JID, so an older connection of the same account closing does not report the
            // user offline.
            if (jid != null && online.remove(jid.replaceAll("/.*", ""), this) && p != null) {
                p.onOffline(jid);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
            sockets.remove(socket);
        }

        private Element parse(String el) throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            String doc = "<w xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>" + el + "</w>";
            return child(f.newDocumentBuilder().parse(new ByteArrayInputStream(doc.getBytes("UTF-8"))).getDocumentElement());
        }

        /** The next top-level piece of the stream: a stream header, its close, or a whole stanza. */
        private String nextElement() throws IOException {
            StringBuilder sb = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '<') {
                    if (depth > 0) {
                        sb.append((char) c);
                    }
                    continue;
                }
                StringBuilder tag = new StringBuilder("<");
                char quote = 0;
                while ((c = in.read()) != -1) {
                    tag.append((char) c);
                    if (quote != 0) {
                        quote = c == quote ? 0 : quote;
                    } else if (c == '\'' || c == '"') {
                        quote = (char) c;
                    } else if (c == '>') {
                        break;
                    }
                }
                String t = tag.toString();
                if (t.startsWith("<?")) {
                    continue;
                }
                if (depth == 0 && (t.startsWith("<stream:stream") || t.startsWith("</stream:stream"))) {
                    return t;
                }
                sb.append(t);
                if (t.startsWith("</")) {
                    depth--;
                } else if (!t.endsWith("/>")) {
                    depth++;
                }
                if (depth == 0) {
                    return sb.toString();
                }
            }
            return null;
        }

        private void handle(Element e) {
            String name = e.getLocalName();
            if ("auth".equals(name)) {
                // Only the authentication identity and password of SASL PLAIN are checked. The
                // authorization identity in the first field is ignored rather than checked against
                // the account.
                String[] plain = new String(Base64.getDecoder().decode(e.getTextContent().trim()),
                        java.nio.charset.StandardCharsets.UTF_8).split("\0", -1);
                String pass = plain.length == 3 ? accounts.get(plain[1]) : null;
                if (pass != null && pass.equals(plain[2])) {
                    user = plain[1];
                    write("<success xmlns='" + SASL + "'/>");
                } else {
                    write("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
                }
            } else if ("iq".equals(name)) {
                iq(e);
            } else if ("message".equals(name)) {
                String body = text(e, "body") != null ? text(e, "body") : text(e, "url");
                Peer p = peer;
                if (jid != null && body != null && p != null) {
                    p.onChat(jid, e.getAttribute("to"), body);
                }
            }
        }

        private void iq(Element e) {
            String type = e.getAttribute("type");
            String id = e.getAttribute("id");
            Element q = child(e);
            if (!"get".equals(type) && !"set".equals(type) || q == null) {
                return;
            }
            String ns = q.getNamespaceURI();
            String answer = "";
            if ("jabber:iq:register".equals(ns) && "get".equals(type)) {
                answer = "<query xmlns='jabber:iq:register'><username/><password/></query>";
            } else if ("jabber:iq:register".equals(ns)) {
                if (!authKey.equals(text(q, "auth_key")) || text(q, "username") == null) {
                    write("<iq type='error' id='" + id + "'><error type='auth'><not-authorized "
                            + "xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                    return;
                }
                // A username that is already registered simply gets the new password. XEP-0077
                // answers a conflict error to a new registration that uses a taken username.
                accounts.put(text(q, "username"), String.valueOf(text(q, "password")));
            } else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns) && user != null) {
                String res = text(q, "resource");
                jid = user + "@" + domain + "/" + (res == null ? "android" : res);
                online.put(user + "@" + domain, this);
                answer = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "</jid></bind>";
                ping = new TimerTask() {
                    public void run() {
                        write("<iq type='get' id='p" + System.nanoTime() + "' from='" + domain + "' to='" + jid
                                + "'><ping xmlns='urn:xmpp:ping'/></iq>");
                    }
                };
                pinger.schedule(ping, 30000, 30000);
            } else if ("jabber:iq:roster".equals(ns)) {
                answer = "<query xmlns='jabber:iq:roster'/>";
            } else if ("zalnolio.xmpp.iq.signaling".equals(ns) && jid != null) {
                Peer p = peer;
                String to = e.getAttribute("to");
                if (p != null) {
                    p.onSignal(jid, to.isEmpty() ? domain : to, Base64.getMimeDecoder().decode(text(q, "data")));
                }
            } else if (!"urn:xmpp:ping".equals(ns) && !"urn:ietf:params:xml:ns:xmpp-session".equals(ns)) {
                write("<iq type='error' id='" + id + "'><error type='cancel'><service-unavailable "
                        + "xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            write("<iq type='result' id='" + id + "'" + (jid != null ? " to='" + jid + "'" : "") + ">" + answer + "</iq>");
        }
    }
}
