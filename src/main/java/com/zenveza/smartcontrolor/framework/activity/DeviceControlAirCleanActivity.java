/*
 * Shows and controls one networked air purifier. It reads the device state from the cloud, mirrors
 * it in the power, mode and fan-speed widgets, sends control commands, and manages the device's
 * timer tasks and its unbinding. On resume it queries the device, its users and its timer list.
 * Device-query replies are handled in the Handler: a reply with no polling running paints the
 * whole screen and starts a 3-second Timer, and later replies update only the widgets named by the
 * comparison. A click that yields a command pauses polling and counts the command in controlCount
 * until the Handler settles it, and polling resumes once none are pending. Status 0 or 2 is
 * treated as offline, which disables the controls.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.TimerTaskInfo;
import com.zenveza.smartcontrolor.framework.utils.AppUtils;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenuCommercial;
import com.zenveza.smartcontrolor.framework.view.SampleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlAirCleanActivity extends BaseActivity implements
		View.OnClickListener {

	// 头部区域
	View headerView;
	/**
	 * Options menu. Its listener treats index 0 as delete device and index 1 as reset Wi-Fi
	 * password.
	 */
	DrawPopMenuCommercial popMenu;
	// 下部区域
	View seekbarView;
	private SampleView sampleview;
	private ListView listview;
	private RelativeLayout rl_timer_add;
	private LinearLayout pm25ll;
	private ToggleButton tb_operating_status;
	private RadioButton rb_new_wind, rb_air_clean, rb_normal, rb_gale;
	private CheckBox cb_automatic, cb_silence;
	private TextView tv_buy;
	private long deviceId;
	private long subDomainId;
	/**
	 * Online state passed in by the caller and changed by command replies. 0 and 2 are handled as
	 * offline throughout this class, a successful command sets 3, and error code 3807 sets 0.
	 */
	private long deviceStatus;
	private DeviceInfo deviceInfo;
	/**
	 * Reply from the previous device query, which RefreshView compares against deviceInfo. The
	 * Handler replaces it after every successful query.
	 */
	private DeviceInfo oldDeviceInfo;
	private ACMsgHelper msgHelper = new ACMsgHelper();
	private SendToDevice sendToDevice = new SendToDevice();

	/**
	 * Gates RefreshView. It is cleared when a command is sent and set again by each successful
	 * device query and by settled commands.
	 */
	private boolean refreshFlag;
	private Intent intent;

	/**
	 * Static, so every instance of this activity shares one polling Timer. stopTimer nulls it, and
	 * startTimer uses null to decide whether to create and schedule a new one.
	 */
	private static Timer mTimer;
	private TimerTask mTimerTask = null;

	/**
	 * Command chosen by the latest click; empty means the click sends nothing. The send callbacks
	 * read this field when they run, so they see the value from the most recent click.
	 */
	private String controlCommand = "";
	/**
	 * PM2.5 reading decoded from the last QUERY_SENSOR reply. oldPm25Value keeps the previous
	 * reading for the error path.
	 */
	private long Pm25Value = 0;
	private long oldPm25Value = 0;
	private String physicalDeviceId = "";

	/**
	 * These flags mirror which mode and fan-speed control is selected. onClick sends a command
	 * only when the tapped control was not already the selected one.
	 */
	private boolean isNewWindChecked = false;
	private boolean isAirCleanChecked = false;
	private boolean isSilenceChecked = false;
	private boolean isNormalChecked = false;
	private boolean isGaleChecked = false;
	private ACTimerManager timerMng;
	private MyTimerAdapter listItemAdapter;
	/**
	 * Set in onPause and cleared in onResume. While it is set, Handler messages do not restart
	 * polling.
	 */
	private boolean isOnPause = false;
	private String deviceName = "";
	/**
	 * Number of commands sent whose COMMAND_COMPLETE or COMMAND_FAILED message has not yet
	 * arrived. Polling and view refreshes wait until it is back to 0.
	 */
	private int controlCount = 0;
	/**
	 * User id of the first device user with type 1, filled in by getAdminUserId. It stays 0 until
	 * that lookup succeeds.
	 */
	private long adminId;
	private List<ACDeviceUser> deviceUserList;

	/**
	 * Reads the device identity from the Intent extras, where numeric extras default to 0. The
	 * offline toast reflects only the status passed in, because no query has run yet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_device_control_air_cleaner);
			setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
			oldDeviceInfo = new DeviceInfo();
			deviceId = getIntent().getLongExtra("deviceId", 0);
			subDomainId = getIntent().getLongExtra("subDomainId", 0);
			deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
			physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
			deviceName = getIntent().getStringExtra("deviceName");
			// Stored globally because onResume sets the title from this cache, not from the local
			// field.
			ConstantCache.deviceName = deviceName;
			deviceInfo = new DeviceInfo();
			initView();
			initEvents();
			timerMng = new ACTimerManager();
			if (deviceStatus == 0 || deviceStatus == 2)
				Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI",
						Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up the controls and routes their clicks to this activity's onClick. initEvents uses
	 * rl_timer_add, popMenu and headerView, so it must run after this.
	 */
	public void initView() {
		try {
			headerView = findViewById(R.id.titlebar_layout);
			pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg);
			// Gives the container the initial focus, so no input widget takes it when the screen
			// opens.
			pm25ll.setFocusable(true);
			pm25ll.setFocusableInTouchMode(true);
			pm25ll.requestFocus();
			listview = (ListView) findViewById(R.id.list_timerList);

			tv_buy = (TextView) findViewById(R.id.tv_buy);
			tv_buy.setOnClickListener(this);

			popMenu = new DrawPopMenuCommercial(this);

			sampleview = (SampleView) findViewById(R.id.processview);
			// The filter-life gauge runs from 0 to 100. setView and RefreshView feed it the
			// device's remaining time.
			sampleview.setMax(100);
			sampleview.setProgressColor(getResources().getColor(R.color.green));

			tb_operating_status = (ToggleButton) findViewById(R.id.tb_operating_status);
			tb_operating_status.setOnClickListener(this);
			rb_new_wind = (RadioButton) findViewById(R.id.rb_new_wind);
			rb_new_wind.setOnClickListener(this);
			rb_air_clean = (RadioButton) findViewById(R.id.rb_air_clean);
			rb_air_clean.setOnClickListener(this);
			rb_normal = (RadioButton) findViewById(R.id.rb_normal);
			rb_normal.setOnClickListener(this);
			rb_gale = (RadioButton) findViewById(R.id.rb_gale);
			rb_gale.setOnClickListener(this);
			cb_automatic = (CheckBox) findViewById(R.id.cb_automatic);
			cb_automatic.setOnClickListener(this);
			cb_silence = (CheckBox) findViewById(R.id.cb_silence);
			cb_silence.setOnClickListener(this);

			rl_timer_add = (RelativeLayout) findViewById(R.id.control_rl_timer_add);
			tintManager.setTintColor(getResources().getColor(
					R.color.title_bg));
			headerView.setBackgroundResource(R.color.title_bg);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initEvents() {
		try {
			// Opens AddOrderActivity in new mode. The timer list is reloaded by onResume when the
			// user comes back.
			rl_timer_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent newIntent = new Intent(
							DeviceControlAirCleanActivity.this,
							AddOrderActivity.class);
					newIntent.putExtra("deviceId", deviceId);
					newIntent.putExtra("isNew", true);
					newIntent.putExtra("subDomainId", subDomainId);
					startActivity(newIntent);
					// 新增定时
				}
			});
			headerView.setBackgroundResource(R.color.title_bg);
			// Delete asks for confirmation, then unbinds through the bind manager. On success an
			// admin continues in the Handler to clean up the device records before finishing, and
			// any other user finishes at once. On failure the screen stays open.
			popMenu.setPopMenuClickListener(new DrawPopMenuCommercial.PopMenuClickListener() {
				@Override
				public void popMenuClick(int id) {
					Intent intent = new Intent();
					if (id == 0) {// 删除设备
						new AlertDialogUserDifine(
								DeviceControlAirCleanActivity.this)
								.builder()
								.setMsg("是否删除当前设备？")
								.setNegativeButton(
										getString(R.string.cancel),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// 取消
												popMenu.closePopMenu();
											}
										})
								.setPositiveButton(
										getString(R.string.sure),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// 确定
												AC.bindMgr().unbindDevice(
														SendToDevice
																.getSubDomain((int) subDomainId),
														deviceId,
														new VoidCallback() {
															@Override
															public void error(
																	ACException arg0) {
																// 设备删除失败
																Toast.makeText(
																		DeviceControlAirCleanActivity.this,
																		"设备删除失败，请重试",
																		Toast.LENGTH_SHORT)
																		.show();
															}

															@Override
															public void success() {
																// 设备删除成功
																Toast.makeText(
																		DeviceControlAirCleanActivity.this,
																		"设备删除成功",
																		Toast.LENGTH_SHORT)
																		.show();
																// adminId comes from getAdminUserId and is still 0
																// if that lookup has not succeeded.
																if (MainApplication.mUser
																		.getUserId() == adminId) {
																	handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS
																			.ordinal());
																} else {
																	finish();
																}
															}
														});
											}
										}).show();
					} else if (id == 1) {// 重置Wi-Fi密码
						intent.setClass(DeviceControlAirCleanActivity.this,
								ResetWifiPasswordActivity.class);
						intent.putExtra("subdomainId", subDomainId);
						intent.putExtra("physicalDeviceId", physicalDeviceId);
						startActivity(intent);
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each resume restarts the refresh cycle. onPause stopped the timer, so clearing isOnPause and
	 * controlCount lets the next device-query reply take the full setView path. The admin lookup
	 * and the timer list are reloaded as well.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
			popMenu.closePopMenu();
			intent = getIntent();
			isOnPause = false;
			controlCount = 0;
			setTitle(ConstantCache.deviceName);
			// 查询设置状态，并赋值当前页面Widget控件值
			queryDevice();
			getAdminUserId(deviceId);
			getOrderList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 删除定时
	private void delOrderData(long taskId) {
		// Deletes a timer task on the server and reloads the list on success. A failure is only
		// logged, so the row stays.
		timerMng.deleteTask(deviceId, taskId, new VoidCallback() {
			@Override
			public void error(ACException e) {
				Log.i("delete order", "error");
			}

			@Override
			public void success() {
				Log.i("delete order", "success");
				getOrderList();
			}
		});
	}

	/**
	 * Fetches the device's timer tasks and rebuilds the adapter from scratch on every call. It
	 * builds one map per task, keyed by the names the adapter binds.
	 */
	private void getOrderList() {
		try {
			msgHelper.queryOrderDataList(deviceId,
					new PayloadCallback<List<TimerTaskInfo>>() {
						@Override
						public void error(ACException e) {
							Log.i("queryOrderData", "error");
						}

						@Override
						public void success(List<TimerTaskInfo> timerList) {
							Log.i("queryOrderData", "success");
							ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
							for (TimerTaskInfo timerInfo : timerList) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("sw", timerInfo.getStatus());
								map.put("txt_modle", timerInfo.getTimerName());
								// Takes the characters at indices 11–12 and 14–15 and joins them
								// with a colon. For example, a time point whose characters from
								// index 11 read 08:30 yields 08:30.
								String msgTime = timerInfo.getTimePoint()
										.substring(11, 13)
										+ ":"
										+ timerInfo.getTimePoint().substring(
												14, 16);
								map.put("txt_time",
										msgTime + timerInfo.getDescription());
								// A cycle of once shows no repeat text. Any other cycle string is
								// turned into display text by StringUtils.
								if (timerInfo.getTimeCycle().equals("once")) {
									map.put("txt_repeat", "");
								} else {
									String str = StringUtils
											.getTimerCycleStr(timerInfo
													.getTimeCycle());
									map.put("txt_repeat", str);
								}
								map.put("repeat_num_list",
										timerInfo.getTimeCycle());
								map.put("img_del", timerInfo.getDelImg());
								// orderId is read back by the control listener below to find the
								// task id of a toggled row.
								map.put("orderId", timerInfo.getTaskId());
								map.put("description",
										timerInfo.getDescription());
								data.add(map);
							}
							listItemAdapter = new MyTimerAdapter(
									getApplicationContext(), data,
									R.layout.list_time_item, new String[] {
											"sw", "txt_modle", "txt_time",
											"txt_repeat", "img_del" },
									new int[] { R.id.sw, R.id.txt_modle,
											R.id.txt_time, R.id.txt_repeat,
											R.id.img_del },
									DeviceControlAirCleanActivity.this,
									subDomainId);
							listview.setAdapter(listItemAdapter);
							// Must follow setAdapter, because the height is computed from the
							// adapter's rows.
							setPullLvHeight(listview, listItemAdapter);
							listItemAdapter
									.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
										@Override
										public void deleteOrder(final long taskId) {
											try {
												new AlertDialogUserDifine(
														DeviceControlAirCleanActivity.this)
														.builder()
														.setMsg("是否删除定时？")
														.setPositiveButton(
																"确认",
																new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		// 删除定时
																		delOrderData(taskId);
																	}
																})
														.setNegativeButton(
																"取消",
																new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		// 取消
																	}
																}).show();
											} catch (Exception ex) {
												ex.printStackTrace();
												Log.v("exception",
														ex.getMessage());
											}
										}
									});
							listItemAdapter
									.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
										@Override
										public void controlOrder(int position,
												int flag) {
											// The position indexes the adapter's item list. The
											// stored orderId is turned into a string and parsed
											// back to a long before the switch state is applied.
											updateOrderStatus(
													Long.valueOf(((HashMap) listItemAdapter
															.getListItems()
															.get(position))
															.get("orderId")
															.toString()), flag);
										}
									});
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 定时状态更新
	private void updateOrderStatus(long taskId, long status) {
		try {
			// A status of 0 closes the task and any other value opens it. The list is not
			// reloaded, so the row keeps the switch state the user set.
			if (status == 0) {
				timerMng.closeTask(deviceId, taskId, new VoidCallback() {
					@Override
					public void error(ACException e) {
						Log.i("close timer", "error");
						Toast.makeText(DeviceControlAirCleanActivity.this,
								"定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success() {
						Log.i("close timer", "success");
						Toast.makeText(DeviceControlAirCleanActivity.this,
								"定时已关闭", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				timerMng.openTask(deviceId, taskId, new VoidCallback() {
					@Override
					public void error(ACException e) {
						Log.i("open timer", "error");
						Toast.makeText(DeviceControlAirCleanActivity.this,
								"定时开启失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success() {
						Log.i("open timer", "success");
						Toast.makeText(DeviceControlAirCleanActivity.this,
								"定时已开启", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 初始化开关控件和PM2.5值
	public void InitShowViews() {
		// Runs when the device query fails. It unchecks every control and shows -- on the gauge,
		// then setPowerOffState disables the controls.
		tb_operating_status.setChecked(false);
		sampleview.setProgress(0, "--");
		cb_automatic.setChecked(false);
		rb_new_wind.setChecked(false);
		rb_air_clean.setChecked(false);
		cb_silence.setChecked(false);
		rb_normal.setChecked(false);
		rb_gale.setChecked(false);
		// 把页面控件全置为不可用状态
		setPowerOffState();
	}

	// 根据设备信息设置控件状态
	public void setView() {
		// Full repaint from deviceInfo, used when a successful query arrives while no polling
		// timer runs.
		try {
			// 设置状态
			if (deviceInfo.getRunStatus() == 1) {
				tb_operating_status.setChecked(true);
			} else {
				tb_operating_status.setChecked(false);
			}
			// 设置自动
			if (deviceInfo.getRunModel() == 2) {// 自动
				cb_automatic.setChecked(true);
				rb_air_clean.setChecked(false);
				rb_new_wind.setChecked(false);
				isNewWindChecked = false;
				isAirCleanChecked = false;
			} else if (deviceInfo.getRunModel() == 0) {// 空气净化
				cb_automatic.setChecked(false);
				rb_air_clean.setChecked(true);
				rb_new_wind.setChecked(false);
				isNewWindChecked = false;
				isAirCleanChecked = true;
			} else {// 新风
				cb_automatic.setChecked(false);
				rb_air_clean.setChecked(false);
				rb_new_wind.setChecked(true);
				isNewWindChecked = true;
				isAirCleanChecked = false;
			}

			// Fan speeds 1, 2 and 3 select silence, normal and gale. Any other value leaves the
			// speed controls and flags as they were.
			if (deviceInfo.getWindSpeed() == 1) {// 初始化风速
				cb_silence.setChecked(true);
				rb_normal.setChecked(false);
				rb_gale.setChecked(false);
				isSilenceChecked = true;
				isNormalChecked = false;
				isGaleChecked = false;
			} else if (deviceInfo.getWindSpeed() == 2) {
				cb_silence.setChecked(false);
				rb_normal.setChecked(true);
				rb_gale.setChecked(false);
				isSilenceChecked = false;
				isNormalChecked = true;
				isGaleChecked = false;
			} else if (deviceInfo.getWindSpeed() == 3) {
				cb_silence.setChecked(false);
				rb_normal.setChecked(false);
				rb_gale.setChecked(true);
				isSilenceChecked = false;
				isNormalChecked = false;
				isGaleChecked = true;
			}
			sampleview.setProgress(deviceInfo.getRemainingTime());
			// Controls are enabled only when the device reports running and the status is not
			// offline. Otherwise setPowerOffState unchecks and disables them all, overriding the
			// choices made above.
			if (tb_operating_status.isChecked() && deviceStatus != 0
					&& deviceStatus != 2) {
				setPowerOnState();
			} else {
				setPowerOffState();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 所有事件
	@Override
	public void onClick(View arg0) {
		controlCommand = "";
		try {
			// 修改设备状态后延时启动 queryDevice

			switch (arg0.getId()) {
			// 控制
			case R.id.cb_automatic:// 自动
				isNewWindChecked = false;
				isAirCleanChecked = false;
				// A tap on an already checked automatic box unchecks it. This branch re-checks it
				// without a command, so automatic can only be left by choosing another mode.
				if (cb_automatic.isChecked()) {
					rb_new_wind.setChecked(false);
					rb_air_clean.setChecked(false);
					controlCommand = "AUTO_MODE_WIND";
				} else {
					cb_automatic.setChecked(true);
				}
				break;
			case R.id.cb_silence:
				// Radio-style controls check the flags, not isChecked, to skip sending when the
				// tapped control was already selected.
				if (!isSilenceChecked) {
					rb_normal.setChecked(false);
					rb_gale.setChecked(false);
					isNormalChecked = false;
					isGaleChecked = false;
					isSilenceChecked = true;
					controlCommand = "LOW_WIND";
				}
				break;
			case R.id.rb_air_clean:
				if (!isAirCleanChecked) {
					isAirCleanChecked = true;
					isNewWindChecked = false;
					rb_new_wind.setChecked(false);
					cb_automatic.setChecked(false);
					controlCommand = "PUBLISHER_MODE";
				}
				break;
			case R.id.rb_gale:
				if (!isGaleChecked) {
					isNormalChecked = false;
					isGaleChecked = true;
					isSilenceChecked = false;
					rb_normal.setChecked(false);
					cb_silence.setChecked(false);
					controlCommand = "HIGH_WIND";
				}
				break;
			case R.id.rb_new_wind:
				if (!isNewWindChecked) {
					isNewWindChecked = true;
					isAirCleanChecked = false;
					rb_air_clean.setChecked(false);
					cb_automatic.setChecked(false);
					controlCommand = "NEW_WIND_MODE";
				}
				break;
			case R.id.rb_normal:
				if (!isNormalChecked) {
					isNormalChecked = true;
					isGaleChecked = false;
					isSilenceChecked = false;
					rb_gale.setChecked(false);
					cb_silence.setChecked(false);
					controlCommand = "MIDDLE_WIND";
				}
				break;
			case R.id.tb_operating_status:// 开关状态
				// The toggle has already flipped when onClick runs, so isChecked gives the wanted
				// state. The widgets change at once, before the device answers.
				if (tb_operating_status.isChecked()) {
					controlCommand = "POWER_ON_WIND";
					setPowerOnState();
				} else {
					controlCommand = "POWER_OFF_WIND";
					setPowerOffState();
					Pm25Value = 0;
				}
				break;
			case R.id.tv_buy:// 购买滤芯
				Intent intent = new Intent(DeviceControlAirCleanActivity.this,
						BuyFilterActivity.class);
				intent.putExtra("subDomainId", subDomainId);
				startActivity(intent);
				break;
			}

			// Sending pauses polling and clears refreshFlag, so replies reflecting the old state
			// do not overwrite the user's change. controlCount counts the command until the
			// Handler settles it.
			if (controlCommand != "") {
				controlCount++;
				stopTimer();
				refreshFlag = false;
				sendToDevice.ToDevice(controlCommand, subDomainId, deviceId,
						new PayloadCallback<ACDeviceMsg>() {
							@Override
							public void success(ACDeviceMsg arg0) {
								deviceStatus = 3;
								// COMMAND_COMPLETE is posted 3 seconds after the reply. Only then
								// does the Handler restart polling and query the device again.
								handler.sendEmptyMessageDelayed(
										handler_key.COMMAND_COMPLETE.ordinal(),
										3000);
							}

							@Override
							public void error(ACException e) {
								// Error code 3807 is the one case handled as offline. Setting the
								// status to 0 makes later refreshes disable the controls.
								if (e.getErrorCode() == 3807) {
									deviceStatus = 0;
									Toast.makeText(
											DeviceControlAirCleanActivity.this,
											"设备当前不在线", Toast.LENGTH_SHORT)
											.show();
								} else {
									AppUtils.showToast(
											DeviceControlAirCleanActivity.this,
											"亲，当前网络不给力哦~");
								}
								// 自动模式命令失败时取消自动选中状态
								if (controlCommand == "AUTO_MODE_WIND") {
									cb_automatic.setChecked(false);
								}
								handler.sendEmptyMessage(handler_key.COMMAND_FAILED
										.ordinal());
							}
						});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs after each successful device query and asks the device for its sensor reading.
	 */
	public void getPm25Data() {
		try {
			sendToDevice.ToDevice("QUERY_SENSOR", subDomainId, deviceId,
					new PayloadCallback<ACDeviceMsg>() {
						@Override
						public void success(ACDeviceMsg arg0) {
							// The bytes at indices 2 and 3 of the reply content are combined by
							// ProtocolCode.bytesToInt into the PM2.5 value.
							int c0byte = arg0.getContent()[2];
							int c1byte = arg0.getContent()[3];
							int sb = ProtocolCode.bytesToInt(new byte[] {
									(byte) c0byte, (byte) c1byte });
							Pm25Value = sb;
							oldPm25Value = Pm25Value;
						}

						@Override
						public void error(ACException arg0) {
							Log.i("getPm25Data", "error");
							// On failure, while the device is not reported off, a zero reading is
							// replaced by the previous one.
							if (deviceInfo.getRunStatus() != 0) {
								if (Pm25Value == 0) {
									Pm25Value = oldPm25Value;
								}
							}
						}
					});
		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}
	}

	/**
	 * Queries the cloud for this device alone, with its id in the third list and empty lists
	 * elsewhere. The result reaches the widgets only through the Handler, which lets the Timer
	 * thread call this method.
	 */
	private void queryDevice() {
		try {
			ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("deviceId", intent.getLongExtra("deviceId", 0));
			datas.add(data);
			msgHelper.queryDevice(new ArrayList<>(),
					new ArrayList<>(), datas, new ArrayList<>(),
					new ArrayList<>(),
					new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
						@Override
						public void error(ACException arg0) {
							Log.i("queryDevice", "error");
							handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL
									.ordinal());
						}

						@Override
						public void success(HashMap<String, List<DeviceInfo>> map) {
							Log.i("queryDevice", "success");
							// The first entry of airDeviceInfoList replaces deviceInfo. An empty
							// or missing list keeps the previous deviceInfo, but SUCCESS is still
							// posted.
							if (map != null && map.get("airDeviceInfoList") != null
									&& map.get("airDeviceInfoList").size() != 0) {
								deviceInfo = map.get("airDeviceInfoList")
										.get(0);
							}
							// Set on every successful reply. While commands are pending, the
							// Handler's controlCount check is what keeps RefreshView from running.
							refreshFlag = true;
							handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS
									.ordinal());
						}
					});
		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}

	}

	/**
	 * Created with the default constructor during activity construction, so it handles messages on
	 * the main thread. Network callbacks and the Timer reach the widgets through it. msg.what
	 * carries a handler_key ordinal, mapped back by position in values().
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				handler_key key = handler_key.values()[msg.what];
				switch (key) {
				case GETEVICEINFO_SUCCESS:
					// The first success after a resume, with no timer running yet, does the full
					// setView and starts polling. Later successes only diff against the previous
					// reply in RefreshView, and only while refreshFlag is set. Neither runs while
					// a command is in flight.
					if (!isOnPause && mTimer == null && controlCount == 0) {
						if (deviceStatus != 0 && deviceStatus != 2) {
							startTimer();
						}
						if (deviceInfo != null) {
							setView();
						}
					} else if (refreshFlag && controlCount == 0) {
						RefreshView();
					}
					// The current reply becomes the baseline for the next comparison, whichever
					// branch ran.
					oldDeviceInfo = deviceInfo;
					getPm25Data();
					break;
				case GETEVICEINFO_FAIL:
					InitShowViews();
					break;
				case COMMAND_COMPLETE:
					// COMMAND_COMPLETE and COMMAND_FAILED each settle one sent command, and
					// polling restarts only when none remain and the screen is visible. For
					// example, two quick clicks make controlCount 2. The first settle brings it to
					// 1 with no restart, and the second brings it to 0 and restarts polling.
					if (controlCount > 0) {
						controlCount--;
					}
					if (controlCount == 0 && !isOnPause) {
						refreshFlag = true;
						startTimer();
						// A completed command triggers an immediate query. After a failure, the
						// next timer tick reads the device instead.
						queryDevice();
					}
					break;
				case COMMAND_FAILED:
					if (controlCount > 0) {
						controlCount--;
					}
					if (controlCount == 0 && !isOnPause) {
						startTimer();
						refreshFlag = true;
					}
					break;
				case DEVICE_UNBIND_SUCCESS:
					try {
						ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
						// Holds the users loaded by getAdminUserId, or an empty list if that
						// lookup has not returned.
						for (ACDeviceUser deviceUser : deviceUserList) {
							HashMap<String, Object> data = new HashMap<String, Object>();
							data.put("userId", deviceUser.getUserId());
							datas.add(data);
						}
						// The screen finishes whether this cleanup succeeds or fails.
						msgHelper.deleteUnbindDeviceInfo(deviceId, adminId,
								deviceName, datas, new VoidCallback() {
									@Override
									public void error(ACException arg0) {
										Log.i("device unbind", "error");
										finish();
									}

									@Override
									public void success() {
										Log.i("device unbind", "success");
										finish();
									}

								});
					} catch (Exception ex) {
						finish();
						Log.v("exception", ex.getMessage());
					}
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	private void RefreshView() {
		try {
			// Only the widgets for names in the onEquals list are updated. Names other than the
			// four below map to -1 and are skipped.
			ArrayList<String> onEquals = oldDeviceInfo
					.onEquals(deviceInfo);
			if (deviceStatus != 0 && deviceStatus != 2) {
				// 检测
				if (deviceInfo.getRunStatus() == 0) {
					setPowerOffState();
					refreshFlag = false;
				} else {
					setPowerOnState();
					refreshFlag = true;
					for (int j = 0; j < onEquals.size(); j++) {
						String name = onEquals.get(j);
						int i = -1;
						switch (name) {
						case "runStatus":
							i = 2;
							break;
						case "windSpeed":
							i = 3;
							break;
						case "remainingTime":
							i = 0;
							break;
						case "runModel":
							i = 1;
							break;
						}
						switch (i) {
						case 0:// 滤芯寿命
							sampleview.setProgress(deviceInfo.getRemainingTime());
							break;
						case 1:// 工作模式
							if (deviceInfo.getRunModel() == 2) {// 自动
								cb_automatic.setChecked(true);
								rb_air_clean.setChecked(false);
								rb_new_wind.setChecked(false);
								isNewWindChecked = false;
								isAirCleanChecked = false;
							} else if (deviceInfo.getRunModel() == 0) {// 空气净化
								cb_automatic.setChecked(false);
								rb_air_clean.setChecked(true);
								rb_new_wind.setChecked(false);
								isNewWindChecked = false;
								isAirCleanChecked = true;
							} else { // 新风
								cb_automatic.setChecked(false);
								rb_air_clean.setChecked(false);
								rb_new_wind.setChecked(true);
								isNewWindChecked = true;
								isAirCleanChecked = false;
							}
							break;
						case 2:// 开关机
							if (deviceInfo.getRunStatus() == 1) {
								tb_operating_status.setChecked(true);
							} else {
								tb_operating_status.setChecked(false);
							}
							break;
						case 3:// 风速
							if (deviceInfo.getWindSpeed() == 1) {// 初始化风速
								cb_silence.setChecked(true);
								rb_normal.setChecked(false);
								rb_gale.setChecked(false);
								isSilenceChecked = true;
								isNormalChecked = false;
								isGaleChecked = false;
							} else if (deviceInfo.getWindSpeed() == 2) {
								cb_silence.setChecked(false);
								rb_normal.setChecked(true);
								rb_gale.setChecked(false);
								isSilenceChecked = false;
								isNormalChecked = true;
								isGaleChecked = false;
							} else if (deviceInfo.getWindSpeed() == 3) {
								cb_silence.setChecked(false);
								rb_normal.setChecked(false);
								rb_gale.setChecked(true);
								isSilenceChecked = false;
								isNormalChecked = false;
								isGaleChecked = true;
							}
							break;
						}
					}
				}
			} else {
				// An offline status disables the controls regardless of the reply.
				setPowerOffState();
			}
		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}
	}

	@Override
	public void onPause() {
		// Stopping the timer and setting isOnPause keeps settled commands from restarting polling
		// while the screen is hidden.
		stopTimer();
		popMenu.closePopMenu();
		isOnPause = true;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns result code 200 closes this one too.
		if (resultCode == 200) {
			finish();
		}
	}

	/**
	 * 判断一个数是否在两个数之间
	 * 
	 * @param current
	 * @param min
	 * @param max
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		// True when current lies within min and max inclusive. For min 1 and max 10, current 5
		// gives max(1, 5) = 5 and min(5, 10) = 5, so true. Current 12 gives 12 against 10, so
		// false.
		return Math.max(min, current) == Math.min(current, max);
	}

	private int count;
	private boolean isPause;
	private boolean isTimerNull;

	/**
	 * Schedules the polling task only when neither the Timer nor the task existed beforehand, so a
	 * second call while polling runs adds no second schedule.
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
						Log.i("startTimer", "count: " + String.valueOf(count));
						// Runs on the Timer thread. The query reply is handled through the
						// Handler.
						queryDevice();
						// Each tick sleeps at least one second and keeps sleeping while isPause is
						// set.
						do {
							try {
								Log.i("startTimer", "sleep(1000)...");
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} while (isPause);
						count++;
					}
				};
			}
			if (isTimerNull && mTimer != null && mTimerTask != null) {
				// The first query runs 3 seconds after scheduling, then every 3 seconds. This
				// schedule call is fixed-delay, so a tick that runs long pushes later ticks back.
				mTimer.schedule(mTimerTask, 3000, 3000);// 延时3000ms后执行，3000ms执行一次
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A cancelled java.util.Timer or TimerTask cannot be scheduled again. Both are therefore
	 * cancelled and set to null so startTimer builds new ones.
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
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sizes the list to the sum of its rows plus dividers, so it shows every row without
	 * scrolling. measure(0, 0) gives each row unspecified bounds. For example, three 100 px rows
	 * with 2 px dividers give 300 + 2 × 2 = 304 px.
	 */
	private void setPullLvHeight(ListView pulllv, ListAdapter adapt) {
		try {
			int totalHeight = 0;
			int count = adapt.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = adapt.getView(i, null, pulllv);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = pulllv.getLayoutParams();
			layoutParams.height = totalHeight
					+ (pulllv.getDividerHeight() * Math.max(0, pulllv.getCount() - 1));
			pulllv.setLayoutParams(layoutParams);
		} catch (Exception ec) {
			ec.printStackTrace();
		}
	}

	/**
	 * Unchecks and disables every mode and speed control and clears the selection flags. Once the
	 * controls are enabled again, the first tap on any of them sends its command.
	 */
	private void setPowerOffState() {
		tb_operating_status.setChecked(false);
		cb_automatic.setEnabled(false);
		cb_automatic.setChecked(false);
		rb_normal.setChecked(false);
		rb_normal.setEnabled(false);
		rb_gale.setEnabled(false);
		rb_gale.setChecked(false);
		cb_silence.setEnabled(false);
		cb_silence.setChecked(false);
		rb_new_wind.setChecked(false);
		rb_new_wind.setEnabled(false);
		rb_air_clean.setEnabled(false);
		rb_air_clean.setChecked(false);
		// The gauge is blanked only when offline; a device that is merely switched off keeps its
		// filter reading.
		if (deviceStatus == 0 || deviceStatus == 2)
			sampleview.setProgress(0, "--");
		isNormalChecked = false;
		isSilenceChecked = false;
		isNewWindChecked = false;
		isGaleChecked = false;
		isAirCleanChecked = false;
	}

	/**
	 * Only turns the toggle on and enables the controls. Their checked states stay as setView or
	 * RefreshView left them.
	 */
	private void setPowerOnState() {
		tb_operating_status.setChecked(true);
		cb_automatic.setEnabled(true);
		rb_normal.setEnabled(true);
		rb_gale.setEnabled(true);
		cb_silence.setEnabled(true);
		rb_new_wind.setEnabled(true);
		rb_air_clean.setEnabled(true);
	}

	@Override
	protected void HandleTitleBarEvent(BaseActivity.TitleBar bar, View v) {
		// The left title-bar button closes the screen; other buttons are not handled here.
		if (bar.equals(BaseActivity.TitleBar.LEFT)) {
			finish();
		}
	}

	/**
	 * Constants travel as ordinals in Message.what and are decoded by position. Both ends use the
	 * same enum, so reordering the constants keeps them consistent.
	 */
	private enum handler_key {
		GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
	}

	private void getAdminUserId(final long deviceId) {
		try {
			ACBindMgr bindMgr = AC.bindMgr();
			// Reset before the request, so an unbind handled before the reply iterates an empty
			// list.
			deviceUserList = new ArrayList<>();
			bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
				@Override
				public void success(List<ACDeviceUser> deviceUserList) {
					Log.i("get admin user id", "success");
					DeviceControlAirCleanActivity.this.deviceUserList = deviceUserList;
					// 用户类型为1的是管理员
					for (ACDeviceUser deviceUser : deviceUserList) {
						// The first user of type 1 wins. If none matches, adminId keeps its
						// previous value.
						if (deviceUser.getUserType() == 1) {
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
		} catch (Exception ex) {
		}
	}

}
