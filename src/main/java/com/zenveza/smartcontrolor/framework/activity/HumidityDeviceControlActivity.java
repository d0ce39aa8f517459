/*
 * Runs the control screen for one humidity device. It loads the device's state from the cloud,
 * shows it in toggles, mode radios and a humidity gauge, and sends a named command for each tap.
 * onResume starts the cycle with queryDevice, whose result reaches the handler as
 * GETEVICEINFO_SUCCESS or GETEVICEINFO_FAIL. The first success while online starts a 3-second poll
 * timer that keeps calling queryDevice, and a 1-second warning timer that blinks the water label
 * while the device reports lacking water. A tap stops both timers, sends its command and, after
 * success, queries again 3 seconds later. The screen also lists the device's scheduled tasks and
 * offers admin-only rename, move, share and unbind actions.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HumidityDeviceControlActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Last humidity byte read by getHumidityData. A value of 0 means no reading, and the gauge
	 * then shows "--" or falls back to oldHumidityValue.
	 */
	private long currentHumidity = 0;

	private String deviceName = "";

	/**
	 * Static, so the poll timer belongs to the class rather than to one screen instance.
	 * GETEVICEINFO_SUCCESS treats a non-null value as "polling already runs" and then only
	 * refreshes the changed controls.
	 */
	private static Timer mTimer;

	/**
	 * Message codes for handler. Each is sent as its ordinal() and mapped back with
	 * values()[msg.what], so senders and the handler must both use this enum.
	 */
	private enum handler_key {
		GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, WATER_WARNING, WATER_WARNING_CANCEL, DEVICE_UNBIND_SUCCESS
	}

	/**
	 * Task run by mTimer. startTimer creates it only when it is null, and stopTimer nulls it, so
	 * each start after a stop builds a fresh task; a cancelled TimerTask cannot be scheduled
	 * again.
	 */
	private TimerTask mTimerTask = null;

	/**
	 * Set by startTimer. It is true only when both the timer and the task were null on entry, and
	 * that is the only case in which the task is scheduled, so repeated starts never schedule the
	 * same task twice.
	 */
	private boolean isTimerNull;

	/**
	 * Counts poll runs since the last stopTimer; it is only written to the log.
	 */
	private int count;
	
	/**
	 * Comes from the launching intent; it is passed with every device command and to the screens
	 * started from here.
	 */
	private long subDomainId;

	/**
	 * 控制指令
	 */
	private String controlCommand = "";

	private ToggleButton powerControl;

	private RadioButton autoModeRadio, lowSpeedMode, sleepMode, normalSpeedMode,
			highSpeedMode;

	private TextView waterStatus;

	private ToggleButton anionControl;

	private ToggleButton indicatorLightControl;

	private ToggleButton warningToneControl;

	/**
	 * Last humidity reading that arrived without error; the gauge uses it when the current reading
	 * is 0.
	 */
	private long oldHumidityValue = 0;

	private MyTimerAdapter listItemAdapter;

	private Intent intent;

	private boolean isPause;

	private String physicalDeviceId = "";

	/**
	 * Calls warningWaterLack every second. Null means the blink is stopped, and RefreshView uses
	 * that to decide whether to start it.
	 */
	private Timer waterWarningTimer;

	private TimerTask warningTimerTask = null;

	/**
	 * Same single-schedule guard as isTimerNull, but for the warning timer.
	 */
	private boolean isWarningTimerNull;

	/**
	 * Reachability value taken from the intent. The values 0 and 2 are treated as offline
	 * everywhere here: the gauge shows "--", controls stay off and polling does not start. It is
	 * set to 3 after a successful command and to 0 on error code 3807.
	 */
	private long deviceStatus;

	private long deviceId;

	private SendToDevice sendToDevice;

	private RelativeLayout rlAddTimer;

	View headerView;

	DrawPopMenu popMenu;

	/**
	 * Latest device state. Each successful query replaces it with the first entry of
	 * humidityDeviceInfoList, and it keeps its previous value when that list is missing or empty.
	 */
	private DeviceInfo deviceInfo;

	/**
	 * State from the previous handled query. RefreshView compares it with deviceInfo so that only
	 * the fields that changed touch their controls.
	 */
	private DeviceInfo oldDeviceInfo;

	private SampleView sampleView;

	View seekbarView;

	private View humidityll;

	/**
	 * These four flags mirror which non-auto mode radio is active, and onClick uses them to skip
	 * resending a mode that is already selected; auto mode has no flag and relies on its radio's
	 * checked state.
	 */
	private boolean isSleepChecked = false;
	private boolean isLowspeedChecked = false;
	private boolean isNormalChecked = false;
	private boolean isGaleChecked = false;

	private ACMsgHelper msgHelper;

	/**
	 * Cleared while a command is in flight and set again on query success, command completion and
	 * command failure; a poll result runs RefreshView only while it is true.
	 */
	private boolean refreshFlag;

	/**
	 * True from onPause until the next onResume; the command callbacks and RefreshView check it so
	 * that timers are not restarted for a hidden screen.
	 */
	private boolean isOnPause = false;

	/**
	 * While true, GETEVICEINFO_SUCCESS drops poll results entirely, including the oldDeviceInfo
	 * update and the humidity read.
	 */
	private boolean isCommandSending = false;

	private ACTimerManager timerMng;

	/**
	 * Users bound to the device, filled by getAdminUserId; their userIds are passed to
	 * deleteUnbindDeviceInfo after an admin unbinds the device.
	 */
	private List<ACDeviceUser> deviceUserList;

	/**
	 * userId of the first bound user whose type is 1. It stays 0 until listUsers succeeds, so
	 * until then the admin-only menu actions compare the current user against 0.
	 */
	private long adminId;

	public static String s;
	/**
	 * Scheduled-task list; setPullLvHeight sizes it to show all rows at once.
	 */
	ListView listview;
	/**
	 * Reads the device identity and status from the launching intent, builds the views, and warns
	 * when the device is offline. Data queries wait for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_humidity_device_control);

			oldDeviceInfo = new DeviceInfo();
			// Missing extras default to 0 for ids and status and to null for strings.
			deviceId = getIntent().getLongExtra("deviceId", 0);
		    subDomainId = getIntent().getLongExtra("subDomainId", 0);
			
			
			deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
			physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
			
			deviceName = getIntent().getStringExtra("deviceName");
			// onResume sets the title from this shared value, not from the deviceName field.
			ConstantCache.deviceName = deviceName;

			deviceInfo = new DeviceInfo();

			initView();
			initEvents();

			timerMng = new ACTimerManager();

			// Same offline rule as everywhere else here: a status of 0 or 2 means the device is
			// not online.
			if (deviceStatus == 0 || deviceStatus == 2) {
				Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every control to this activity's onClick and wires the title-bar menu.
	 */
	public void initView() {
		try {
			headerView = findViewById(R.id.titlebar_layout);
			setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

			popMenu = new DrawPopMenu(this);
			// Entries 0 to 2 are admin-only and compare the current user with adminId. Entry 3
			// confirms and then unbinds. Any other index opens the Wi-Fi reset screen for a
			// result.
			popMenu.setPopMenuClickListener(new PopMenuClickListener() {
				@SuppressWarnings("resource")
				@Override
				public void popMenuClick(int which) {
					if (which == 0) {// 修改设备名称
						if (MainApplication.mUser.getUserId() == adminId) {
							// Reuses the intent field, which onResume set to this activity's own
							// launching intent; only the target class and the extras change.
							intent.setClass(HumidityDeviceControlActivity.this,
									ModifyDeviceNameActivity.class);
							intent.putExtra("currentDeviceName",
									ConstantCache.deviceName);
							intent.putExtra("deviceId", deviceId);
							startActivity(intent);
						} else {
							Toast.makeText(HumidityDeviceControlActivity.this,
									"您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
						}

						popMenu.closePopMenu();
					} else if (which == 1) {// 修改设备空间
						if (MainApplication.mUser.getUserId() == adminId) {
							// 修改设备对应的空间id
							ConstantCache.subDomainId=subDomainId;
							intent.setClass(HumidityDeviceControlActivity.this,
									ChangeDeviceSpaceActivity.class);
							intent.putExtra("spaceName",
									ConstantCache.selectedRoomName);
							intent.putExtra("deviceName",
									ConstantCache.deviceName);
							intent.putExtra("deviceId", deviceId);
							startActivity(intent);
						} else {
							Toast.makeText(HumidityDeviceControlActivity.this,
									"您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
						}

						popMenu.closePopMenu();
					} else if (which == 2) {// 共享到
						if (MainApplication.mUser.getUserId() == adminId) {
							intent.setClass(HumidityDeviceControlActivity.this,
									ShareToActivity.class);
							intent.putExtra("deviceId", deviceId);
							startActivity(intent);
						} else {
							Toast.makeText(HumidityDeviceControlActivity.this,
									"您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
						}

						popMenu.closePopMenu();
					} else if (which == 3) {// 删除
						new AlertDialogUserDifine(
								HumidityDeviceControlActivity.this)
								.builder()
								.setMsg("是否删除当前设备？")
								.setNegativeButton(
										getString(R.string.cancel),
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												popMenu.closePopMenu();
											}
										})
								.setPositiveButton(getString(R.string.sure),
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The unbind call needs the sub-domain from
												// SendToDevice.getSubDomain, which takes subDomainId
												// narrowed to int.
												AC.bindMgr()
														.unbindDevice(
																SendToDevice
																		.getSubDomain((int) subDomainId),
																deviceId,
																new VoidCallback() {
																	@Override
																	public void error(
																			ACException e) {
																		Toast.makeText(
																				HumidityDeviceControlActivity.this,
																				"设备删除失败，请重试",
																				Toast.LENGTH_SHORT)
																				.show();
																	}

																	@Override
																	public void success() {
																		Toast.makeText(
																				HumidityDeviceControlActivity.this,
																				"设备删除成功",
																				Toast.LENGTH_SHORT)
																				.show();
																		// An admin goes through DEVICE_UNBIND_SUCCESS, which
																		// passes every bound user's id to
																		// deleteUnbindDeviceInfo before finishing; any other
																		// user finishes at once.
																		if (MainApplication.mUser
																				.getUserId() == adminId) {
																			handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS
																					.ordinal());
																		} else
																			finish();
																	}

																});
											}
										}).show();
					} else {// apconfig
						// This local intent hides the field. onActivityResult closes this screen
						// when the reset screen returns result code 200.
						Intent intent = new Intent(
								HumidityDeviceControlActivity.this,
								ResetWifiPasswordActivity.class);
						intent.putExtra("physicalDeviceId", physicalDeviceId);
						intent.putExtra("subdomainId", subDomainId);
						startActivityForResult(intent, 200);
					}
				}
			});
			sampleView = (SampleView) findViewById(R.id.processview);
			// The gauge is scaled 0 to 100, matching the 0–255 humidity byte only for values up to
			// 100.
			sampleView.setMax(100);
			sampleView.setDevice(52);
			
			
			// Holds the scheduled-task rows that getOrderList fills.
			listview=(ListView) this.findViewById(R.id.order_list);

			powerControl = (ToggleButton) findViewById(R.id.tb_power_status);
			// Every control below shares this activity's onClick, which tells them apart by view
			// id.
			powerControl.setOnClickListener(this);

			autoModeRadio = (RadioButton) findViewById(R.id.rb_auto);
			autoModeRadio.setOnClickListener(this);

			lowSpeedMode = (RadioButton) findViewById(R.id.rb_low_speed);
			lowSpeedMode.setOnClickListener(this);

			sleepMode = (RadioButton) findViewById(R.id.rb_sleep);
			sleepMode.setOnClickListener(this);

			normalSpeedMode = (RadioButton) findViewById(R.id.rb_normal);
			normalSpeedMode.setOnClickListener(this);

			highSpeedMode = (RadioButton) findViewById(R.id.rb_high_speed);
			highSpeedMode.setOnClickListener(this);

			anionControl = (ToggleButton) findViewById(R.id.tb_anion);
			anionControl.setOnClickListener(this);

			indicatorLightControl = (ToggleButton) findViewById(R.id.tb_indicator_light);
			indicatorLightControl.setOnClickListener(this);

			warningToneControl = (ToggleButton) findViewById(R.id.tb_warning_tone);
			warningToneControl.setOnClickListener(this);

			waterStatus = (TextView) findViewById(R.id.tv_water_status);

			rlAddTimer = (RelativeLayout) findViewById(R.id.rl_add_timer);
			// initEvents, which runs after this, replaces this listener, so this row opens
			// AddOrderActivity and is not handled by onClick.
			rlAddTimer.setOnClickListener(this);

			humidityll = findViewById(R.id.ll_home_bg);

			humidityll.setFocusable(true);
			humidityll.setFocusableInTouchMode(true);// 用于获取焦点
			// requestFocus() 向系统请求此视图的输入焦点。如果视图请求成功给它绘制后该视图将为焦点状态
			humidityll.requestFocus();

			// The title bar and the status-bar tint share the title_bg colour.
			headerView.setBackgroundResource(R.color.title_bg);

			tintManager.setTintColor(getResources().getColor(R.color.title_bg));
			humidityll.setBackgroundResource(R.drawable.blue_bg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the add-timer row's listener so that a tap starts AddOrderActivity to create a new
	 * task for this device and sub-domain.
	 */
	public void initEvents() {
		rlAddTimer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HumidityDeviceControlActivity.this,
						AddOrderActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("isNew", true);
				intent.putExtra("subDomainId", subDomainId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs every time the screen returns: it rebuilds the helpers, makes one device query, looks
	 * up the admin and reloads the task list. onPause stopped both timers, and they restart
	 * through GETEVICEINFO_SUCCESS.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
			msgHelper = new ACMsgHelper();
			sendToDevice = new SendToDevice();
			// queryDevice and the menu read this field, so it must be set before queryDevice runs.
			intent = getIntent();
				
			setTitle(ConstantCache.deviceName);
			
			// Cleared before queryDevice so that its success is allowed to start the timers.
			isOnPause = false;
			queryDevice();
			getAdminUserId(deviceId);
			getOrderList();

		} catch (Exception e) {
		}
	}
	
	/**
	 * Deletes the task on the server and reloads the list on success; an error is only logged and
	 * the list stays as it was.
	 */
	private void delOrderData(long orderId){
		timerMng.deleteTask(deviceId, orderId, new VoidCallback() {
			
			@Override
			public void success() {
				Log.i("delete order","success");
				getOrderList();
			}
			
			@Override
			public void error(ACException arg0) {
				Log.i("delete order","error");
			}
		});
	}
	
	/**
	 * Fetches this device's tasks and turns each into a map keyed by the adapter's field names. It
	 * then builds a new adapter every time, attaches delete and on/off listeners to it, and sizes
	 * the list.
	 */
	private void getOrderList(){
		try{
			msgHelper =new ACMsgHelper();
			msgHelper.queryOrderDataList(deviceId,new PayloadCallback<List<TimerTaskInfo>>() {
				
				@Override
				public void success(List<TimerTaskInfo> timerTaskInfoList) {
						Log.i("queryOrderData","success");
						
						
						ArrayList<HashMap<String, Object>> orderDataList = new ArrayList<HashMap<String, Object>>();
						
						HashMap<String, Object> orderData;
				
						for (TimerTaskInfo timerTaskInfo : timerTaskInfoList) {
							orderData = new HashMap<String, Object>();
							 orderData.put("sw",
											timerTaskInfo.getStatus());
							 orderData.put("txt_modle",timerTaskInfo.getTimerName());
				
							 // Takes characters 11–12 and 14–15 as hours and minutes, so a time
							 // point shaped "xxxx-xx-xx 08:30:00" gives "08:30"; the time point
							 // needs at least 16 characters.
							 String sTime=timerTaskInfo.getTimePoint().substring(11,13)+":"+timerTaskInfo.getTimePoint().substring(14,16);
							 
							 // The description is appended straight after the time, with no
							 // separator.
							 orderData.put("txt_time",sTime+ timerTaskInfo.getDescription());
							 // A "once" cycle shows an empty repeat label. Other cycles are turned
							 // into text by StringUtils, and the raw cycle is also kept under
							 // repeat_num_list.
							 if(timerTaskInfo.getTimeCycle().equals("once")){
								 orderData.put("txt_repeat","");
							 }else{
								 orderData.put("txt_repeat",StringUtils.getTimerCycleStr(timerTaskInfo.getTimeCycle()));
							 }
							
							 orderData.put("repeat_num_list",timerTaskInfo.getTimeCycle());
							 orderData.put("img_del",
										timerTaskInfo.getDelImg());		 
							 orderData.put("orderId",
										timerTaskInfo.getTaskId());
							 orderData.put("description",
										timerTaskInfo.getDescription());					
							 orderDataList.add(orderData);
							
						}
					
					// The from/to arrays pair up by position (sw→R.id.sw,
					// txt_modle→R.id.txt_modle, and so on); orderId, description and
					// repeat_num_list stay in each map without being bound to a view.
					HumidityDeviceControlActivity.this.listItemAdapter = new MyTimerAdapter(
							HumidityDeviceControlActivity.this.getApplicationContext(),
							orderDataList, R.layout.list_time_item,
							new String[] { "sw", "txt_modle", "txt_time",
									"txt_repeat","img_del" }, new int[] { R.id.sw,
									R.id.txt_modle, R.id.txt_time, R.id.txt_repeat,R.id.img_del }, HumidityDeviceControlActivity.this,subDomainId);
					HumidityDeviceControlActivity.this.listview.setAdapter(HumidityDeviceControlActivity.this.listItemAdapter);
					// Called after setAdapter so the rows it measures are the ones just built.
					setPullLvHeight(HumidityDeviceControlActivity.this.listview,HumidityDeviceControlActivity.this.listItemAdapter);

					HumidityDeviceControlActivity.this.listItemAdapter
							.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
								@Override
								public void deleteOrder(final long orderId) {
									try {
										new AlertDialogUserDifine(
												HumidityDeviceControlActivity.this)
												.builder()
												.setMsg("是否删除定时？")
												.setPositiveButton("确认",
														new OnClickListener() {
															@Override
															public void onClick(View v) {
																delOrderData(orderId);
															}
														})
												.setNegativeButton("取消",
														new OnClickListener() {
															@Override
															public void onClick(View v) {

															}
														}).show();
									} catch (Exception ex) {
										Log.v("exception", ex.getMessage());
									}
								}
							});

				
			HumidityDeviceControlActivity.this.listItemAdapter
					.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
						@Override
						public void controlOrder(int position, int ctlvalue) {
							int pos = position;
							// Reads the task id back from the adapter's row map at that position
							// and parses it from its string form.
							long orderId=Long.valueOf(((HashMap) HumidityDeviceControlActivity.this.listItemAdapter.getListItems().get(pos)).get("orderId").toString());
							updateOrderStatus(orderId, ctlvalue);
						} 
					});
	
				
			}
				
			@Override
			public void error(ACException arg0) {
				Log.i("queryOrderData","error");
			}
		});		
		}catch(Exception e){			
		}
	}
	
	/**
	 * 刷新设备的定时状态
	 * @param orderId
	 * @param status
	 */
	private void updateOrderStatus(long orderId,long status){
		try{
			// A status of 0 closes the task and any other value opens it; the list is not
			// reloaded, and only a toast reports the outcome.
			if(status==0){
				timerMng.closeTask(deviceId, orderId, new VoidCallback() {
					@Override
					public void success() {
						Log.i("close timer","success");
						Toast.makeText(HumidityDeviceControlActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void error(ACException exception) {
						Log.i("close timer","error");
						Toast.makeText(HumidityDeviceControlActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				timerMng.openTask(deviceId, orderId, new VoidCallback() {
					@Override
					public void success() {
						Log.i("open timer","success");
						Toast.makeText(HumidityDeviceControlActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void error(ACException exception) {
						Log.i("open timer","error");
						Toast.makeText(HumidityDeviceControlActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});				
			}
		}catch(Exception e){			
		}
	}

	/**
	 * 初始化界面
	 */
	public void InitShowViews() {
		// Used when a device query fails. Every control is unchecked and the gauge shows "--"
		// before setPowerOffState disables the controls and stops the warning timer.
		powerControl.setChecked(false);
		indicatorLightControl.setChecked(false);
		warningToneControl.setChecked(false);
		autoModeRadio.setChecked(false);
		sleepMode.setChecked(false);
		lowSpeedMode.setChecked(false);
		normalSpeedMode.setChecked(false);
		highSpeedMode.setChecked(false);
		sampleView.setProgress(0, "--");
		humidityll.setBackgroundResource(R.drawable.blue_bg);
		waterStatus.setText(getResources().getString(R.string.full));

		// setPowerOffState overwrites the water label with "--", so the "full" text set above does
		// not stay.
		setPowerOffState();
	}

	/**
	 * 初始化控件状态
	 */
	public void setView() {
		// Full sync used on the first load, before polling runs. Each toggle is checked when its
		// field is 1, the mode radios follow runModel, the water label changes only while powered,
		// and the controls are then enabled or disabled.
		try {
			if (deviceInfo.getRunStatus() == 1) {
				powerControl.setChecked(true);
			} else {
				powerControl.setChecked(false);
			}

			if (deviceInfo.getIndicatorLight() == 1) {
				indicatorLightControl.setChecked(true);
			} else {
				indicatorLightControl.setChecked(false);
			}

			if (deviceInfo.getWarningTone() == 1) {
				warningToneControl.setChecked(true);
			} else {
				warningToneControl.setChecked(false);
			}

			if (deviceInfo.getAnion() == 1) {
				anionControl.setChecked(true);
			} else {
				anionControl.setChecked(false);
			}

			// setModeStatus sets the radios and the mode flags that onClick checks before sending.
			setModeStatus(deviceInfo.getRunModel(), deviceInfo.getSpeed());
			setSpeedMode(deviceInfo.getSpeed());

			if (powerControl.isChecked()) {
				if (deviceInfo.getLackingWater() == 0) {
					waterStatus.setTextColor(getResources().getColor(
							R.color.light_black));
					waterStatus.setText(getResources().getString(R.string.full));
				} else {
					waterStatus.setTextColor(getResources().getColor(
							R.color.pm25text_red));
					waterStatus.setText(getResources().getString(R.string.lack));
				}
			}

			// The gauge starts from the launching intent's humidity extra; getHumidityData, which
			// the handler calls right after, replaces it with a live reading.
			setHumidityLayout(getIntent().getLongExtra("humidity",0));

			// A checked power toggle still leaves the controls disabled while the device is
			// offline.
			if (powerControl.isChecked() && deviceStatus != 0
					&& deviceStatus != 2L) {
				setPowerOnState();
			} else {
				setPowerOffState();
			}
				
		} catch (Exception e) {
		}
	}

	/**
	 * Turns one tap into at most one device command. The UI is updated at once, and the device's
	 * state is confirmed later by a follow-up query.
	 */
	@Override
	public void onClick(View v) {
		// Reset on each tap, so a tap that changes nothing (for example sleep pressed while
		// isSleepChecked is already true) sends nothing.
		controlCommand = "";
		try {
			switch (v.getId()) {
			// 开关机 控制
			case R.id.tb_power_status:
				// A ToggleButton flips its checked state before the click listener runs, so
				// isChecked here is the state the user just chose.
				if (powerControl.isChecked()) {
					setPowerOnState();
					controlCommand = "HUMIDITY_POWER_ON";
					MainTabActivity.collectOperationData("app_operate", "开机");
				} else {
					controlCommand = "HUMIDITY_POWER_OFF";
					setPowerOffState();
					MainTabActivity.collectOperationData("app_operate", "关机");
				}
		
				break;
			// 自动模式 控制
			case R.id.rb_auto:
				// Choosing auto clears the four mode flags so that any other mode can be sent
				// next.
				isSleepChecked = false;
				isNormalChecked = false;
				isGaleChecked = false;
				isLowspeedChecked = false;
				if (autoModeRadio.isChecked()) {
					setModeStatus(0, 0);
					controlCommand = "HUMIDITY_AUTO_MODE";
					MainTabActivity.collectOperationData("app_operate", "自动");
				} else {
					autoModeRadio.setChecked(true);
					ShowToast("已是自动模式");
				}
				break;
			// 睡眠模式 控制
			case R.id.rb_sleep:
				// Mode taps send only when that mode's flag is false. The pairs given to
				// setModeStatus are sleep 1/1, low 2/1, normal 3/2 and high 4/3, and they mark the
				// radios before the device confirms.
				if (!isSleepChecked) {
					isSleepChecked = true;
					isNormalChecked = false;
					isGaleChecked = false;
					isLowspeedChecked = false;
					setModeStatus(1, 1);
					controlCommand = "HUMIDITY_SLEEP_MODE";
					MainTabActivity.collectOperationData("app_operate", "睡眠");
				}
				break;
			// 低速模式 控制
			case R.id.rb_low_speed:
				if (!isLowspeedChecked) {
					isSleepChecked = false;
					isNormalChecked = false;
					isGaleChecked = false;
					isLowspeedChecked = true;
					setModeStatus(2, 1);
					controlCommand = "LOW_HUMIDITY_MODE";
					MainTabActivity.collectOperationData("app_operate", "低湿");
				}
				break;
			// 标准模式 控制
			case R.id.rb_normal:
				if (!isNormalChecked) {
					isSleepChecked = false;
					isNormalChecked = true;
					isGaleChecked = false;
					isLowspeedChecked = false;
					setModeStatus(3, 2);
					controlCommand = "NORMAL_HUMIDITY_MODE";
					MainTabActivity.collectOperationData("app_operate", "标准");
				}
				break;
			// 高风速模式 控制
			case R.id.rb_high_speed:
				if (!isGaleChecked) {
					isSleepChecked = false;
					isNormalChecked = false;
					isGaleChecked = true;
					isLowspeedChecked = false;
					setModeStatus(4, 3);
					controlCommand = "HIGH_HUMIDITY_MODE";
					MainTabActivity.collectOperationData("app_operate", "高湿");
				}
				break;
			// 负离子开关 控制
			case R.id.tb_anion:
				// The on/off toggles send ON or OFF from their new checked state.
				if(anionControl.isChecked()){
					controlCommand = "HUMIDITY_ANION_ON";
					MainTabActivity.collectOperationData("app_operate", "负离子开");
				}else{
					controlCommand = "HUMIDITY_ANION_OFF";
					MainTabActivity.collectOperationData("app_operate", "负离子关");
				}
		
				break;
			// 指示灯开关 控制
			case R.id.tb_indicator_light:
				if(indicatorLightControl.isChecked()){
					controlCommand = "HUMIDITY_INDICATORLIGHT_ON";
					MainTabActivity.collectOperationData("app_operate", "指示灯开");
				}else{
					controlCommand = "HUMIDITY_INDICATORLIGHT_OFF";
					MainTabActivity.collectOperationData("app_operate", "指示灯关");
				}
		
				break;
			// 提示音开关 控制
			case R.id.tb_warning_tone:
				if(warningToneControl.isChecked()){
					controlCommand = "HUMIDITY_WARNINGTONE_ON";
					MainTabActivity.collectOperationData("app_operate", "提示音开");
				}else{
					controlCommand = "HUMIDITY_WARNINGTONE_OFF";
					MainTabActivity.collectOperationData("app_operate", "提示音关");
				}
		
				break;
			}
			// 按键操作结束

			if (controlCommand != "") {
				// Both timers stop while a command is in flight, so a poll result cannot overwrite
				// the control state just set by the tap. Both callbacks restart them unless the
				// screen is paused.
				stopTimer();
				stopWarningTimer();
				// Cleared so no earlier poll result runs RefreshView. Success sets it again
				// through COMMAND_COMPLETE after 3 seconds, and an error sets it through
				// COMMAND_FAILED.
				refreshFlag = false;
				isCommandSending = true;
				// Final copy for the callback, because the controlCommand field is reset by the
				// next tap.
				final String sentCommand = controlCommand;
				sendToDevice.ToDevice(
						controlCommand,
						subDomainId,
						deviceId,
						new PayloadCallback<ACDeviceMsg>() {
							@Override
							public void success(ACDeviceMsg arg0) {
								isCommandSending = false;
								if (!isOnPause) {
									startTimer();
									// After power-off the warning timer stays stopped, since
									// setPowerOffState has already stopped it.
									if (!sentCommand.equals("HUMIDITY_POWER_OFF"))
										startWarningTimer();
								}
								// 3 is neither 0 nor 2, so the offline checks treat the device as
								// reachable again.
								deviceStatus = 3;
								// The confirming query runs 3 seconds after success rather than
								// immediately.
								handler.sendEmptyMessageDelayed(
										handler_key.COMMAND_COMPLETE.ordinal(),
										3000);
							}

							@Override
							public void error(ACException arg0) {
								// Error code 3807 is handled as offline: the status becomes 0 and
								// the offline toast is shown. Any other code shows the network
								// toast.
								if (arg0.getErrorCode() == 3807) {
									deviceStatus = 0;
									Toast.makeText(
											HumidityDeviceControlActivity.this,
											"设备当前不在线", Toast.LENGTH_SHORT)
											.show();
								} else {
									ShowToast("亲，当前网络不给力哦~");
								}
								isCommandSending = false;
								if (!isOnPause)
									startTimer();

								// On error the warning timer restarts only when the power toggle
								// is checked.
								if (!isOnPause && powerControl.isChecked())
									startWarningTimer();
								handler.sendEmptyMessage(handler_key.COMMAND_FAILED
										.ordinal());
							}
						});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 实时获取湿度数据
	 */
	public void getHumidityData() {
		// Sends HUMIDITY_SEARCH and reads the humidity from byte 3 of the reply. The mask turns
		// the signed byte into 0–255, so a byte of -1 (0xFF) becomes 255.
		try {
			sendToDevice.ToDevice(
					"HUMIDITY_SEARCH",
					subDomainId,
					deviceId,
					new PayloadCallback<ACDeviceMsg>() {

						@Override
						public void success(ACDeviceMsg data) {
							int hum = data.getContent()[3] & 0xff;
							
							currentHumidity = hum;
							setHumidityLayout(hum);
							// 旧湿度值

							oldHumidityValue = hum;
							// A reading of 0 is shown as "--" rather than as a zero gauge.
							if (currentHumidity == 0) {
								sampleView.setProgress(0, "--");
							}else{
								setHumidityLayout(hum);
							}
						}

						@Override
						public void error(ACException arg0) {
							Log.i("getHumidityData", "error");
							// On error, a powered-off device shows "--". Otherwise the gauge falls
							// back to the last good reading, or to "--" when there has never been
							// one.
							if (deviceInfo.getRunStatus() == 0) {
								sampleView.setProgress(0, "--");
							} else {
								if (currentHumidity == 0) {
									// 获取旧湿度值
									currentHumidity = oldHumidityValue;
								}
								if (currentHumidity == 0) {
									sampleView.setProgress(0, "--");
								} else {
									setHumidityLayout(currentHumidity);
								}

							}
						}
					});
		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}
	}

	/**
	 * Asks the cloud helper for this device's state, then reports the outcome to the handler. The
	 * result reaches the UI thread through the handler even when this runs on the poll timer
	 * thread.
	 */
	private void queryDevice() {
		try {
			ArrayList<HashMap<String, Object>> sharedDeviceList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> filter = new HashMap<String, Object>();
			// The filter holds one map with this device's id, placed second among five list
			// arguments while the others stay empty; it reads the intent field, so onResume must
			// have run first.
			filter.put("deviceId", intent.getLongExtra("deviceId", 0));
			sharedDeviceList.add(filter);
			msgHelper.queryDevice(new ArrayList<HashMap<String, Object>>(),
					sharedDeviceList,
					new ArrayList<HashMap<String, Object>>(),
					new ArrayList<HashMap<String, Object>>(),
					new ArrayList<HashMap<String, Object>>(),
					new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {

						@Override
						public void success(HashMap<String, List<DeviceInfo>> data) {
							Log.i("queryDevice","success");
							if (data != null
									&& data.get("humidityDeviceInfoList") != null
									&& data.get("humidityDeviceInfoList")
											.size() != 0) {
								deviceInfo = data.get("humidityDeviceInfoList")
										.get(0);
							}
							// Set even when no entry came back, in which case deviceInfo keeps its
							// previous value.
							refreshFlag = true;
							handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS
									.ordinal());
						}

						@Override
						public void error(ACException arg0) {
							Log.i("queryDevice","error");
							handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL
									.ordinal());
						}
					});
		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}

	}

	/**
	 * 控制成功后刷新控件的值
	 */
	private void RefreshView() {
		// Compares oldDeviceInfo with deviceInfo, which yields the names of the changed fields. An
		// offline or stopped device turns every control off. A running device enables the
		// controls, starts the warning blink if needed, and updates only the controls whose field
		// changed.
		try {
			ArrayList<String> diffrents = oldDeviceInfo
					.onEquals(deviceInfo);

			if (deviceStatus == 0 || deviceStatus == 2) {
				setPowerOffState();
			} else {
				if (deviceInfo.getRunStatus() == 0) {
					setPowerOffState();
					refreshFlag = true;
					// The warning timer follows the reported run status: stopped when off, started
					// when on and not paused.
					if (waterWarningTimer != null)
						stopWarningTimer();

				} else {
					setPowerOnState();
					refreshFlag = true;
					// Started only when not already running and the screen is not paused.
					if (waterWarningTimer == null && !isOnPause)
						startWarningTimer();

					for (int i = 0; i < diffrents.size(); i++) {
						String key = diffrents.get(i);
						// Keys without a case, and the deviceName, deviceId and duration keys,
						// change nothing on screen; humidity is handled by getHumidityData
						// instead.
						switch (key) {
						case "runStatus":
							if (deviceInfo.getRunStatus() == 1) {
								powerControl.setChecked(true);
							} else {
								powerControl.setChecked(false);
							}
							break;
						case "indicatorLight":
							if (deviceInfo.getIndicatorLight() == 1) {
								indicatorLightControl.setChecked(true);
							} else {
								indicatorLightControl.setChecked(false);
							}
							break;
						case "anion":
							if (deviceInfo.getAnion() == 1) {
								anionControl.setChecked(true);
							} else {
								anionControl.setChecked(false);
							}
							break;
						case "remainingWater":
							if (deviceInfo.getLackingWater() == 0) {
								waterStatus.setTextColor(getResources()
										.getColor(R.color.light_black));
								waterStatus.setText(getResources().getString(
										R.string.full));
							} else {
								waterStatus.setTextColor(getResources()
										.getColor(R.color.pm25text_red));
								waterStatus.setText(getResources().getString(
										R.string.lack));
							}
							break;
						case "runModel":
							setModeStatus(deviceInfo.getRunModel(),
									deviceInfo.getSpeed());
							setSpeedMode(deviceInfo.getSpeed());
							break;
						case "warningTone":
							if (deviceInfo.getWarningTone() == 1) {
								warningToneControl.setChecked(true);
							} else {
								warningToneControl.setChecked(false);
							}
							break;
						case "deviceName":
							break;
						case "deviceId":
							break;
						case "duration":
							break;
						}
					}
				}

			}
		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}
	}

	@Override
	public void onPause() {
		try {
			stopTimer();
			isOnPause = true;
			stopWarningTimer();
			super.onPause();

		} catch (Exception e) {
		}

	}

	@Override
	protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
		switch (titleBar) {
		case LEFT:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checks the result code, not the request code, so any started screen that returns 200
		// closes this one.
		if (resultCode == 200) {
			finish();

		}
	}

	/**
	 * Runs on the warning timer's thread once a second. It does nothing unless the run status is
	 * 1, and otherwise posts either WATER_WARNING or WATER_WARNING_CANCEL so the label changes on
	 * the UI thread.
	 */
	private void warningWaterLack() {
		if (deviceInfo.getRunStatus() == 1) {
			if (deviceInfo.getLackingWater() == 1) {
				handler.sendEmptyMessage(handler_key.WATER_WARNING.ordinal());
			} else {
				handler.sendEmptyMessage(handler_key.WATER_WARNING_CANCEL
						.ordinal());
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages posted from timer
	 * or callback threads are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				handler_key msgKey = handler_key.values()[msg.what];
				switch (msgKey) {
				case COMMAND_COMPLETE:
					// 控制成功后刷新界面
					refreshFlag = true;
					queryDevice();
					break;
				case COMMAND_FAILED:
					refreshFlag = true;
					break;
				case WATER_WARNING:
					waterStatus.setTextColor(getResources().getColor(
							R.color.pm25text_red));
					// trim() makes the blank text count as empty, so each WATER_WARNING flips the
					// label between the lack text and blanks; at one message per second the label
					// blinks.
					if (waterStatus.getText().toString().trim().equals("")) {
						waterStatus
								.setText(getResources().getString(R.string.lack));
					} else {
						waterStatus.setText("       ");
					}
					break;
				case WATER_WARNING_CANCEL:
					waterStatus.setTextColor(getResources().getColor(
							R.color.light_black));
					waterStatus
							.setText(getResources().getString(R.string.full));
					break;
				case GETEVICEINFO_SUCCESS:
					// Poll results that arrive while a command is in flight are dropped so they
					// cannot undo the tap's state.
					if (isCommandSending)
						break;
					// A non-null mTimer means polling already runs, so only the changes are
					// applied. Otherwise this is the first load: start the timers if the device is
					// online, then run the full setView.
					if (isOnPause || mTimer != null) {
						if (refreshFlag)
							RefreshView();
					} else {
						if (deviceStatus != 0 && deviceStatus != 2) {
							startTimer();
							if (deviceInfo.getRunStatus() == 1)
								startWarningTimer();
						}
						if (deviceInfo != null)
							setView();
					}
					// Kept as the baseline for RefreshView's next comparison.
					oldDeviceInfo = deviceInfo;
					// Every handled query is followed by a humidity read.
					getHumidityData();
					break;
				case GETEVICEINFO_FAIL:
					InitShowViews();
					break;
				// Sends the id of every user in deviceUserList for clean-up, then finishes whether
				// that call succeeds, fails or throws.
				case DEVICE_UNBIND_SUCCESS:
					try{
						ArrayList<HashMap<String,Object>>userList=new ArrayList<HashMap<String,Object>>();
						for(ACDeviceUser deviceUser:deviceUserList){
							HashMap<String ,Object> user=new HashMap<String ,Object>();
							user.put("userId", deviceUser.getUserId());
							userList.add(user);
						}
						msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName,userList, new VoidCallback() {
						
							@Override
							public void success() {
								Log.i("device unbind","success");
								finish();
							}
						
							@Override
							public void error(ACException arg0) {
								Log.i("device unbind","error");
								finish();
							}
						});	
					}catch(Exception ex){
						finish();
						Log.v("exception", ex.getMessage());
					}
					
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * First poll 3 seconds after the start, then every 3 seconds, scheduled only when both the
	 * timer and the task were null on entry.
	 */
	private void startTimer() {
		try {
			if (mTimer == null && mTimerTask == null) {
				isTimerNull = true;
			} else {
				isTimerNull = false;
			}
			if (mTimer == null) {
				mTimer = new Timer();
			}
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {

					@Override
					public void run() {
						Log.i("startTimer","count: "+String.valueOf(count));
						// Runs on the Timer thread; its result reaches the UI through the handler.
						queryDevice();
						// Keeps each run busy for at least one second, and longer while isPause is
						// true.
						do {
							try {
								Log.i("startTimer","sleep(1000)...");
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
						} while (isPause);
						count++;
					}
				};
			}

			if (isTimerNull && mTimer != null && mTimerTask != null)
				mTimer.schedule(mTimerTask, 3000, 3000);

		} catch (Exception e) {
		}
	}

	/**
	 * Cancels and nulls both the timer and the task so that the next startTimer builds fresh ones,
	 * and resets the run counter.
	 */
	private void stopTimer() {
		try {
			if (mTimer != null) {
				mTimer.purge();
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			count = 0;
		} catch (Exception e) {
		}
	}

	/**
	 * First check after 1 second, then every second, with the same single-schedule guard as
	 * startTimer.
	 */
	private void startWarningTimer() {
		try {
			if (waterWarningTimer == null && warningTimerTask == null) {
				isWarningTimerNull = true;
			} else {
				isWarningTimerNull = false;
			}
			if (waterWarningTimer == null) {
				waterWarningTimer = new Timer();
			}
			if (warningTimerTask == null) {
				warningTimerTask = new TimerTask() {
					@Override
					public void run() {
						Log.i("startWarningTimer","count: ");
						warningWaterLack();
						do {
							try {
								Log.i("startWarningTimer","sleep(1000)...");
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
						} while (isPause);
					}
				};
			}

			if (isWarningTimerNull && waterWarningTimer != null
					&& warningTimerTask != null)
				waterWarningTimer.schedule(warningTimerTask, 1000, 1000);

		} catch (Exception e) {
		}
	}

	/**
	 * Nulls both so that RefreshView and startWarningTimer see the blink as stopped.
	 */
	private void stopWarningTimer() {
		try {
			if (waterWarningTimer != null) {
				waterWarningTimer.purge();
				waterWarningTimer.cancel();
				waterWarningTimer = null;
			}
			if (warningTimerTask != null) {
				warningTimerTask.cancel();
				warningTimerTask = null;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Sets the list's height to the sum of its measured rows plus dividers so every row shows at
	 * once. For example, 3 rows of 120 px with 2 px dividers give 364 px.
	 */
	private void setPullLvHeight(ListView pullLv,ListAdapter listAdapter){
		try{
			int totalheight=0;
			for(int i=0,len=listAdapter.getCount();i<len;i++){
				View listViewItem=listAdapter.getView(i, null, pullLv);
				// measure(0, 0) uses an unspecified size, so each row reports its natural height.
				listViewItem.measure(0, 0);
				totalheight+=listViewItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params=pullLv.getLayoutParams();
			// Math.max keeps an empty list at height 0 instead of one negative divider.
			params.height=totalheight+(pullLv.getDividerHeight()*Math.max(0, pullLv.getCount()-1));
			pullLv.setLayoutParams(params);
		}catch(Exception ex){
			
		}
	}
	/**
	 * Unchecks and disables every control, stops the warning timer, and clears the mode flags so
	 * any mode tap sends after power-on. The gauge shows "--" when offline and otherwise the last
	 * known humidity.
	 */
	private void setPowerOffState() {
		powerControl.setChecked(false);
		autoModeRadio.setEnabled(false);
		autoModeRadio.setChecked(false);
		sleepMode.setChecked(false);
		sleepMode.setEnabled(false);
		lowSpeedMode.setEnabled(false);
		lowSpeedMode.setChecked(false);
		normalSpeedMode.setChecked(false);

		normalSpeedMode.setEnabled(false);
		highSpeedMode.setChecked(false);

		highSpeedMode.setEnabled(false);
		anionControl.setChecked(false);
		anionControl.setEnabled(false);
		indicatorLightControl.setChecked(false);
		indicatorLightControl.setEnabled(false);
		warningToneControl.setChecked(false);
		warningToneControl.setEnabled(false);

		stopWarningTimer();
		if (deviceStatus == 0 || deviceStatus == 2) {
			sampleView.setProgress(0, "--");
		} else {
			// A current reading of 0 falls back to the previous good reading.
			if (currentHumidity == 0) {
				sampleView.setProgress(oldHumidityValue);
			} else {
				sampleView.setProgress(currentHumidity);
			}
		}
		waterStatus.setTextColor(getResources().getColor(R.color.light_black));
		waterStatus.setText("--");
		humidityll.setBackgroundResource(R.drawable.blue_bg);
		isSleepChecked = false;
		isNormalChecked = false;
		isGaleChecked = false;
		isLowspeedChecked = false;
	}

	/**
	 * Only enables the controls; their checked states are left for setView, RefreshView or the
	 * user's taps to set.
	 */
	private void setPowerOnState() {
		powerControl.setChecked(true);

		autoModeRadio.setEnabled(true);

		sleepMode.setEnabled(true);

		lowSpeedMode.setEnabled(true);

		normalSpeedMode.setEnabled(true);

		highSpeedMode.setEnabled(true);

		anionControl.setEnabled(true);

		indicatorLightControl.setEnabled(true);

		warningToneControl.setEnabled(true);

	}

	/**
	 * Maps runModel 0–4 to exactly one checked radio and the matching flag. Any other value clears
	 * all four flags but leaves the radios unchanged.
	 */
	private void setModeStatus(long runModel, long speed) {
		isSleepChecked = runModel == 1;
		isLowspeedChecked = runModel == 2;
		isNormalChecked = runModel == 3;
		isGaleChecked = runModel == 4;
		if (runModel == 0) {
			autoModeRadio.setChecked(true);
			sleepMode.setChecked(false);
			lowSpeedMode.setChecked(false);
			normalSpeedMode.setChecked(false);
			highSpeedMode.setChecked(false);
		} else if (runModel == 1) {
			autoModeRadio.setChecked(false);
			sleepMode.setChecked(true);
			lowSpeedMode.setChecked(false);
			normalSpeedMode.setChecked(false);
			highSpeedMode.setChecked(false);
		} else if (runModel == 2) {
			autoModeRadio.setChecked(false);
			sleepMode.setChecked(false);
			lowSpeedMode.setChecked(true);
			normalSpeedMode.setChecked(false);
			highSpeedMode.setChecked(false);
		} else if (runModel == 3) {
			autoModeRadio.setChecked(false);
			sleepMode.setChecked(false);
			lowSpeedMode.setChecked(false);
			normalSpeedMode.setChecked(true);
			highSpeedMode.setChecked(false);
		} else if (runModel == 4) {

			autoModeRadio.setChecked(false);
			sleepMode.setChecked(false);
			lowSpeedMode.setChecked(false);
			normalSpeedMode.setChecked(false);
			highSpeedMode.setChecked(true);
		}
	}

	/**
	 * Loads the device's bound users and records the first one with type 1 as admin.
	 * deviceUserList is reset to an empty list first, so the unbind path never loops over null; on
	 * error adminId keeps its earlier value.
	 */
	private void getAdminUserId(long deviceId){
		try{
			ACBindMgr bindMgr=AC.bindMgr();
			deviceUserList=new ArrayList<ACDeviceUser>();
			bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
				
				@Override
				public void success(List<ACDeviceUser> userList) {
					Log.i("get admin user id","success");
					deviceUserList=userList;
					for(ACDeviceUser user:deviceUserList){
						if(user.getUserType()==1){
							adminId=user.getUserId();
							break;
						}
					}
				}
				
				@Override
				public void error(ACException arg0) {
					Log.i("get admin user id",arg0.getMessage());
				}
			});
			
		}catch(Exception ex){
			
		}
	}

	/**
	 * All humidity updates reach the gauge through this method.
	 */
	private void setHumidityLayout(long humidityValue) {
		sampleView.setProgress(humidityValue);
	}

	private void setSpeedMode(long speedMode) {
		if (speedMode != 0) {
			int waveSpeed;
		
			if (speedMode < 1) {
				waveSpeed = -1;
			} else if (speedMode == 1) {
				waveSpeed = 0;
			} else {
				waveSpeed = 1;
			}
			
			
		}
	}
}
