/*
 * Edits a custom name, prefilled from the "name" extra, and the right title button accepts it only
 * when it has 1 to 8 characters. An accepted name goes into the static ConstantCache.customName
 * and the screen finishes with result code 200, so the caller reads the name from that field, not
 * from a result intent.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

public class CustomNameActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edt_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_custom_name);
			setTitle("自定义名称");
			setNavBtn(R.drawable.back, null, 0, "保存");
			findById();
		} catch (Exception e) {
		}
	}

	private void findById() {
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_name.setOnClickListener(this);
		
		String name = getIntent().getStringExtra("name");
		// An absent or empty extra leaves the field blank.
		if (name != null && name.length() > 0)
		{
			edt_name.setText(name);
		}
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View view) {
		try {
			switch (bar) {
			case LEFT:
				finish();
				break;
			case RIGHT:
				String str = edt_name.getText().toString();
				// length counts UTF-16 chars, so eight Chinese characters still fit; a rejected
				// name only shows a toast and keeps the screen open.
				if (str.length() == 0) {
					Toast.makeText(getApplication(), "空间名不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (str.length() > 8) {
					Toast.makeText(getApplication(), "空间名过长，请重新输入！",
							Toast.LENGTH_SHORT).show();
				} else {
					ConstantCache.customName = str;
					setResult(200);
					finish();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
	}
}
