/*
 * Shows the signed-in user's profile (photo, name, phone, city) and lets the user change the photo
 * or city, change the password or name, or log out. onResume first fills the views from
 * ConstantCache and preferences, then asks acMsgHelper for fresh data and redraws if that
 * succeeds. A new photo goes through a chain of request codes: camera (1) or gallery (2), then
 * crop (3). The cropped bitmap is saved through FileCache, uploaded, turned into a URL by
 * getImageUrl and stored as "headerUrl" by saveInfo. A city chosen in CityListActivity (request
 * 200) is stored through the same saveInfo path under "location".
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACException;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.utils.AppUtils;
import com.zenveza.smartcontrolor.framework.utils.FileCache;
import com.zenveza.smartcontrolor.framework.utils.ImageLoader;
import com.zenveza.smartcontrolor.framework.utils.MyEvent;
import com.zenveza.smartcontrolor.framework.view.AlertDeviceItemSelect;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * 主页用户信息界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Obtained in onCreate and used only to log out from the confirm dialog.
     */
    ACAccountMgr accountMgr;
    private View nameLayout;
    private View passwordLayout;
    private View ll_person;
    private TextView name;
    private TextView userTelephone;
    private Button logout;
    ImageLoader imageLoader;
    private CircleImageView iv_pic;
    private TextView location;
    private View rl_location;
    /**
     * Type codes passed to setInfo, saveInfo and setConstant. Only PHOTO is ever compared, so any
     * value other than 0 is handled as a location.
     */
    private int LOCATION = 1;
    private int PHOTO = 0;
    /**
     * Set when the camera is launched and read again by getImageUri when the camera result
     * arrives. Both reads must see the same name, so it must not change in between. It stays empty
     * if the camera was never started from this instance, and case 1 then shows an error instead
     * of cropping.
     */
    String photoName = "";
    /**
     * Holds the last cropped bitmap taken from the crop result's "data" extra.
     */
    Bitmap head;
    ACMsgHelper acMsgHelper = new ACMsgHelper();

    /**
     * Receives the events that onEvent forwards, with the event flag as msg.what. It only logs
     * that flag.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.d("what", msg.what + "");
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside one try block. If anything throws, later fields stay null, and the
        // resulting exceptions in onResume are caught there as well.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_user_info);
            setNavBtn(R.drawable.back, 0);
            accountMgr = AC.accountMgr();
            // 注册事件
            EventBus.getDefault().register(this);
            imageLoader = new ImageLoader(this, R.drawable.camera);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The five clickable rows share this activity as their listener, and onClick tells them apart
     * by view id.
     */
    private void initView() {
        try {
            setTitle(getString(R.string.user_info));

            nameLayout = findViewById(R.id.rl_user_name);
            nameLayout.setOnClickListener(this);
            passwordLayout = findViewById(R.id.rl_password);
            passwordLayout.setOnClickListener(this);
            rl_location = findViewById(R.id.rl_location);
            rl_location.setOnClickListener(this);
            ll_person = findViewById(R.id.ll_person);
            ll_person.setOnClickListener(this);
            logout = (Button) findViewById(R.id.btn_logout);
            logout.setOnClickListener(this);
            iv_pic = (CircleImageView) findViewById(R.id.iv_user_photo);
            name = (TextView) findViewById(R.id.tv_user_name);
            userTelephone = (TextView) findViewById(R.id.tv_user_telephone);
            location = (TextView) findViewById(R.id.tv_user_location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Cached values are drawn at once, before the network query. The query's success
            // callback calls setView again to redraw from ConstantCache.
            setView();
            getUserInfo();
            // Phone and name come only from preferences, defaulting to "", so they appear blank if
            // never stored.
            userTelephone.setText(PreferencesUtils.getString(this, "telephoneNo", ""));
            name.setText(PreferencesUtils.getString(this, "name", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A true payload triggers a second setView, which rereads ConstantCache. A false payload
        // leaves the screen as drawn, and an error only shows a toast.
        acMsgHelper.getUserInfo(new PayloadCallback<Boolean>() {

            @Override
            public void success(Boolean payload) {
                if (payload) {
                    setView();
                }

            }

            @Override
            public void error(ACException error) {
                ShowToast("查询失败");

            }
        });

    }

    /**
     * Empty cached strings are skipped, so an empty photo or city keeps whatever the view already
     * shows.
     */
    protected void setView() {
        if (ConstantCache.getPhoto().length() > 0) {
            setInfo(ConstantCache.getPhoto(), PHOTO);
        }
        if (ConstantCache.getLocation().length() > 0) {
            setInfo(ConstantCache.getLocation(), LOCATION);
        }
    }

    /**
     * PHOTO maps to the server key "headerUrl" and anything else to "location". The path is used
     * only for photos; location calls pass "". Views and preferences change only after the server
     * confirms the write.
     */
    private void saveInfo(final String path, final int type, final String value) {
        String key = type == PHOTO ? "headerUrl" : "location";
        acMsgHelper.setUserInfo(key, value, new PayloadCallback<Boolean>() {

            @Override
            public void success(Boolean payload) {
                if (type == PHOTO) {
                    addMemory(path, value);
                } else {
                    // The city is persisted locally as well as on the server, then displayed.
                    PreferencesUtils.putString(UserInfoActivity.this, "location", value);
                    location.setText(value);
                }
                ShowToast("保存成功");
            }

            @Override
            public void error(ACException error) {
                ShowToast("保存失败");
            }
        });
    }

    /**
     * A photo value is treated as an image address for imageLoader, and any other value is shown
     * as plain text in the location field.
     */
    private void setInfo(String value, int type) {
        if (type == PHOTO) {
            imageLoader.displayImage(value, iv_pic);
        } else {
            location.setText(value);
        }
    }

    /**
     * Writes to ConstantCache.personHash under the same key names that saveInfo sends to the
     * server.
     */
    protected void setConstant(String value, int type) {
        if (type == PHOTO) {
            ConstantCache.personHash.put("headerUrl", value);
        } else {
            ConstantCache.personHash.put("location", value);
        }
    }

    /**
     * Points at a file named photoName in the external storage root. The same URI is given to the
     * camera as its output and later handed to the crop step.
     */
    private Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        EventBus.getDefault().unregister(this);
    }

    // 处理广播信息
    public void onEvent(MyEvent event) {
        // Null events are dropped. Otherwise the event is posted to the handler, with its flag as
        // what and the event itself as obj.
        if (event != null) {
            Message.obtain(handler, event.getFlag(), event).sendToTarget();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar button, View v) {
        // Only the left title-bar button acts, and it closes the screen.
        switch (button) {
        case LEFT:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.btn_logout:
                new AlertDialogUserDifine(this).builder().setMsg("你确定要退出吗？")
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Order on confirm: log out of the account manager, replace the
                                // cached profile map with an empty one, open LoginActivity, pass
                                // the stored uid on, remove the push alias, then finish this
                                // screen.
                                accountMgr.logout();
                                Toast.makeText(UserInfoActivity.this, "退出登录成功", Toast.LENGTH_SHORT).show();
                                ConstantCache.personHash = new HashMap<>();
                                Intent intent = new Intent();
                                intent.setClass(UserInfoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                try {
                                    // getLong without a default may throw when "uid" is missing.
                                    // The catch only logs it, so the logout continues.
                                    MainTabActivity.setInspireUserId(PreferencesUtils.getLong(UserInfoActivity.this, "uid"));
                                } catch (Exception e) {
                                    Log.i("inspire layout setting", e.getMessage());
                                }
                                // Uses the stored uid, or 0 if absent. Both callbacks are empty,
                                // so a failed alias removal is ignored.
                                AC.notificationMgr().removeAlias(PreferencesUtils.getLong(UserInfoActivity.this, "uid", 0l), new VoidCallback() {

                                    @Override
                                    public void success() {

                                    }

                                    @Override
                                    public void error(ACException error) {

                                    }
                                });
                                finish();

                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.ll_person:
                try {
                    // The dialog offers three rows: the first opens the camera, the second opens
                    // the gallery, and the third does nothing.
                    new AlertDeviceItemSelect(this).builder().setrl1Select(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // A millisecond timestamp keeps each capture file name distinct,
                                // for example "Pic_<millis>.png".
                                photoName = "Pic_" + Long.toString(System.currentTimeMillis()) + ".png";
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                // Request code 1 is handled in onActivityResult, which crops the
                                // file written at getImageUri.
                                startActivityForResult(intent, 1);
                                // 相机拍照
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).setrl2Select(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 2 returns the picked image URI in data.getData().
                                startActivityForResult(intent, 2);
                                // 从相册取照
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setrl3Select(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                intent.putExtra("flag", 30);
                startActivity(intent);
                break;
            case R.id.rl_location:

                Intent itLoc = new Intent(this, CityListActivity.class);
                // The picked city comes back under the "city" extra with request code 200.
                itLoc.putExtra("chooseCityFlag", false);
                startActivityForResult(itLoc, 200);
                break;
            case R.id.rl_user_name:
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            default:
                break;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Rotation counter used by getImageName to vary the upload file name.
     */
    int countNum = 0;

    /**
     * 用于保存图片到本地
     */
    public String getImageName() {
        // The counter is incremented before it is used, so successive names carry 1, 2, 0, 1, 2, 0
        // and so on. For example, the third call raises countNum to 3, resets it to 0, and for
        // user 42 returns "yadu_jack_42_0_userPic.png". At most three names exist per user. An
        // empty string signals that there is no user or the user id is negative, and setPicToView
        // reports that as a user error.
        countNum++;
        if (countNum >= 3) {
            countNum = 0;
        }
        if (MainApplication.mUser == null || MainApplication.mUser.getUserId() < 0) {
            return "";
        }
        return String.format("%s_%d_%d_%s", "yadu_jack", MainApplication.mUser.getUserId(), countNum, "userPic.png");
    }

    /**
     * Asks for a square 1:1 crop scaled to 120×120. return-data makes the crop activity return the
     * bitmap itself in the "data" extra, which case 3 reads. If no activity can handle the crop
     * action, the catch shows a retry toast.
     */
    public void cropPhoto(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 120);
            intent.putExtra("outputY", 120);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            AppUtils.showToast(this, "截图错误，请重试！");
            e.printStackTrace();
        }

    }

    /**
     * Saves the bitmap under the rotating name and starts the upload only if FileCache returned a
     * non-empty path.
     */
    private void setPicToView(Bitmap photo) {
        try {
            String filename = getImageName();
            if (filename.length() > 0) {
                FileCache fc = new FileCache(this);
                fc.setFileName(filename);
                final String path = fc.saveFile(photo);
                if (path != null && path.length() > 0) {
                    upLoad(path, filename);
                } else {
                    AppUtils.showToast(this, "截图错误，请重试！");
                }
            } else {
                AppUtils.showToast(this, "用户信息错误，请重新登录！");
            }
        } catch (Exception e) {
            AppUtils.showToast(this, "截图错误，请重试！");
            e.printStackTrace();
        }
    }

    /**
     * On success, the chain continues to getURL with the same local path and remote name. Any
     * failure stops the chain with a toast.
     */
    private void upLoad(final String path, final String filename) {
        try {
            acMsgHelper.uploadFile(path, filename, new VoidCallback() {

                @Override
                public void success() {
                    getURL(path, filename);
                }

                @Override
                public void error(ACException error) {
                    AppUtils.showToast(UserInfoActivity.this, "保存错误，请重试！");
                }
            });
        } catch (Exception e) {
            AppUtils.showToast(this, "保存错误，请重试！");
            e.printStackTrace();
        }

    }

    /**
     * Resolves the uploaded file name to a URL and stores that URL as the new "headerUrl". The
     * local path is carried along for display after the save.
     */
    private void getURL(final String path, final String filename) {
        try {
            acMsgHelper.getImageUrl(filename, new PayloadCallback<String>() {

                @Override
                public void success(String url) {
                    saveInfo(path, PHOTO, url);
                }

                @Override
                public void error(ACException error) {
                    AppUtils.showToast(UserInfoActivity.this, "保存错误，请重试！");
                }
            });
        } catch (Exception e) {
            AppUtils.showToast(this, "保存错误，请重试！");
            e.printStackTrace();
        }

    }

    /**
     * The local file is decoded and shown immediately. The same bitmap is then handed to
     * imageLoader together with the remote URL.
     */
    protected void addMemory(String localUrl, String urlPath) {
        Bitmap bm = BitmapFactory.decodeFile(localUrl);
        iv_pic.setImageBitmap(bm);
        imageLoader.displayImage(urlPath, iv_pic, bm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early. The later resultCode checks therefore always
        // pass, and super.onActivityResult is reached only for OK results.
        if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                // 相机拍照
                try {
                    // 用户头像
                    if (photoName.length() > 0) {
                        // The camera wrote its picture to getImageUri(), so cropping reads that
                        // same file.
                        cropPhoto(getImageUri());
                    } else {
                        ShowToast("保存错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 2:
            if (resultCode == RESULT_OK) {
                try {
                    // A null data intent throws here, and the catch only prints it, so no crop
                    // starts.
                    cropPhoto(data.getData());
                    // 从相册取照
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 3:
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                // Missing extras and a missing "data" bitmap both end in the crop-error toast.
                head = extras != null ? (Bitmap) extras.getParcelable("data") : null;
                if (head != null) {
                    setPicToView(head);
                } else {
                    AppUtils.showToast(this, "截图错误，请重试！");
                }
            }
            break;
        case 200:
            // Missing extras throw inside the try and are ignored. A null or empty city is also
            // ignored, so nothing is saved.
            if (data != null) {
                try {
                    Bundle b = data.getExtras();
                    String city = b.getString("city");

                    if (city != null && !city.equals(""))
                        saveInfo("", LOCATION, city);
                } catch (Exception e) {
                }
            }
            break;
        }
        // Forwards the OK result to the superclass after it has been handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
