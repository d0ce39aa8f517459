/*
 * Lets the user pick one automatic power-on PM2.5 threshold for a device (20 to 100 in steps of
 * 10, or off) and saves it remotely. The launching intent supplies the current value as the "pm25"
 * string and the target "deviceId"; the current value only places the starting check mark. Taps on
 * the rows update resultPm25 and the marks together, and the title bar's right button sends the
 * choice through ACMsgHelper. The outcome goes back through the shared ConstantCache.resultPm25,
 * set on success and cleared on back or failure, not through the result code.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;

public class AutoOpenSettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_close;
    private LinearLayout ll_20;
    private LinearLayout ll_30;
    private LinearLayout ll_40;
    private LinearLayout ll_50;
    private LinearLayout ll_60;
    private LinearLayout ll_70;
    private LinearLayout ll_80;
    private LinearLayout ll_90;
    private LinearLayout ll_100;

    /**
     * Check marks, one per ll_* row; after any tap at most one of them is visible.
     */
    private ImageView iv_close, iv_20, iv_30, iv_40, iv_50, iv_60, iv_70, iv_80, iv_90, iv_100;

    /**
     * Value passed in by the caller and used only to draw the starting mark; null if the intent
     * has no "pm25" extra.
     */
    private String selectedPm25 = "";

    /**
     * Value chosen on this screen: "" until a row is tapped, then "20" to "100" or "关闭". The
     * starting value in selectedPm25 is never copied here, so saving without a tap is refused.
     */
    private String resultPm25 = "";

    /**
     * Falls back to 0 when the intent carries no "deviceId" extra.
     */
    private long deviceId = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_open_setting);
        setTitle(getString(R.string.auto_open_title));
        selectedPm25 = getIntent().getStringExtra("pm25");
        deviceId = getIntent().getLongExtra("deviceId", 0l);
        // The left button gets the back drawable; the right one has no drawable, so BaseActivity
        // shows the text instead.
        setNavBtn(R.drawable.back, "", 0,"保存");
        initView();
    }

    public void initView(){
        ll_close = ((LinearLayout)this.findViewById(R.id.ll_close));
        ll_20 = ((LinearLayout)this.findViewById(R.id.ll_20));
        ll_30 = ((LinearLayout)this.findViewById(R.id.ll_30));
        ll_40  = ((LinearLayout)this.findViewById(R.id.ll_40));
        ll_50= ((LinearLayout)this.findViewById(R.id.ll_50));
        ll_60 = ((LinearLayout)this.findViewById(R.id.ll_60));
        ll_70 = ((LinearLayout)this.findViewById(R.id.ll_70));
        ll_80 = ((LinearLayout)this.findViewById(R.id.ll_80));
        ll_90 = ((LinearLayout)this.findViewById(R.id.ll_90));
        ll_100 = ((LinearLayout)this.findViewById(R.id.ll_100));

        iv_close = ((ImageView)this.findViewById(R.id.iv_close));
        iv_20 = ((ImageView)this.findViewById(R.id.iv_20));
        iv_30 = ((ImageView)this.findViewById(R.id.iv_30));
        iv_40  = ((ImageView)this.findViewById(R.id.iv_40));
        iv_50= ((ImageView)this.findViewById(R.id.iv_50));
        iv_60 = ((ImageView)this.findViewById(R.id.iv_60));
        iv_70 = ((ImageView)this.findViewById(R.id.iv_70));
        iv_80 = ((ImageView)this.findViewById(R.id.iv_80));
        iv_90 = ((ImageView)this.findViewById(R.id.iv_90));
        iv_100 = ((ImageView)this.findViewById(R.id.iv_100));

        ll_close.setOnClickListener(this);
        ll_20.setOnClickListener(this);
        ll_30.setOnClickListener(this);
        ll_40.setOnClickListener(this);
        ll_50.setOnClickListener(this);
        ll_60.setOnClickListener(this);
        ll_70.setOnClickListener(this);
        ll_80.setOnClickListener(this);
        ll_90.setOnClickListener(this);
        ll_100.setOnClickListener(this);

        // Runs last because it needs the iv_* fields bound above.
        setPm25InitSelector(selectedPm25);
    }


    @Override
    public void onClick(View v) {

        // Each case updates the marks and the value to save together, so they stay in step; the
        // close row maps to mark 0 and the string "关闭".
        try {
            switch (v.getId()) {
                case R.id.ll_20:
                    setPm25Selector(20);
                    resultPm25 = "20";
                    break;
                case R.id.ll_30:
                    setPm25Selector(30);
                    resultPm25 = "30";
                    break;
                case R.id.ll_40:
                    setPm25Selector(40);
                    resultPm25 = "40";
                    break;
                case R.id.ll_50:
                    setPm25Selector(50);
                    resultPm25 = "50";
                    break;
                case R.id.ll_60:
                    setPm25Selector(60);
                    resultPm25 = "60";
                    break;
                case R.id.ll_70:
                    setPm25Selector(70);
                    resultPm25 = "70";
                    break;
                case R.id.ll_80:
                    setPm25Selector(80);
                    resultPm25 = "80";
                    break;
                case R.id.ll_90:
                    setPm25Selector(90);
                    resultPm25 = "90";
                    break;
                case R.id.ll_100:
                    setPm25Selector(100);
                    resultPm25 = "100";
                    break;
                case R.id.ll_close:
                    setPm25Selector(0);
                    resultPm25 = "关闭";
                    break;
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar actionEnum, View v) {
        // RIGHT2 and TITLE fall through with no action.
        switch (actionEnum){
            case LEFT:
                // Back clears the shared result so the previous screen sees no new value.
                ConstantCache.resultPm25 = "";
                finish();
                break;
            case RIGHT:
                // Example: opened with pm25 "40" and saved without tapping any row, resultPm25 is
                // still "" and this toast is shown.
                if("".equals(resultPm25)){
                    Toast.makeText(this,"请选择至少一个自动开机条件",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Logs the off or on operation before the save, so the event is recorded even if
                // the save later fails.
                if("关闭".equals(resultPm25)){
                    MainTabActivity.collectOperationData("app_operate", "自动开机关");
                }else{
                    MainTabActivity.collectOperationData("app_operate", "自动开机开");
                }
                saveAutoOpenInfo();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Shows only the mark matching the string and hides none of the others, so it suits the first
     * draw only. A null value throws on equals and the catch leaves no mark shown; an unknown
     * string also shows none.
     */
    private void setPm25InitSelector(String value){
        try {
            if (value.equals("关闭")) {
                iv_close.setVisibility(View.VISIBLE);
            } else if (value.equals("20")) {
                iv_20.setVisibility(View.VISIBLE);
            } else if (value.equals("30")) {
                iv_30.setVisibility(View.VISIBLE);
            } else if (value.equals("40")) {
                iv_40.setVisibility(View.VISIBLE);
            } else if (value.equals("50")) {
                iv_50.setVisibility(View.VISIBLE);
            } else if (value.equals("60")) {
                iv_60.setVisibility(View.VISIBLE);
            } else if (value.equals("70")) {
                iv_70.setVisibility(View.VISIBLE);
            } else if (value.equals("80")) {
                iv_80.setVisibility(View.VISIBLE);
            } else if (value.equals("90")) {
                iv_90.setVisibility(View.VISIBLE);
            } else if (value.equals("100")) {
                iv_100.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Sets all ten marks, making only the one equal to value visible; INVISIBLE keeps each row's
     * space. A value outside 0 and 20 to 100 hides every mark.
     */
    private void setPm25Selector(int value){
        iv_close.setVisibility(value==0?View.VISIBLE:View.INVISIBLE);
        iv_20.setVisibility(value==20?View.VISIBLE:View.INVISIBLE);
        iv_30.setVisibility(value==30?View.VISIBLE:View.INVISIBLE);
        iv_40.setVisibility(value==40?View.VISIBLE:View.INVISIBLE);
        iv_50.setVisibility(value==50?View.VISIBLE:View.INVISIBLE);
        iv_60.setVisibility(value==60?View.VISIBLE:View.INVISIBLE);
        iv_70.setVisibility(value==70?View.VISIBLE:View.INVISIBLE);
        iv_80.setVisibility(value==80?View.VISIBLE:View.INVISIBLE);
        iv_90.setVisibility(value==90?View.VISIBLE:View.INVISIBLE);
        iv_100.setVisibility(value==100?View.VISIBLE:View.INVISIBLE);
    }

    private void saveAutoOpenInfo(){
        ACMsgHelper msgHelper = new ACMsgHelper();
        // "关闭" becomes 0 and any other choice is parsed, e.g. "60" gives 60L. Only reached with a
        // non-empty value because of the check in HandleTitleBarEvent.
        long pm25Value = resultPm25.equals("关闭")?0l:Long.valueOf(resultPm25).longValue();
        msgHelper.saveAutoOpenInfo(deviceId,pm25Value,new VoidCallback(){

            @Override
            public void success() {
                Toast.makeText(AutoOpenSettingActivity.this, "自动开机设定成功", Toast.LENGTH_SHORT).show();
                // Success publishes the chosen string for the previous screen to read.
                ConstantCache.resultPm25 = resultPm25;
                // Same result code 300 as on failure; the caller has to check
                // ConstantCache.resultPm25, which is empty after an error.
                AutoOpenSettingActivity.this.setResult(300);
                finish();
            }

            @Override
            public void error(ACException e) {
                Toast.makeText(AutoOpenSettingActivity.this, "自动开机设定失败", Toast.LENGTH_SHORT).show();
                ConstantCache.resultPm25 = "";
                AutoOpenSettingActivity.this.setResult(300);
                finish();
            }
        });
    }



}
