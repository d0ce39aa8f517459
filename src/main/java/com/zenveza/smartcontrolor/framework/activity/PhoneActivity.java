/*
 * Validates a phone number, requests an SMS verification code, and checks the entered code before
 * opening PasswordSetActivity with the phone, code and mode. The "flag" extra chooses the mode:
 * with 0 a code is sent only when checkExist reports the number as unknown, and with 1 only when
 * it reports the number as registered. After a send succeeds, a 60-second countdown runs by
 * posting oneSecondThread to a background HandlerThread. Each run sleeps one second, decrements
 * time and messages uiHandler, which relabels the button and posts the next run. onDestroy sets
 * terminateCount and quits the handler thread.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

public class PhoneActivity extends BaseActivity {

    private EditText phoneEditText;
    private EditText pwdEditText;
    private RelativeLayout ll_register;

    private Button next;
    private TextView getCode;

    /**
     * Static fields, so their values belong to the class rather than to one activity instance;
     * each button click overwrites them from the text fields.
     */
    private static String code;
    private static String phone;
    ACAccountMgr acMgr;

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * 0 is registration and 1 is password reset; the value is forwarded unchanged to
     * PasswordSetActivity.
     */
    private int flag = 0;

    /**
     * Seconds left on the resend countdown; sendVCode sets it back to 60 before each request.
     */
    int time = 60;
    /**
     * Read by both the runnable and uiHandler, so setting it stops the chain at the next step.
     */
    boolean terminateCount = false;
    /**
     * The thread is never started; Handler.post runs its run() on the handler thread, which calls
     * this Runnable. Trace: time 60 becomes 59 and the label shows "(59S)"; when time 1 becomes 0,
     * uiHandler restores the get-code button, so "(1S)" is the last count shown.
     */
    Thread oneSecondThread = new Thread(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        if (time > 0 && !terminateCount) {
                            time--;
                            // This sleep blocks only mHandlerThread, since mHandler uses that
                            // thread's looper.
                            Thread.sleep(1000);     //停留一秒
                            Message msg = new Message();
                            msg.arg1 = time;
                            uiHandler.sendMessage(msg);      //发送参数
                        }
                    } catch (Exception e) {
                    }
                }
            }
    );
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * change getCode.
     */
    Handler uiHandler = new Handler(){   //复写Handler
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Decides with the shared time and terminateCount, not msg.arg1, whether to keep
                // counting or reset the button.
                if (time > 0 && !terminateCount){
                    getCode.setText("(" + msg.arg1 + "S)");
                    mHandler.post(oneSecondThread);
                } else {
                    getCode.setText(getString(R.string.code_get));
                    getCode.setEnabled(true);
                    getCode.setBackgroundResource(R.drawable.shape_btn_orange);
                }
            } catch(Exception ex) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            Intent intent = getIntent();
            flag = intent.getIntExtra("flag", 0);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_phone);
            setNavBtn(R.drawable.back, 0);
            acMgr = AC.accountMgr();
            // The thread must be started before getLooper() is called, otherwise no looper would
            // exist for mHandler.
            mHandlerThread = new HandlerThread("count", Thread.NORM_PRIORITY);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            initView();
            if (flag == 0) {
                setTitle(getString(R.string.login_register));
            } else {
                setTitle(getString(R.string.phone_title));
            }
        } catch (Exception ex) {
        }
    }

    public void initView() {
        try {
            phoneEditText = (EditText) findViewById(R.id.phone);
            pwdEditText = (EditText) findViewById(R.id.login_edit_pwd);

            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);

            ll_register = (RelativeLayout) findViewById(R.id.ll_register);
            next = (Button) findViewById(R.id.phone_next);
            getCode = (TextView) findViewById(R.id.icon_password);

            getCode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // valide phone number function
                    // check is exits
                    phone = phoneEditText.getText().toString();
                    // An empty entry or one that StringUtils.isPhoneNumber rejects shakes the
                    // field, and no network call is made.
                    if (phone.length() == 0 || !StringUtils.isPhoneNumber(phone)) {
                        phoneEditText.startAnimation(shake);
                        ShowToast("请输入正确的手机号码");
                        return;
                    }
                    try {
                        acMgr.checkExist(phone, new PayloadCallback<Boolean>() {
                            @Override
                            public void success(Boolean result) {
                                // Of the four combinations of flag and existence, only "unknown
                                // number while registering" and "known number while resetting"
                                // send a code; the other two only show a toast.
                                if (flag == 0 && result) {
                                    ShowToast("此手机号已被注册");
                                    return;
                                } else if (flag == 0 && !result) {
                                    sendVCode(phone);
                                } else if (flag == 1 && result) {
                                    sendVCode(phone);
                                } else if (flag == 1 && !result) {
                                    ShowToast("您尚未注册");
                                }
                            }

                            @Override
                            public void error(ACException e) {
                                ShowToast("网络异常，请重试");
                            }
                        });
                    } catch (Exception e) {
                        Log.v("exception", e.getMessage());
                    }
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    code = pwdEditText.getText().toString();
                    phone = phoneEditText.getText().toString();
                    // The code is checked for emptiness first; the phone is validated only when a
                    // code has been entered.
                    if (!"".equals(code)) {
                        if (phone.length() == 0 || !StringUtils.isPhoneNumber(phone)) {
                            phoneEditText.startAnimation(shake);
                            ShowToast("您输入的手机号格式错误");
                            return;
                        }
                        hideSoftInput(next);
                        // checkVerifyCode sends the static phone that was just reassigned above.
                        checkVerifyCode(code);
                    } else {
                        ShowToast("验证码不能为空");
                    }
                }
            });
        } catch(Exception ex) {
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View btn) {

        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

    private void sendVCode(String phoneNumber) {
        try {
            // The counter is reset and the button disabled before the request, so repeated taps
            // cannot send a second code; the error callback or the end of the countdown enables it
            // again.
            time = 60;
            terminateCount = false;
            getCode.setEnabled(false);
            getCode.setBackgroundResource(R.drawable.shape_btn_gray);
            AC.accountMgr().sendVerifyCode(phoneNumber, 1, new VoidCallback() {
                public void success() {
                    ShowToast("成功发送验证码");
                    // The countdown starts only after the server confirms the send.
                    mHandler.post(oneSecondThread);
                }

                public void error(ACException e) {
                    if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                        ShowToast("网络异常，请重试");
                    } else if (e.getErrorCode() == 6012) {
                        ShowToast("您的操作过于频繁，请等待一段时间后再尝试");//6012 短信验证码没到时间不能继续进行操作
                    } else {
                        ShowToast("获取验证码失败");
                    }
                    getCode.setEnabled(true);
                    getCode.setBackgroundResource(R.drawable.shape_btn_orange);
                }
            });
        } catch(Exception ex) {
        }
    }

    private void checkVerifyCode(final String vCode) {
        try {
            AC.accountMgr().checkVerifyCode(phone, vCode, new PayloadCallback<Boolean>() {
                @Override
                public void success(Boolean result) {
                    if (result) {
                        Intent intent = new Intent(PhoneActivity.this, PasswordSetActivity.class);
                        // These three extras are exactly the keys PasswordSetActivity reads in
                        // onCreate.
                        intent.putExtra("flag", flag);
                        intent.putExtra("phone", phone);
                        intent.putExtra("verifyCode", vCode);
                        startActivity(intent);
                        // Finishing here means pressing back on the password screen does not
                        // return to this form.
                        finish();
                    } else {
                        ShowToast("您输入的验证码有误，请检查后输入");
                    }
                }

                @Override
                public void error(ACException e) {
                    if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                        ShowToast("网络异常，请检查网络连接");
                    } else {
                        ShowToast("验证失败");
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.v("exception", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first, so a tick already running or a pending message stops reposting instead of
        // continuing.
        terminateCount = true;
        try
        {
            mHandlerThread.quit();
            oneSecondThread.stop();
        }
        catch (Exception ex)
        {
        }
        finally {
            // The finally block restores the get-code button even if quitting the thread or
            // stopping it throws.
            getCode.setText(getString(R.string.code_get));
            getCode.setEnabled(true);
            getCode.setBackgroundResource(R.drawable.shape_btn_orange);
        }
    }
}
