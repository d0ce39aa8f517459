/*
 * Builds an IdleCustomerServiceIq from XML pull events. It reads only the condition, timestamp and
 * company attributes of the query element, and child elements and text are seen only in the trace.
 * Parsing runs from the parser's current event until the END_TAG of query or end of document. The
 * trace of tags and text is then printed to standard output and the IQ is returned.
 */
package com.zalnolio.cchelper.iq;

import com.zalnolio.cchelper.packet.IdleCustomerServiceIq;

import java.io.IOException;
import java.util.Stack;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the reply to an idle customer service query.
 */
public class QueryIdleCustomerServiceProvider extends IQProvider<IQ> {
    @Override
    public IQ parse(XmlPullParser parser, int i) throws XmlPullParserException, IOException, SmackException {

        IdleCustomerServiceIq queryCustomerIq = new IdleCustomerServiceIq();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("jdoe ---QueryIdleCustomerServiceProvider>>>>||");

        try {
            // Starting from the current event means the query start tag the parser is on is
            // handled, which is where all three attributes come from.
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

                        // Children are not consumed with nextText here, so every child's start
                        // tag, text and end tag passes through the loop and is traced in full;
                        // attributes missing from query are stored as null.
                        if ("query".equals(elementName)) {
                            queryCustomerIq.condition = parser.getAttributeValue(null, "condition");
                            queryCustomerIq.timestamp = parser.getAttributeValue(null, "timestamp");
                            queryCustomerIq.company = parser.getAttributeValue(null, "company");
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

                // Ends at the first END_TAG named query, leaving the parser on it.
                if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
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
        return queryCustomerIq;
    }
}
