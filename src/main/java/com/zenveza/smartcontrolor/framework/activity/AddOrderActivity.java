/*
 * Screen for creating or editing a cloud timer task that switches a device on or off at a chosen
 * time. The morning/afternoon, hour and minute pickers feed the 12-hour fields time_day, time_hour
 * and time_minute. setTime turns these fields into the 24-hour startTimeValue. The order name and
 * repeat mode are edited in child screens, which hand their results back through ConstantCache.
 * Saving from the title bar builds a dated time string and a device message whose power command
 * depends on subDomainId. It then calls addTask or modifyTask and finishes the screen on success.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.cloudservice.ACTimerManager;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACException;
import com.bradalin.service.ACTimerTask;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.config.KJProtocolCode;
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AddOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llRerun;
    private LinearLayout llOrderName;
    private TextView rerunMode;
    private TextView orderName;
    private TextView tvOperation;
    private PickerView pv_hour;
    private PickerView pv_minute;
    private PickerView pv_day;
    /**
     * Captured once when the activity is created; initTimerPicker reads the starting hour and
     * minute from it.
     */
    private Calendar cc = Calendar.getInstance();
    /**
     * Formats the current time as 24-hour HH:mm when a new order starts.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * 24-hour HH:mm time that gets saved; setTime rebuilds it on every picker change, and saving
     * splits it on ':'.
     */
    private String startTimeValue;
    private boolean isNew;
    private long deviceId;   // when isNew = true
    private long orderId;     // when isNew = false
    /**
     * Power-on or power-off label passed in when an order is edited; it is shown as the operation.
     */
    private String openStatus;

    /**
     * Hour of startTimeValue, parsed when saving and passed to getExecuteDateForOnce.
     */
    private int hour;

    /**
     * 12-hour picker state: the morning or afternoon label, a two-digit hour from 01 to 12 and a
     * two-digit minute.
     */
    private String time_day = "";
    private String time_hour = "";
    private String time_minute = "";
    /**
     * Repeat rule of an existing order, sent as-is to modifyTask; it is replaced whenever the
     * repeat screen returns.
     */
    private String repeatNumList;

    /**
     * Device sub-domain from the launching intent (0 when the extra is absent); it picks which
     * power command is sent.
     */
    private long subDomainId;
    /**
     * Message kinds for handler; msg.what carries the enum ordinal.
     */
    private enum handler_key{
        ADD_ORDER_SUCCESS,
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The enum is looked up by ordinal, so msg.what must be an ordinal of handler_key.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case ADD_ORDER_SUCCESS:
                    // Both the add and the modify success callbacks send this, so the screen
                    // closes once the server accepts the task.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_order);
            setNavBtn(R.drawable.back, "", 0, "保存");
            isNew = getIntent().getBooleanExtra("isNew", false);
            // Defaults to 0, which falls through to the generic power commands when saving.
            subDomainId = getIntent().getLongExtra("subDomainId", 0l);
            // The cached device is the default; for a new order, initView replaces it with the
            // intent's deviceId extra.
            deviceId = ConstantCache.deviceId;
            initView();
        }catch (Exception e){
        }
    }

    public void initView() {
        try {
            rerunMode = (TextView) findViewById(R.id.rerun_mode);
            tvOperation = (TextView) findViewById(R.id.operation_value);
            orderName = (TextView) findViewById(R.id.order_name);
            llRerun = (LinearLayout) findViewById(R.id.ll_rerun);
            llOrderName = (LinearLayout) findViewById(R.id.ll_order_name);

            pv_day = (PickerView) findViewById(R.id.day_pv);
            pv_hour = (PickerView) findViewById(R.id.hour_pv);
            pv_minute = (PickerView) findViewById(R.id.minute_pv);
            // Must run before either setTimeNow call. It gives the pickers their data and, for a
            // new order, fills the time_* fields that the three-argument setTimeNow reads.
            initTimerDate();
            orderName.setOnClickListener(this);
            tvOperation.setOnClickListener(this);
            llRerun.setOnClickListener(this);
            llOrderName.setOnClickListener(this);
            // Cleared so that values left by an earlier visit to the child screens are not picked
            // up by onActivityResult or sent by addTask.
            ConstantCache.rerunMode = "";
            ConstantCache.orderName = "";

            //星期、时间、重复模式、开关机状态、定时名称
            String startTime = getIntent().getStringExtra("startTime");
            if (startTime != null){
                // Drops the last two characters; for a value like '08:30:00' this leaves '08:30:',
                // and the later split ignores the trailing empty field.
                startTimeValue = startTime.substring(0, startTime.length() - 2);
            }
            openStatus = getIntent().getStringExtra("openStatus");
            if (!isNew) {
                setTitle(getString(R.string.edit_order));
                orderName.setText("" + getIntent().getStringExtra("orderName"));
                rerunMode.setText("" + StringUtils.getTimerCycleStr(getIntent().getStringExtra("repeat_num_list")));
                orderId = getIntent().getLongExtra("orderId", 0);
                repeatNumList = getIntent().getStringExtra("repeat_num_list");
                tvOperation.setText(openStatus);
                // Editing requires startTime. Field 0 is the 24-hour hour and field 1 the minute.
                String[] time_list = startTimeValue.split(":");
                setTimeNow(time_list[0], time_list[1]);
            } else {
                // A new order starts from the current wall-clock time, and the pickers show the
                // time_* values that initTimerPicker derived from cc.
                startTimeValue = sdf.format(new Date());
                setTimeNow(time_hour,time_minute,time_day);
                setTitle(getString(R.string.add_order));
                // Overrides the cached device id; it is 0 if the extra is missing.
                deviceId = getIntent().getLongExtra("deviceId", 0);
                rerunMode.setText(getResources().getText(R.string.rerun_init_value));
                // New orders default to the power-on operation.
                tvOperation.setText("开机");
                orderName.setText(getResources().getText(R.string.order_name_init_value));
            }
        }catch (Exception e){
            Log.v("Exception",e.getMessage());
        }

    }

    /**
     * Selects the pickers for a 24-hour time and stores its 12-hour form. Example: hour '15' and
     * minute '07' give the afternoon label, hour 3 at picker index 2 and time_hour '03'. Hour '00'
     * gives the morning label and hour 12 at index 11.
     */
    private void setTimeNow(String hour,String minute){
        int hourNew = Integer.valueOf(hour);
        pv_day.setSelected(hourNew < 12 ? 0 : 1);
        time_day = hourNew < 12 ? "上午" : "下午";
        // In the afternoon, hour 12 stays 12; in the morning, hour 0 becomes 12.
        if (hourNew > 12) {
            hourNew -= 12;
        } else if (hourNew == 0) {
            hourNew = 12;
        }
        // The hour list runs from 01 to 12, so hour h sits at index h-1 and hour 12 at index 11.
        pv_hour.setSelected(hourNew == 12 ? 11 : hourNew - 1);
        int minuteNew = Integer.valueOf(minute);
        // The minute list runs from 00 to 59, so each minute is its own index.
        pv_minute.setSelected(minuteNew);
        time_hour = String.format("%02d", hourNew);
        time_minute = String.format("%02d", minuteNew);
    }
    /**
     * Selects the pickers from values already in 12-hour form (hour 1 to 12) and leaves the time_*
     * fields unchanged.
     */
    private void setTimeNow(String hour,String minute,String day){
        pv_day.setSelected("上午".equals(day)?0:1);
          int hourNew =   Integer.valueOf(hour);
          pv_hour.setSelected(hourNew == 12 ? 11 : hourNew - 1);
          int minuteNew = Integer.valueOf(minute);
          pv_minute.setSelected(minuteNew);
    }

    private void initTimerDate() {
        // Builds the picker lists: two day-half labels, hours '01' to '12' and minutes '00' to
        // '59'. All are zero-padded, matching what setTime parses.
        List<String> hourList = new ArrayList<String>();
        List<String> minuteList = new ArrayList<String>();
        List<String> dayList = new ArrayList<String>();
        dayList.add("上午");
        dayList.add("下午");
        for (int i = 1; i < 13; i++) {
            hourList.add((i < 10 ? "0" : "") + i);
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add((i < 10 ? "0" : "") + i);
        }
        initTimerPicker(dayList, hourList, minuteList);
    }

    /**
     * Converts the 12-hour picker state into the 24-hour startTimeValue. Example: afternoon, '03',
     * '07' gives '15:07'; morning, '12', '30' gives '00:30'; afternoon '12' stays 12.
     */
    private void setTime() {
        int time_hour_value = Integer.valueOf(time_hour);
        int time_minute_value = Integer.valueOf(time_minute);
        if ("下午".equals(time_day)) {
            time_hour_value = time_hour_value == 12 ? 12 : time_hour_value + 12;
        } else if ("上午".equals(time_day)) {
            time_hour_value = (time_hour_value == 12 ? 0 : time_hour_value);
        }
        startTimeValue = String.format("%02d:%02d", time_hour_value, time_minute_value);
        Log.i("select time:", startTimeValue);
    }

    /**
     * Loads the picker data and derives the initial 12-hour fields from cc. It registers listeners
     * so that each selection updates one time_* field and recomputes startTimeValue.
     */
    private void initTimerPicker(List<String> dayDataList, List<String> hourDataList, List<String> minuteDataList) {
        try{
            pv_hour.setData(hourDataList);
            pv_minute.setData(minuteDataList);
            pv_day.setData(dayDataList);
            Calendar.getInstance();
            int hour = cc.get(Calendar.HOUR_OF_DAY);
            int min = cc.get(Calendar.MINUTE);

            // Hours 0 to 11 are morning (index 0); hours 12 to 23 are afternoon (index 1).
            time_day = hour < 12 ? "上午" : "下午";
            pv_day.setSelected(hour < 12 ? 0 : 1);


            // Converts to 12-hour form: 13 to 23 lose 12, 0 becomes 12, and 1 to 12 are unchanged.
            if (hour > 12) {
                hour -= 12;
            } else if (hour == 0) {
                hour = 12;
            }

            time_hour = String.format("%02d", hour);
            time_minute = String.format("%02d", min);

            pv_day.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    time_day = text;
                    setTime();
                }
            });
            pv_hour.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    time_hour = text;
                    setTime();
                }
            });

            pv_minute.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    time_minute = text;
                    setTime();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

     }

    @Override
    public void onClick(View v) {
        try{
            int id = v.getId();
            if (id == R.id.ll_rerun) {
                Intent intent = new Intent(this, RerunModeSetActivity.class);
                // The repeat screen gets both the displayed text and the raw rule. Request code
                // 300 matches the result code handled in onActivityResult.
                intent.putExtra("repeat", rerunMode.getText());
                intent.putExtra("rerunModeValue", repeatNumList);
                startActivityForResult(intent, 300);
            } else if (id == R.id.ll_order_name) {
                Intent intent1 = new Intent(this, ModifyOrderNameActivity.class);
                intent1.putExtra("oldOrderName", orderName.getText().toString());
                // Request code 200; the new name comes back through ConstantCache.orderName.
                startActivityForResult(intent1, 200);
            } else if (id == R.id.operation_value) {
                // Tapping the operation toggles between the power-off and power-on labels; this
                // label later decides which command is sent.
                if (tvOperation.getText().equals("关机")) {
                    tvOperation.setText("开机");
                } else {
                    tvOperation.setText("关机");
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            // Switches on the result code, not the request code. The values themselves are read
            // from ConstantCache, not from data.
            switch (resultCode) {
                case 200:
                    // An empty name means nothing was entered, so the current name stays.
                    if (!ConstantCache.orderName.equals("")) {
                        orderName.setText(ConstantCache.orderName);
                    }
                    break;
                case 300:
                    // An empty rule or 'once' shows the default no-repeat text; any other rule is
                    // rendered by getTimerCycleStr.
                    if (!StringUtils.isEmpty(ConstantCache.rerunMode) && !ConstantCache.rerunMode.equals("once")) {
                        rerunMode.setText(StringUtils.getTimerCycleStr(ConstantCache.rerunMode));
                    } else {
                        rerunMode.setText(getResources().getText(R.string.rerun_init_value));
                    }
                    // Stored even when empty, so a later edit sends this rule to modifyTask.
                    repeatNumList = ConstantCache.rerunMode;
                    break;
                default:
                    break;
            }
        }catch (Exception e){

        }

    }


    @Override
    public void onBackPressed() {
        // Closes without saving.
        finish();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                try{
                    // startTimeValue is 24-hour HH:mm, so index 0 is the hour and index 1 the
                    // minute.
                    String[] time_list = startTimeValue.split(":");
                    String time_minute = time_list[1];
                    String time_hour = time_list[0];
                    hour = Integer.valueOf(time_hour);
                    String time;
                    // The default repeat text means a one-time task, which needs a real date:
                    // today or tomorrow, from getExecuteDateForOnce. Example: 09:15 becomes
                    // 'yyyy-MM-dd 09:15:00'.
                    if (rerunMode.getText().equals(getResources().getString(R.string.rerun_init_value))) {
                        time = getExecuteDateForOnce(time_minute,hour);
                        time += " " + time_hour + ":" + time_minute + ":00";
                    } else {
                        // Repeating tasks use a constant date prefix; only the time of day varies.
                        time = "2015-08-08 " + time_hour + ":" + time_minute + ":00";
                    }
                    ACDeviceMsg msg = new ACDeviceMsg();
                    // power command depends on the device sub-domain
                    if (tvOperation.getText().equals("开机")) {
                        // Each group of sub-domain ids maps to its own power-on constant. Any id
                        // not listed here, including 0, gets ProtocolCode.CONTROL_POWER_ON.
                        if (subDomainId == 302L
                                || subDomainId == 448L
                                ){
                            msg.setContent(ProtocolCode.STATUS_POWER_ON_ON);
                        }else if(subDomainId == 303L
                                || subDomainId == 437L){
                            msg.setContent(ProtocolCode.CONTROL_HUMIDITY_POWER_ON);
                        } else if(subDomainId == 944L
                                || subDomainId == 945L
                                || subDomainId == 946L
                                || subDomainId == 947L
                                || subDomainId == 1286L){
                            msg.setContent(KJProtocolCode.CONTROL_POWER_ON);
                        } else if(subDomainId == 952L){
                            msg.setContent(ProtocolCode.POWER_ON_COMMAND_M057);
                        } else if(subDomainId == 954L
                                || subDomainId == 955L
                                || subDomainId == 956L){
                            msg.setContent(ProtocolCode.POWER_ON_COMMAND);
                        }else if(subDomainId == 1265L
                                || subDomainId == 1250L
                                || subDomainId == 1256L
                                || subDomainId == 1264L){
                            msg.setContent(ProtocolCode.POWER_ON_DEHUMIDIFIER_COMMAND);
                        }else if(subDomainId == 5032L
                                || subDomainId == 5229L
                                || subDomainId == 5837L){
                            msg.setContent(ProtocolCode.POWER_ON_COMMAND_838);
                        }else if(subDomainId == 1233L){
                            msg.setContent(ProtocolCode.POWER_ON_B150_COMMAND);
                        }else if(subDomainId == 5449L){
                            msg.setContent(ProtocolCode.POWER_ON_3566_COMMAND);
                        }
                        else {
                            msg.setContent(ProtocolCode.CONTROL_POWER_ON);
                        }
                    } else {
                        // Uses the same id grouping as the power-on branch, with the matching
                        // power-off constants and ProtocolCode.CONTROL_POWER_OFF as the fallback.
                        if (subDomainId == 302L
                                || subDomainId == 448L
                                ){
                            msg.setContent(ProtocolCode.STATUS_POWER_OFF_OFF);
                        }else if(subDomainId == 303L
                                || subDomainId == 437L){
                            msg.setContent(ProtocolCode.CONTROL_HUMIDITY_POWER_OFF);
                        }else if(subDomainId == 944L
                                || subDomainId == 945L
                                || subDomainId == 946L
                                || subDomainId == 947L
                                || subDomainId == 1286L){
                            msg.setContent(KJProtocolCode.CONTROL_POWER_OFF);
                        } else if(subDomainId == 952L){
                            msg.setContent(ProtocolCode.POWER_OFF_COMMAND_M057);
                        } else if(subDomainId == 954L
                                || subDomainId == 955L
                                || subDomainId == 956L){
                            msg.setContent(ProtocolCode.POWER_OFF_COMMAND);
                        }else if(subDomainId == 1265L
                                || subDomainId == 1250L
                                || subDomainId == 1256L
                                || subDomainId == 1264L){
                            msg.setContent(ProtocolCode.POWER_OFF_DEHUMIDIFIER_COMMAND);
                        }
                        else if(subDomainId == 5032L
                                || subDomainId == 5229L
                                || subDomainId == 5837L){
                            msg.setContent(ProtocolCode.POWER_OFF_COMMAND_838);
                        }else if(subDomainId == 1233L){
                            msg.setContent(ProtocolCode.POWER_OFF_B150_COMMAND);
                        }else if(subDomainId == 5449L){
                            msg.setContent(ProtocolCode.POWER_OFF_3566_COMMAND);
                        }
                       else  {
                            msg.setContent(ProtocolCode.CONTROL_POWER_OFF);
                        }
                    }


                    ACTimerManager tm = new ACTimerManager();
                    // The on/off label shown on screen becomes the message description.
                    final String description = tvOperation.getText().toString();
                    msg.setCode(68);
                    msg.setDescription(description);
                    if (isNew) {
                        // A new one-time order sends the rule 'once'. Otherwise it sends the rule
                        // that the repeat screen left in ConstantCache.rerunMode.
                        if (rerunMode.getText().equals(getResources().getString(R.string.rerun_init_value))) {
                            ConstantCache.rerunMode = "once";
                        }
                        // Creates a cloud-side task for deviceId. Only success closes the screen;
                        // an error leaves it open so the user can retry.
                        tm.addTask(ACTimerTask.OP_TYPE.CLOUD, deviceId, orderName.getText().toString(), time, ConstantCache.rerunMode, msg, new PayloadCallback<ACTimerTask>() {
                            @Override
                            public void success(ACTimerTask timer) {
                                Log.i("add order", "success");
                                Toast.makeText(AddOrderActivity.this, "定时添加成功", Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessage(handler_key.ADD_ORDER_SUCCESS.ordinal());
                            }

                            @Override
                            public void error(ACException error) {
                                Log.i("add order", error.getMessage());
                                Toast.makeText(AddOrderActivity.this, "定时添加失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Editing updates orderId in place with repeatNumList, which holds the
                        // incoming rule unless the repeat screen replaced it.
                        tm.modifyTask(deviceId, orderId, orderName.getText().toString(), time, repeatNumList, msg, new VoidCallback() {
                            @Override
                            public void error(ACException error) {
                                Log.i("update order", "error");
                                Toast.makeText(AddOrderActivity.this, "定时更新失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void success() {
                                Toast.makeText(AddOrderActivity.this, "定时更新成功", Toast.LENGTH_SHORT).show();
                                Log.i("update order", "success");
                                handler.sendEmptyMessage(handler_key.ADD_ORDER_SUCCESS.ordinal());
                            }
                        });
                    }
                }catch (Exception e){
                    Log.v("exception",e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the yyyy-MM-dd date on which a one-time task at hour:minute next occurs: tomorrow if
     * that time has already passed today, otherwise today. Returns an empty string if anything
     * throws.
     */
    private String getExecuteDateForOnce(String minute,int hour) {
        String executeDate = "";
        try{
            // An hour earlier than the current hour has already passed today, so the task runs
            // tomorrow.
            if (hour < new Date().getHours()) {
                Date dt = new Date();
                Calendar rightNow = new GregorianCalendar();
                rightNow.setTime(dt);
                rightNow.add(Calendar.DATE, 1);
                Date dt1 = rightNow.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                executeDate = sdf.format(dt1);
            } else if (hour == new Date().getHours()) {
                // Within the same hour, the two-digit minutes are compared as strings, which
                // orders correctly for equal-length digits. Example: now 14:30 and chosen 14:05
                // gives '05' < '30', so tomorrow; chosen 14:30 gives today.
                if (minute.compareTo(String.format("%02d", new Date().getMinutes())) < 0) {
                    Date dt = new Date();
                    Calendar rightNow = new GregorianCalendar();
                    rightNow.setTime(dt);
                    rightNow.add(Calendar.DATE, 1);
                    Date dt1 = rightNow.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    executeDate = sdf.format(dt1);
                } else {
                    Date dt = new Date();
                    Calendar rightNow = new GregorianCalendar();
                    rightNow.setTime(dt);
                    Date dt1 = rightNow.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    executeDate = sdf.format(dt1);
                }
            } else {
                // A later hour is still ahead today.
                Date dt = new Date();
                Calendar rightNow = new GregorianCalendar();
                rightNow.setTime(dt);
                Date dt1 = rightNow.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                executeDate = sdf.format(dt1);
            }
        }catch (Exception e){

        }
        return executeDate;
    }
}
