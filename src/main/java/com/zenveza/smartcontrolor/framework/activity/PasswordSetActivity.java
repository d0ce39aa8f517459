/*
 * Collects a password, plus a display name during registration, and completes either a password
 * reset or a new registration through the account manager. The "flag", "phone" and "verifyCode"
 * extras are read in onCreate. Flag 1 makes initView hide the name and location rows and wire the
 * button to resetPassword; any other value wires it to register. Reset logs the returned user into
 * MainApplication and opens LoginActivity. Registration logs the user in and then calls
 * saveUserLocation to push the city shown in tvLocation to the user profile, and both outcomes of
 * that save open LoginActivity and close this screen.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACUserInfo;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.model.UserInfo;

public class PasswordSetActivity extends BaseActivity {

    private EditText et_pwd;
    private EditText et_pwdConfirm;
    private EditText et_name;
    /**
     * Refilled from the "location" preference in onResume; register reads its text back as the
     * location to store and upload.
     */
    private TextView tvLocation;

    private View rl_person;
    private View rl_location;
    private Button finish;

    /**
     * 1 selects reset mode; 0, which is also the default when the extra is absent, or any other
     * value selects registration.
     */
    private int flag = 0;
    /**
     * Together with verifyCode, filled from the extras PhoneActivity sets after a successful code
     * check, and passed unchanged to the account manager calls.
     */
    private String phone;
    private String verifyCode;

    private TextView tv_pwd_confirm;
    private TextView tv_confirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Intent intent = getIntent();
            flag = intent.getIntExtra("flag", 0);
            phone = intent.getStringExtra("phone");
            verifyCode = intent.getStringExtra("verifyCode");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_password_set);
            setNavBtn(R.drawable.back, 0);
            initView();
        } catch (Exception ex) {
        }
    }

    private void initView() {
        try {
            et_pwd = (EditText) findViewById(R.id.edit_pwd);
            et_pwdConfirm = (EditText) findViewById(R.id.edit_confirm);
            et_name = (EditText) findViewById(R.id.edit_name);
            tvLocation = (TextView) findViewById(R.id.tv_location_city);

            rl_person = findViewById(R.id.rl_person);
            rl_location = findViewById(R.id.rl_location);

            finish = (Button) findViewById(R.id.btn_finish);
            tv_pwd_confirm = (TextView) findViewById(R.id.tv_pwd_confirm);
            tv_confirm_pwd = (TextView) findViewById(R.id.tv_confirm_pwd);

            // Reset mode needs no name or city, so those rows and the second password label are
            // hidden.
            if (flag == 1) {
                rl_person.setVisibility(View.GONE);
                rl_location.setVisibility(View.GONE);
                tv_confirm_pwd.setVisibility(View.GONE);

                setTitle(getString(R.string.title_reset_pwd));
                tv_pwd_confirm.setText(getString(R.string.tv_reset_password));
                finish.setText(getResources().getString(R.string.filter_cleared));

                finish.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String pwd = et_pwd.getText().toString();
                        String confirm = et_pwdConfirm.getText().toString();
                        // Only lengths 6 to 30 pass: "abc" (3) and a 31-character entry are
                        // rejected, while "abcdef" (6) is accepted; the zero test is already
                        // covered by the less-than-6 test.
                        if (pwd.length() == 0 || pwd.length() < 6 || pwd.length() > 30) {
                            ShowToast("请输入6-30位密码");
                            return;
                        }
                        // The comparison is exact and case-sensitive, so "Secret1" and "secret1"
                        // are rejected as a mismatch.
                        if (!pwd.equals(confirm)) {
                            ShowToast("新密码输入不一致");
                            return;
                        }
                        hideSoftInput(finish);
                        resetPassword(pwd);
                    }
                });
            } else {
                setTitle(getString(R.string.user_info));
                finish.setText(getResources().getString(R.string.complete_register));

                finish.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String name = et_name.getText().toString();
                        String pwd = et_pwd.getText().toString();
                        String confirm = et_pwdConfirm.getText().toString();
                        // An empty name only shakes the field, with no toast, unlike the password
                        // checks below.
                        if (name.length() == 0) {
                            et_name.startAnimation(shake);
                            return;
                        }
                        if (pwd.length() == 0 || pwd.length() < 6 || pwd.length() > 30) {
                            et_pwd.startAnimation(shake);
                            ShowToast("请输入6-30位密码");
                            return;
                        }
                        if (!pwd.equals(confirm)) {
                            et_pwdConfirm.startAnimation(shake);
                            ShowToast("新密码输入不一致");
                            return;
                        }
                        hideSoftInput(finish);
                        // The empty string fills register's name parameter and the typed name
                        // fills userName; register forwards both to the account manager in that
                        // position.
                        register("", name, pwd);
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so tvLocation shows whatever "location" preference
        // is stored at that moment.
        tvLocation.setText(PreferencesUtils.getString(this, "location"));
    }

    private void resetPassword(String password) {
        try {
            AC.accountMgr().resetPassword(phone, password, verifyCode, new PayloadCallback<ACUserInfo>() {
                @Override
                public void success(ACUserInfo userInfo) {
                    ShowToast("重置密码成功");
                    // The user id and name come from the server response, and the phone comes from
                    // the intent; the user is logged in before LoginActivity opens.
                    UserInfo user = new UserInfo(userInfo.getUserId(), userInfo.getName(), phone);
                    MainApplication.getInstance().UserLogin(user);
                    Intent intent = new Intent(PasswordSetActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void error(ACException e) {
                    // 404 and INTERNET_ERROR both get the network toast, and every other code gets
                    // the generic retry toast.
                    if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                        ShowToast("网络异常，请检查网络连接");
                    } else {
                        ShowToast("修改失败，请重试");
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    private void register(String name, String userName, String password) {
        try {
            // Disabling the button blocks a second registration request while one is pending; both
            // callbacks turn it back on.
            finish.setEnabled(false);
            AC.accountMgr().register(name, phone, password, userName, verifyCode, new PayloadCallback<ACUserInfo>() {
                @Override
                public void success(ACUserInfo userInfo) {
                    finish.setEnabled(true);
                    UserInfo user = new UserInfo(userInfo.getUserId(), userInfo.getName(), phone);
                    MainApplication.getInstance().UserLogin(user);
                    ShowToast("注册成功");
                    // The location is saved locally first, and navigation waits for
                    // saveUserLocation's callback rather than happening here.
                    String location = tvLocation.getText().toString();
                    PreferencesUtils.putString(PasswordSetActivity.this, "location", location);
                    saveUserLocation(location);
                }

                @Override
                public void error(ACException e) {
                    finish.setEnabled(true);
                    if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                        ShowToast("网络异常，请检查网络连接");
                    } else {
                        ShowToast("注册失败，请重试");
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    private void saveUserLocation(String location) {
        try {
            ACObject userProfile = new ACObject();
            userProfile.put("location", location);
            // Success and error both open LoginActivity and finish, so a failed profile save does
            // not stop the flow after a registration that succeeded.
            AC.accountMgr().setUserProfile(userProfile, new VoidCallback() {
                @Override
                public void success() {
                    Log.i("save user location", "success");
                    Intent intent = new Intent(PasswordSetActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Any exception from the sync is swallowed so that finish() still runs.
                    try{
                        synUserRegisterInfo();
                    }catch (Exception ex)
                    {}
                    finish();
                }

                @Override
                public void error(ACException e) {
                    Log.i("save user location", e.getMessage());
                    Intent intent = new Intent(PasswordSetActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View btn) {
        // The back button leaves without submitting anything.
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }
    //用来用户注册信息
    private void synUserRegisterInfo() {
        // The callback ignores both outcomes, so the sync is fire-and-forget and does not affect
        // navigation.
        new ACMsgHelper().synUserRegisterInfo(new VoidCallback() {
            @Override
            public void error(ACException arg0) {
            }

            @Override
            public void success() {
            }

        });
    }

}
