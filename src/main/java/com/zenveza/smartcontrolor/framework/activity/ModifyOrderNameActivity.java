/*
 * Edits a label name prefilled from the oldOrderName extra. The left title button saves the text
 * to ConstantCache.orderName, sets result code 200 and closes.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

public class ModifyOrderNameActivity extends BaseActivity {

	private EditText orderName;
	private String oldOrderName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_order_name);
		setTitle("标签名称");
		setNavBtn(R.drawable.back, 0);

		oldOrderName = getIntent().getStringExtra("oldOrderName");
		initView();
	}

	private void initView() {
		orderName = (EditText) findViewById(R.id.order_name_modify);
		orderName.setText(oldOrderName);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * The back key closes without saving, so the caller gets Android's default RESULT_CANCELED and
     * ConstantCache.orderName keeps its previous value.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

	@Override
	protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
		switch (titleBar) {
		case LEFT:

			ConstantCache.orderName = orderName.getText().toString();
			setResult(200);
			finish();

			break;
		case RIGHT:

			break;

		default:
			break;
		}
	}
}
