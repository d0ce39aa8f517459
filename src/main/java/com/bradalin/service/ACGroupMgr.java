/*
 * Declares home and room management: creating and deleting homes and rooms, adding devices to a
 * home and moving them between rooms, sharing a home by code or account, renaming, and listing
 * homes, rooms, devices and members. Homes and rooms are addressed by numeric ids, and every room
 * call also takes its homeId. Results come through VoidCallback or PayloadCallback.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import java.util.List;

/** What ACGroupManager does. */
public interface ACGroupMgr {
    void createHome(String name, PayloadCallback<ACHome> callback);
    void deleteHome(long homeId, VoidCallback callback);
    void createRoom(long homeId, String name, PayloadCallback<ACRoom> callback);
    void deleteRoom(long homeId, long roomId, VoidCallback callback);
    /**
     * This form names the device by physical id plus an access key; the overload below takes a
     * deviceId instead.
     */
    void addDeviceToHome(String accessKey, String physicalDeviceId, long homeId, String name, PayloadCallback<ACUserDevice> callback);
    void addDeviceToHome(long deviceId, long homeId, String name, PayloadCallback<ACUserDevice> callback);
    void deleteDeviceFromHome(long deviceId, long homeId, VoidCallback callback);
    void moveDeviceToRoom(long deviceId, long homeId, long roomId, VoidCallback callback);
    void removeDeviceFromRoom(long deviceId, long homeId, long roomId, VoidCallback callback);
    void getHomeShareCode(long homeId, PayloadCallback<String> callback);
    /**
     * Same request as the one-argument form, plus a timeout for the share code.
     */
    void getHomeShareCode(long homeId, int timeout, PayloadCallback<String> callback);
    void joinHomeWithShareCode(String shareCode, PayloadCallback<ACHome> callback);
    void addUserToHome(long homeId, String account, VoidCallback callback);
    void removeUserFromHome(long homeId, long userId, VoidCallback callback);
    void listHomes(PayloadCallback<List<ACHome>> callback);
    void listRooms(long homeId, PayloadCallback<List<ACRoom>> callback);
    void listHomeDevices(long homeId, PayloadCallback<List<ACUserDevice>> callback);
    /**
     * The WithStatus lists mirror the plain ones, as in ACBindMgr.
     */
    void listHomeDevicesWithStatus(long homeId, PayloadCallback<List<ACUserDevice>> callback);
    void listRoomDevices(long homeId, long roomId, PayloadCallback<List<ACUserDevice>> callback);
    void listRoomDevicesWithStatus(long homeId, long roomId, PayloadCallback<List<ACUserDevice>> callback);
    void listHomeUsers(long homeId, PayloadCallback<List<ACHomeUser>> callback);
    void changeHomeName(long homeId, String name, VoidCallback callback);
    void changeRoomName(long homeId, long roomId, String name, VoidCallback callback);
}
