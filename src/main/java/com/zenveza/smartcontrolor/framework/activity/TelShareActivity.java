/*
 * Shares one device with another user identified by phone number. The confirm button checks that
 * the entry is non-empty and passes StringUtils.isPhoneNumber. It then asks
 * AC.bindMgr().bindDeviceWithUser to bind the device, received as the deviceId extra, to that
 * number. On success it returns result code 200 and finishes, which makes ShareToActivity close as
 * well; on error it shows a toast, with code 6007 reported as an unknown user.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

public class TelShareActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneNum;
    private Button btn_sure;
    private long deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_share);
        setTitle("手机号共享");
        setNavBtn(R.drawable.back, null, 0, null);
        findById();
        // Read after the views are set up; clicks are only handled once onCreate has returned, so
        // the handler always sees it.
        deviceId = getIntent().getLongExtra("deviceId", 0);
    }

    private void findById() {
        phoneNum = (EditText) findViewById(R.id.edt_tel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btn_sure:
                    String num=phoneNum.getText().toString();
                    try{
                        // Empty or invalid numbers only show a toast and make no request.
                        if (num.length()>0&&StringUtils.isPhoneNumber(num)) {
                            AC.bindMgr().bindDeviceWithUser("yadu", deviceId,num, new VoidCallback() {

                                @Override
                                public void success() {
                                    ShowToast("共享成功");
                                    // 200 is the result code ShareToActivity checks to close
                                    // itself after a share.
                                    setResult(200);
                                    finish();
                                }

                                @Override
                                public void error(ACException exception) {
                                    // 6007 is shown as the user not existing; the early return
                                    // keeps the generic failure toast from also showing.
                                    if(exception.getErrorCode()==6007){
                                        ShowToast("用户不存在");
                                        return;
                                    }
                                    ShowToast("设备共享失败");
                                }
                            });
                        }else {
                            ShowToast("请输入正确手机号");
                        }
                    }catch (Exception e) {
                        Log.v("exception", e.getMessage());
                    }

                    break;
            }

        }catch(Exception e){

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
