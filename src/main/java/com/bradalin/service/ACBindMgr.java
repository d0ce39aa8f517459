/*
 * Declares the operations for binding devices to users and managing them: listing, binding by
 * physical id or share code, unbinding, sharing, ownership transfer, renaming and replacing
 * devices, gateways and their sub-devices, device profiles, and sending messages to a device.
 * Devices are addressed by a subDomain together with either the long deviceId or the string
 * physicalDeviceId, and some calls exist in both forms. Results come back through VoidCallback or
 * PayloadCallback; isDeviceLocalOnline is the only method that answers directly.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import java.util.List;

/** What ACBindManager does. */
public interface ACBindMgr {
    void listDevices(PayloadCallback<List<ACUserDevice>> callback);
    void listDevicesWithStatus(PayloadCallback<List<ACUserDevice>> callback);
    /**
     * Takes only a physical id and returns at once, with no subDomain or callback, unlike
     * isDeviceOnline.
     */
    boolean isDeviceLocalOnline(String physicalDeviceId);
    void listUsers(String subDomain, long deviceId, PayloadCallback<List<ACDeviceUser>> callback);
    void bindDevice(String subDomain, String physicalDeviceId, String name, PayloadCallback<ACUserDevice> callback);
    void bindDeviceWithShareCode(String shareCode, PayloadCallback<ACUserDevice> callback);
    void bindDeviceWithUser(String subDomain, long deviceId, String account, VoidCallback callback);
    void unbindDevice(String subDomain, long deviceId, VoidCallback callback);
    void unbindDeviceWithUser(String subDomain, long userId, long deviceId, VoidCallback callback);
    void getShareCode(String subDomain, long deviceId, PayloadCallback<String> callback);
    /**
     * Same request as the four-argument form, plus a timeout for the share code.
     */
    void getShareCode(String subDomain, long deviceId, int timeout, PayloadCallback<String> callback);
    void changeOwner(String subDomain, long deviceId, long toUserId, VoidCallback callback);
    /**
     * Keeps the deviceId and puts it on a new physical device id.
     */
    void changeDevice(String subDomain, String newPhysicalDeviceId, long deviceId, VoidCallback callback);
    void changeName(String subDomain, long deviceId, String name, VoidCallback callback);
    void isDeviceOnline(String subDomain, long deviceId, String physicalDeviceId, PayloadCallback<Boolean> callback);
    void isDeviceBound(String subDomain, String physicalDeviceId, PayloadCallback<Boolean> callback);
    void resetDeviceToken(String subDomain, long deviceId, VoidCallback callback);
    void bindGateway(String subDomain, String physicalDeviceId, String name, PayloadCallback<ACUserDevice> callback);
    void unbindGateway(String subDomain, long deviceId, VoidCallback callback);
    void addSubDevice(String subDomain, long gatewayDeviceId, String physicalDeviceId, String name, PayloadCallback<ACUserDevice> callback);
    void deleteSubDevice(String subDomain, long deviceId, VoidCallback callback);
    void listGateways(String subDomain, PayloadCallback<List<ACUserDevice>> callback);
    void listSubDevices(String subDomain, long gatewayDeviceId, PayloadCallback<List<ACUserDevice>> callback);
    /**
     * Answers with ACDeviceBind entries, devices a gateway reports that are not yet bound, rather
     * than ACUserDevice entries.
     */
    void listNewDevices(String subDomain, long gatewayDeviceId, PayloadCallback<List<ACDeviceBind>> callback);
    void openGatewayMatch(String subDomain, long gatewayDeviceId, int time, VoidCallback callback);
    void closeGatewayMatch(String subDomain, long gatewayDeviceId, VoidCallback callback);
    void evictSubDevice(String subDomain, long gatewayDeviceId, String physicalDeviceId, VoidCallback callback);
    void setDeviceProfile(String subDomain, long deviceId, ACObject deviceProfile, VoidCallback callback);
    void getDeviceProfile(String subDomain, long deviceId, PayloadCallback<ACObject> callback);
    /**
     * Two overloads of one send: this one addresses the device by deviceId, the next by
     * physicalDeviceId; mode picks the send option and the answer arrives as an ACDeviceMsg.
     */
    void sendToDeviceWithOption(String subDomain, long deviceId, ACDeviceMsg deviceMsg, int mode, PayloadCallback<ACDeviceMsg> callback);
    void sendToDeviceWithOption(String subDomain, String physicalDeviceId, ACDeviceMsg deviceMsg, int mode, PayloadCallback<ACDeviceMsg> callback);
}
