/*
 * Defines an IQ query in the idle customer service namespace. Its XML carries a condition
 * attribute and optional company and auth key children, while status and timestamp are held but
 * never serialized. toString lists the declared fields by reflection.
 */
package com.zalnolio.cchelper.packet;

import java.lang.reflect.Field;

import org.jivesoftware.smack.packet.IQ;

/**
 * New iq type for initial idle count client.
 *
 */
public class IdleCustomerServiceIq extends IQ {
    // Initialize data field
    public String company = null;
    public String authKey = null;
    public String status = null;
    public String condition = null;
    public String timestamp = null;

    public IdleCustomerServiceIq() {
        super("query", "zalnolio.xmpp.iq.idlecustomerservice");
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {
        // The condition attribute is written before rightAngleBracket, because attributes are
        // accepted only while the opening tag is open.
        xml.attribute("condition", condition);
        xml.rightAngleBracket();

        // Only null is skipped here, so an empty string still emits an empty element, unlike the
        // status IQ's isEmpty check.
        if (company != null) {
            xml.element("company", company);
        }
        if (authKey != null) {
            xml.element("auth_key", authKey);
        }

        return xml;
    }

    @Override
    public String toString() {
        Field[] fields = IdleCustomerServiceIq.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        sb.append(IdleCustomerServiceIq.class.getName() + "\n");
        try {
            for (Field field : fields) {
                String name = field.getName();
                Object value = field.get(this);
                sb.append(name + ":" + value + "<br>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

}
