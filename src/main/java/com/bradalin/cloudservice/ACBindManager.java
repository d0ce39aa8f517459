/*
 * Implements the device binding API by turning each call into a named ACMsg request for the bind
 * service, then converting the reply into ACUserDevice, ACDeviceUser or plain values for the
 * caller's callback. Most request methods first reject bad arguments with INVALID_PARAMETERS and a
 * logged-out account with NO_LOGIN, and only then send. listDevices and listDevicesWithStatus
 * write every returned device into the PreferencesUtils store under indexed keys plus a count. The
 * cache fallback, resetDeviceToken and sendToLocalDevice read that store back, so a device list
 * must be fetched before encrypted LAN sends can find keys. The shared ACConstant.deviceFinds list
 * of LAN-discovered devices drives local status and local addressing, and sendToDeviceWithOption
 * uses its mode to choose cloud or LAN delivery.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.common.ACConstant;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACDeviceFind;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceSecurityMode;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACUserDevice;
import com.bradalin.utils.ACUtils;
import com.bradalin.utils.PreferencesUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own. All persistent state lives in the PreferencesUtils store keyed by
 * ablecloud_privatedevice plus an index, and in the static ACConstant.deviceFinds list, so several
 * instances share the same cache and discovery data.
 */
public class ACBindManager extends ACBaseManager implements ACBindMgr {

    /**
     * Targets the zc-bind service at the router address from ACConfiguration, passing 1 as the
     * second argument. Every request in this class goes through the inherited sendReq with that
     * setup.
     */
    public ACBindManager() {
        super("zc-bind", 1, ACConfiguration.getRouterAddr());
    }

