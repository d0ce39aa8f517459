package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;

import com.zenveza.smartcontrolor.framework.R;

/**
 * After-sales service page: where to turn for repairs and filters (the service hotline).
 */
public class AfterServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_after_service);
		setNavBtn(R.drawable.back, 0);
		setTitle(getString(R.string.ui_after_service_title));
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		switch (bar) {
		case LEFT:
			finish();
			break;
		}
	}
}
