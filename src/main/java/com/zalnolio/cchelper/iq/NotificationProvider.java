/*
 * Builds a NotificationIq from XML pull events, from the parser's current event up to the END_TAG
 * of the notification element. Attributes of notification give condition, type and timestamp.
 * Children named company, auth_key, id, from, to, title and message fill the matching fields, and
 * the non-empty text of any other child is put into the extras map under its element name. A trace
 * of tags and text is printed to standard output. Parse and I/O errors are caught, so the IQ is
 * returned holding whatever was filled before the failure.
 */
package com.zalnolio.cchelper.iq;

import com.zalnolio.cchelper.packet.NotificationIq;

import java.io.IOException;
import java.util.Stack;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses notification IQs; unknown child elements are stored as extras.
 */
public class NotificationProvider extends IQProvider<IQ> {
    @Override
    public IQ parse(XmlPullParser parser, int i) throws XmlPullParserException, IOException, SmackException {

        NotificationIq notificationIq = new NotificationIq();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("jdoe ---NotificationIQProvider>>>>");

        try {
            // Starting from the current event lets the notification start tag the parser is
            // positioned on be handled in the first pass.
            int eventType = parser.getEventType();
            Stack<String> elementStack = new Stack<String>();
            elementStack.add("iq");

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG: {
                        logBuilder.append("</").append(parser.getName()).append(">");
                        elementStack.pop();
                        break;
                    }

                    case XmlPullParser.START_TAG: {
                        logBuilder.append("<").append(parser.getName()).append(">");

                        String elementName = parser.getName();
                        elementStack.push(elementName);

                        if ("notification".equals(elementName)) {
                            // The three attributes are read without a namespace; any that is
                            // absent is stored as null.
                            notificationIq.condition = parser.getAttributeValue(null, "condition");
                            notificationIq.type = parser.getAttributeValue(null, "type");
                            notificationIq.timestamp = parser.getAttributeValue(null, "timestamp");
                        } else if ("company".equals(elementName)) {
                            // nextText consumes the child's text and its END_TAG, so the END_TAG
                            // case does not run for this child and its closing tag and text are
                            // left out of the trace; empty text leaves the field unchanged.
                            String _company = parser.nextText();
                            if ((null != _company) && !_company.isEmpty()) {
                                notificationIq.company = _company;
                            }
                        } else if ("auth_key".equals(elementName)) {
                            String __auth_key = parser.nextText();
                            if ((null != __auth_key) && !__auth_key.isEmpty()) {
                                notificationIq.authKey = __auth_key;
                            }
                        } else if ("id".equals(elementName)) {
                            String idvalue = parser.nextText();
                            if ((null != idvalue) && !idvalue.isEmpty()) {
                                notificationIq.id = idvalue;
                            }
                        } else if ("from".equals(elementName)) {
                            String from = parser.nextText();
                            if ((null != from) && !from.isEmpty()) {
                                notificationIq.from = from;
                            }
                        } else if ("to".equals(elementName)) {
                            String to = parser.nextText();
                            if ((null != to) && !to.isEmpty()) {
                                notificationIq.to = to;
                            }
                        } else if ("title".equals(elementName)) {
                            String title = parser.nextText();
                            if ((null != title) && !title.isEmpty()) {
                                notificationIq.title = title;
                            }
                        } else if ("message".equals(elementName)) {
                            String message = parser.nextText();
                            if ((null != message) && !message.isEmpty()) {
                                notificationIq.message = message;
                            }
                        } else {
                            // Any child not named above lands here, so <priority>high</priority>
                            // becomes the extras entry priority mapped to high. A repeated name
                            // overwrites the earlier value, and empty text adds nothing. A child
                            // that has child elements of its own makes nextText throw
                            // XmlPullParserException, which the catch below handles, ending the
                            // parse.
                            String value = parser.nextText();
                            if ((null != value) && !value.isEmpty()) {
                                notificationIq.extras.put(elementName, value);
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

                // Breaking on the notification END_TAG leaves the parser on it instead of reading
                // further into the stream.
                if (eventType == XmlPullParser.END_TAG && "notification".equals(parser.getName())) {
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
        // Printed to standard output after parsing, including when a parse error cut the loop
        // short.
        System.out.println(resultString);
        return notificationIq;
    }
}
