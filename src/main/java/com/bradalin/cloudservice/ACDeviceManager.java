/*
 * Builds named request messages for activating a device and for looking up device info, and passes
 * them to the inherited sendReq, which goes to the service set in the constructor. getDeviceInfo
 * turns the string fields of the reply into an ACDevice for its callback. activateDevice reports
 * only success or failure.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACDevice;
import com.bradalin.service.ACDeviceActive;
import com.bradalin.service.ACDeviceMgr;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;

public class ACDeviceManager extends ACBaseManager implements ACDeviceMgr {

    public ACDeviceManager() {
        super("zc-warehouse", 1, ACConfiguration.getRouterAddr());
    }


    @Override
    public void activateDevice(final String subDomain, ACDeviceActive deviceActive, final VoidCallback callback) {
        ACMsg req = ACMsg.getACMsg(subDomain);
        req.setName("activateDevice");
        req.put("physicalDeviceId", deviceActive.getPhysicalDeviceId());
        req.put("devVersion", deviceActive.getDeviceVersion());
        if (deviceActive.getMac() != null) {
            req.put("mac", deviceActive.getMac());
        }
        if (deviceActive.getModuleVersion() != null) {
            req.put("modVersion", deviceActive.getModuleVersion());
        }
        if (deviceActive.getLatitude() != null) {
            req.put("latitude", deviceActive.getLatitude());
        }
        if (deviceActive.getLongitude() != null) {
            req.put("longitude", deviceActive.getLongitude());
        }
        sendReq(req, callback);
    }

    @Override
    public void getDeviceInfo(String subDomain, String physicalDeviceId, final PayloadCallback<ACDevice> callback) {
        // Fails at once with NO_LOGIN and sends nothing.
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg(subDomain);
        req.setName("getDeviceInfo");
        req.put("physicalDeviceId", physicalDeviceId);
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg data) {
                // Each value is read by name from the reply and passed to ACDevice in this order,
                // so the order here must match the constructor's parameters.
                String ipAddr = data.getString("ipAddr");
                String devVersion = data.getString("devVersion");
                String modVersion = data.getString("modVersion");
                String activeTime = data.getString("activeTime");
                String lastOnlineTime = data.getString("lastOnlineTime");
                String country = data.getString("country");
                String province = data.getString("province");
                String city = data.getString("city");
                ACDevice acDevice = new ACDevice(ipAddr, devVersion, modVersion, activeTime, lastOnlineTime, country, province, city);
                callback.success(acDevice);
            }
        });
    }
}
