/*
 * Push-notification operations: set-up, binding or unbinding a user id as an alias with a result
 * callback, message and click handlers, the device token, and turning notifications off.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.VoidCallback;
import com.umeng.message.UHandler;
import com.umeng.message.UmengNotificationClickHandler;

/** What ACNotificationManager does. */
public interface ACNotificationMgr {
    void init();
    void addAlias(Long userId, VoidCallback callback);
    void removeAlias(Long userId, VoidCallback callback);
    void setMessageHandler(UHandler uHandler);
    void setNotificationClickHandler(UmengNotificationClickHandler uHandler);
    String getDeviceToken();
    void disableNotification();
}
