/*
 * Splash screen that shows the app icon and tints the status bar white. After 1.5 seconds it opens
 * the city picker with chooseCityFlag if the isFirstStart preference is false, or the main tabs if
 * it is true, then finishes itself. readBitMap decodes the icon at two bytes per pixel.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bradalin.service.ACAccountMgr;
import com.bradalin.utils.PreferencesUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenveza.smartcontrolor.framework.R;

import java.io.InputStream;

public class AppStartActivity extends Activity {
    ACAccountMgr accountMgr;
    private LinearLayout llIcon;
    public SystemBarTintManager tintManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);

        try{
            llIcon = (LinearLayout) findViewById(R.id.ll_icon);
            Bitmap bitmap = null;
            // Decoded through readBitMap; any failure here is caught, and the splash goes on
            // without the icon background.
            bitmap = readBitMap(this,R.drawable.app_icon_1);
            llIcon.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }catch (Exception e){

        }


        // The translucent status bar flag exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManger = new SystemBarTintManager(this);
        tintManger.setStatusBarTintEnabled(true);
        tintManger.setTintColor(getResources().getColor(R.color.white));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips navigation if the splash is already finishing when the delay ends, so no
                // screen is started behind it.
                if (AppStartActivity.this.isFinishing()) return;
                boolean isFirstStart = PreferencesUtils.getBoolean(AppStartActivity.this, "isFirstStart");
                if (!isFirstStart) {
                    Intent in = new Intent(AppStartActivity.this, CityListActivity.class);
                    in.putExtra("chooseCityFlag", true);
                    AppStartActivity.this.startActivity(in);
                } else {
                    Intent in = new Intent(AppStartActivity.this, MainTabActivity.class);
                    AppStartActivity.this.startActivity(in);
                }
                // Finishing removes the splash from the back stack, so Back does not return to it.
                AppStartActivity.this.finish();
            }
        }, 1500);
    }
    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes; the change
     * applies only when written back with setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    public static Bitmap readBitMap(Context context, int resId){
        InputStream is = null;
        try{
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel and no alpha, half the size of ARGB_8888.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            is = context.getResources().openRawResource(resId);
            // The finally block closes the stream whether decoding succeeds or fails; any
            // exception returns null.
            return BitmapFactory.decodeStream(is,null,opt);
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        } finally {
            if (is != null) {
                try { is.close(); } catch (Exception ignored) { }
            }
        }
    }
}
