/*
 * Builds a Smack message extension that describes an attachment. The four setters store type, URL,
 * MD5 and size as given, and toXML writes them as child elements of an attachment element in its
 * namespace, HTML-encoding each value as it goes.
 */
package com.zalnolio.cchelper.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.DefaultExtensionElement;

public class AttachmentExtension extends DefaultExtensionElement {

    /**
     * Element name of the extension.
     */
    static final String ELEMENT_NAME = "attachment";

    /**
     * Namespace of the extension.
     */
    static final String NAMESPACE = "zalnolio.xmpp.message.attachment";

    private String type;
    private String url;
    private String md5;
    private String size;

    public AttachmentExtension() {
        super(ELEMENT_NAME, NAMESPACE);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The element name is written literally in toXML, so it must stay in step with ELEMENT_NAME.
     * Fields that were never set still produce their elements.
     */
    @Override
    public CharSequence toXML() {
        // Values are escaped so that characters such as '&' or '<' keep the XML well-formed.
        return "<attachment xmlns=\"" + NAMESPACE + "\"" + ">" + "<type>" + escape(type)
                + "</type>" + "<url>" + escape(url) + "</url>" + "<md5>" + escape(md5)
                + "</md5>" + "<size>" + escape(size) + "</size>" + "</attachment>";
    }

    private static String escape(String value) {
        // String.valueOf turns a null field into the text "null", so an unset md5 serializes as
        // <md5>null</md5>.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

}
