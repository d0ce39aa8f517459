package com.bradalin.cloudservice;

import android.app.Application;
import android.content.Context;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceFind;
import com.bradalin.service.ACFileMgr;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACNotificationMgr;

import java.util.List;

/**
 * The entry of the cloud SDK: init once with the application and the major domain, then take the
 * managers from here. The managers are made on first use (on the main thread).
 */
public class AC {
    public static final int SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT = 5000;
    public static final int DEVICE_ACTIVATOR_DEFAULT_TIMEOUT = 60000;

    public static Context context;
    public static String majorDomain;
    public static long majorDomainId;

    private static ACAccountMgr accountMgr;
    private static ACBindMgr bindMgr;
    private static ACFileMgr fileMgr;
    private static ACNotificationMgr notificationMgr;
    private static ACPushManager pushMgr;

    public static void init(Application app, String majorDomain, long majorDomainId) {
        AC.context = app.getApplicationContext();
        AC.majorDomain = majorDomain;
        AC.majorDomainId = majorDomainId;
        accountMgr = null;
        bindMgr = null;
        fileMgr = null;
        notificationMgr = null;
        pushMgr = null;
    }

    public static synchronized ACAccountMgr accountMgr() {
        if (accountMgr == null)
            accountMgr = new ACAccountManager();
        return accountMgr;
    }

    public static synchronized ACBindMgr bindMgr() {
        if (bindMgr == null)
            bindMgr = new ACBindManager();
        return bindMgr;
    }

    public static synchronized ACFileMgr fileMgr() {
        if (fileMgr == null)
            fileMgr = new ACFileManager();
        return fileMgr;
    }

    public static synchronized ACNotificationMgr notificationMgr() {
        if (notificationMgr == null)
            notificationMgr = new ACNotificationManager();
        return notificationMgr;
    }

    public static synchronized ACPushManager pushMgr() {
        if (pushMgr == null)
            pushMgr = new ACPushManager();
        return pushMgr;
    }

    public static ACDeviceActivator deviceActivator(int deviceType) {
        return new ACDeviceActivator(deviceType);
    }

    public static void findLocalDevice(int timeout, PayloadCallback<List<ACDeviceFind>> callback) {
        ACDeviceLocalManager.findDevice(timeout, callback);
    }

    /** Calls a method of the developer's own service; the callback gets the whole reply. */
    public static void sendToService(String subDomain, String serviceName, int serviceVersion, ACMsg req,
                                     PayloadCallback<ACMsg> callback) {
        send(subDomain, serviceName, serviceVersion, req, callback, true);
    }

    /** As sendToService, for methods that need no login: the request goes unsigned. */
    public static void sendToServiceWithoutSign(String subDomain, String serviceName, int serviceVersion, ACMsg req,
                                                PayloadCallback<ACMsg> callback) {
        send(subDomain, serviceName, serviceVersion, req, callback, false);
    }

    private static void send(String subDomain, String serviceName, int serviceVersion, ACMsg req,
                             final PayloadCallback<ACMsg> callback, boolean signed) {
        if (req.getContext() == null)
            req.setContext(ACMsg.getACMsg(subDomain).getContext());
        new ACServiceClient(serviceName, serviceVersion, ACConfiguration.getRouterAddr(), req, callback,
                new ACMsgListener() {
                    @Override
                    public void finish(ACMsg reply) {
                        callback.success(reply);
                    }
                }).setSigned(signed).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
