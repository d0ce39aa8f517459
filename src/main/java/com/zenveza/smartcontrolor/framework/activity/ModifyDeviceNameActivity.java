/*
 * Lets the user rename one bound device. The current name and device id arrive as intent extras,
 * and the edit box is prefilled with the name. The commit button validates the text before asking
 * the bind manager from AC.bindMgr() to change the name. Success copies the new name into
 * ConstantCache.deviceName. Success and failure both show a toast and close the screen, and the
 * left title button and the back key also close it.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;

public class ModifyDeviceNameActivity extends BaseActivity {

	private EditText deviceNameModify;
	private Button btnCommit;
	private String currentDeviceName;
	private long deviceId;

	ACMsgHelper msgHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.modify_device_name);
			setNavBtn(0, "取消", 0, "");
			setTitle("设备重命名");

			// A missing deviceId extra falls back to 0, and a missing name extra leaves
			// currentDeviceName null.
			currentDeviceName = getIntent().getStringExtra("currentDeviceName");
			deviceId = getIntent().getLongExtra("deviceId", 0);

			initView();
		} catch (Exception e) {
			
		}
	}

	private void initView() {
		deviceNameModify = (EditText) findViewById(R.id.device_name_modify);
		// String concatenation turns a null name into the visible text null rather than throwing.
		deviceNameModify.setText("" + currentDeviceName);

		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgHelper = new ACMsgHelper();

				try {

					// Checks run in order: an empty box is refused first, then text identical to
					// the starting name, so the network call happens only for a non-empty, changed
					// name. The comparison is exact, so adding a trailing space counts as a
					// change.
					if (TextUtils.isEmpty(deviceNameModify.getText().toString())) {
						Toast.makeText(ModifyDeviceNameActivity.this, "设备名称不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (currentDeviceName.equals(deviceNameModify.getText().toString())) {
						Toast.makeText(ModifyDeviceNameActivity.this, "您没有修改任何内容", Toast.LENGTH_SHORT).show();
						return;
					}

					if (!currentDeviceName.equals(deviceNameModify.getText().toString())) {
						AC.bindMgr().changeName("yadu", deviceId, deviceNameModify.getText().toString(), new VoidCallback() {
							@Override
							public void success() {

								Log.i("Modify Device Name", "success");
								// The name is read back from the box when the callback runs, and
								// other screens see it through ConstantCache.
								ConstantCache.deviceName = deviceNameModify.getText().toString();
								Toast.makeText(ModifyDeviceNameActivity.this, "设备名称修改成功", Toast.LENGTH_SHORT).show();
								finish();
							}

							@Override
							public void error(ACException e) {
								Log.i("Modify Device Name", "error");
								Toast.makeText(ModifyDeviceNameActivity.this, "设备名称修改失败", Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}

				} catch (Exception e) {
					Log.v("exception", e.getMessage());
				}

			}
		});
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
		switch (titleBar) {
		case LEFT:

			finish();

			break;
		case RIGHT:

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
