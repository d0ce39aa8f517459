/*
 * Handles phone-and-password sign-in against the cloud account service. onResume skips the form
 * when an account is already logged in: it registers the stored uid as a push alias and opens
 * MainTabActivity. Otherwise onClick checks the input, shows a progress dialog and calls login. On
 * success, login records the user in MainApplication, adds the alias, tags analytics with the user
 * id and fetches the profile. The profile callback syncs the location, closes the dialog and
 * finishes the activity, so the dialog stays up from the tap until the profile request ends.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACNotificationManager;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACException;
import com.bradalin.service.ACUserInfo;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.model.UserInfo;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.CustomProgressDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button loginBtn;
    private EditText phoneEditText;
    private EditText pwdEditText;
    /**
     * Static, so these values outlive the instance. onClick writes them just before login() reads
     * them, and the success callback reads tel again to build UserInfo.
     */
    private static String tel;
    private static String pwd;
    private TextView forgetPwd;
    private TextView register;
    /**
     * Created in onClick. It is dismissed by login's error path or by either profile callback,
     * whichever ends the attempt.
     */
    private CustomProgressDialog p = null;
    public ACNotificationManager acNotification = new ACNotificationManager();

    ACAccountMgr accountMgr;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is swallowed silently, so a failure here leaves no log entry.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            setTitle(getString(R.string.login_title));

            initView();
            accountMgr = AC.accountMgr();

        } catch (Exception e) {
        }
    }

    public void initView() {
        try {
            phoneEditText = (EditText) findViewById(R.id.login_edit_phone);
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            pwdEditText = (EditText) findViewById(R.id.login_edit_pwd);
            forgetPwd = (TextView) findViewById(R.id.forgetPwd);
            register = (TextView) findViewById(R.id.register);
            loginBtn = (Button) findViewById(R.id.login);
            // Pre-fills the phone field with the last number saved under "telephoneNo", but only
            // when one has been stored.
            if (!PreferencesUtils.getString(LoginActivity.this, "telephoneNo", "").equals("")) {
                phoneEditText.setText(PreferencesUtils.getString(LoginActivity.this, "telephoneNo", ""));
            }

            forgetPwd.setOnClickListener(this);
            register.setOnClickListener(this);
            loginBtn.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-login path. The uid comes from preferences and defaults to 0 if none was saved.
        if (accountMgr.isLogin()) {
            addAlias(PreferencesUtils.getLong(this, "uid", 0));
            Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void addAlias(long uid) {
        try {
            // init is called before each addAlias. The alias result is only logged, and failure
            // does not block login.
            acNotification.init();
            acNotification.addAlias(uid, new VoidCallback() {
                @Override
                public void error(ACException e) {
                    Log.i("addAlias", "添加别名失败");
                }

                @Override
                public void success() {
                    Log.i("addAlias", "添加别名成功");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.login) {
                tel = phoneEditText.getText().toString();
                pwd = pwdEditText.getText().toString();
                // The phone is checked first. An empty or invalid number shakes the phone field,
                // and the password is checked only once the phone passes. A password under 6
                // characters, which includes an empty one, shakes the password field. For example,
                // "12345" is rejected and "123456" is sent.
                if (tel.length() == 0 || !StringUtils.isPhoneNumber(tel)) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
                    phoneEditText.startAnimation(shake);
                } else if (pwd.length() == 0 || pwd.length() < 6) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
                    pwdEditText.startAnimation(shake);
                } else {
                    //显示进度条
                    p = CustomProgressDialog.createDialog(this);
                    p.setMessage("正在登录，请稍侯...");
                    // The keyboard is hidden before the dialog appears, so it does not cover the
                    // progress message.
                    hideSoftInput(loginBtn);
                    p.show();
                    login();
                }
            } else if (id == R.id.register) {
                // PhoneActivity serves both flows. The flag extra picks registration (0) or
                // password change (1).
                Intent intent1 = new Intent(LoginActivity.this, PhoneActivity.class);
                intent1.putExtra("flag", 0);  //注册
                startActivity(intent1);
            } else if (id == R.id.forgetPwd) {
                Intent intent = new Intent(LoginActivity.this, PhoneActivity.class);
                intent.putExtra("flag", 1); //修改密码
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public void login() {
        try {
            accountMgr.login(tel, pwd, new PayloadCallback<ACUserInfo>() {
                @Override
                public void success(ACUserInfo acUserInfo) {
                    MainApplication app = MainApplication.getInstance();
                    // The stored user combines the server's id and name with the phone number
                    // typed in this session.
                    app.UserLogin(new UserInfo(acUserInfo.getUserId(), acUserInfo.getName(), tel));
                    addAlias(acUserInfo.getUserId());

                    // The dialog is not dismissed here. getUserProfile's callbacks close it and
                    // finish the activity once the profile request ends.
                    getUserProfile();

                    try {
                        MainTabActivity.setInspireUserId(acUserInfo.getUserId());
                    } catch (Exception err) {
                        Log.i("inspire login setting", err.getMessage());
                    }
                }

                @Override
                public void error(ACException e) {
                    p.dismiss();
                    // 404 and INTERNET_ERROR both count as network problems, 3501 means no such
                    // user and 3504 means a wrong password. Any other code gets a generic failure
                    // message.
                    if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                        ShowToast("网络异常，请检查网络是否连接");
                    } else if (e.getErrorCode() == 3501) {
                        ShowToast("用户不存在");
                    } else if (e.getErrorCode() == 3504) {
                        ShowToast("密码错误");
                    } else {
                        ShowToast("登录失败");
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    private void getUserProfile() {
        ACMsgHelper helper = new ACMsgHelper();
        helper.getUserInfo(new PayloadCallback<Boolean>() {
            @Override
            public void success(Boolean arg0) {
                Log.i("get user profile", "success");

                // If ConstantCache.personHash holds a location, it is copied into preferences.
                // Otherwise the locally saved location is pushed to the server through saveInfo.
                if (ConstantCache.personHash.get("location") != null) {
                    PreferencesUtils.putString(LoginActivity.this, "location", ConstantCache.personHash.get("location").toString());
                } else {
                    String location = PreferencesUtils.getString(LoginActivity.this, "location");
                    saveInfo(location);
                }

                // Both profile callbacks end the same way, with finish, dismiss and a success
                // toast. A failed profile fetch still counts as a successful login, because the
                // account login has already succeeded.
                finish();
                p.dismiss();
                ShowToast("登录成功");
            }

            @Override
            public void error(ACException e) {
                Log.i("get user profile", e.getMessage());
                finish();
                p.dismiss();
                ShowToast("登录成功");
            }
        });
    }

    private void saveInfo(final String location) {
        ACMsgHelper helper = new ACMsgHelper();
        // The local preference is rewritten only after the server accepts the value. On error,
        // only a log entry is written.
        helper.setUserInfo("location", location, new PayloadCallback<Boolean>() {
            @Override
            public void success(Boolean arg0) {
                PreferencesUtils.putString(LoginActivity.this, "location", location);
                Log.i("save user location info", "success");
            }

            @Override
            public void error(ACException e) {
                Log.i("save user location info", e.getMessage());
            }
        });
    }

    /**
     * The title bar events are left unhandled on this screen.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {

    }
}
