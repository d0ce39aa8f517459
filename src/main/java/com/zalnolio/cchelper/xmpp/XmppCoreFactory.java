/*
 * Creates the XmppCore implementation, a new XmppManagerImpl on every call.
 */
package com.zalnolio.cchelper.xmpp;

final class XmppCoreFactory {
    static XmppCore create() {
        return new XmppManagerImpl();
    }
}
