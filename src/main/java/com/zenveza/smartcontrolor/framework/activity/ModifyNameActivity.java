/*
 * Shows a fixed list of seven name choices for a space and hands the picked one back through the
 * shared ConstantCache.customName field instead of an intent result. Six entries copy their own
 * text and close at once. The sixth opens CustomNameActivity for a typed name, and this screen
 * closes itself only when that child comes back with result code 200. The left title button closes
 * without changing customName.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

public class ModifyNameActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private TextView tv_five;
	private TextView tv_six;
	private TextView tv_seven;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_space);
		setTitle("空间名称");
		setNavBtn(R.drawable.back, null, 0, null);

		finById();
	}

	/**
	 * Each view must be found before its listener is set, and all seven share this activity's
	 * onClick, which tells them apart by view id.
	 */
	private void finById() {
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_seven = (TextView) findViewById(R.id.tv_seven);

		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		tv_four.setOnClickListener(this);
		tv_five.setOnClickListener(this);
		tv_six.setOnClickListener(this);
		tv_seven.setOnClickListener(this);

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not requestCode, and this screen launches just one kind
		// of request. Any other result, such as a cancel, leaves the list open so the user can
		// pick again.
		if (resultCode == 200) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_one:
            ConstantCache.customName = tv_one.getText().toString();
            finish();
			break;

		case R.id.tv_two:
            ConstantCache.customName = tv_two.getText().toString();
            finish();
			break;

		case R.id.tv_three:
            ConstantCache.customName = tv_three.getText().toString();
            finish();
			break;

		case R.id.tv_four:
            ConstantCache.customName = tv_four.getText().toString();
            finish();
			break;

		case R.id.tv_five:
            ConstantCache.customName = tv_five.getText().toString();
            finish();
			break;

		case R.id.tv_six:
			// This entry does not set customName here; closing waits for onActivityResult.
			Intent intent = new Intent(this, CustomNameActivity.class);
			startActivityForResult(intent, 200);
			break;

		case R.id.tv_seven:
            ConstantCache.customName = tv_seven.getText().toString();
            finish();
			break;

		default:
			break;
		}
	}
}
