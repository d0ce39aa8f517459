/*
 * Shows and controls one cloud-connected device, identified by the ids in the launching intent. It
 * loads the device state through ACMsgHelper and draws it: a full redraw with setView the first
 * time, then only the changed fields with RefreshView. Network callbacks post handler_key ordinals
 * to the main-thread handler. A static java.util.Timer calls queryDevice every few seconds. A user
 * command sent through SendToDevice stops that polling and increments refreshCount; ten seconds
 * after success, COMMAND_COMPLETE decrements the count and restarts polling once no commands are
 * pending. The activity also lists scheduled timer tasks, and its pop menu renames, moves, shares,
 * unbinds or re-provisions the device.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACTimerManager;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.MyTimerAdapter;
import com.zenveza.smartcontrolor.framework.adapter.MyTimerAdapter.ControlOrderListener;
import com.zenveza.smartcontrolor.framework.adapter.MyTimerAdapter.DeleteOrderListener;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.TimerTaskInfo;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu.PopMenuClickListener;
import com.zenveza.smartcontrolor.framework.view.SampleView;
import com.zenveza.smartcontrolor.framework.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlForAndroidActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Launching intent, reset to getIntent() in onResume. The pop menu calls setClass and putExtra
	 * on this same object, so extras from earlier menu actions stay on it.
	 */
	private Intent intent;
	private MyTimerAdapter listItemAdapter;
	private ToggleButton tb_operating_status;
	private ToggleButton tb_light_android;
	private RadioButton rb_sleeping;
	private RadioButton rb_humidity;
	private CheckBox cb_automatic;
	/**
	 * Pixel width of the seek bar container, measured once in the global layout listener; it sizes
	 * and positions the percentage label.
	 */
	private int seekbarWidth;
    /**
     * Ten-byte wind speed frame, rebuilt on every drag release; only index 8 varies.
     */
    private byte[] windSpeedByteArray;
    private LinearLayout pm25ll;
	private RelativeLayout rl_timer_add;
	private RelativeLayout closeTimerRl;
    private SendToDevice sendToDevice;
    private ACMsgHelper msgHelper;
    private ACTimerManager timerMng;
	private long deviceId; 
	private long subDomainId;
	/**
	 * A successful command also sets this to 3, so the device counts as online until a query or an
	 * error says otherwise.
	 */
	private long deviceStatus;//设备在线状态，0或2：不在线
    /**
     * Filled by getPm25Value from bytes of the device reply; powering off resets it to 0.
     */
    private long Pm25Value=0;
    private long oldPm25Value = 0;
    /**
     * User id of the bound user whose userType is 1, filled asynchronously by getAdminUserId; the
     * rename, move and share actions compare the current user with it.
     */
    private long adminId;
	private String deviceName="";
    /**
     * Static, so every instance of this activity shares one polling timer; a null value means
     * polling is stopped, and the handler uses that to choose between a full redraw and an
     * incremental refresh.
     */
    private static Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private String controlCommand = "";
	private int quantity_data;
	private SampleView sampleView;
	TextView quantity;
	private TextView tv_buy, tv_reset;  
	ListView listview;
	View seekbarView;
	View headerView;
    DrawPopMenu popMenu;
    private SeekBar mSeekBarSelf;
    private TextMoveLayout textMoveLayout;
    private ViewGroup.LayoutParams layoutParams;
    private TextView orderHours;
    /**
     * Cleared when a command is sent; set again when a query succeeds or a command completes or
     * fails.
     */
    private boolean refreshFlag;//可刷新标志，用于控制定时器轮循
    /**
     * True from onResume until the first full setView; while true, setPowerOnState leaves the seek
     * bar position alone.
     */
    private boolean isInitView = true;
    private int deviceModel;
    public static String s;
    /**
     * Every user bound to the device, kept so that the unbind path can pass all their user ids to
     * deleteUnbindDeviceInfo.
     */
    private List<ACDeviceUser> deviceUserList;
    
	/**
	 * Reads the device identity from the intent extras; a missing long extra becomes 0, so a
	 * missing deviceStatus counts as offline and triggers the toast. initView must run before
	 * initEvents, because initEvents uses seekbarView, textMoveLayout and quantity, which initView
	 * assigns. Any exception is only printed, which can leave the screen half set up.
	 */
	@SuppressLint("HandlerLeak")
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_control_for_android);
			oldDeviceInfo = new DeviceInfo();
			intent = getIntent();
		    deviceId = getIntent().getLongExtra("deviceId", 0);
		    subDomainId = getIntent().getLongExtra("subDomainId", 0);
		    deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
		    physicalDeviceId  = getIntent().getStringExtra("physicalDeviceId");
			deviceName = getIntent().getStringExtra("deviceName");
		    deviceModel = getIntent().getIntExtra("deviceModel", 0);
			ConstantCache.deviceName = deviceName;
			deviceInfo = new DeviceInfo();
			
        initView();    	      
        initEvents();  
        
        timerMng = new ACTimerManager();
        if(deviceStatus == 0||deviceStatus==2)
        	ShowToast("设备当前 不在线,请重新绑定或重置WIFI");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}      
      
	public void initView() {  
		// Left icon is back (handled in HandleTitleBarEvent); right icon is the more menu.
		setNavBtn(R.drawable.t_back, null, R.drawable.t_more, null);
		headerView=findViewById(R.id.titlebar_layout);
		popMenu = new DrawPopMenu(this);
		popMenu.setPopMenuClickListener(new PopMenuClickListener() {
			
			@Override
			public void popMenuClick(int index) {
				// Menu indexes: 0 rename, 1 move to another space, 2 share, 3 unbind, anything
				// else opens Wi-Fi reset. Indexes 0 to 2 require the current user to match
				// adminId, which stays 0 until listUsers returns.
				if(index==0){
					if(MainApplication.mUser.getUserId() == adminId){
						intent.setClass(DeviceControlForAndroidActivity.this, ModifyDeviceNameActivity.class);
						intent.putExtra("currentDeviceName", ConstantCache.deviceName);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					}else{
						Toast.makeText(DeviceControlForAndroidActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				}else if(index==1){
					if(MainApplication.mUser.getUserId() == adminId){
						ConstantCache.subDomainId = subDomainId;
						intent.setClass(DeviceControlForAndroidActivity.this, ChangeDeviceSpaceActivity.class);
						intent.putExtra("spaceName", ConstantCache.selectedRoomName);
						intent.putExtra("deviceName", ConstantCache.deviceName);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					}else{
						Toast.makeText(DeviceControlForAndroidActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				}else if(index == 2){

					if(MainApplication.mUser.getUserId() == adminId){
						intent.setClass(DeviceControlForAndroidActivity.this, ShareToActivity.class);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					}else{
						Toast.makeText(DeviceControlForAndroidActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				}else if(index == 3){
				
					new AlertDialogUserDifine(DeviceControlForAndroidActivity.this)
					.builder()
					.setMsg("是否删除当前设备？")
					.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popMenu.closePopMenu();
						}
					}).setPositiveButton(getString(R.string.sure),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The subdomain id is narrowed to int before its name is
									// looked up. On success an admin goes through
									// DEVICE_UNBIND_SUCCESS to remove the server-side records
									// before closing; any other user simply closes.
									AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int)subDomainId), deviceId, new VoidCallback() {  
									    @Override  
									    public void success() { 
									         Toast.makeText(DeviceControlForAndroidActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();  
										   if(MainApplication.mUser.getUserId() == adminId){
												handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());  //发送一个消息，更新上级界面
										 }else{
											 	finish();
										 }
									    }  
									    @Override  
									    public void error(ACException exception) {  
									        Toast.makeText(DeviceControlForAndroidActivity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show(); 
									    }  
									});
			
								}
							}).show();
				}
				else{
					intent = new Intent(DeviceControlForAndroidActivity.this, ResetWifiPasswordActivity.class);
					intent.putExtra("physicalDeviceId", physicalDeviceId);
					intent.putExtra("subdomainId", subDomainId);
					// onActivityResult switches on the result code, not on this request code, so
					// only a result code of 200 from this screen closes the activity.
					startActivityForResult(intent, 200);
					
				}
			}
		});
		sampleView = (SampleView) findViewById(R.id.processview_android);
		// The filter life view runs from 0 to 100 and is fed deviceInfo.getRemainingTime().
		sampleView.setMax(100);
		tv_buy = (TextView) findViewById(R.id.tv_buy_android);
		tv_buy.setOnClickListener(this);

		tv_reset = (TextView) findViewById(R.id.tv_reset1);
		tv_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogUserDifine(DeviceControlForAndroidActivity.this)
				.builder()
				.setMsg("你确定要重置滤芯吗？")
				.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(View v) {

						resetFilter();
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();

			}
		});

		listview = (ListView) findViewById(R.id.list_timerList1); 
		seekbarView = findViewById(R.id.control_view_seekbar);
		mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar_quantity_android);
		mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);
		textMoveLayout = (TextMoveLayout) findViewById(R.id.text_seekbar);
		// The label that follows the seek bar thumb is created in code; it is added to
		// textMoveLayout only in initEvents, once the width is known.
		quantity = new TextView(this);
		quantity.setTextColor(getResources().getColor(R.color.text_color));
		quantity.setTextSize(10);
		quantity.setText("0%");
		tb_operating_status = (ToggleButton) findViewById(R.id.tb_power_status_android);
		tb_operating_status.setOnClickListener(this);
		tb_light_android = (ToggleButton) findViewById(R.id.tb_light_android);
		tb_light_android.setOnClickListener(this);
		rb_sleeping = (RadioButton) findViewById(R.id.rb_sleeping_android);
		rb_sleeping.setOnClickListener(this);
		rb_humidity = (RadioButton) findViewById(R.id.rb_humidity);
		rb_humidity.setOnClickListener(this);
		cb_automatic = (CheckBox) findViewById(R.id.cb_automatic_android);
		rl_timer_add = (RelativeLayout) findViewById(R.id.rl_timer_add_android);
		pm25ll = (LinearLayout)findViewById(R.id.ll_home_bg);
		pm25ll.setFocusable(true);
		pm25ll.setFocusableInTouchMode(true);
		pm25ll.requestFocus();
		orderHours = (TextView)findViewById(R.id.tv_timer_close_android);
		closeTimerRl = (RelativeLayout)findViewById(R.id.rl_timer_close_android);
		closeTimerRl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceControlForAndroidActivity.this, SettingDeviceCloseOrderActivity.class);
				intent.putExtra("subDomainId", subDomainId);
				intent.putExtra("deviceId", deviceId);
				String orderHoursStr = orderHours.getText().toString();
				// The label is either the not-set text or hours plus a three-character suffix, so
				// "5小时后" passes "5" and the not-set text passes "0".
				if(orderHoursStr.equals(getResources().getString(R.string.not_settting_timer))){
					intent.putExtra("oldOrderTimer", "0");
				}else{
					intent.putExtra("oldOrderTimer", orderHoursStr.substring(0, orderHoursStr.length()-3));
				}
				MainTabActivity.collectOperationData("app_operate", "预约");
				// Request 999; the result is handled on result code 999, which reads the new hours
				// from ConstantCache.orderHours.
				startActivityForResult(intent, 999);
			}
		});	
		
		headerView.setBackgroundResource(R.color.title_bg);
		//设置状态栏通知类颜色
		tintManager.setTintColor(getResources().getColor(R.color.title_bg));
		pm25ll.setBackgroundResource(R.drawable.blue_bg);
    }
	
	/**
	 * Waits for layout so that the seek bar width is known, then wires the add-timer button.
	 */
	public void initEvents() {
		seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(
		        new OnGlobalLayoutListener() {
		            @Override
		            public void onGlobalLayout() {
		                // Removed first so that the label is added only once, even though global
		                // layout fires many times.
		                seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                // 在这个地方可以获取宽度和高度
		                seekbarWidth = seekbarView.getWidth();
		                System.out.println("seekbarView width:" + seekbarWidth);
		                layoutParams = new LayoutParams(
        						seekbarWidth, 50);
        				textMoveLayout.addView(quantity, layoutParams);
        				quantity.layout(0, 3, seekbarWidth-28, 80);
        				// Pixels the label moves per progress unit: a width of 500 gives
        				// 500/100*0.8 = 4.0, so progress 50 places the label 200 px from the left.
        				moveStep = (float)((seekbarWidth/100f)*0.8);
		            }
		        });
		cb_automatic.setOnClickListener(this);
		rl_timer_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DeviceControlForAndroidActivity.this,AddOrderActivity.class);
				intent.putExtra("deviceId", deviceId);
				// isNew tells AddOrderActivity to create a task rather than edit one.
				intent.putExtra("isNew", true);
	    		intent.putExtra("subDomainId", subDomainId);
	    		startActivity(intent);	
			}
		});
	}
    
  /**
   * Runs on every return to the screen. It creates new helpers, clears the pause flag and the
   * pending-command count, then starts the three async loads. msgHelper must exist before
   * queryDevice, which uses it. Polling itself starts only when the query result reaches the
   * handler.
   */
  @Override
  protected void onResume() {
	  try{
		super.onResume();
		msgHelper = new ACMsgHelper();
	    sendToDevice = new SendToDevice();
        intent = getIntent();
		// The title comes from ConstantCache rather than the intent, so a name stored there by
		// another screen is shown on return.
		setTitle(ConstantCache.deviceName);  
        isOnPause = false;
		isInitView = true;
		refreshCount = 0;
		queryDevice();  
		getAdminUserId(deviceId);
		getOrderList();
	  }catch(Exception e)
	  {
		  e.printStackTrace();
	  }
  }

  private void delOrderData(long orderId){
	  // A successful delete reloads the whole list; a failure is only logged.
	  timerMng.deleteTask(deviceId, orderId, new VoidCallback() {
          @Override
          public void success() {
        	  Log.i("delete order", "success");
        	  getOrderList();
          }

          @Override
          public void error(ACException exception) {
        	  Log.i("delete order", "error");
          }
	});
  }
  
  /**
   * Fetches the device's timer tasks and rebuilds the adapter from scratch each time, so the rows
   * always mirror the server list. The adapter callbacks route row deletes through a confirm
   * dialog and row switch toggles through updateOrderStatus.
   */
  private void getOrderList(){
	  try{
		  msgHelper = new ACMsgHelper();
		msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
			@Override
			public void success(List<TimerTaskInfo> taskList) {
				Log.i("queryOrderData", "success");
        		final ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();  
        		for(TimerTaskInfo orderInfo:taskList){
        			HashMap<String, Object> map = new HashMap<String, Object>();  
        			map.put("sw", orderInfo.getStatus());
        			map.put("txt_modle", orderInfo.getTimerName());
        			// Takes characters 11-12 and 14-15 of the time point as hour and minute, so
        			// the time point must be at least 16 characters long with the hour at index
        			// 11.
        			String taskTime = orderInfo.getTimePoint().substring(11, 13)+":"+orderInfo.getTimePoint().substring(14, 16);
        			map.put("txt_time", taskTime+orderInfo.getDescription());
        			// One-shot tasks show no repeat text; other cycle strings are turned into
        			// display text by StringUtils.
        			if(orderInfo.getTimeCycle().equals("once")){
        				map.put("txt_repeat","");
        			}else{
        				map.put("txt_repeat",StringUtils.getTimerCycleStr(orderInfo.getTimeCycle()));
        			}
        			map.put("repeat_num_list",orderInfo.getTimeCycle());
        			map.put("img_del",orderInfo.getDelImg());
        			map.put("orderId", orderInfo.getTaskId());
        			map.put("description", orderInfo.getDescription());
        			listItem.add(map);
        		}
        		listItemAdapter = new MyTimerAdapter(DeviceControlForAndroidActivity.this.getApplicationContext(), listItem, R.layout.list_time_item, new String[] { "sw","txt_modle","txt_time","txt_repeat","img_del" },new int[]{R.id.sw,R.id.txt_modle,R.id.txt_time,R.id.txt_repeat,R.id.img_del},DeviceControlForAndroidActivity.this,subDomainId);  
        		listview.setAdapter(listItemAdapter); 
        		// Sizes the ListView to fit every row, because row heights only exist after the
        		// adapter is set.
        		setPullLvHeight(listview, listItemAdapter);
        		
        		listItemAdapter.setDeleteOrderListener(new DeleteOrderListener() {
					
					@Override
					public void deleteOrder(final long orderId) {
						try {
				    		new AlertDialogUserDifine(DeviceControlForAndroidActivity.this)
				    		.builder()
				    		.setMsg("是否删除定时？")
				    		.setPositiveButton("确认", new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    				delOrderData(orderId);
				    			}
				    		})
				    		.setNegativeButton("取消", new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    			}
				    		}).show(); 
				    	} catch (Exception e) {
				    		Log.v("exception", e.getMessage());
				    	}
					}
				});
        		
        		listItemAdapter.setControlOrderListener(new ControlOrderListener() {
					
					@Override
					public void controlOrder(int clickIosItem, int status) {
						// Finds the task id by row position in the adapter's own item list, so
						// position and list must stay in step.
						HashMap<String, Object> map = listItemAdapter.getListItems().get(clickIosItem);
						Object idObj = map.get("orderId");
						updateOrderStatus(Long.valueOf(idObj.toString()), status);
					}
				});
			}
			
			@Override
			public void error(ACException exception) {
				Log.i("queryOrderData", "error");
			}
		});
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  /**
   * A status of 0 closes the task; any other value opens it. The result is reported by toast only,
   * and the list is not reloaded.
   */
  private void updateOrderStatus(long orderId, long status){
	  try {
		  if(status==0){
			  timerMng.closeTask(deviceId, orderId, new VoidCallback() {
			          @Override
			          public void success() {
			        	  Log.i("close timer", "success");
			        	  Toast.makeText(DeviceControlForAndroidActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
			          }
			
			          @Override
			          public void error(ACException exception) {
			        	  Log.i("close timer", "error");
			        	  Toast.makeText(DeviceControlForAndroidActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
			          }
			   });
		  }else{
			  timerMng.openTask(deviceId, orderId, new VoidCallback() {
			          @Override
			          public void success() {
			        	  Log.i("open timer", "success");
			        	  Toast.makeText(DeviceControlForAndroidActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
			          }
			
			          @Override
			          public void error(ACException exception) {
			        	  Log.i("open timer", "error");
			        	  Toast.makeText(DeviceControlForAndroidActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
			          }
			   });
		  }
	  } catch (Exception e) {
			e.printStackTrace();
	  }
  }
                 
  //更新界面
  public void InitShowViews() {  
	  tb_operating_status.setChecked(false);
	  quantity.setText("0%");
	  setPowerOffState();
	  sampleView.setProgress(0);
   }
    
   //选中按钮背景设置  
    public void setView() {  
    	try{
    		if(deviceInfo.getRunStatus()==1)
	    		tb_operating_status.setChecked(true);
	    	else
	    		tb_operating_status.setChecked(false);
	    	
	    	if(deviceInfo.getIndicatorLight()==0)
	    		tb_light_android.setChecked(false);
	    	else
	    		tb_light_android.setChecked(true);
	    	
	    	// These flags track what the radio buttons show, because a RadioButton cannot be
	    	// unchecked by tapping it; onClick relies on them to toggle.
	    	isSleepChecked = false;
			isGaleChecked = false;

	    	if(deviceInfo.getRunModel()==0)
	    	{
	    		cb_automatic.setChecked(false);
	    		rb_sleeping.setChecked(false);
	    		rb_humidity.setChecked(false);
	    	}
	    	else
			if(deviceInfo.getRunModel()==1)
	    	{
	    		cb_automatic.setChecked(true);
	    		rb_sleeping.setChecked(false);
	    		rb_humidity.setChecked(false);
	    	}
	    	else if(deviceInfo.getRunModel()==2)
	    	 {
	    		cb_automatic.setChecked(false);
	    		rb_sleeping.setChecked(true);
	    		rb_humidity.setChecked(false);
				isSleepChecked = true;
	    	 }
	    	 else if(deviceInfo.getRunModel()==3)
	    	 {
	    		 cb_automatic.setChecked(false);
	    		 rb_sleeping.setChecked(false);
	    		 rb_humidity.setChecked(true);
				 isGaleChecked = true;
	    	 }
	    	 else if(deviceInfo.getRunModel()==4)
	    	 {
	    		 cb_automatic.setChecked(true);
	    		 rb_sleeping.setChecked(false);
	    		 rb_humidity.setChecked(true);
				 isGaleChecked = true;
	    	 }
	    	else if(deviceInfo.getRunModel()==5) {
				cb_automatic.setChecked(false);
				rb_sleeping.setChecked(true);
				rb_humidity.setChecked(true);
				isGaleChecked = true;
				isSleepChecked = true;
			}
	    	quantity_data = (int)deviceInfo.getWindSpeed();
	    	quantity.setText(quantity_data + "%");
	    	// Wind speed is 1-based and progress is 0-based, so a speed of 50 gives progress 49.
	    	// The progress listener then recomputes quantity_data from the bar.
	    	mSeekBarSelf.setProgress(quantity_data-1);
	    	sampleView.setProgress(deviceInfo.getRemainingTime());
	    	getIntent().getLongExtra("pm25", 0);    	
	    	
	    	if(tb_operating_status.isChecked() && (deviceStatus != 0 && deviceStatus!=2)) {
				setPowerOnState();
			} else {
				setPowerOffState();
			}
	    	
	    	// The order-hours label is set from the device only on the first redraw; after that it
	    	// changes only through onActivityResult or setPowerOffState.
	    	if (!closeHourFlag) {
	    		if(deviceInfo.getOrderHours() == 0) {
	    			orderHours.setText(R.string.not_settting_timer);
	    		} else {
	    			orderHours.setText(String.valueOf(deviceInfo.getOrderHours())+"小时后");
	    		}
	    	}
	    	closeHourFlag = true;
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }   

	/**
	 * The CheckBox and ToggleButton states are already flipped when this runs, so isChecked gives
	 * the new state. The radio buttons are toggled by hand against isSleepChecked and
	 * isGaleChecked. Each branch picks one command name; the buy branch leaves it empty, so
	 * nothing is sent.
	 */
	@Override
	public void onClick(View v) {
		controlCommand = "";
		try{
		switch(v.getId()){
		case R.id.tb_power_status_android:
	   		 if(tb_operating_status.isChecked())
	   		 {

	   		controlCommand = "STATUS_POWER_ON_ANDROID";
			MainTabActivity.collectOperationData("app_operate", "开机");
	   		 }
	   		 else{
	   			controlCommand = "STATUS_POWER_OFF_ANDROID";
				MainTabActivity.collectOperationData("app_operate", "关机");
	   			Pm25Value = 0;
			 }		 
			break;
			case R.id.rb_sleeping_android:
				// Turning sleep on also unchecks auto in the UI.
				if(!isSleepChecked) {
					rb_sleeping.setChecked(true);
					cb_automatic.setChecked(false);
					isSleepChecked = true;
					controlCommand = "OPEN_SLEEP";
					MainTabActivity.collectOperationData("app_operate", "睡眠开");
				}else {
					rb_sleeping.setChecked(false);
					isSleepChecked = false;
					controlCommand  = "CLOSE_SLEEP";
					MainTabActivity.collectOperationData("app_operate", "睡眠关");
				}
				break;
			case R.id.rb_humidity:
				if(!isGaleChecked) {
					isGaleChecked = true;
					controlCommand = "OPEN_HUMIDITY_MODE";
					MainTabActivity.collectOperationData("app_operate", "加湿开");
				}else {
					isGaleChecked = false;
					rb_humidity.setChecked(false);
					controlCommand  = "CLOSE_HUMIDITY_MODE";
					MainTabActivity.collectOperationData("app_operate", "加湿关");
				}
				break;
			case R.id.cb_automatic_android:
	    		 // Turning auto on clears the sleep button and its flag.
	    		 if(cb_automatic.isChecked())
	    		 {
	    			 rb_sleeping.setChecked(false);
	    			 isSleepChecked = false;
	    			 cb_automatic.setChecked(true);
	    			 controlCommand  = "OPEN_AUTO_MODE";
					 MainTabActivity.collectOperationData("app_operate", "自动开");
	    		 }
	    		 else{
	    			 cb_automatic.setChecked(false);
	    			 controlCommand  = "CLOSE_AUTO_MODE";
					 MainTabActivity.collectOperationData("app_operate", "自动关");
	    		 }			
				break;
			case R.id.tb_light_android:
	    		 if(tb_light_android.isChecked())
	    		 {
	    			 controlCommand  = "OPEN_LIGHT";
					 MainTabActivity.collectOperationData("app_operate", "背光开");
	    		 }
	    		 else{
	    			 controlCommand  = "CLOSE_LIGHT";
					 MainTabActivity.collectOperationData("app_operate", "背光关");
	    		 }
				break;
			 case R.id.tv_buy_android:
				 Intent intent = new Intent(DeviceControlForAndroidActivity.this, BuyFilterActivity.class);
				 intent.putExtra("subDomainId", subDomainId);
				 intent.putExtra("deviceModel", deviceModel);
		         startActivity(intent);   
				 break;

			default:
				break;
			
		}

		// A command pauses polling and counts itself in refreshCount, so that poll results
		// arriving meanwhile do not overwrite the state the user just chose.
		if(controlCommand!=""){
			stopTimer();
			refreshFlag=false;
			final String sentCommand = controlCommand;
			refreshCount++;
			sendToDevice.ToDevice(sentCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
					@Override
					public void success(ACDeviceMsg msg) {
						// A reply proves the device is reachable; only the power and auto-off
						// commands change controls at once, and the rest wait for the delayed
						// re-query.
						deviceStatus=3;
					     if(sentCommand.equals("STATUS_POWER_ON_ANDROID"))
					    	 setPowerOnState();
					     else if(sentCommand.equals("STATUS_POWER_OFF_ANDROID"))
					    	 setPowerOffState();    	 
					     if(sentCommand.equals("CLOSE_AUTO_MODE"))
							 cb_automatic.setChecked(false);
						//延迟10秒后刷新
					     handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 10000);
					}
					@Override
					public void error(ACException exception) {
						// Undoes the increment on the error path; the guard keeps the count from
						// going below zero.
						if (refreshCount > 0) refreshCount--;
						//判断返回错误，如果是掉线，弹出灰色提示
						if(exception.getErrorCode()==3807)
							{		
							deviceStatus=0;
							Toast.makeText(DeviceControlForAndroidActivity.this,"设备当前不在线", Toast.LENGTH_SHORT).show();
							}
						else
				    	   ShowToast("亲，当前网络不给力哦~");
						// Polling restarts at once unless the activity is paused; COMMAND_FAILED
						// then re-enables refresh.
						if (!isOnPause) startTimer();
			        	handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
					}
				});
		}
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Asks the device for its PM2.5 reading and stores it in Pm25Value.
	 */
	public void getPm25Value() {
		try {
			SendToDevice sendTo = new SendToDevice();
			sendTo.ToDevice("SEARCH_PM25_ANDROID", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {  
			    @Override  
			    public void success(ACDeviceMsg msg) {                
			    	// Drops the first two characters of byte 12's bit string and appends byte 11's
			    	// bit string; the result is parsed as binary, so byte 12 supplies the
			    	// high-order bits.
			    	String PM25Int = SendToDevice.byteToBit(msg.getContent()[12]).substring(2).concat(SendToDevice.byteToBit(msg.getContent()[11]));
			    	int value = Integer.parseInt(PM25Int,2);
		    		Pm25Value=value;
			    }  
	
			    @Override  
			    public void error(ACException exception) {
			    	Log.i("getPm25Data", "error");
			    	// If the device is running and no reading has arrived yet, falls back to the
			    	// previous value.
			    	if (deviceInfo.getRunStatus() != 0 && Pm25Value == 0) {
			    		Pm25Value = oldPm25Value;
			    	}
			    }  
			});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}
   
	/**
	 * Queries the device state and reports the outcome only through handler messages, so all view
	 * changes happen in handleMessage. The timer task calls this too.
	 */
	private void queryDevice() {
		
		try {
			ArrayList<HashMap<String, Object>> deviceInfoList = new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> deviceMap = new HashMap<String, Object>();
			// Uses the deviceId extra from the current intent; the four other filter lists are
			// empty.
			deviceMap.put("deviceId", intent.getLongExtra("deviceId", 0));
			deviceInfoList.add(deviceMap);
			msgHelper.queryDevice(deviceInfoList,new ArrayList<>(),new ArrayList<>(),new ArrayList<>(),new ArrayList<>(), new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
				@Override
				public void success(HashMap<String, List<DeviceInfo>> infoList) {
					Log.i("queryDevice", "success");		
					// An empty or missing result keeps the previous deviceInfo, but still reports
					// success.
					if (infoList != null && infoList.get("deviceInfoList") != null && infoList.get("deviceInfoList").size() != 0 ) {
						deviceInfo = infoList.get("deviceInfoList").get(0);
					}
					refreshFlag = true;
					handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
				}

				@Override
				public void error(ACException exception) {
					Log.i("queryDevice", "error");
					handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
					}
			});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}
	
	/**
	 * Main-thread dispatcher for every async result. msg.what must be a handler_key ordinal; any
	 * other value throws an index exception, which the catch below prints.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override  
        public void handleMessage(android.os.Message msg) {
			try{
			super.handleMessage(msg);
		    handler_key what = handler_key.values()[msg.what];  
			switch (what)
		    {  
	        case GETEVICEINFO_SUCCESS:  //queryDevice success
	        	// The first result after resume or a completed command, with no timer running and
	        	// no commands pending, starts polling (online only) and does a full setView. Later
	        	// results take the incremental branch. While the device is offline no timer
	        	// starts, so each result takes the full-redraw path again.
	        	if (isOnPause==false&&mTimer==null&&refreshCount==0){	        		
	        		if(deviceStatus!=0&&deviceStatus!=2) {
	        			startTimer();
	        		}
	        		if(deviceInfo!=null){
	        			setView();
	        			isInitView = false;
					}
				}else  if(refreshFlag&&refreshCount==0)
					RefreshView();
				// Saves the state that RefreshView compares against on the next poll.
				oldDeviceInfo = deviceInfo;
				getPm25Value();
			break;
	        case GETEVICEINFO_FAIL:  //queryDevice fail
	        	InitShowViews(); 
	        	break;	
	        // Sent by onProgressChanged to set the label text again after the bar moves.
	        case PROCESSCHANG:  
	            quantity.setText(quantity_data + "%");   
	            break;
	        case COMMAND_COMPLETE:
	        	// Fires ten seconds after each successful command. Only the last outstanding
	        	// command restarts polling and queries at once, so several quick taps lead to one
	        	// refresh.
	        	if (refreshCount > 0) refreshCount--;
	        	if (refreshCount == 0 && !isOnPause) {
	        		refreshFlag = true;
	        		startTimer();
		        	queryDevice();
	        	}
	        	break;
	        	
	        case COMMAND_FAILED:
	        	refreshFlag = true;
	        	break;
	        case DEVICE_UNBIND_SUCCESS:
	        	try {
					// Passes every bound user's id so that the server records for all of them are
					// removed; the activity closes whether or not the call succeeds.
					ArrayList<HashMap<String, Object>> deleteList = new ArrayList<HashMap<String, Object>>();
					for (ACDeviceUser user : deviceUserList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("userId", user.getUserId());
						deleteList.add(map);
					}
		        	msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, deleteList, new VoidCallback(){
						
						@Override
						public void success() {
							Log.i("device unbind", "success");
							finish();
						}

						@Override
						public void error(ACException exception) {
							Log.i("device unbind", "error");
							finish();
						}
					});
				} catch (Exception e) {
					finish();
					Log.v("exception", e.getMessage());
				}
	        	break;
	        default:
	        	break;
        }
			}catch(Exception e)
			{
				e.printStackTrace();
			}
        }    
	};
	/**
	 * Incremental redraw. An offline or powered-off device goes straight to the off state;
	 * otherwise the power-on state is applied, then only the fields named in the list from
	 * oldDeviceInfo.onEquals are updated. Each name is first turned into a kind number, and names
	 * not listed here get -1 and are skipped.
	 */
	private void RefreshView() {
		try{
			ArrayList<String> Changlist = oldDeviceInfo.onEquals(deviceInfo);
			if(deviceStatus==0||deviceStatus==2) {
				setPowerOffState();
			} else {
				if(deviceInfo.getRunStatus()==0) {
					setPowerOffState();
					refreshFlag = true;
				} else {
					setPowerOnState();
					refreshFlag = true;
					for(int i=0;i<Changlist.size();i++){
						int refreshKind=-1;
						switch(Changlist.get(i))
						{
						case "deviceId":
							refreshKind=0;
							break;
						case "runStatus":
							refreshKind=1;
							break;
						case "indicatorLight":
							refreshKind=2;
							break;
						case "remainingTime":
							refreshKind=3;
							break;
						case "runModel":
							refreshKind=4;
							break;
						case "windSpeed":
							refreshKind=5;
							break;
						}
						switch(refreshKind){
						case 0:
							break;
						case 1://设备状态
					    	 if(deviceInfo.getRunStatus()==1)
					    		 tb_operating_status.setChecked(true);
					    	 else
					    		 tb_operating_status.setChecked(false);
					    	break;
						case 2://背光
					    	 if(deviceInfo.getIndicatorLight()==0)
					    		 tb_light_android.setChecked(false);
					    	 else
					    		 tb_light_android.setChecked(true);	    	 
					    	 break;
						case 3://滤网寿命
								sampleView.setProgress(deviceInfo.getRemainingTime());
							break;
						case 4://运行模式
							// Same runModel table as setView; the two flags are set first so the
							// next tap toggles from the device's state.
							isSleepChecked = deviceInfo.getRunModel()==2 || deviceInfo.getRunModel()==5;
							isGaleChecked = deviceInfo.getRunModel()==3 || deviceInfo.getRunModel()==4 || deviceInfo.getRunModel()==5;
							if(deviceInfo.getRunModel()==0)
							{
								cb_automatic.setChecked(false);
								rb_sleeping.setChecked(false);
								rb_humidity.setChecked(false);
							}
							else if(deviceInfo.getRunModel()==1)
							{
								cb_automatic.setChecked(true);
								rb_sleeping.setChecked(false);
								rb_humidity.setChecked(false);
							}
							else if(deviceInfo.getRunModel()==2)
							{
								cb_automatic.setChecked(false);
								rb_sleeping.setChecked(true);
								rb_humidity.setChecked(false);
							}
							else if(deviceInfo.getRunModel()==3)
							{
								cb_automatic.setChecked(false);
								rb_sleeping.setChecked(false);
								rb_humidity.setChecked(true);
							}
							else if(deviceInfo.getRunModel()==4)
							{
								cb_automatic.setChecked(true);
								rb_sleeping.setChecked(false);
								rb_humidity.setChecked(true);

							}
							else if(deviceInfo.getRunModel()==5)
							{
								cb_automatic.setChecked(false);
								rb_sleeping.setChecked(true);
								rb_humidity.setChecked(true);
							}
							
							break;
						case 5://风速
							// Same 1-based to 0-based shift as in setView; the progress listener
							// updates quantity_data and the label.
							mSeekBarSelf.setProgress((int)deviceInfo.getWindSpeed()-1);
							quantity.setText(quantity_data + "%");
							break;
						}
					}
				}	
			}
		}catch(Exception e)
		{
			Log.v("exception", e.getMessage());
		}
	}
	
	@Override
	public void onPause() {
		// Stopping the timer before setting isOnPause also keeps a later COMMAND_COMPLETE from
		// restarting polling while the activity is in the background.
		stopTimer();
		isOnPause = true;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // Branches on the result code returned by the child screen, not on the request code.
	    switch (resultCode) {
	    case 200:  
	        finish();
	        break; 
	    case 999:
	    	Log.i("order hours", "" + ConstantCache.orderHours);
	    	if (ConstantCache.orderHours == 0) {
	    		orderHours.setText(R.string.not_settting_timer);
	    	} else {
	    		orderHours.setText(String.valueOf(ConstantCache.orderHours)+"小时后");
	    	}
	    	break;
	    }
	}
	  
	/**
	 * True exactly when min <= current <= max, provided min <= max: for min 1, max 10, current 5
	 * gives 5 == 5, and current 12 gives 12 vs 10. If min > max, it is always false.
	 */
	public static boolean rangeInDefined(int current, int min, int max)  
	{  
	  return Math.max(min, current) == Math.min(current, max);  
	}  
	  
	/**
	 * Creates any missing timer or task but schedules only when both were missing, because a
	 * TimerTask cannot be scheduled twice. The first query runs 3 s after this call, then every 6
	 * s, measured from the end of each run.
	 */
	private void startTimer(){  
	    try{
		if (mTimer == null && mTimerTask == null) {
			isTimerNull = true;
		} else {
			isTimerNull = false;
		}
	    if(mTimer == null){  
	         mTimer = new Timer();  
	    }  
	    if(mTimerTask == null){  
	         mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Log.i("startTimer", "count: "+String.valueOf(count));
				queryDevice();
				// Sleeps at least one second after each query, then keeps sleeping while isPause
				// is true, holding up the timer thread until it clears.
				while (true) {
					try {
						Log.i("startTimer", "sleep(1000)...");
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (isPause == false) {
						break;
					}
				}
				count++;
			}
	              
	         };  
	    }  
	    if(mTimer != null && mTimerTask != null && isTimerNull) {
	    	mTimer.schedule(mTimerTask, 3000, 6000);
	    }
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	}  
	 /**
	  * A cancelled Timer cannot be reused, so both references are nulled and startTimer builds
	  * fresh ones next time; because mTimer is static, this stops polling for every instance.
	  */
	 private void stopTimer() {
		try{
			if (mTimer != null) {
				mTimer.purge();
				mTimer.cancel();
				mTimer = null;
			}
			  
			if (mTimerTask != null) {  
		         mTimerTask.cancel();   
		         mTimerTask = null;
			}  
			count=0;
		 	}
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
	}
	 
	/**
	 * Sets the ListView height to the sum of measured row heights plus dividers: three 100 px rows
	 * with 2 px dividers give 300 + 2*2 = 304 px.
	 */
	private void setPullLvHeight(ListView listView, ListAdapter listAdapter) {
		try{
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
			listView.setLayoutParams(params);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	 
	 
	/**
	 * Clears and disables every mode control, resets speed and the order label, and shows "--" on
	 * the filter bar only when the device is offline rather than just switched off.
	 */
	private void setPowerOffState() {
		tb_operating_status.setChecked(false);
		cb_automatic.setEnabled(false);
		cb_automatic.setChecked(false);
		rb_sleeping.setChecked(false);
		rb_sleeping.setEnabled(false);
		rb_humidity.setChecked(false);
		rb_humidity.setEnabled(false);
		mSeekBarSelf.setEnabled(false);
		mSeekBarSelf.setProgress(0);
		quantity.setText("0%");
		tb_light_android.setChecked(false);
		tb_light_android.setEnabled(false);
		closeTimerRl.setEnabled(false);
		orderHours.setText(R.string.not_settting_timer);
		if (deviceStatus == 0 || deviceStatus == 2) {
			sampleView.setProgress(0, "--");
		}
	}
	
	/**
	 * Only enables the controls; their checked states come from setView or RefreshView. After the
	 * first full redraw the bar is set to -1, which SeekBar clamps to 0.
	 */
	private void setPowerOnState() {
		tb_operating_status.setChecked(true);
		cb_automatic.setEnabled(true);
		mSeekBarSelf.setEnabled(true);
		if (!isInitView) {
			mSeekBarSelf.setProgress(-1);
		}
		tb_light_android.setEnabled(true);
		rb_sleeping.setEnabled(true);
		rb_humidity.setEnabled(true);
		closeTimerRl.setEnabled(true);
	}
	
	 
	/**
	 * Only the left (back) icon is handled here.
	 */
	@Override
	protected void HandleTitleBarEvent(TitleBar whichSide, View view) {
		switch (whichSide) {
		case LEFT:
			finish();
			break;
		default:
		}
	}
	
	/**
	 * Sends the filter reset command with a new SendToDevice; error code 3807 is reported as
	 * offline, any other error as a retryable failure.
	 */
	private void resetFilter() {
		sendToDevice = new SendToDevice();
		try {
			sendToDevice.ToDevice("RESET_FILTER", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {	
				@Override
				public void success(ACDeviceMsg msg) {
					Log.i("reset filter", "success");
					Toast.makeText(DeviceControlForAndroidActivity.this, "滤芯重置成功", Toast.LENGTH_SHORT).show();
					MainTabActivity.collectOperationData("app_operate", "重置滤芯");
				}
						
				@Override
				public void error(ACException exception) {
					Log.i("reset filter", "error");
					if (exception.getErrorCode() == 3807) {
						Toast.makeText(DeviceControlForAndroidActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DeviceControlForAndroidActivity.this, "滤芯重置失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}
	
	/**
	 * Lists the users bound under the "yadu" subdomain, keeps the whole list for unbinding, and
	 * takes the first user whose type is 1 as the admin.
	 */
	private void getAdminUserId(long deviceId) {
		try {
			ACBindMgr bindMgr = AC.bindMgr();
			deviceUserList = new ArrayList<ACDeviceUser>();
			bindMgr.listUsers("yadu", deviceId ,new PayloadCallback<List<ACDeviceUser>>(){   
	
		       @Override
		       public void success(List<ACDeviceUser> deviceUsers) {  
		    	   Log.i("get admin user id", "success");
		    	   deviceUserList = deviceUsers;
		           for (ACDeviceUser deviceUser : deviceUsers) {
		               if (deviceUser.getUserType() == 1) {
		                   //管理员
		                   adminId = deviceUser.getUserId();
		                   break;
		               }
		           }
		       }
	
		       @Override
		       public void error(ACException e) {
		    	   Log.i("get admin user id", e.getMessage());
		       }
			});
		} catch(Exception e) {
		}
	}
	
	/**
	 * Wind speed control: touching the bar stops polling, releasing it sends the speed using the
	 * same pending-command counting as onClick.
	 */
	private OnSeekBarChangeListener seekbarChangeListener = new OnSeekBarChangeListener() {
		 
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			controlCommand = "";
			try{
				refreshFlag = false;
				controlCommand = "WIND_SPEED";
				
				// 128 is added to the percentage: 40 gives 168, stored as the signed byte -88; 0
				// (offline or off) gives 128.
				byte windSpeed = (byte) (128 + quantity_data);
				windSpeedByteArray = new byte[] { (byte) 0xBB, 0x00, 0x06,
						0x00, 0x00, 0x00, 0x03, 0x02, windSpeed, 0x00 };// 设置风速
				refreshCount++;
				// Uses the prebuilt frame rather than a named command, and sends it even when the
				// value did not change.
				sendToDevice.toDeviceKJ525Ga20("WIND_SPEED", subDomainId,
						deviceId, windSpeedByteArray,
						new PayloadCallback<ACDeviceMsg>() {
					@Override
					public void success(ACDeviceMsg msg) {
						deviceStatus = 3;

						handler.sendEmptyMessageDelayed(
								handler_key.COMMAND_COMPLETE.ordinal(),
								10000);
					}

					@Override
					public void error(ACException exception) {
						if (refreshCount > 0) refreshCount--;
			        	//判断返回错误，如果是掉线，弹出灰色提示
			    		if(exception.getErrorCode()==3807)
			    			{		
			    				deviceStatus = 0;
			    				Toast.makeText(DeviceControlForAndroidActivity.this,"设备当前不在线", Toast.LENGTH_SHORT).show();
			    			}
			    		else{
			    			ShowToast("亲，当前网络不给力哦~");
			    		}
			    		if (!isOnPause) startTimer();
		        		handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
					}

				});
				MainTabActivity.collectOperationData("app_operate", "风速");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops polling so that a poll result cannot move the bar while the user drags it.
			stopTimer();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Offline or switched off shows 0%; otherwise progress 0 to 99 becomes 1% to 100%.
			if(deviceStatus == 0||deviceStatus==2 || !tb_operating_status.isChecked())
				quantity_data = 0;
			else
				quantity_data = seekBar.getProgress() + 1;
			quantity.layout(
					(int) (progress * moveStep),
					3, seekbarWidth , 80);
			quantity.setText(quantity_data + "%"); // 同步显示quantity
			handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal()); // 同步更新progressbar
									
		}
	};
	
	/**
	 * Message codes for handler; each is sent as its ordinal() and decoded with values(), so
	 * reordering the entries changes the values in use.
	 */
	private enum handler_key {  
	    GETEVICEINFO_SUCCESS,  	    
	    GETEVICEINFO_FAIL,  		
	    REFRESH,  
	    PROCESSCHANG,
	    SET_STATE_BY_POWER,  
	    COMMAND_COMPLETE,
	    COMMAND_FAILED,
	    DEVICE_UNBIND_SUCCESS
	};
	
	/**
	 * Counts timer runs for logging only; stopTimer resets it.
	 */
	private int count = 0;
	private boolean isPause;
	/**
	 * Number of sent commands whose COMMAND_COMPLETE or error has not arrived yet; while it is
	 * above zero, query results do not redraw the controls.
	 */
	private int refreshCount = 0;
	private boolean isTimerNull;
	/**
	 * Set after the first setView so that the device's order hours no longer overwrite the label.
	 */
	private boolean closeHourFlag = false;
	private DeviceInfo deviceInfo; 
	/**
	 * Previous query result, compared with deviceInfo in RefreshView.
	 */
	private DeviceInfo oldDeviceInfo; 
	private String physicalDeviceId = "";	
	/**
	 * Pixels per progress unit for the floating label, 0 until layout.
	 */
	private float moveStep = 0f;
	private boolean isSleepChecked = false;
	private boolean isGaleChecked = false;
	/**
	 * Set in onPause and cleared in onResume; the timer is never restarted while it is true.
	 */
	private boolean isOnPause = false;
	
	}
