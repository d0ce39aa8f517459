/*
 * The app's main screen, a FragmentTabHost with three tabs: devices, services and "mine". Tabs can
 * be switched by the user, by EventBus MyEvent messages routed through a main-thread Handler, or
 * by in-process cart broadcasts. It tints the status bar and holds a static Inspire analytics
 * instance, which the static helpers collectOperationData and setInspireUserId use from other
 * screens. Pressing back twice within two seconds flushes analytics and exits the process.
 * onDestroy undoes the EventBus and receiver registrations made in onCreate.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradalin.inspire.clientservice.Inspire;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.fragment.MesFragment;
import com.zenveza.smartcontrolor.framework.fragment.devicesFragment;
import com.zenveza.smartcontrolor.framework.fragment.serversFragment;
import com.zenveza.smartcontrolor.framework.utils.MyEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends FragmentActivity {

    private FragmentTabHost mTabHost;// 声明FragmentTabHost对象
    /**
     * fragmentArray, mImageViewArray and mTextviewArray are parallel arrays indexed by tab
     * position. The tab loop runs over fragmentArray.length, so all three must stay the same
     * length and order.
     */
    private Class[] fragmentArray = {devicesFragment.class,
            serversFragment.class, MesFragment.class};// 存放自定义的Fragment碎片
    private int[] mImageViewArray = {R.drawable.tab_device_btn,
            R.drawable.tab_server_btn, R.drawable.tab_my_btn};// 保存各标签的图标
    private String[] mTextviewArray = {"设备", "服务", "我的"};
    private LayoutInflater layoutInflater;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastTime = 0;
    private BroadcastReceiver cartReceiver;
    public SystemBarTintManager tintManger;
    /**
     * Static so the static helpers can reach it. It is set only in onCreate, and until then their
     * calls throw inside their own try blocks, where the exception is caught and logged.
     */
    private static Inspire inspire;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tabhost_main);
            // Registered here and unregistered in onDestroy, so onEvent receives MyEvent posts
            // only while this activity exists.
            EventBus.getDefault().register(this);

            // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19) on, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            tintManger = new SystemBarTintManager(this);
            tintManger.setStatusBarTintEnabled(true);
            tintManger.setTintColor(getResources().getColor(R.color.title_tint));  //状态栏创建
            // Each creation of the main screen resets the selected space index to the first entry.
            ConstantCache.currentSpaceIndex =0;
            broadcast();
            initView();

            inspire=Inspire.getInstance(this);
        } catch (Exception ex) {
            Log.i("inspire error", ex.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last toast shows the toast again and records the
            // time. A press within 2000 ms exits. Example: presses at 0 ms and 1500 ms exit, while
            // presses at 0 ms and 2500 ms only show the toast twice.
            if (System.currentTimeMillis() - lastTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();

            } else {
                try {
                    inspire.flush();
                }catch(Exception ex){
                    Log.i("inspire destroy", ex.getMessage());
                }
                finish();
                System.exit(0);

            }
            // Returning true consumes the back key, so the default handling never closes the
            // activity on the first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);  // 实例化TabHost对象，得到TabHost
        // setup must run before any addTab, and it names realtabcontent as the container where tab
        // fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);// 取出所有分割线
        for (int i = 0; i < fragmentArray.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i))
                    .setContent(new Intent(this, fragmentArray[i]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Each tab's tag is its label text, and its content is the fragment class at the same
            // index.
            mTabHost.addTab(tabSpec, fragmentArray[i], null);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters the receiver created in broadcast(). The null check covers an onCreate that
        // threw before registration.
        if (cartReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);

        try {
            inspire.flush();
        }catch(Exception e){
            Log.i("inspire destroy", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Created during construction on the main thread, so messages are handled there. A what value
     * of 33 selects tab 2, "mine". Other values are only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("what", "" + msg.what);
            if (msg.what == 33) {   //跳转到　"我的"　页面
                mTabHost.setCurrentTab(2);
            }

        }
    };

    /**
     * EventBus 回调处理事件
     *
     * @param event 携带信息的消息体
     */
    public void onEvent(MyEvent event) {
        if (event != null) {
            // The event's flag becomes msg.what, so a MyEvent with flag 33 switches to tab 2.
            // Posting through the handler keeps the tab change on the main thread whichever thread
            // posted the event.
            Message msg = Message.obtain(handler, event.getFlag(), event);
            msg.sendToTarget();
        }
    }

    private View getTabItemView(int index) {
        // Inflates a fresh indicator view for each tab and fills in the icon and label at the same
        // index.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);


        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        return view;
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit, leaving the window's other flags
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void broadcast() {
        LocalBroadcastManager app = LocalBroadcastManager.getInstance(this);
        IntentFilter flag = new IntentFilter();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process
        // arrive. An actionFlag of "shop" selects tab 2 and "showDevice" selects tab 0 (devices).
        flag.addAction("android.intent.action.CART_BROADCAST");
        app.registerReceiver(cartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String tag = intent.getStringExtra("actionFlag");
                // Tags other than "shop" and "showDevice" match no case and leave the current tab
                // unchanged.
                switch (tag) {
                    case "shop":
                        MainTabActivity.this.onPostResume();
                        mTabHost.setCurrentTab(2);
                        break;
                    case "showDevice":
                        mTabHost.setCurrentTab(0);
                        break;
                }

            }
        }, flag);
    }

    /**
     * Sends an analytics event named flagCode, carrying the current user's id and the op string.
     * JSON and other errors are logged here and never reach the caller.
     */
    public static void collectOperationData(String flagCode, String op) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("uid", MainApplication.mUser.getUserId());
            extra.put("op", op);
            inspire.track(flagCode, extra);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Log.i("collection data", ex.getMessage());
        } catch (Exception ex) {
            Log.i("collection data", ex.getMessage());
        }
    }

    /**
     * Called by LoginActivity after a successful login, to attach the user id to later analytics
     * events. Failures are only logged.
     */
    public static void setInspireUserId(long id){
        try{
            inspire.identify(id);

        }catch (Exception ex){
            Log.i("inspire setUserId", ex.getMessage());
        }
    }


    private void initLocation() {

    }
}
