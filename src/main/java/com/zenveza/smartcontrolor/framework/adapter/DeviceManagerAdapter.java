package com.zenveza.smartcontrolor.framework.adapter;

import android.content.Context;

import com.zenveza.smartcontrolor.framework.model.DeviceModelInfo;

import java.util.List;

/**
 * The bound-device list of the device management screen: name and picture per device, as
 * AirPublisherDeviceAdapter draws them.
 */
public class DeviceManagerAdapter extends AirPublisherDeviceAdapter {

	public DeviceManagerAdapter(Context context, List<DeviceModelInfo> list) {
		super(context, list);
	}
}
