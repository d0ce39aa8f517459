/*
 * Android Handler that turns discovery messages into a getDevices call. The list is passed only
 * for SUCCESS with a non-null obj; in every other case it is null.
 */
package com.zenveza.smartcontrolor.framework.handler.getdevicesip;

import android.os.Handler;
import android.os.Message;

import com.zenveza.smartcontrolor.framework.model.DeviceWrapper;

import java.util.List;

/**
 * socket结果处理类
 * 
 */
public class UdpResponseHandler extends Handler {

	public static final int SUCCESS = 10;
	public static final int CREATE_SOCKET_ERROR = 11;

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		List<DeviceWrapper> devices = null;
		if (msg.what == SUCCESS && msg.obj != null) {
			devices = (List<DeviceWrapper>) msg.obj;
		}
		getDevices(msg.what, devices);

	}

	/**
	 * Empty hook; subclasses override it.
	 */
	public void getDevices(int msgwhat, List<DeviceWrapper> devices) {
	}

}
