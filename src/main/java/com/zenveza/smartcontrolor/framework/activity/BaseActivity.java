/*
 * Base for the app's screens: it wraps each content layout in a BaseTitleLayout title bar, tints
 * the status bar, and adds slide animations when starting and finishing activities. Subclasses
 * must call setContentView before setTitle or setNavBtn, since those use the title layout it
 * creates, and they receive title bar taps through HandleTitleBarEvent. An optional swipe-back
 * gesture sees every touch once enabled, and ShowToast reuses a single toast.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.listener.BackGestureListener;
import com.zenveza.smartcontrolor.framework.utils.MyEvent;
import com.zenveza.smartcontrolor.framework.view.BaseTitleLayout;

public abstract class BaseActivity extends FragmentActivity {

    private BaseTitleLayout layout;
    Animation shake;
    public SystemBarTintManager tintManager;

    /**
     * Off by default; when true, dispatchTouchEvent offers touches to the gesture detector first.
     */
    private boolean mNeedBackGesture = false;

    public enum TitleBar {
        LEFT, RIGHT, RIGHT2, TITLE
    }

    /**
     * Called with the tapped view; LEFT comes from layout.leftll, not from leftBtn itself.
     */
    protected abstract void HandleTitleBarEvent(TitleBar actionEnum, View v);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The translucent status flag exists only from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.title_tint));
    }

    /**
     * Created in setContentView, so the back gesture should be enabled only after that call.
     */
    GestureDetector mGestureDetector;
    private void initGestureDetector() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getApplicationContext(),
                    new BackGestureListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNeedBackGesture) {
            // If the detector consumes the event, normal view dispatch is skipped.
            return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setNeedBackGesture(boolean needBackGesture) {
        this.mNeedBackGesture = needBackGesture;
    }

    /**
     * Does nothing here; subclasses override it to handle MyEvent.
     */
    public void onEvent(MyEvent event){};

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Forward slide; finish plays the reverse pair.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void setContentView(int layoutResID) {
        initGestureDetector();//初始化手势监听
        // Only the first wrapper is kept; a later call with another resource reuses it and ignores
        // the new ID.
        if (layout == null)
            layout = new BaseTitleLayout(this, layoutResID);
        layout.setFitsSystemWindows(true);
        super.setContentView(layout);
        // Routes the three title bar buttons to listener and dismisses the soft keyboard for each.
        setClickListener(new View[]{layout.leftll, layout.rightBtn, layout.right2Btn});
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles keep the current text; layout is not null-checked, so
        // setContentView must come first.
        if (!TextUtils.isEmpty(title))
            layout.title.setText(title);
    }

    public void setNavBtn(int leftResId, int rightResId) {
        setNavBtn(leftResId, rightResId, 0);
    }


    /**
     * A zero ID hides that button, so setNavBtn(back, 0) hides both right buttons.
     */
    public void setNavBtn(int leftResId, int rightResId, int rightResId2) {
        if (layout != null) {
            setSingleNavBtn(layout.leftBtn, leftResId);
            setSingleNavBtn(layout.rightBtn, rightResId);
            setSingleNavBtn(layout.right2Btn, rightResId2);
        }
    }

    /**
     * right2Btn is left untouched in this form.
     */
    public void setNavBtn(int leftResId, String leftText, int rightResId, String rightText) {
        if (layout != null) {
            setSingleNavBtn(layout.leftBtn, leftResId, leftText);
            setSingleNavBtn(layout.rightBtn, rightResId, rightText);
        }
    }


    private void setSingleNavBtn(TextView btn, int resId) {
        if (resId > 0) {
            btn.setBackgroundResource(resId);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * A drawable wins over text; e.g. (0, "保存") shows the text and (0, "") hides the button.
     */
    private void setSingleNavBtn(TextView btn, int resId, String text) {
        if (resId > 0) {
            btn.setBackgroundResource(resId);
        } else if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Matched against the title layout's own views; any other view is ignored.
            if (v.equals(layout.leftll)) {
                HandleTitleBarEvent(TitleBar.LEFT, v);
            } else if (v.equals(layout.rightBtn)) {
                HandleTitleBarEvent(TitleBar.RIGHT, v);
            } else if (v.equals(layout.right2Btn)) {
                HandleTitleBarEvent(TitleBar.RIGHT2, v);
            } else if (v.equals(layout.title)) {
                HandleTitleBarEvent(TitleBar.TITLE, v);
            }
        }
    };

    private void setClickListener(View[] views) {
        for (View view : views) {
            view.setOnClickListener(listener);
            hideSoftInput(view);
        }
    }


    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only this one bit, leaving the other window flags as they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private Toast mToast;

    /**
     * Null or empty text shows nothing. The single Toast is reused, so a new call replaces the
     * text of one still on screen instead of queuing another.
     */
    public void ShowToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
