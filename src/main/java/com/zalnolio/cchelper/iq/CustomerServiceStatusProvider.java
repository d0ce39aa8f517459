/*
 * Builds a CustomerServiceStatusIq from a Smack pull parser by walking XML events from the
 * parser's current position. Attributes of the IQ's own element fill condition and company.
 * Recognised child elements have their text parsed as integers into the client, queue and capacity
 * fields. Every start tag, end tag and text event is copied into a trace string, which is logged
 * once the loop ends at the IQ element's END_TAG or at end of document.
 */
package com.zalnolio.cchelper.iq;

import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cchelper.packet.CustomerServiceStatusIq;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses customer service status IQs, logging the raw XML it reads.
 */
public class CustomerServiceStatusProvider extends IQProvider<IQ> {

    @Override
    public IQ parse(XmlPullParser parser, int depth) throws XmlPullParserException, IOException, SmackException {

        // This one object supplies the element and tag names compared against below and is the
        // object returned, so any child that is absent or empty leaves its field at the default.
        CustomerServiceStatusIq csStatusIq = new CustomerServiceStatusIq();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("jdoe ---CustomerServiceStatusProvider--->>");

        // Reading the current event instead of calling next() first means the start tag the parser
        // already sits on is handled, so the root element's attributes are read on the first pass.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String elementName = parser.getName();
                    logBuilder.append("<").append(elementName).append(">");
                    if (csStatusIq.getElementName().equals(elementName)) {
                        // Attributes are looked up with no namespace, and an absent one comes back
                        // from getAttributeValue as null.
                        csStatusIq.condition = parser.getAttributeValue(null,
                                csStatusIq.conditionTag);// 状态值
                        csStatusIq.company = parser.getAttributeValue(null, csStatusIq.companyTag);
                    } else if (csStatusIq.connectedClientTag.equals(elementName)) {
                        // nextText returns the element's text and leaves the parser on that
                        // element's END_TAG, so the END_TAG case never runs for this child and its
                        // closing tag and text do not appear in the trace.
                        String conClientNum = parser.nextText();
                        if ((null != conClientNum) && !conClientNum.isEmpty()) {
                            // Integer.valueOf turns text "7" into 7, while text such as "7a"
                            // throws NumberFormatException, which this method does not catch, so
                            // it leaves parse; empty text skips the assignment and keeps the
                            // default.
                            csStatusIq.connectedClient = Integer.valueOf(conClientNum);
                        }
                    } else if (csStatusIq.connectedServerTag.equals(elementName)) {
                        String conServerNum = parser.nextText();
                        if ((null != conServerNum) && !conServerNum.isEmpty()) {
                            csStatusIq.connectedServer = Integer.valueOf(conServerNum);
                        }
                    } else if (csStatusIq.totalImCapacityTag.equals(elementName)) {
                        String mtoImCapacity = parser.nextText();
                        if ((null != mtoImCapacity) && !mtoImCapacity.isEmpty()) {
                            csStatusIq.totalImCapacity = Integer.valueOf(mtoImCapacity);
                        }
                    } else if (csStatusIq.totalVoipCapacityTag.equals(elementName)) {
                        String totalVcCapacity = parser.nextText();
                        if ((null != totalVcCapacity) && !totalVcCapacity.isEmpty()) {
                            csStatusIq.totalVoipCapacity = Integer.valueOf(totalVcCapacity);
                        }
                    } else if (csStatusIq.totalRsupportCapacityTag.equals(elementName)) {
                        String totalVidioCapacity = parser.nextText();
                        if ((null != totalVidioCapacity) && !totalVidioCapacity.isEmpty()) {
                            csStatusIq.totalRsupportCapacity = Integer.valueOf(totalVidioCapacity);
                        }
                    } else if (csStatusIq.queuingClientTag.equals(elementName)) {
                        String queuingClientNum = parser.nextText();
                        if ((null != queuingClientNum) && !queuingClientNum.isEmpty()) {
                            csStatusIq.queuingClient = Integer.valueOf(queuingClientNum);
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    logBuilder.append("</").append(parser.getName()).append(">");
                    break;
                }
                case XmlPullParser.TEXT: {
                    logBuilder.append(StringUtils.escapeForXML(parser.getText()));
                    break;
                }

                default:
                    break;
            }

            // Stop once the IQ's own element has been closed
            if (eventType == XmlPullParser.END_TAG && csStatusIq.getElementName().equals(parser.getName())) {
                break;
            }
            eventType = parser.next();
        }

        // The whole trace goes out in one log call after parsing, not one call per event.
        Logger.d(logBuilder.toString());

        return csStatusIq;
    }
}
