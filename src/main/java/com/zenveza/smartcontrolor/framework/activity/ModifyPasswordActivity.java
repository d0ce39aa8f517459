/*
 * Serves two forms chosen by the integer flag extra: 30 changes the account password, and any
 * other value, including the default 31, changes the nickname through the first edit box. The
 * right title button validates the active form, shows a progress dialog, and then calls
 * modifyPassword or modifyNickName. Their callbacks dismiss that dialog, toast the outcome and
 * close the screen on success. The left title button closes without saving. A nickname change also
 * stores the name in preferences and posts an event on the default EventBus.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACException;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.utils.MyEvent;
import com.zenveza.smartcontrolor.framework.view.CustomProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Holds the mode read in onCreate, and HandleTitleBarEvent branches on it again when saving.
     */
    private int flag;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirm;
    public static String strNewName;

    ACAccountMgr accountMgr;
    private LinearLayout ll;
    /**
     * Created in HandleTitleBarEvent right before each request and dismissed by the callbacks.
     */
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_modify_password);
            setNavBtn(0, getString(R.string.cancel), 0, getString(R.string.save));
            setTitle(getString(R.string.user_pwd));
            flag = getIntent().getIntExtra("flag", 31);
            accountMgr = AC.accountMgr();
            initView();
            // flag 30: change password; otherwise: change nickname
            if (flag == 30) {
                // Password mode shows ll, masks the first box and allows up to 30 characters,
                // matching the 6 to 30 check on save.
                ll.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.modify_password));
                oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            } else {
                setTitle(getString(R.string.reset_name));
                // Nickname mode shows the stored name as a hint, not as text, and caps input at 8
                // characters.
                oldPassword.setHint(PreferencesUtils.getString(this, "name"));
                oldPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            }
        }
        catch(Exception ex)
        {

        }
    }

    private void initView() {
        ll = (LinearLayout) findViewById(R.id.ll);
        oldPassword = (EditText) findViewById(R.id.et_old_password);
        newPassword = (EditText) findViewById(R.id.et_new_password);
        confirm = (EditText) findViewById(R.id.et_confirm);
    }

    private void modifyNickName(String name) {
        try{
        AC.accountMgr().changeNickName(name, new VoidCallback() {
            @Override
            public void success() {
                progressDialog.dismiss();
                ShowToast("修改成功");
                finish();
                // Saves the first box's text as typed, untrimmed, under the name key that the
                // nickname hint reads.
                PreferencesUtils.putString(ModifyPasswordActivity.this, "name", oldPassword.getText().toString());
                finish();
                // Subscribers to the default EventBus receive a MyEvent with code 34 after a
                // successful rename.
                EventBus.getDefault().post(new MyEvent("", 34));

            }

            @Override
            public void error(ACException e) {
                progressDialog.dismiss();
                if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                    ShowToast("网络异常，请稍候再试");
                } else {
                    ShowToast("昵称修改失败");
                }
            }
        });
        }
        catch(Exception ex)
        {

        }
    }


    public void modifyPassword(String oldPwd, String newPwd) {
        try {
            AC.accountMgr().changePassword(oldPwd, newPwd, new VoidCallback() {
                @Override
                public void success() {
                    progressDialog.dismiss();
                    ShowToast("修改密码成功");
                    finish();
                }

                @Override
                public void error(ACException e) {
                    progressDialog.dismiss();
                    // Error code 3504 maps to the change_pwd_old_hint string, and every other
                    // non-network code gets change_pwd_error. On failure the screen stays open so
                    // the user can retry.
                    if (e.getErrorCode() == 404 || e.getErrorCode() == ACException.INTERNET_ERROR) {
                        ShowToast("抱歉，网络异常，请先检查网络连接");
                    } else if (e.getErrorCode() == 3504) {
                        ShowToast(getString(R.string.change_pwd_old_hint));
                    } else {
                        ShowToast(getString(R.string.change_pwd_error));
                    }
                }
            });
        }
        catch(Exception ex)
        {

        }
    }
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar == TitleBar.LEFT) {
            finish();
        } else if (titleBar == TitleBar.RIGHT) {
            if (flag == 30) {
                // Checks run top to bottom and the first failure stops the save: an empty old or
                // new box shakes that field, then come the lengths, then the match, then the check
                // against the old password.
                if (oldPassword.getText().toString().trim().length() == 0) {
                    oldPassword.startAnimation(shake);
                    return;
                }
                if (newPassword.getText().toString().trim().length() == 0) {
                    newPassword.startAnimation(shake);
                    return;
                }
                // Length bounds use trimmed text, but the equality checks below use raw text. With
                // new abcdef and confirm abcdef plus a trailing space, both pass the length checks
                // at 6 and then fail as not matching.
                if (newPassword.getText().toString().trim().length() < 6 || newPassword.getText().toString().trim().length() > 30) {
                    ShowToast("请输入6-30位密码");
                    return;
                }
                if (confirm.getText().toString().trim().length() < 6 || confirm.getText().toString().trim().length() > 30) {
                    ShowToast("请输入6-30位密码");
                    return;
                }
                if (!newPassword.getText().toString().equals(confirm.getText().toString())) {
                    ShowToast("新密码输入不一致");
                    return;
                }
                if (newPassword.getText().toString().equals(oldPassword.getText().toString())) {
                    ShowToast("新旧密码不可一致");
                    return;
                }
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("密码重置中，请稍侯...");
                progressDialog.show();
                modifyPassword(oldPassword.getText().toString(), newPassword.getText().toString());
            }
            else {
                // Only emptiness is checked here, because the 8-character cap set in onCreate
                // already limits the length.
                if (oldPassword.getText().toString().trim().length() == 0) {
                    oldPassword.startAnimation(shake);
                    return;
                }
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("正在修改昵称，请稍侯...");
                progressDialog.show();
                modifyNickName(oldPassword.getText().toString());
            }

        }
    }
}
