/*
 * Defines the notification IQ. Condition, type and timestamp become attributes; id, auth key,
 * company, from, to, title and message become child elements, each written only when non-null. The
 * namespace comes from a static field read in the constructor. The extras map and uri are held on
 * the object but are not serialized, and toString reflects over the declared fields to build a log
 * string.
 */
package com.zalnolio.cchelper.packet;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;

/**
 * New implementation for iq class, which is used to send
 * notification.
 *
 */
public class NotificationIq extends IQ {

    public static String childElementNamespace = "zalnolio.xmpp.iq.notification";

    // Extra key/value data.
    public Map<String, String> extras = new HashMap<String, String>();
    public String id = null;
    public String authKey = null;
    public String from = null;
    public String to = null;
    public String company = null;
    public String title = null;
    public String message = null;
    public String type = null;
    public String condition = null;
    public String timestamp = null;
    public String uri = null;

    public NotificationIq() {
        super("notification", childElementNamespace);
    }

    /**
     * The constructor reads the namespace, so this call affects only NotificationIq objects
     * created after it; existing ones keep their namespace.
     */
    public static void setChildElementNamespace(String mChildElementNamespace) {
        NotificationIq.childElementNamespace = mChildElementNamespace;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {

        // All three attribute checks come before rightAngleBracket, since attributes cannot be
        // added once the opening tag is closed.
        if (condition != null) {
            xml.attribute("condition", condition);
        }
        if (type != null) {
            xml.attribute("type", type);
        }
        if (timestamp != null) {
            xml.attribute("timestamp", timestamp);
        }
        xml.rightAngleBracket();
        if (id != null) {
            xml.element("id", id);
        }
        if (authKey != null) {
            xml.element("auth_key", authKey);
        }
        if (company != null) {
            xml.element("company", company);
        }
        if (from != null) {
            xml.element("from", from);
        }
        if (to != null) {
            xml.element("to", to);
        }
        if (title != null) {
            xml.element("title", title);
        }
        if (message != null) {
            xml.element("message", message);

        }
        return xml;
    }

    @Override
    public String toString() {
        Field[] fields = NotificationIq.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        sb.append(NotificationIq.class.getName() + "\n");
        try {
            for (Field field : fields) {
                String name = field.getName();
                // A field named mData is expanded into its key:value pairs. Every other field,
                // including the static namespace and the extras map, is printed whole through its
                // own toString.
                if (name.equals("mData")) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> tmp = (HashMap<String, String>) field
                            .get(this);
                    Set<String> keys = tmp.keySet();
                    for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                        String key = it.next();
                        String value = tmp.get(key);
                        sb.append(key + ":" + value + "<br>");
                    }
                } else {
                    Object value = field.get(this);
                    sb.append(name + ":" + value + "<br>");
                }
            }
        } catch (Exception e) {
            // A reflection failure is printed, and the text built up to that point is still
            // returned.
            e.printStackTrace();
        }

        return sb.toString();
    }
}
