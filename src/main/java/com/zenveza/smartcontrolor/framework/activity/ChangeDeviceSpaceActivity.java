/*
 * Shows a device's name and current room from intent extras and opens room selection to move the
 * device to another room. The device id and current room are passed on to the selection screen.
 * This screen is registered with the shared activity manager first, so a later call that finishes
 * all registered activities closes it too.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

/**
 * 修改设备空间
 */
public class ChangeDeviceSpaceActivity extends BaseActivity {

	private TextView tvDeviceName, tvSpaceName;
	private RelativeLayout rlSpaceSelect;
	private String deviceName, spaceName;
	private long deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_change_device_room);
			setNavBtn(R.drawable.back, 0);
			setTitle("空间转移");
			initView();
		} catch (Exception ex) {
			
		}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		tvDeviceName = (TextView) findViewById(R.id.tv_device_name1);
		tvSpaceName = (TextView) findViewById(R.id.tv_space_name1);
		rlSpaceSelect = (RelativeLayout) findViewById(R.id.rl_space_select);

		deviceName = getIntent().getStringExtra("deviceName");
		spaceName = getIntent().getStringExtra("spaceName");
		// Defaults to 0 when the extra is absent; the value is forwarded unchanged to room
		// selection.
		deviceId = getIntent().getLongExtra("deviceId", 0);

		tvDeviceName.setText(deviceName);
		tvSpaceName.setText(spaceName);

		rlSpaceSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangeDeviceSpaceActivity.this,
						RoomSelectActivity.class);
				intent.putExtra("currentRoomName", spaceName);
				// False marks a move of an existing device; the bind flow sends true and no device
				// id.
				intent.putExtra("isDeviceBind", false);
				intent.putExtra("deviceId", deviceId);
				
				// Registered just before launching, so a later finishAllActivity call on
				// appManager can close this screen along with the selection screen.
				ConstantCache.appManager.addActivity(ChangeDeviceSpaceActivity.this);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		// Only the left title-bar button is handled; it closes the screen without changing the
		// room.
		switch (bar) {
		case LEFT:
			finish();
			break;
		}
	}

}
