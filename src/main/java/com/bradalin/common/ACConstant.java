package com.bradalin.common;

import com.bradalin.service.ACDeviceFind;

import java.util.List;

public class ACConstant {
    /** The devices the last LAN discovery found. */
    public static List<ACDeviceFind> deviceFinds;
}
