package com.zalnolio.cchelper.connection;

import com.zalnolio.cchelper.iq.CustomerServiceStatusProvider;
import com.zalnolio.cchelper.iq.NotificationProvider;
import com.zalnolio.cchelper.iq.QueryIdleCustomerServiceProvider;
import com.zalnolio.cchelper.iq.SignalingProvider;
import com.zalnolio.cchelper.packet.NotificationIq;
import com.zalnolio.cchelper.packet.SignalingIq;

import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Set-up run before each XMPP connect: registers the parsers of the SDK's own IQs, so incoming
 * ones arrive as SignalingIq, NotificationIq and the query IQs.
 */
final class SslSetup {
    private static boolean done;

    static synchronized void init() {
        if (done) {
            return;
        }
        ProviderManager.addIQProvider("signaling", SignalingIq.childElementNamespace, new SignalingProvider());
        ProviderManager.addIQProvider("notification", NotificationIq.childElementNamespace, new NotificationProvider());
        ProviderManager.addIQProvider("query", "zalnolio.xmpp.iq.idlecustomerservice", new QueryIdleCustomerServiceProvider());
        ProviderManager.addIQProvider("query", "zalnolio.xmpp.iq.customerservicestatus", new CustomerServiceStatusProvider());
        done = true;
    }
}