    /**
     * Fetches the bound devices without status ("status" false) and overwrites the local cache
     * before handing the list to the caller. The cache count is stored first, then the fields of
     * entry i are stored under keys ending in _aesKey, _deviceId and so on. If the new list is
     * shorter than an older one, the entries with higher indexes stay in storage, but every reader
     * stops at the stored count, so they are never read.
     */
    @Override
    public void listDevices(final PayloadCallback<List<ACUserDevice>> callback) {
        // The login check runs before any message is built, so a logged-out caller gets NO_LOGIN
        // at once and no request is made.
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // An empty sub-domain is passed because the list covers devices across all sub-domains of
        // the account.
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("listDevices");
        msg.put("status", false);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> devices = msg.getList("devices");
                List<ACUserDevice> userDevices = new ArrayList<ACUserDevice>();
                int size = devices.size();
                // The count is written even when it is zero. A count of 0 then means a list was
                // fetched and was empty, whereas sendToLocalDevice treats a missing count (read
                // back as -1) as "never listed".
                PreferencesUtils.putInt(AC.context, "ablecloud_privatedevices_num", size);
                for (int i = 0; i < size; i++) {
                    ACObject device = devices.get(i);
                    String aesKey = device.getString("aesKey");
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String name = device.getString("name");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    // These keys must match the names read back in listDevicesFromCacheWithStatus,
                    // resetDeviceToken and sendToLocalDevice. Renaming one here without renaming
                    // it there breaks the cache fallback and the LAN encryption lookup.
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_aesKey", aesKey);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId", deviceId);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_owner", owner);
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId", physicalDeviceId);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_subDomainId", subDomainId);
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_subDomain", subDomain);
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_deviceName", name);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_gatewayDeviceId", gatewayDeviceId);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_rootId", rootId);
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    userDevices.add(userDevice);
                }
                // The success callback fires only after every device has been cached, so a caller
                // that sends locally from inside the callback already sees the new keys.
                callback.success(userDevices);
            }
        });
    }

    /**
     * Same request as listDevices but with "status" true, and with its own error handling. Service
     * errors with codes from 3000 to 10000 inclusive go straight to the caller. Any other error,
     * such as one with a code outside that range, is answered from the local cache by
     * listDevicesFromCacheWithStatus instead, so the caller still receives a list.
     */
    @Override
    public void listDevicesWithStatus(final PayloadCallback<List<ACUserDevice>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("listDevices");
        msg.put("status", true);

        // A custom BaseCallback is passed instead of the caller's callback so that errors can be
        // intercepted. onFinish is forwarded by hand because the caller's callback is not the one
        // sendReq sees.
        sendReq(msg, new BaseCallback() {
            @Override
            public void error(ACException e) {
                // Example: an error with code 3001 reaches the caller as an error, while an error
                // with code 1 or 20000 falls back to the cached list with LAN-only status.
                if (e.getErrorCode() >= 3000 && e.getErrorCode() <= 10000) {
                    callback.error(e);
                } else {
                    listDevicesFromCacheWithStatus(callback);
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> devices = msg.getList("devices");
                List<ACUserDevice> userDevices = new ArrayList<ACUserDevice>();
                int size = devices.size();
                PreferencesUtils.putInt(AC.context, "ablecloud_privatedevices_num", size);
                // Declared outside the loop but assigned from the server reply on each pass, so no
                // status leaks from one device to the next.
                long status;
                for (int i = 0; i < size; i++) {
                    ACObject device = devices.get(i);
                    String aesKey = device.getString("aesKey");
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String name = device.getString("name");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    status = device.getLong("status");
                    long rootId = device.getLong("rootId");
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_aesKey", aesKey);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId", deviceId);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_owner", owner);
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId", physicalDeviceId);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_subDomainId", subDomainId);
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_subDomain", subDomain);
                    PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_deviceName", name);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_gatewayDeviceId", gatewayDeviceId);
                    PreferencesUtils.putLong(AC.context, "ablecloud_privatedevice" + i + "_rootId", rootId);

                    // Merges the LAN discovery list into the cloud status. A device found locally
                    // whose cloud status is 0 becomes 2, and any other cloud status becomes 3. For
                    // example, cloud status 1 plus a local match gives 3, while a device with no
                    // local match keeps the server's value unchanged.
                    if (ACConstant.deviceFinds != null && ACConstant.deviceFinds.size() > 0) {
                        for (ACDeviceFind find : ACConstant.deviceFinds) {
                            // The loop does not stop at the first match. Repeated entries for the
                            // same physical ID apply the mapping again to the already changed
                            // value, so a second match turns 2 into 3.
                            if (find.getPhysicalDeviceId().equals(physicalDeviceId)) {
                                //局域网内发现该设备：云端离线时为2，否则为3
                                if (status == 0) {
                                    status = 2;
                                } else {
                                    status = 3;
                                }
                            }
                        }
                    }

                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    // The status is narrowed from long to int. Status values produced here are the
                    // server's or 2 or 3.
                    userDevice.setStatus((int) status);
                    userDevices.add(userDevice);
                }
                callback.success(userDevices);
            }
        });
    }

    // 缓存模式，通过局域网的在线状态和绑定列表，拼出来的数据
    public void listDevicesFromCacheWithStatus(final PayloadCallback<List<ACUserDevice>> callback) {
        List<ACUserDevice> userDevices = new ArrayList<>();
        int size = PreferencesUtils.getInt(AC.context, "ablecloud_privatedevices_num", 0);
        for (int i = 0; i < size; i++) {
            // Missing numeric keys fall back to 0, and string keys use the single-argument
            // getString default, so an entry written only in part still produces a device object.
            long uDeviceId = PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId", 0);
            long uOwner = PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_owner", 0);
            String uDeviceName = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_deviceName");
            long uSubDomainId = PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_subDomainId", 0);
            String uSubDomain = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_subDomain");
            String uAesKey = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_aesKey");
            String uPhysicalDeviceId = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId");
            long uGatewayDeviceId = PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_gatewayDeviceId", 0);
            long uRootId = PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_rootId", 0);
            ACUserDevice userDevice = new ACUserDevice(uDeviceId, uOwner, uDeviceName, uSubDomainId, uSubDomain, uAesKey, uPhysicalDeviceId, uGatewayDeviceId, uRootId);

            // Only status 2 is set here, for devices present in the LAN discovery list. Devices
            // not found locally keep whatever status ACUserDevice starts with.
            if (ACConstant.deviceFinds != null && ACConstant.deviceFinds.size() > 0) {
                for (ACDeviceFind find : ACConstant.deviceFinds) {
                    // The comparison runs on the cached physical ID, so that cached value must be
                    // present for each index up to the stored count.
                    if (uPhysicalDeviceId.equals(find.getPhysicalDeviceId())) {
                        userDevice.setStatus(2);
                    }
                }
            }
            userDevices.add(userDevice);
        }
        // Always ends in success. It can only be reached when the network request failed, so the
        // caller may receive cached data without being told it is stale.
        callback.success(userDevices);
    }

    /**
     * Answers from the in-memory discovery list only, with no request and no login check. An empty
     * ID gives false before the list is scanned.
     */
    @Override
    public boolean isDeviceLocalOnline(String physicalDeviceId) {
        // length() is called directly on the argument, so the argument must not be null.
        if (physicalDeviceId.length() <= 0) {
            return false;
        }
        if (ACConstant.deviceFinds != null && ACConstant.deviceFinds.size() > 0) {
            for (ACDeviceFind find : ACConstant.deviceFinds) {
                if (find.getPhysicalDeviceId().equals(physicalDeviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lists the users bound to one device. Each reply entry becomes an ACDeviceUser carrying user
     * ID, device ID, user type, phone, email, nick name and the raw profile object.
     */
    @Override
    public void listUsers(String subDomain, long deviceId, final PayloadCallback<List<ACDeviceUser>> callback) {
        // The ID check runs before the login check, so an invalid ID is reported as
        // INVALID_PARAMETERS even when logged out.
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }

        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("listUsers");
        msg.put("deviceId", deviceId);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> deviceUsers = msg.getList("users");
                List<ACDeviceUser> users = new ArrayList<>();

                for (ACObject deviceUser : deviceUsers) {
                    long userId = deviceUser.getLong("userId");
                    // Shadows the method parameter of the same name. The device ID stored in each
                    // user comes from the reply, not from the request.
                    long deviceId = deviceUser.getLong("deviceId");
                    long userType = deviceUser.getLong("userType");
                    String phone = deviceUser.getString("phone");
                    String email = deviceUser.getString("email");
                    String nickName = deviceUser.getString("nickName");
                    ACObject profile = deviceUser.getACObject("profile");
                    ACDeviceUser user = new ACDeviceUser(userId, deviceId, userType, phone, email, nickName, profile);
                    users.add(user);
                }
                callback.success(users);
            }
        });
    }

    /**
     * Binds a device by physical ID under the given sub-domain. The name is sent only when it is
     * not null, and a reply without a "device" object still counts as success, with an empty
     * ACUserDevice.
     */
    @Override
    public void bindDevice(String subDomain, String physicalDeviceId, String name, final PayloadCallback<ACUserDevice> callback) {
        if (physicalDeviceId.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("bindDevice");
        msg.put("physicalDeviceId", physicalDeviceId);
        if (name != null) {
            msg.put("name", name);
        }

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                // The cast assumes "device", when present, is an ACObject. A null value selects
                // the empty-device branch.
                ACObject device = (ACObject) msg.get("device");
                if (device == null) {
                    // Callers cannot tell this empty object from a real device except by its
                    // fields, which hold whatever the no-argument constructor sets.
                    ACUserDevice userDevice = new ACUserDevice();
                    callback.success(userDevice);
                } else {
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String name = device.getString("name");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String aesKey = device.getString("aesKey");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    // The caller is told of success before local discovery starts, so
                    // ACConstant.deviceFinds may not yet include the new device when the callback
                    // runs.
                    callback.success(userDevice);

                    // Starts a LAN discovery with 1500 as the timeout argument and discards both
                    // outcomes here. The result matters only through whatever state
                    // findLocalDevice itself updates for later local status checks and local
                    // sends.
                    AC.findLocalDevice(1500, new PayloadCallback<List<ACDeviceFind>>() {
                        @Override
                        public void success(List<ACDeviceFind> payload) {

                        }

                        @Override
                        public void error(ACException e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Binds the current user to a device through a share code issued by getShareCode. The message
     * uses an empty sub-domain because the code alone identifies the device, and the reply
     * handling is identical to bindDevice, including the follow-up discovery.
     */
    @Override
    public void bindDeviceWithShareCode(String shareCode, final PayloadCallback<ACUserDevice> callback) {
        // An empty code is rejected before the login check. A null code is not checked and would
        // fail on length().
        if (shareCode.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("bindDeviceWithShareCode");
        msg.put("shareCode", shareCode);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                ACObject device = (ACObject) msg.get("device");
                if (device == null) {
                    ACUserDevice userDevice = new ACUserDevice();
                    callback.success(userDevice);
                } else {
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String name = device.getString("name");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String aesKey = device.getString("aesKey");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    callback.success(userDevice);

                    // Same fire-and-forget discovery as after bindDevice. Its results reach this
                    // class only through the shared discovery list.
                    AC.findLocalDevice(1500, new PayloadCallback<List<ACDeviceFind>>() {
                        @Override
                        public void success(List<ACDeviceFind> payload) {

                        }

                        @Override
                        public void error(ACException e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the service to bind the device to another account. Success or failure is reported only
     * through the VoidCallback, via the two-argument sendReq, since the reply carries no payload
     * used here.
     */
    @Override
    public void bindDeviceWithUser(String subDomain, long deviceId, String account, VoidCallback callback) {
        // Both conditions are checked together, so a zero device ID or an empty account each give
        // INVALID_PARAMETERS.
        if (deviceId <= 0 || account.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("bindDeviceWithUser");
        msg.put("deviceId", deviceId);
        msg.put("account", account);

        sendReq(msg, callback);
    }

    /**
     * Removes the current user's binding for one device. The local cache is not touched, so the
     * entry stays readable by sendToLocalDevice until the next listDevices call rewrites the
     * store.
     */
    @Override
    public void unbindDevice(String subDomain, long deviceId, VoidCallback callback) {
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("unbindDevice");
        msg.put("deviceId", deviceId);

        sendReq(msg, callback);
    }

    /**
     * Removes a given user's binding from a device. Both IDs must be positive, and they are sent
     * under "deviceId" and "userId".
     */
    @Override
    public void unbindDeviceWithUser(String subDomain, long userId, long deviceId, VoidCallback callback) {
        if (deviceId <= 0 || userId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("unbindDeviceWithUser");
        msg.put("deviceId", deviceId);
        msg.put("userId", userId);

        sendReq(msg, callback);
    }

    /**
     * Convenience form that passes 0 as the timeout, which leaves "timeout" out of the request.
     */
    @Override
    public void getShareCode(String subDomain, long deviceId, PayloadCallback<String> callback) {
        getShareCode(subDomain, deviceId, 0, callback);
    }

    /**
     * Requests a share code for a device. The reply's "shareCode" string is handed over as is and
     * may be null if the field is absent.
     */
    @Override
    public void getShareCode(String subDomain, long deviceId, int timeout, final PayloadCallback<String> callback) {
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("getShareCode");
        msg.put("deviceId", deviceId);
        // Only a positive timeout is sent. Zero or a negative value omits the field, so the
        // service applies its own default.
        if (timeout > 0) {
            msg.put("timeout", timeout);
        }

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                String code = msg.getString("shareCode");
                callback.success(code);
            }
        });
    }

    /**
     * Transfers ownership of the device. The target is sent under the key "userId", the same key
     * unbindDeviceWithUser uses for the user being removed.
     */
    @Override
    public void changeOwner(String subDomain, long deviceId, long toUserId, VoidCallback callback) {
        if (deviceId <= 0 || toUserId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("changeOwner");
        msg.put("deviceId", deviceId);
        msg.put("userId", toUserId);

        sendReq(msg, callback);
    }

    /**
     * Replaces the hardware behind an existing logical device ID with a new physical ID. The
     * cached physical ID for that device is not updated here, so local sends by device ID keep
     * using the old one until the list is fetched again.
     */
    @Override
    public void changeDevice(String subDomain, String newPhysicalDeviceId, long deviceId, VoidCallback callback) {
        if (newPhysicalDeviceId.length() <= 0 || deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("changeDevice");
        msg.put("physicalDeviceId", newPhysicalDeviceId);
        msg.put("deviceId", deviceId);

        sendReq(msg, callback);
    }

    /**
     * Renames the device through the "modifyDevice" request. The cached _deviceName is not
     * updated, so the offline list shows the old name until listDevices runs again.
     */
    @Override
    public void changeName(String subDomain, long deviceId, String name, VoidCallback callback) {
        if (deviceId <= 0 || name.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("modifyDevice");
        msg.put("deviceId", deviceId);
        msg.put("name", name);

        sendReq(msg, callback);
    }

    /**
     * Asks the cloud whether a device is online. The device may be identified by ID, by physical
     * ID, or both.
     */
    @Override
    public void isDeviceOnline(String subDomain, long deviceId, String physicalDeviceId, final PayloadCallback<Boolean> callback) {
        // Rejected only when neither identifier is usable. For example, deviceId 0 with "ABC"
        // passes and sends only physicalDeviceId, while deviceId 5 with "" sends only deviceId.
        if (deviceId <= 0 && physicalDeviceId.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("isDeviceOnline");
        if (deviceId > 0) {
            msg.put("deviceId", deviceId);
        }
        if (physicalDeviceId.length() > 0) {
            msg.put("physicalDeviceId", physicalDeviceId);
        }

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                // Reads "online" with getBoolean. What an absent field yields depends on ACMsg.
                boolean isOnline = msg.getBoolean("online");
                callback.success(isOnline);
            }
        });
    }

    /**
     * Checks whether a physical device is bound to any user. Unlike most methods here it also
     * requires a non-empty sub-domain.
     */
    @Override
    public void isDeviceBound(String subDomain, String physicalDeviceId, final PayloadCallback<Boolean> callback) {
        if (subDomain.length() <= 0 || physicalDeviceId.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("isDeviceBound");
        msg.put("physicalDeviceId", physicalDeviceId);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                boolean isBound = msg.getBoolean("bound");
                callback.success(isBound);
            }
        });
    }

    /**
     * Asks the service for a new access key for a device. The returned key then replaces the
     * cached _aesKey for that device, which sendToLocalDevice reads in dynamic-encryption mode, so
     * LAN control keeps working after the key changes.
     */
    @Override
    public void resetDeviceToken(String subDomain, long deviceId, VoidCallback callback) {
        if (subDomain.length() <= 0 || deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("updateAccessKey");
        msg.put("deviceId", deviceId);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                // The device ID comes from the reply, not the parameter. Every cached index whose
                // ID matches is updated, because the loop does not break.
                long deviceId = msg.getLong("deviceId");
                String aesKey = msg.getString("aesKey");
                // With no count stored, the default 0 skips the loop. Success is still reported,
                // but nothing is cached.
                int size = PreferencesUtils.getInt(AC.context, "ablecloud_privatedevices_num", 0);
                for (int i = 0; i < size; i++) {
                    if (deviceId == PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId", 0)) {
                        PreferencesUtils.putString(AC.context, "ablecloud_privatedevice" + i + "_aesKey", aesKey);
                    }
                }
                callback.success();
            }
        });
    }

    /**
     * Binds a gateway device. Unlike bindDevice, the name is put in the message even when it is
     * null, and the reply handling and follow-up discovery are the same.
     */
    @Override
    public void bindGateway(String subDomain, String physicalDeviceId, String name, final PayloadCallback<ACUserDevice> callback) {
        if (physicalDeviceId.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("bindGateway");
        msg.put("physicalDeviceId", physicalDeviceId);
        msg.put("name", name);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                ACObject device = (ACObject) msg.get("device");
                if (device == null) {
                    ACUserDevice userDevice = new ACUserDevice();
                    callback.success(userDevice);
                } else {
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String name = device.getString("name");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String aesKey = device.getString("aesKey");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    callback.success(userDevice);

                    // Fire-and-forget LAN discovery, as after bindDevice. The newly bound gateway
                    // may appear in the discovery list only after the caller's success callback
                    // has run.
                    AC.findLocalDevice(1500, new PayloadCallback<List<ACDeviceFind>>() {
                        @Override
                        public void success(List<ACDeviceFind> payload) {

                        }

                        @Override
                        public void error(ACException e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Unbinds a gateway by its logical device ID. What happens to its sub-devices is decided by
     * the service, not here.
     */
    @Override
    public void unbindGateway(String subDomain, long deviceId, VoidCallback callback) {
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("unbindGateway");
        msg.put("deviceId", deviceId);

        sendReq(msg, callback);
    }

    /**
     * Adds a sub-device under a gateway. It needs a positive gateway ID and a non-empty physical
     * ID, and the returned device object goes through the same conversion and follow-up discovery
     * as bindDevice.
     */
    @Override
    public void addSubDevice(String subDomain, long gatewayDeviceId, String physicalDeviceId, String name, final PayloadCallback<ACUserDevice> callback) {
        if (physicalDeviceId.length() <= 0 || gatewayDeviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("addSubDevice");
        msg.put("gatewayDeviceId", gatewayDeviceId);
        msg.put("physicalDeviceId", physicalDeviceId);
        msg.put("name", name);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                ACObject device = (ACObject) msg.get("device");
                if (device == null) {
                    ACUserDevice userDevice = new ACUserDevice();
                    callback.success(userDevice);
                } else {
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String name = device.getString("name");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String aesKey = device.getString("aesKey");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    callback.success(userDevice);

                    AC.findLocalDevice(1500, new PayloadCallback<List<ACDeviceFind>>() {
                        @Override
                        public void success(List<ACDeviceFind> payload) {

                        }

                        @Override
                        public void error(ACException e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Removes a sub-device by its own logical device ID. Compare evictSubDevice, which identifies
     * it by gateway and physical ID.
     */
    @Override
    public void deleteSubDevice(String subDomain, long deviceId, VoidCallback callback) {
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("deleteSubDevice");
        msg.put("deviceId", deviceId);

        sendReq(msg, callback);
    }

    /**
     * Lists gateways in a sub-domain. Unlike listDevices, the results are not written to the local
     * cache, so they cannot serve sendToLocalDevice lookups by device ID.
     */
    @Override
    public void listGateways(String subDomain, final PayloadCallback<List<ACUserDevice>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("listGateways");

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> devices = msg.getList("devices");
                List<ACUserDevice> userDevices = new ArrayList<ACUserDevice>();
                for (ACObject device : devices) {
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String name = device.getString("name");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String aesKey = device.getString("aesKey");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    userDevices.add(userDevice);
                }
                callback.success(userDevices);
            }
        });
    }

    /**
     * Lists the sub-devices of one gateway. Nothing is cached, and the gateway ID must be
     * positive.
     */
    @Override
    public void listSubDevices(String subDomain, long gatewayDeviceId, final PayloadCallback<List<ACUserDevice>> callback) {
        if (gatewayDeviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("listSubDevices");
        msg.put("gatewayDeviceId", gatewayDeviceId);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> devices = msg.getList("devices");
                List<ACUserDevice> userDevices = new ArrayList<ACUserDevice>();
                for (ACObject device : devices) {
                    long deviceId = device.getLong("deviceId");
                    long owner = device.getLong("owner");
                    String name = device.getString("name");
                    long subDomainId = device.getLong("subDomainId");
                    String subDomain = device.getString("subDomainName");
                    String aesKey = device.getString("aesKey");
                    String physicalDeviceId = device.getString("physicalDeviceId");
                    long gatewayDeviceId = device.getLong("gatewayDeviceId");
                    long rootId = device.getLong("rootId");
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomain, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    userDevices.add(userDevice);
                }
                callback.success(userDevices);
            }
        });
    }

    /**
     * Lists devices near a gateway that are not yet bound, as sub-domain and physical ID pairs.
     */
    @Override
    public void listNewDevices(String subDomain, long gatewayDeviceId, final PayloadCallback<List<ACDeviceBind>> callback) {
        if (gatewayDeviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("listNewDevices");
        msg.put("gatewayDeviceId", gatewayDeviceId);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> devices = msg.getList("devices");
                List<ACDeviceBind> deviceBinds = new ArrayList<ACDeviceBind>();
                for (ACObject object : devices) {
                    long subDomainId = object.getLong("subDomainId");
                    String physicalDeviceId = object.getString("physicalDeviceId");
                    // Any exception from the ACDeviceBind constructor ends the whole call with
                    // INTERNAL_ERROR. Entries already converted are dropped, and success is not
                    // called.
                    try {
                        ACDeviceBind deviceBind = new ACDeviceBind(subDomainId, physicalDeviceId);
                        deviceBinds.add(deviceBind);
                    } catch (Exception e) {
                        callback.error(new ACException(ACException.INTERNAL_ERROR, e.getMessage()));
                        return;
                    }
                }
                callback.success(deviceBinds);
            }
        });
    }

    /**
     * Opens the gateway's matching window for the given time. The time is sent without any range
     * check, so zero or a negative value goes to the service as is.
     */
    @Override
    public void openGatewayMatch(String subDomain, long gatewayDeviceId, int time, VoidCallback callback) {
        if (gatewayDeviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("openGatewayMatch");
        msg.put("gatewayDeviceId", gatewayDeviceId);
        msg.put("time", time);

        sendReq(msg, callback);
    }

    /**
     * Closes a matching window opened by openGatewayMatch on the same gateway.
     */
    @Override
    public void closeGatewayMatch(String subDomain, long gatewayDeviceId, VoidCallback callback) {
        if (gatewayDeviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("closeGatewayMatch");
        msg.put("gatewayDeviceId", gatewayDeviceId);

        sendReq(msg, callback);
    }

    /**
     * Removes a sub-device from a gateway by physical ID. Only the gateway ID is validated, so an
     * empty or null physical ID is sent unchanged.
     */
    @Override
    public void evictSubDevice(String subDomain, long gatewayDeviceId, String physicalDeviceId, VoidCallback callback) {
        if (gatewayDeviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("evictSubDevice");
        msg.put("gatewayDeviceId", gatewayDeviceId);
        msg.put("physicalDeviceId", physicalDeviceId);

        sendReq(msg, callback);
    }

    /**
     * Stores a profile object on the device. A null profile is not rejected here and is put in the
     * message as is.
     */
    @Override
    public void setDeviceProfile(String subDomain, long deviceId, ACObject deviceProfile, VoidCallback callback) {
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("setDeviceProfile");
        msg.put("deviceId", deviceId);
        msg.put("deviceProfile", deviceProfile);

        sendReq(msg, callback);
    }

    /**
     * Reads the device's profile object. The caller receives whatever getACObject returns for
     * "deviceProfile", which may be null if the field is absent.
     */
    @Override
    public void getDeviceProfile(String subDomain, long deviceId, final PayloadCallback<ACObject> callback) {
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("getDeviceProfile");
        msg.put("deviceId", deviceId);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                ACObject deviceProfile = msg.getACObject("deviceProfile");
                callback.success(deviceProfile);
            }
        });
    }

    /**
     * Routes a device message by logical ID according to mode: 1 is LAN only, 2 is cloud only, 4
     * tries the cloud first and then the LAN, and any other value tries the LAN first. Local sends
     * use the device ID with a null physical ID, so sendToLocalDevice must find the physical ID in
     * the cache.
     */
    @Deprecated
    @Override
    public void sendToDeviceWithOption(final String subDomain, final long deviceId, final ACDeviceMsg deviceMsg, int mode, final PayloadCallback<ACDeviceMsg> callback) {
        if (deviceId <= 0 || deviceMsg == null) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // The wrapper callback forwards only success and error, not onFinish.
        if (mode == 1) {//仅局域网
            sendToLocalDevice(deviceId, null, deviceMsg, AC.SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(ACException e) {
                    callback.error(e);
                }
            });
        } else if (mode == 2) {//公有云模式
            sendToDevice(subDomain, deviceId, null, deviceMsg, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(ACException e) {
                    callback.error(e);
                }
            });
        } else if (mode == 4) {//公有云优先
            sendToDevice(subDomain, deviceId, null, deviceMsg, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                // On a cloud failure the LAN is tried next. If that also fails, the caller
                // receives the first, cloud error (ex), not the LAN error, so the reported cause
                // is always the cloud one.
                @Override
                public void error(final ACException ex) {
                    sendToLocalDevice(deviceId, null, deviceMsg, AC.SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg payload) {
                            callback.success(payload);
                        }

                        @Override
                        public void error(ACException e) {
                            callback.error(ex);
                        }
                    });
                }
            });
        } else {//局域网优先
            sendToLocalDevice(deviceId, null, deviceMsg, AC.SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(ACException e) {
                    // The cloud is tried only when a network is available. Otherwise the LAN error
                    // is reported. On fallback the caller's own callback goes to sendToDevice
                    // directly, so cloud results, onFinish included, reach it unwrapped.
                    if (ACUtils.isNetworkConnected()) {
                        sendToDevice(subDomain, deviceId, null, deviceMsg, callback);
                    } else {
                        callback.error(e);
                    }
                }
            });
        }
    }

    /**
     * Same routing as the ID-based form, but addressed by physical ID with deviceId 0. In
     * static-encryption and no-encryption modes the LAN path then needs no cache lookup at all.
     */
    @Override
    public void sendToDeviceWithOption(final String subDomain, final String physicalDeviceId, final ACDeviceMsg deviceMsg, int mode, final PayloadCallback<ACDeviceMsg> callback) {
        // length() runs before the null check on deviceMsg and is not itself guarded, so a null
        // physical ID would throw instead of producing an error callback.
        if (physicalDeviceId.length() <= 0 || deviceMsg == null) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        if (mode == 1) {//仅局域网
            sendToLocalDevice(0, physicalDeviceId, deviceMsg, AC.SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(ACException e) {
                    callback.error(e);
                }
            });
        } else if (mode == 2) {//公有云模式
            sendToDevice(subDomain, 0, physicalDeviceId, deviceMsg, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(ACException e) {
                    callback.error(e);
                }
            });
        } else if (mode == 4) {//公有云优先
            sendToDevice(subDomain, 0, physicalDeviceId, deviceMsg, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(final ACException ex) {
                    // The same cloud-error-wins rule as the ID-based form: a LAN failure here is
                    // dropped and ex is reported.
                    sendToLocalDevice(0, physicalDeviceId, deviceMsg, AC.SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg payload) {
                            callback.success(payload);
                        }

                        @Override
                        public void error(ACException e) {
                            callback.error(ex);
                        }
                    });
                }
            });
        } else {//局域网优先
            sendToLocalDevice(0, physicalDeviceId, deviceMsg, AC.SEND_TO_LOCAL_DEVICE_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg payload) {
                    callback.success(payload);
                }

                @Override
                public void error(ACException e) {
                    if (ACUtils.isNetworkConnected()) {
                        sendToDevice(subDomain, 0, physicalDeviceId, deviceMsg, callback);
                    } else {
                        callback.error(e);
                    }
                }
            });
        }
    }

    /**
     * Sends a device message through the cloud. It has no login check of its own, since the public
     * callers check first. The sub-domain is also put in the body, the device is addressed by
     * whichever identifiers are usable, and the reply's "code" string plus raw payload become the
     * returned ACDeviceMsg.
     */
    public void sendToDevice(String subDomain, long deviceId, String physicalDeviceId, final ACDeviceMsg deviceMsg, final PayloadCallback<ACDeviceMsg> callback) {
        ACMsg msg = ACMsg.getACMsg(subDomain);
        msg.setName("sendToDevice");
        msg.put("subDomain", subDomain);
        // Zero or negative IDs and empty or null physical IDs are left out, so a call from
        // sendToDeviceWithOption carries only one identifier.
        if (deviceId > 0) {
            msg.put("deviceId", deviceId);
        }
        if (physicalDeviceId != null && physicalDeviceId.length() > 0) {
            msg.put("physicalDeviceId", physicalDeviceId);
        }
        msg.put("messageCode", deviceMsg.getCode());
        if (deviceMsg.getDescription() != null) {
            msg.put("description", deviceMsg.getDescription());
        }
        byte[] p = deviceMsg.getContent();
        if (p != null) {
            // The payload goes as a stream with its exact byte length. A null content sends a null
            // stream with length 0, so a message may carry only a code.
            msg.setStreamPayload(new ByteArrayInputStream(p), p.length);
        } else {
            msg.setStreamPayload(null, 0);
        }

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                try {
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // "code", and both cases become INTERNAL_ERROR rather than a crash. For
                    // example, "68" gives code 68.
                    int code = Integer.parseInt(msg.getString("code"));
                    ACDeviceMsg deviceMsgReturn = new ACDeviceMsg(code, msg.getPayload());
                    callback.success(deviceMsgReturn);
                } catch (NumberFormatException e) {
                    callback.error(new ACException(ACException.INTERNAL_ERROR, e.toString()));
                }
            }
        });
    }

    /**
     * Sends a message straight to a device on the LAN. It resolves the physical ID and AES key
     * from the security mode and the cache, finds the device's IP in ACConstant.deviceFinds, and
     * hands off to ACDeviceLocalManager.controlDevice. Each failed step reports an error and
     * stops, and Wi-Fi is checked first, before any lookup.
     */
    public void sendToLocalDevice(long deviceId, String physicalDeviceId, final ACDeviceMsg deviceMsg, int timeout, final PayloadCallback<ACDeviceMsg> callback) {
        if (!ACUtils.isWifiConnected()) {
            callback.error(new ACException(ACException.NO_WIFI_CONNECTED, "no wifi connected"));
            return;
        }
        String physicalDeviceIdReal = physicalDeviceId;
        String aesKey = null;
        // Dynamic encryption needs the per-device key from the cache. The key can be found only if
        // listDevices or listDevicesWithStatus has run, or resetDeviceToken has refreshed it.
        if (deviceMsg.getSecurityMode() == ACDeviceSecurityMode.DYNAMIC_ENCRYPTED) {
            // A default of -1 tells "never listed" apart from a stored count of 0. An empty stored
            // list gets past this check and then fails below with ENTRY_EMPTY.
            int size = PreferencesUtils.getInt(AC.context, "ablecloud_privatedevices_num", -1);
            if (size == -1) {
                callback.error(new ACException(ACException.INTERNAL_ERROR, "please call listDevice or listDevicesWithStatus first"));
                return;
            }
            for (int i = 0; i < size; i++) {
                // When a positive device ID is given, the cache supplies both the physical ID and
                // the key. Otherwise the given physical ID is matched, and only the key is taken
                // from the cache.
                if (deviceId > 0) {
                    if (deviceId == PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId")) {
                        physicalDeviceIdReal = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId");
                        aesKey = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_aesKey");
                        break;
                    }
                } else {
                    String physicalIdTemp = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId");
                    if (physicalDeviceId.equals(physicalIdTemp)) {
                        aesKey = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_aesKey");
                        break;
                    }
                }
            }
            // A null physicalDeviceIdReal can happen only when a device ID was given and no cache
            // entry matched. A null key means no matching entry, or a matching entry without a
            // stored key.
            if (aesKey == null || physicalDeviceIdReal == null) {
                callback.error(new ACException(ACException.ENTRY_EMPTY, "please make sure you have bound this device first"));
                return;
            }
        } else if (deviceMsg.getSecurityMode() == ACDeviceSecurityMode.STATIC_ENCRYPTED) {
            // With a positive device ID the physical ID comes from the cache. Otherwise the
            // physical ID given by the caller is used unchanged.
            if (deviceId > 0) {
                int size = PreferencesUtils.getInt(AC.context, "ablecloud_privatedevices_num", -1);
                if (size == -1) {
                    callback.error(new ACException(ACException.INTERNAL_ERROR, "please call listDevice or listDevicesWithStatus first"));
                    return;
                }
                for (int i = 0; i < size; i++) {
                    if (deviceId == PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId")) {
                        physicalDeviceIdReal = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId");
                        break;
                    }
                }
                if (physicalDeviceIdReal == null) {
                    callback.error(new ACException(ACException.ENTRY_EMPTY, "please make sure you have bound this device first"));
                    return;
                }
            }
            // 静态密钥：物理ID左侧补0或截断到16位
            if (physicalDeviceIdReal.length() < 16) {
                aesKey = "0000000000000000".substring(0, 16 - physicalDeviceIdReal.length()) + physicalDeviceIdReal;
            } else if (physicalDeviceIdReal.length() == 16) {
                aesKey = physicalDeviceIdReal;
            } else {
                aesKey = physicalDeviceIdReal.substring(0, 16);
            }
        } else if (deviceMsg.getSecurityMode() == ACDeviceSecurityMode.NO_ENCRYPTED) {
            // No key is needed, so aesKey stays null. A device ID is still turned into a physical
            // ID through the cache, because the LAN lookup below matches on physical ID.
            if (deviceId > 0) {
                int size = PreferencesUtils.getInt(AC.context, "ablecloud_privatedevices_num", -1);
                if (size == -1) {
                    callback.error(new ACException(ACException.INTERNAL_ERROR, "please call listDevice or listDevicesWithStatus first"));
                    return;
                }
                for (int i = 0; i < size; i++) {
                    if (deviceId == PreferencesUtils.getLong(AC.context, "ablecloud_privatedevice" + i + "_deviceId")) {
                        physicalDeviceIdReal = PreferencesUtils.getString(AC.context, "ablecloud_privatedevice" + i + "_physicalDeviceId");
                        break;
                    }
                }
                if (physicalDeviceIdReal == null) {
                    callback.error(new ACException(ACException.ENTRY_EMPTY, "please make sure you have bound this device first"));
                    return;
                }
            }
        }
        String ip = null;
        // An empty or missing discovery list fails at once. Discovery must have run, for example
        // the findLocalDevice call after binding, before any local send can succeed.
        if (ACConstant.deviceFinds == null || ACConstant.deviceFinds.size() == 0) {
            callback.error(new ACException(ACException.ENTRY_EMPTY, "device not found on local network"));
            return;
        }
        // The scan does not break, so if a physical ID appears more than once, the IP of the last
        // matching entry is used. For any security mode other than the three handled above,
        // physicalDeviceIdReal is the caller's value and aesKey stays null.
        for (ACDeviceFind deviceFind : ACConstant.deviceFinds) {
            if (deviceFind.getPhysicalDeviceId().equals(physicalDeviceIdReal)) {
                ip = deviceFind.getIp();
            }
        }
        if (ip == null) {
            // The message shows the device ID even for calls made by physical ID, where it is 0.
            callback.error(new ACException(ACException.ENTRY_EMPTY, "deviceId[" + deviceId + "] not found on local network"));
            return;
        }
        // All results, including the timeout outcome, reach the caller through controlDevice's use
        // of the callback. This method reports nothing further itself.
        ACDeviceLocalManager.controlDevice(physicalDeviceIdReal, aesKey, ip, deviceMsg, timeout, callback);
    }
}
