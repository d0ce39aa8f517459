/*
 * Asks which kind of device is being added and forwards to the matching model list: the filter row
 * opens SelectTypeActivity and the humidity row opens SelectHumidityTypeActivity. Each tap first
 * registers this screen with the app manager, so the whole selection chain can be closed at once
 * later.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

public class SelectEquipmentActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout filter;
	private RelativeLayout humidity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_select_equipment);
		setNavBtn(R.drawable.back, 0);
		setTitle("设备类型");
		initView();
	}

	public void initView() {
		filter = (RelativeLayout) findViewById(R.id.ll_filter);
		filter.setOnClickListener(this);
		humidity = (RelativeLayout) findViewById(R.id.ll_humidity);
		humidity.setOnClickListener(this);
	}
	@Override
	protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
		// The back button only closes this screen and registers nothing with the app manager.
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
		try {
			switch (v.getId()) {
				case R.id.ll_filter:
					Intent intent = new Intent();
					intent.setClass(this, SelectTypeActivity.class);
					// Registration comes before startActivity in both cases, so this screen is
					// already known to the manager when the next screen runs.
					ConstantCache.appManager.addActivity(this);
					startActivity(intent);
					break;
				case R.id.ll_humidity:
					Intent intent2 = new Intent();
					intent2.setClass(this, SelectHumidityTypeActivity.class);
					ConstantCache.appManager.addActivity(this);
					startActivity(intent2);
			}
		}catch (Exception e) {
			
		}
	}
}
