/*
 * Offers two ways to share one device, which is passed in as the deviceId extra. The first row
 * opens TelShareActivity for a result. A result code of 200, which that screen sets after a
 * successful share, closes this screen too. The second row asks AC.bindMgr() for a share code and,
 * when one arrives, opens ShareActivity with the code and the device id; failures only log and
 * show a toast.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zxing.ShareActivity;

public class ShareToActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_1, rl_2;
    private long deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_share);
        setTitle("共享设备");
        setNavBtn(R.drawable.back, null, 0, null);
        // Defaults to 0 when the extra is missing; both share paths pass this id on.
        deviceId = getIntent().getLongExtra("deviceId", 0);
        findById();

    }


    private void findById() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_1:
                    Intent intent0 = new Intent(this, TelShareActivity.class);
                    intent0.putExtra("deviceId", deviceId);
                    // Request code 200; onActivityResult checks only the result code.
                    startActivityForResult(intent0, 200);
                    break;
                case R.id.rl_2:
                    try {
                        // The arguments are "yadu", the device id and 20 * 60 = 1200; the result
                        // comes back asynchronously to one of the two callbacks below.
                        AC.bindMgr().getShareCode("yadu", deviceId, 20 * 60, new PayloadCallback<String>() {

                            @Override
                            public void success(String shareCode) {
                                Intent intent = new Intent(ShareToActivity.this, ShareActivity.class);
                                intent.putExtra("shareCode", shareCode);
                                intent.putExtra("deviceId", deviceId);
                                startActivity(intent);
                            }
                            @Override
                            public void error(ACException exception) {
                                Log.i("Share Device By two dimision", "error:" + exception.getErrorCode() + "-->" + exception.getMessage());
                                Toast.makeText(ShareToActivity.this, "二维码生成失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        Log.v("exception", e.getMessage());
                    }
                    break;
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TelShareActivity sets 200 only after its share succeeds, so backing out of it keeps this
        // screen open.
        if (resultCode == 200) {
            this.finish();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {

            case LEFT:
                this.finish();
                break;

        }

    }
}
