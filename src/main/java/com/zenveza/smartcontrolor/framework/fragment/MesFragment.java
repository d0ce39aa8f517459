/*
 * Runs the account tab of the main tab screen. It shows the user's name, phone and photo, and
 * routes the tab's four rows to other screens. onCreate gets the account manager and the host tab
 * activity. onCreateView inflates the layout and routes each row's clicks to the shared onClick.
 * Each onResume redraws the header from stored preferences and, when logged in, asks ACMsgHelper
 * for user info, then calls setPhoto to load the picture. The person row sends logged-out users to
 * login, the device and gold rows prompt them first, and the about row never checks login.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.CollectRewardActivity;
import com.zenveza.smartcontrolor.framework.activity.DeviceManagerActivity;
import com.zenveza.smartcontrolor.framework.activity.LoginActivity;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.activity.UserInfoActivity;
import com.zenveza.smartcontrolor.framework.activity.YaduIntroductionActivity;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.utils.FontManager;
import com.zenveza.smartcontrolor.framework.utils.ImageLoader;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.CircleImageView;
import com.zenveza.smartcontrolor.framework.view.CustomProgressDialog;

/**
 * One onClick serves all four rows and dispatches on the clicked view's id.
 */
public class MesFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    /**
     * Cast from getActivity in onCreate, so the fragment must be hosted by MainTabActivity or that
     * cast throws ClassCastException.
     */
    private MainTabActivity tabactivity;
    private View ll_person;
    private View rl_gold;
    private View rl_manger;
    private View rl_about;
    private TextView title;
    private CustomProgressDialog progressDialog = null;
    private CircleImageView iv_pic;
    private TextView tv_name;
    private TextView tv_count;
    /**
     * Built in onCreate with R.drawable.camera as its second argument; only setPhoto uses it, to
     * fill iv_pic.
     */
    ImageLoader imageLoader;
    ACAccountMgr accountMgr;
    /**
     * Issues the asynchronous gold-detail and user-info queries; answers arrive later through
     * PayloadCallback success or error.
     */
    ACMsgHelper acMsgHelper = new ACMsgHelper();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountMgr = AC.accountMgr();
        tabactivity=(MainTabActivity) getActivity();
        imageLoader = new ImageLoader(getActivity(), R.drawable.camera);
        // Resets the shared ConstantCache.currentSpaceIndex to 0 whenever a new instance of this
        // fragment is created.
        ConstantCache.currentSpaceIndex=0;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_tab4_fragment, container, false);
        // Fonts are changed on the whole inflated tree before the lookups below, so every TextView
        // found here already carries the changed font.
        FontManager.changeFonts((ViewGroup) view);
        // tabactivity is already set here because onCreate runs before onCreateView.
        tabactivity.tintManger.setTintColor(getResources().getColor(R.color.title_tint));

        //设置标题
        title = (TextView) view.findViewById(R.id.header_title);
        title.setText("我的亚都");

        ll_person=view.findViewById(R.id.ll_person);
        ll_person.setOnClickListener(this);

        rl_manger=view.findViewById(R.id.rl_manger);
        rl_manger.setOnClickListener(this);

        rl_gold=view.findViewById(R.id.rl_gold);
        rl_gold.setOnClickListener(this);

        rl_about=view.findViewById(R.id.rl_about_yadu);
        rl_about.setOnClickListener(this);

        tv_name=(TextView) view.findViewById(R.id.tv_name);
        tv_count=(TextView) view.findViewById(R.id.tv_count);
        // These three views are filled in onResume rather than here, so they match the login state
        // each time the tab returns to view.
        iv_pic=(CircleImageView) view.findViewById(R.id.iv_user_photo);

        return view;
    }

    /**
     * 监听按键点击事件
     */
    @Override
    public void onClick(View v) {

        try{
            switch (v.getId()){
                case R.id.ll_person:    //个人基本信息
                    // Logged-out users go straight to login here, while the device and gold rows
                    // ask first through noLoginAlert.
                    if(accountMgr.isLogin())
                    {
                        //跳转到个人信息界面
                        Intent intent=new Intent(getActivity(),UserInfoActivity.class);
                        startActivity(intent);
                    }else{
                        //跳转到登录界面
                        Intent intent=new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }

                    break;

                case R.id.rl_manger:    //家庭设备管理

                    if(accountMgr.isLogin())
                    {
                        //跳转到设备管理界面
                        Intent intent=new Intent(getActivity(),DeviceManagerActivity.class);
                        startActivity(intent);
                    }else{
                        //提示登录
                        noLoginAlert();
                    }

                    break;

                case R.id.rl_gold://金币

                    // The reward screen opens only after the gold-detail query answers; on error
                    // nothing opens and the message is only logged.
                    if(accountMgr.isLogin())
                    {
                        //查询金币明细
                        acMsgHelper.queryGoldDetail(new PayloadCallback<ACMsg>() {
                            @Override
                            public void success(ACMsg reply){
                                Log.i("queryGoldDetail","success");
                                // The tab's screen may have closed while the query ran.
                                if (getActivity() != null) {
                                    // Copies the reply's hasWorkReward and hasOverReward booleans
                                    // into intent extras of the same names.
                                    startActivity(new Intent(getActivity(), CollectRewardActivity.class).putExtra("hasWorkReward",
                                            reply.getBoolean("hasWorkReward")).putExtra("hasOverReward", reply.getBoolean("hasOverReward")));
                                }
                            }
                            @Override
                            public void error(ACException e) {
                                Log.i("queryGoldDetail",e.getMessage());
                            }
                        });

                    }else{
                        //提示登录
                        noLoginAlert();
                    }

                    break;

                case R.id.rl_about_yadu://关于亚都

                    // The about row is the only one that needs no login, so it navigates
                    // unconditionally.
                    Intent intent=new Intent(getActivity(), YaduIntroductionActivity.class);
                    startActivity(intent);
                    break;
            }

        }catch (Exception e){
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login or user-info screen redraws the
        // header with the current state.
        if(accountMgr.isLogin()){
            // Stored values show at once; a missing key gives "", so the count line would read
            // just the 账号： prefix.
            tv_name.setText(PreferencesUtils.getString(getActivity(), "name", ""));
            tv_count.setText("账号：" + PreferencesUtils.getString(getActivity(), "telephoneNo", ""));
            // Fresh user info is then fetched; the photo is loaded only when that call reports
            // true.
            getUserInfo();
        }else{
            // When logged out, the app name and the no-login string replace the user data.
            tv_name.setText(getResources().getString(R.string.app_name));
            tv_count.setText(getResources().getString(R.string.no_login));
        }



    }



    /**
     * Confirming opens LoginActivity; the cancel listener does nothing itself.
     */
    private void noLoginAlert(){
        new AlertDialogUserDifine(getActivity()).builder().setMsg("您尚未登录，是否登录？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到登录界面
                        Intent intent=new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private void getUserInfo(){

        acMsgHelper.getUserInfo(new PayloadCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                // Any answer other than true leaves the current photo unchanged.
                if(aBoolean==true){
                    setPhoto();
                }
            }

            @Override
            public void error(ACException e) {
                // Only logged; the name and phone already shown from preferences stay in place.
                Log.i("get user info" , e.getMessage());

            }
        });
    }

    protected void setPhoto(){
        // An empty photo string leaves iv_pic as it is; otherwise the image loader fills iv_pic
        // from that value.
        if(ConstantCache.getPhoto().length()>0){
            imageLoader.displayImage(ConstantCache.getPhoto(), iv_pic);
        }
    }

}
