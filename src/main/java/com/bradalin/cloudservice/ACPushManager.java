package com.bradalin.cloudservice;

/**
 * The real-time push link to the cloud. Nothing in this SDK opens one, so there is nothing to
 * close on logout.
 */
public class ACPushManager {
    public void disconnect() {
    }
}
