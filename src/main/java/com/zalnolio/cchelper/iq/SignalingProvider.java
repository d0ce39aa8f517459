/*
 * Builds a SignalingIq from XML pull events. The condition attribute of the signaling element is
 * read, and the text of the auth_key, id, from, to, type and data children fills the matching
 * fields. Other children are passed over and show up only in the trace. The loop starts at the
 * parser's current event and stops at the END_TAG of signaling. Parser errors are caught and
 * printed, and the trace goes to standard output before the IQ is returned.
 */
package com.zalnolio.cchelper.iq;

import com.zalnolio.cchelper.packet.SignalingIq;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses signaling IQs.
 */
public class SignalingProvider extends IQProvider<IQ> {
    @Override
    public IQ parse(XmlPullParser parser, int i) throws XmlPullParserException, IOException, SmackException {

        SignalingIq signalingIq = new SignalingIq();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("jdoe ---SignalingIQProvider>>>> ");

        try {
            // Taking the current event instead of advancing first lets the signaling start tag,
            // which carries condition, be handled.
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG: {
                        logBuilder.append("</").append(parser.getName()).append(">");
                        break;
                    }

                    case XmlPullParser.START_TAG: {
                        logBuilder.append("<").append(parser.getName()).append(">");

                        String elementName = parser.getName();

                        if ("signaling".equals(elementName)) {
                            // Read without a namespace, so an absent condition attribute is stored
                            // as null.
                            signalingIq.condition = parser.getAttributeValue(null, "condition");
                        } else if ("auth_key".equals(elementName)) {
                            // nextText reads the text and stops on the child's END_TAG, so that
                            // closing tag never reaches the END_TAG case or the trace; empty text,
                            // as in <auth_key></auth_key>, leaves the field as it was.
                            String authKey = parser.nextText();
                            if ((null != authKey) && !authKey.isEmpty()) {
                                signalingIq.authKey = authKey;
                            }
                        } else if ("id".equals(elementName)) {
                            String id = parser.nextText();
                            if ((null != id) && !id.isEmpty()) {
                                signalingIq.id = id;
                            }
                        } else if ("from".equals(elementName)) {
                            String from = parser.nextText();
                            if ((null != from) && !from.isEmpty()) {
                                signalingIq.from = from;
                            }
                        } else if ("to".equals(elementName)) {
                            String to = parser.nextText();
                            if ((null != to) && !to.isEmpty()) {
                                signalingIq.to = to;
                            }
                        } else if ("type".equals(elementName)) {
                            String type = parser.nextText();
                            if ((null != type) && !type.isEmpty()) {
                                signalingIq.type = type;
                            }
                        } else if ("data".equals(elementName)) {
                            // data is kept as the raw string; if the element holds child elements,
                            // nextText throws XmlPullParserException and the catch below ends
                            // parsing.
                            String data = parser.nextText();
                            if ((null != data) && !data.isEmpty()) {
                                signalingIq.data = data;
                            }
                        }
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        logBuilder.append(StringUtils.escapeForXML(parser.getText()));
                        break;
                    }

                    default:
                        break;
                }

                // Breaking on the signaling END_TAG leaves the parser there, after that tag has
                // been traced.
                if (eventType == XmlPullParser.END_TAG && "signaling".equals(parser.getName())) {
                    break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String resultString = logBuilder.toString();
        System.out.println(resultString);

        return signalingIq;
    }
}
