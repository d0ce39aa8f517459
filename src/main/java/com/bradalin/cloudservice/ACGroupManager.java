/*
 * Implements the home-grouping operations on the client side. Each operation becomes a named
 * request message that is sent through the inherited sendReq. Each method except listHomes first
 * rejects bad arguments with INVALID_PARAMETERS. Every method then rejects a logged-out session
 * with NO_LOGIN, builds an ACMsg with a request name and fields, and hands it to sendReq. Methods
 * that return data attach an ACMsgListener whose finish reads the response field by field and
 * builds ACHome, ACRoom, ACUserDevice or ACHomeUser values for callback.success. The two
 * status-listing methods also read the shared ACConstant.deviceFinds list to adjust each device's
 * status.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.common.ACConstant;
import com.bradalin.service.ACDeviceFind;
import com.bradalin.service.ACException;
import com.bradalin.service.ACGroupMgr;
import com.bradalin.service.ACHome;
import com.bradalin.service.ACHomeUser;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACRoom;
import com.bradalin.service.ACUserDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for homes, rooms, home devices and home members. It declares no fields of its own, so
 * any state it touches lives in the base class, the account manager or ACConstant.
 */
public class ACGroupManager extends ACBaseManager implements ACGroupMgr {
    public ACGroupManager() {
        // Passes the base class the service name zc-bind, the number 1 and the router address read
        // from ACConfiguration when the manager is built.
        super("zc-bind", 1, ACConfiguration.getRouterAddr());
    }

