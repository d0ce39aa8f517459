package com.zenveza.smartcontrolor.framework.fragment;

import com.zenveza.smartcontrolor.framework.activity.AddDeviceActivity;

/**
 * Last guide page of KJF3666CW and KJF3688; "next" goes on to the Wi-Fi set-up.
 */
public class guideFragment36663 extends guideFragment36662 {

	@Override
	protected Class<?> nextScreen() {
		return AddDeviceActivity.class;
	}
}
