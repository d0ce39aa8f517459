/*
 * Defines the signaling IQ. Condition is always written as an attribute, and id, auth key, from,
 * to, data and type follow as child elements when non-null, in that order.
 */
package com.zalnolio.cchelper.packet;

import org.jivesoftware.smack.packet.IQ;

public class SignalingIq extends IQ {

    /**
     * Passed to super in the constructor, so changing it with setChildElementNamespace affects
     * only SignalingIq objects created afterwards.
     */
    public static String childElementNamespace = "zalnolio.xmpp.iq.signaling";

    public String id = null;
    public String authKey = null;
    public String from = null;
    public String to = null;
    public String type = null;
    public String data = null;
    public String condition = null;

    public SignalingIq() {
        super("signaling", childElementNamespace);
    }

    public static void setChildElementNamespace(String mChildElementNamespace) {
        SignalingIq.childElementNamespace = mChildElementNamespace;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {

        // Condition is added without a null check, unlike every other field.
        xml.attribute("condition", condition);
        xml.rightAngleBracket();

        if (id != null) {
            xml.element("id", id);
        }
        if (authKey != null) {
            xml.element("auth_key", authKey);
        }
        if (from != null) {
            xml.element("from", from);
        }
        if (to != null) {
            xml.element("to", to);
        }
        if (data != null) {
            xml.element("data", data);
        }
        if (type != null) {
            xml.element("type", type);
        }
        return xml;
    }

}
