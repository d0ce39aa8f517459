/*
 * Offers two ways to add a device: scanning a code in the zxing CaptureActivity, or choosing the
 * device type by hand in SelectEquipmentActivity. Before opening either screen, this activity
 * registers itself with the shared app manager, so the later finishAllActivity call can close it
 * together with the rest of the add flow.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zxing.CaptureActivity;

public class SelectAddWayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout manually;
	private RelativeLayout code;

	@Override
	protected void onCreate(Bundle arg0) {
		try {
			super.onCreate(arg0);
			 setContentView(R.layout.activity_add_way);
			 setNavBtn(R.drawable.back, 0);
			 setTitle("添加设备");
			 initView();
		} catch (Exception e) {
		}
		
		
	}

	public void initView() {
		manually = (RelativeLayout) findViewById(R.id.ll_manually);
		manually.setOnClickListener(this);
		code = (RelativeLayout) findViewById(R.id.ll_code);
		code.setOnClickListener(this);
	}
	@Override
	protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
		switch (titlebar) {
		case LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// One intent serves both rows and only its target class differs; taps on any other view
		// start nothing.
		Intent intent = new Intent();
		try {
			switch (v.getId()) {
				case R.id.ll_code:
					// Registering before the next screen starts means the finishAllActivity call
					// made after the room is saved closes this screen too.
					ConstantCache.appManager.addActivity(this);
	                intent.setClass(this,CaptureActivity.class);
	                startActivity(intent);
					break;
				case R.id.ll_manually:
					intent.setClass(this, SelectEquipmentActivity.class);
					ConstantCache.appManager.addActivity(this);
					startActivity(intent);
					break;
			}
		}catch(Exception e) {

		}
	}
}
