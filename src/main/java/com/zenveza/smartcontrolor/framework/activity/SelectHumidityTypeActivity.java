/*
 * Lists four humidity-device models. Tapping one stores its sub-domain id, its default name and,
 * where needed, a model number in ConstantCache, then opens GuideActivity with type_flag 1. These
 * static values are what later screens read; RoomSelectActivity, for example, derives the
 * sub-domain from subDomainId when it saves the profile. The screen registers itself with the app
 * manager before moving on.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

public class SelectHumidityTypeActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout type1;
	private RelativeLayout type2;
	private RelativeLayout type3;
	private RelativeLayout type4;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_select_humidity_type);
		setNavBtn(R.drawable.back, 0);
		// Reset on entry, so no sub-domain left from an earlier choice stays in the cache while
		// this list is shown.
		ConstantCache.subDomainId = 0;
		setTitle("型号选择");
		initView();
	}

	public void initView() {
		type1 = (RelativeLayout) findViewById(R.id.ll_type1);
		type1.setOnClickListener(this);
		type2 = (RelativeLayout) findViewById(R.id.ll_type2);
		type2.setOnClickListener(this);
		type3 = (RelativeLayout) findViewById(R.id.ll_type3);
		type3.setOnClickListener(this);
		type4 = (RelativeLayout) findViewById(R.id.ll_type4);
		type4.setOnClickListener(this);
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
		Intent intent = new Intent();
		try {
			switch (v.getId()) {
				// Rows 1 and 4 set only subDomainId and the name; deviceModel keeps whatever value
				// the cache already held.
				case R.id.ll_type1:
					intent.setClass(this, GuideActivity.class);
					ConstantCache.subDomainId = 303;
					ConstantCache.deviceDefaultName =getResources().getString(R.string.szk_j262_name);
					ConstantCache.appManager.addActivity(this);
					// type_flag 1 marks this humidity path for GuideActivity, while
					// SelectTypeActivity sends 3 for its models.
					intent.putExtra("type_flag",1);
					startActivity(intent);
					break;
				case R.id.ll_type2:
					intent.setClass(this, GuideActivity.class);
					// Rows 2 and 3 share sub-domain 437, so deviceModel (4371 or 4372) is what
					// tells them apart.
					ConstantCache.subDomainId = 437;
					ConstantCache.deviceModel=4371;
					ConstantCache.deviceDefaultName =getResources().getString(R.string.szk_j361_name);
					ConstantCache.appManager.addActivity(this);
					intent.putExtra("type_flag",1);
					startActivity(intent);
					break;
				case R.id.ll_type3:
					intent.setClass(this, GuideActivity.class);
					ConstantCache.subDomainId = 437;
					ConstantCache.deviceModel=4372;
					ConstantCache.deviceDefaultName =getResources().getString(R.string.szk_j360_name);
					ConstantCache.appManager.addActivity(this);
					intent.putExtra("type_flag",1);
					startActivity(intent);
					break;
				case R.id.ll_type4:
					intent.setClass(this, GuideActivity.class);
					ConstantCache.subDomainId = 952;
					ConstantCache.deviceDefaultName =getResources().getString(R.string.sck_m057_name);
					ConstantCache.appManager.addActivity(this);
					intent.putExtra("type_flag",1);
					startActivity(intent);
					break;
			}
		}catch(Exception e) {
			
		}
		
	}
}
