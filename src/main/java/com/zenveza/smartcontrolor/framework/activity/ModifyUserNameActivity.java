/*
 * Lets the user change their nickname, with the box prefilled from the name kept in preferences.
 * The right title button trims the entry, refuses empty or unchanged input, shows a progress
 * dialog and sends the change. On success the trimmed name is written back to preferences and the
 * screen closes. On failure the dialog is dismissed, a toast says why, and the screen stays open
 * for another try. The left title button closes without saving.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACException;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.view.CustomProgressDialog;

public class ModifyUserNameActivity extends BaseActivity {
    private EditText etUserName;
    private String currentName;
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_modify_user_name);
            setTitle(getResources().getString(R.string.reset_name));
            setNavBtn(0, "取消", 0, "保存");
            initView();
        }
        catch(Exception ex)
        {

        }

    }

    private void initView() {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        // Falls back to an empty string when no name has been saved, which leaves the box blank.
        currentName = PreferencesUtils.getString(this, "name", "");
        etUserName.setText(currentName);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:

                finish();

                break;
            case RIGHT:
                // Trimming comes first, so with a stored name Tom an entry of space Tom space
                // counts as unchanged, and spaces alone count as empty.
                String newName = etUserName.getText().toString().trim();
                if (newName.length() == 0) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentName.equals(newName)) {
                    Toast.makeText(this, "您没有修改任何内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("正在修改昵称，请稍侯...");
                progressDialog.show();
                modifyNickName(newName);
                break;

            default:
                break;
        }
    }

    /**
     * newName is final so the anonymous callback can read it after the request returns.
     */
    private void modifyNickName(final String newName) {
        try {
            AC.accountMgr().changeNickName(newName, new VoidCallback() {
                @Override
                public void success() {
                    progressDialog.dismiss();
                    ShowToast("修改成功");
                    finish();
                    // Stores the trimmed name that was sent to the server, so the next visit
                    // prefills the box with it.
                    PreferencesUtils.putString(ModifyUserNameActivity.this, "name", newName);
                    finish();
                }

                @Override
                public void error(ACException e) {
                    progressDialog.dismiss();
                    // 404 is treated as a network failure. Every other error says the change failed.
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
}
