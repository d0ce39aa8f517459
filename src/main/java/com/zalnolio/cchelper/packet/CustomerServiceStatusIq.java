/*
 * Defines an IQ query in the customer service status namespace with a condition attribute and
 * optional company and auth key children. The count and capacity fields are public for callers to
 * fill or read, but getIQChildElementBuilder writes only condition, company and authKey. toString
 * lists every declared field of this class by reflection, for logging.
 */
package com.zalnolio.cchelper.packet;

import android.text.TextUtils;

import java.lang.reflect.Field;

import org.jivesoftware.smack.packet.IQ;

/**
 * New iq type for customer service status.
 *
 */
public class CustomerServiceStatusIq extends IQ {

    public String condition;
    public String company = null;
    public String authKey = null;
    public Integer connectedClient = null;
    public Integer connectedServer = null;
    public Integer totalImCapacity = null;
    public Integer totalVoipCapacity = null;
    public Integer totalRsupportCapacity = null;
    public Integer queuingClient = null;

    /**
     * The tag names are instance fields, so each object could hold different ones, and they also
     * appear in the toString output.
     */
    public String conditionTag = "condition";
    public String companyTag = "company";
    public String authKeyTag = "auth_key";
    public String connectedClientTag = "connected_client";
    public String connectedServerTag = "connected_server";
    public String totalImCapacityTag = "total_im_capacity";
    public String totalVoipCapacityTag = "total_voip_capacity";
    public String totalRsupportCapacityTag = "total_rsupport_capacity";
    public String queuingClientTag = "queuing_client";

    public CustomerServiceStatusIq() {
        super("query", "zalnolio.xmpp.iq.customerservicestatus");
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {

        // Attributes must be added before rightAngleBracket closes the opening tag; child elements
        // can only follow it.
        xml.attribute(conditionTag, condition);
        xml.rightAngleBracket();

        // TextUtils.isEmpty skips both null and "", so an empty company writes no element at all.
        if (!TextUtils.isEmpty(company)) {
            xml.element(companyTag, company);
        }
        if (!TextUtils.isEmpty(authKey)) {
            xml.element(authKeyTag, authKey);
        }
        return xml;
    }

    @Override
    public String toString() {
        Field[] fields = CustomerServiceStatusIq.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        sb.append(CustomerServiceStatusIq.class.getName() + "\n");
        try {
            // getDeclaredFields covers only fields declared in this class, not those inherited
            // from IQ. Entries are separated by <br> rather than newlines.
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

    /**
     * Element name of the query.
     */
    public String getElementName() {
        return "query";
    }

}