    /**
     * Creates a home with the given name and returns the home as the response describes it. An
     * empty name fails with INVALID_PARAMETERS, and a null name throws NullPointerException from
     * length() before any callback runs.
     */
    @Override
    public void createHome(final String name, final PayloadCallback<ACHome> callback) {
        // Arguments are checked before the login state, so a bad name reports INVALID_PARAMETERS
        // even when no user is logged in; each early return means no request is sent.
        if (name.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        // Login is asked of the account manager on every call rather than stored here, so a logout
        // is seen by the next call.
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // An empty string is passed to getACMsg; only the access-key overload of addDeviceToHome
        // passes anything else.
        ACMsg req = ACMsg.getACMsg("");
        req.setName("createHome");
        req.put("name", name);
        // The callback goes to sendReq alongside the listener; finish only builds the success
        // payload and never calls callback.error itself.
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                // The new home arrives nested under the field home. The local name declared below
                // shadows the argument, so the payload carries the name from the response, not the
                // one the caller passed.
                ACObject obj = rsp.getACObject("home");
                long homeId = obj.getLong("homeId");
                long owner = obj.getLong("owner");
                String name = obj.getString("name");
                callback.success(new ACHome(homeId, owner, name));
            }
        });
    }

    /**
     * Deletes a home by id; ids of zero or below are rejected locally. The listener-less sendReq
     * is used because success carries no payload.
     */
    @Override
    public void deleteHome(final long homeId, final VoidCallback callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("deleteHome");
        req.put("homeId", homeId);
        sendReq(req, callback);
    }

    /**
     * Creates a room inside a home and needs both a positive homeId and a non-empty name; a null
     * name throws NullPointerException.
     */
    @Override
    public void createRoom(final long homeId, final String name, final PayloadCallback<ACRoom> callback) {
        if (homeId <= 0 || name.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("createRoom");
        req.put("homeId", homeId);
        req.put("name", name);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                ACObject obj = rsp.getACObject("room");
                // This homeId is read from the response object and shadows the method argument, so
                // the returned ACRoom holds the server's home id.
                long homeId = obj.getLong("homeId");
                long roomId = obj.getLong("roomId");
                long owner = obj.getLong("owner");
                String name = obj.getString("name");
                callback.success(new ACRoom(homeId, roomId, owner, name));
            }
        });
    }

    /**
     * Deletes one room; both ids must be positive, and both are sent so the room is addressed
     * within its home.
     */
    @Override
    public void deleteRoom(final long homeId, final long roomId, final VoidCallback callback) {
        if (homeId <= 0 || roomId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("deleteRoom");
        req.put("homeId", homeId);
        req.put("roomId", roomId);
        sendReq(req, callback);
    }

    /**
     * Adds a device identified by its physical id to a home. accessKey, physicalDeviceId and
     * homeId are validated but name is not, so an empty name is put into the request as given.
     */
    @Override
    public void addDeviceToHome(String accessKey, String physicalDeviceId, long homeId, String name, final PayloadCallback<ACUserDevice> callback) {
        if (accessKey.length() <= 0 || physicalDeviceId.length() <= 0 || homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // This is the one request in the class whose getACMsg argument is not empty: it is the
        // caller's access key. The physical id travels in the body.
        ACMsg req = ACMsg.getACMsg(accessKey);
        req.setName("addDeviceToHome");
        req.put("physicalDeviceId", physicalDeviceId);
        req.put("homeId", homeId);
        req.put("name", name);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                // Each ACUserDevice is built from the same nine fields, in the constructor order
                // deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId,
                // gatewayDeviceId, rootId. Both overloads and all four list methods repeat this
                // mapping, so a change to it has to be made in every copy.
                ACObject obj = rsp.getACObject("device");
                String aesKey = obj.getString("aesKey");
                long deviceId = obj.getLong("deviceId");
                long owner = obj.getLong("owner");
                String physicalDeviceId = obj.getString("physicalDeviceId");
                long subDomainId = obj.getLong("subDomainId");
                String subDomainName = obj.getString("subDomainName");
                String name = obj.getString("name");
                long gatewayDeviceId = obj.getLong("gatewayDeviceId");
                long rootId = obj.getLong("rootId");
                callback.success(new ACUserDevice(deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId, gatewayDeviceId, rootId));
            }
        });
    }

    /**
     * Adds a device already known by its positive deviceId to a home. The request name matches the
     * other overload; the body differs by carrying deviceId instead of physicalDeviceId, and an
     * empty access key is used.
     */
    @Override
    public void addDeviceToHome(long deviceId, long homeId, String name, final PayloadCallback<ACUserDevice> callback) {
        if (deviceId <= 0 || homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("addDeviceToHome");
        req.put("deviceId", deviceId);
        req.put("homeId", homeId);
        req.put("name", name);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                ACObject obj = rsp.getACObject("device");
                String aesKey = obj.getString("aesKey");
                long deviceId = obj.getLong("deviceId");
                long owner = obj.getLong("owner");
                String physicalDeviceId = obj.getString("physicalDeviceId");
                long subDomainId = obj.getLong("subDomainId");
                String subDomainName = obj.getString("subDomainName");
                String name = obj.getString("name");
                long gatewayDeviceId = obj.getLong("gatewayDeviceId");
                long rootId = obj.getLong("rootId");
                callback.success(new ACUserDevice(deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId, gatewayDeviceId, rootId));
            }
        });
    }

    /**
     * Removes a device from a home; both ids must be positive and no payload comes back.
     */
    @Override
    public void deleteDeviceFromHome(final long deviceId, final long homeId, final VoidCallback callback) {
        if (deviceId <= 0 || homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("deleteDeviceFromHome");
        req.put("deviceId", deviceId);
        req.put("homeId", homeId);
        sendReq(req, callback);
    }

    /**
     * Moves a device into a room of a home; all three ids must be positive, so a room id of zero
     * is refused locally.
     */
    @Override
    public void moveDeviceToRoom(final long deviceId, final long homeId, final long roomId, final VoidCallback callback) {
        if (deviceId <= 0 || homeId <= 0 || roomId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("moveDeviceToRoom");
        req.put("deviceId", deviceId);
        req.put("homeId", homeId);
        req.put("roomId", roomId);
        sendReq(req, callback);
    }

    /**
     * Sends the same three ids as moveDeviceToRoom under a different request name, with the same
     * positive-id checks.
     */
    @Override
    public void removeDeviceFromRoom(final long deviceId, final long homeId, final long roomId, final VoidCallback callback) {
        if (deviceId <= 0 || homeId <= 0 || roomId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("removeDeviceFromRoom");
        req.put("deviceId", deviceId);
        req.put("homeId", homeId);
        req.put("roomId", roomId);
        sendReq(req, callback);
    }

    /**
     * Requests a share code for a home without a timeout field. The code is read from the
     * top-level field shareCode, not from a nested object, and is passed to success as is.
     */
    @Override
    public void getHomeShareCode(final long homeId, final PayloadCallback<String> callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("getHomeShareCode");
        req.put("homeId", homeId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                callback.success(msg.getString("shareCode"));
            }
        });
    }

    /**
     * Same request as the two-argument form with an added timeout field. The timeout is not
     * validated, so zero or a negative value is sent unchanged.
     */
    @Override
    public void getHomeShareCode(long homeId, int timeout, final PayloadCallback<String> callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg request = ACMsg.getACMsg("");
        request.setName("getHomeShareCode");
        request.put("homeId", homeId);
        request.put("timeout", timeout);
        sendReq(request, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                callback.success(msg.getString("shareCode"));
            }
        });
    }

    /**
     * Joins the home that a share code refers to. The home in the response is parsed exactly as in
     * createHome. An empty code fails locally and a null code throws NullPointerException.
     */
    @Override
    public void joinHomeWithShareCode(final String shareCode, final PayloadCallback<ACHome> callback) {
        if (shareCode.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("joinHomeWithShareCode");
        req.put("shareCode", shareCode);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                ACObject obj = rsp.getACObject("home");
                long homeId = obj.getLong("homeId");
                long owner = obj.getLong("owner");
                String name = obj.getString("name");
                callback.success(new ACHome(homeId, owner, name));
            }
        });
    }

    /**
     * Adds a member to a home by account string, while removeUserFromHome addresses members by
     * numeric userId. Only emptiness of the account is checked here.
     */
    @Override
    public void addUserToHome(final long homeId, final String account, final VoidCallback callback) {
        if (homeId <= 0 || account.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("addUserToHome");
        req.put("homeId", homeId);
        req.put("account", account);
        sendReq(req, callback);
    }

    /**
     * Removes a member from a home; both homeId and userId must be positive.
     */
    @Override
    public void removeUserFromHome(final long homeId, final long userId, final VoidCallback callback) {
        if (homeId <= 0 || userId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("removeUserFromHome");
        req.put("homeId", homeId);
        req.put("userId", userId);
        sendReq(req, callback);
    }

    /**
     * Lists the user's homes. Only login is required, and the request carries nothing but its
     * name.
     */
    @Override
    public void listHomes(final PayloadCallback<List<ACHome>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listHomes");
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                // Each element of homes becomes one ACHome in response order; an empty homes list
                // gives an empty result list to success.
                List<ACObject> list = rsp.getList("homes");
                List<ACHome> list2 = new ArrayList<>();
                for (ACObject obj : list) {
                    long homeId = obj.getLong("homeId");
                    long owner = obj.getLong("owner");
                    String name = obj.getString("name");
                    list2.add(new ACHome(homeId, owner, name));
                }
                callback.success(list2);
            }
        });
    }

    /**
     * Lists the rooms of one home; each rooms entry maps to ACRoom the same way createRoom parses
     * its single room.
     */
    @Override
    public void listRooms(final long homeId, final PayloadCallback<List<ACRoom>> callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listRooms");
        req.put("homeId", homeId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                List<ACObject> list = rsp.getList("rooms");
                List<ACRoom> list2 = new ArrayList<>();
                for (ACObject obj : list) {
                    long homeId = obj.getLong("homeId");
                    long roomId = obj.getLong("roomId");
                    long owner = obj.getLong("owner");
                    String name = obj.getString("name");
                    list2.add(new ACRoom(homeId, roomId, owner, name));
                }
                callback.success(list2);
            }
        });
    }

    /**
     * Lists the devices of a home without status. The ACUserDevice objects are built without
     * calling setStatus.
     */
    @Override
    public void listHomeDevices(final long homeId, final PayloadCallback<List<ACUserDevice>> callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listHomeDevices");
        req.put("homeId", homeId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                // An empty devices list produces an empty result list rather than an error.
                List<ACObject> deviceList = rsp.getList("devices");
                List<ACUserDevice> list = new ArrayList<>();
                for (ACObject obj : deviceList) {
                    String aesKey = obj.getString("aesKey");
                    long deviceId = obj.getLong("deviceId");
                    long owner = obj.getLong("owner");
                    String physicalDeviceId = obj.getString("physicalDeviceId");
                    long subDomainId = obj.getLong("subDomainId");
                    String subDomainName = obj.getString("subDomainName");
                    String name = obj.getString("name");
                    long gatewayDeviceId = obj.getLong("gatewayDeviceId");
                    long rootId = obj.getLong("rootId");
                    list.add(new ACUserDevice(deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId, gatewayDeviceId, rootId));
                }
                callback.success(list);
            }
        });
    }

    /**
     * Sends the request name used by listHomeDevices with status set to true, then reads an extra
     * status field per device. That status is adjusted against local discovery results before it
     * is stored on the ACUserDevice.
     */
    @Override
    public void listHomeDevicesWithStatus(long homeId, final PayloadCallback<List<ACUserDevice>> callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listHomeDevices");
        req.put("homeId", homeId);
        req.put("status", true);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                List<ACObject> deviceList = rsp.getList("devices");
                List<ACUserDevice> list = new ArrayList<>();
                for (ACObject obj : deviceList) {
                    String aesKey = obj.getString("aesKey");
                    long deviceId = obj.getLong("deviceId");
                    long owner = obj.getLong("owner");
                    String physicalDeviceId = obj.getString("physicalDeviceId");
                    long subDomainId = obj.getLong("subDomainId");
                    String subDomainName = obj.getString("subDomainName");
                    String name = obj.getString("name");
                    long gatewayDeviceId = obj.getLong("gatewayDeviceId");
                    long rootId = obj.getLong("rootId");
                    // status is read as a long and later narrowed by the int cast, which keeps
                    // only the low 32 bits of a value outside the int range.
                    long status = obj.getLong("status");

                    // Adjust the status of devices that were found by local discovery
                    if (ACConstant.deviceFinds != null && ACConstant.deviceFinds.size() > 0) {
                        // For every discovery entry whose physical id equals this device's, a
                        // status of 0 becomes 2 and any other value becomes 3. Example: server
                        // status 0 with one match gives 2, but with two matching entries the
                        // second pass sees 2 and yields 3. Server status 1 with any match gives 3.
                        // No match keeps the server value.
                        for (ACDeviceFind deviceFind : ACConstant.deviceFinds) {
                            // equals is called on the discovery entry's id, so a null
                            // physicalDeviceId from the response does not match.
                            if (deviceFind.getPhysicalDeviceId().equals(physicalDeviceId)) {
                                if (status == 0) {
                                    status = 2;
                                } else {
                                    status = 3;
                                }
                            }
                        }
                    }
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    // The constructor takes no status, so it is set afterwards; the plain list
                    // methods never set it.
                    userDevice.setStatus((int) status);
                    list.add(userDevice);
                }
                callback.success(list);
            }
        });
    }

    /**
     * Lists the devices in one room of a home; both ids must be positive, and the devices are
     * parsed as in listHomeDevices.
     */
    @Override
    public void listRoomDevices(final long homeId, final long roomId, final PayloadCallback<List<ACUserDevice>> callback) {
        if (homeId <= 0 || roomId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listRoomDevices");
        req.put("homeId", homeId);
        req.put("roomId", roomId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                List<ACObject> deviceList = rsp.getList("devices");
                List<ACUserDevice> list = new ArrayList<>();
                for (ACObject obj : deviceList) {
                    String aesKey = obj.getString("aesKey");
                    long deviceId = obj.getLong("deviceId");
                    long owner = obj.getLong("owner");
                    String physicalDeviceId = obj.getString("physicalDeviceId");
                    long subDomainId = obj.getLong("subDomainId");
                    String subDomainName = obj.getString("subDomainName");
                    String name = obj.getString("name");
                    long gatewayDeviceId = obj.getLong("gatewayDeviceId");
                    long rootId = obj.getLong("rootId");
                    list.add(new ACUserDevice(deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId, gatewayDeviceId, rootId));
                }
                callback.success(list);
            }
        });
    }

    /**
     * Room counterpart of listHomeDevicesWithStatus. It sends the listRoomDevices request plus
     * status true, and the order of the put calls does not change the fields sent.
     */
    @Override
    public void listRoomDevicesWithStatus(final long homeId, final long roomId, final PayloadCallback<List<ACUserDevice>> callback) {
        if (homeId <= 0 || roomId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listRoomDevices");
        req.put("status", true);
        req.put("homeId", homeId);
        req.put("roomId", roomId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                List<ACObject> deviceList = rsp.getList("devices");
                List<ACUserDevice> list = new ArrayList<>();
                for (ACObject obj : deviceList) {
                    String aesKey = obj.getString("aesKey");
                    long deviceId = obj.getLong("deviceId");
                    long owner = obj.getLong("owner");
                    String physicalDeviceId = obj.getString("physicalDeviceId");
                    long subDomainId = obj.getLong("subDomainId");
                    String subDomainName = obj.getString("subDomainName");
                    String name = obj.getString("name");
                    long gatewayDeviceId = obj.getLong("gatewayDeviceId");
                    long rootId = obj.getLong("rootId");
                    long status = obj.getLong("status");

                    // Adjust the status of devices that were found by local discovery
                    if (ACConstant.deviceFinds != null && ACConstant.deviceFinds.size() > 0) {
                        // Same rule as for home devices: each match turns 0 into 2 and anything
                        // else into 3, so repeated matches push a 0 to 3.
                        for (ACDeviceFind deviceFind : ACConstant.deviceFinds) {
                            if (deviceFind.getPhysicalDeviceId().equals(physicalDeviceId)) {
                                if (status == 0) {
                                    status = 2;
                                } else {
                                    status = 3;
                                }
                            }
                        }
                    }
                    ACUserDevice userDevice = new ACUserDevice(deviceId, owner, name, subDomainId, subDomainName, aesKey, physicalDeviceId, gatewayDeviceId, rootId);
                    userDevice.setStatus((int) status);
                    list.add(userDevice);
                }
                callback.success(list);
            }
        });
    }

    /**
     * Lists the members of a home. Each users entry yields an ACHomeUser from userId, homeId,
     * userType, phone, email and nickName, with userType kept as a long.
     */
    @Override
    public void listHomeUsers(final long homeId, final PayloadCallback<List<ACHomeUser>> callback) {
        if (homeId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listHomeUsers");
        req.put("homeId", homeId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg rsp) {
                List<ACObject> list = rsp.getList("users");
                List<ACHomeUser> list2 = new ArrayList<>();
                for (ACObject obj : list) {
                    long userId = obj.getLong("userId");
                    long homeId = obj.getLong("homeId");
                    long userType = obj.getLong("userType");
                    String phone = obj.getString("phone");
                    String email = obj.getString("email");
                    String nickName = obj.getString("nickName");
                    list2.add(new ACHomeUser(userId, homeId, userType, phone, email, nickName));
                }
                callback.success(list2);
            }
        });
    }

    /**
     * Renames a home; a positive homeId and a non-empty name are required, and success carries no
     * payload.
     */
    @Override
    public void changeHomeName(final long homeId, final String name, final VoidCallback callback) {
        if (homeId <= 0 || name.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("changeHomeName");
        req.put("homeId", homeId);
        req.put("name", name);
        sendReq(req, callback);
    }

    /**
     * Renames a room; all three arguments are validated, and the home id is sent with the room id.
     */
    @Override
    public void changeRoomName(final long homeId, final long roomId, final String name, final VoidCallback callback) {
        if (homeId <= 0 || roomId <= 0 || name.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("changeRoomName");
        req.put("homeId", homeId);
        req.put("roomId", roomId);
        req.put("name", name);
        sendReq(req, callback);
    }
}
