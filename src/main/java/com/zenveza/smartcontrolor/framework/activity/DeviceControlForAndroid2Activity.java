/*
 * Drives the control screen for one air-handling device: it reads the device's identity from the
 * launching Intent, polls its state from the cloud service, sends power, auto-mode and wind-speed
 * commands, and lists, toggles and deletes its timer tasks. Cloud callbacks and the polling
 * TimerTask post keys of handler_key to the main-thread Handler, which applies results to the
 * views. Polling and user commands share refreshCount and refreshFlag. Each command stops polling
 * and bumps refreshCount, and only when every pending command has finished or failed does polling
 * resume and the view refresh from fresh data. onResume starts each visit with a device query, an
 * admin lookup and a timer-list load.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACTimerManager;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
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
import com.zenveza.smartcontrolor.framework.view.SampleView;
import com.zenveza.smartcontrolor.framework.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlForAndroid2Activity extends BaseActivity implements View.OnClickListener {
	private DeviceInfo deviceInfo;
	public static String s;
	private List<ACDeviceUser> deviceUserList;
	DrawPopMenu popMenu;
	private Intent intent;
	private long deviceId;
	private long subDomainId;
	private String deviceName = "";

	/**
	 * Static, so one polling Timer is shared by every instance of this activity; stopTimer nulls
	 * it so the next startTimer builds a new one.
	 */
	private static Timer mTimer;
	private TimerTask mTimerTask = null;
	private ToggleButton tb_operating_status;
	private ToggleButton tb_auto;
	private LinearLayout pm25ll;
	private RelativeLayout rl_timer_add;
	private SampleView sampleView;
	/**
	 * Wind speed in percent as shown in the label: seek bar progress plus one while the device is
	 * on and online, else 0, and the value that goes into the wind-speed frame.
	 */
	private int quantity_data;
	private TextView tv_buy;
	private String controlCommand = "";
	private SeekBar mSeekBarSelf;
	private long Pm25Value = 0;
	private long oldPm25Value = 0;
	private MyTimerAdapter listItemAdapter;

	/**
	 * 0 and 2 are treated as offline throughout; a successful command sets it to 3.
	 */
	private long deviceStatus;

	private ACMsgHelper msgHelper;

	private SendToDevice sendToDevice;

	private ACTimerManager timerMng;
	
	private long adminId;
	private int deviceModel;
	private String physicalDeviceId = "";
	private TextView tv_power;
	/**
	 * True until the first full setView after a resume; setPowerOnState only resets the seek bar
	 * once this is false.
	 */
	private boolean isInitView = true;
	private ViewGroup.LayoutParams layoutParams;
	private TextMoveLayout textMoveLayout;
	private boolean isOnPause=false;
	/**
	 * Number of commands sent but not yet settled; polled data is applied to the view only when it
	 * is back to 0.
	 */
	private int refreshCount=0;
	View seekbarView;//进度条的容器View
	View headerView;//头部
	private int seekbarWidth;//进度条的宽度
	TextView quantity;
	private DeviceInfo oldDeviceInfo;
	/**
	 * Set false while a command is in flight and true again once it completes or fails, or a query
	 * succeeds; RefreshView runs only while it is true.
	 */
	private boolean refreshFlag;
	private boolean isPause;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_device_control_for_android2);
			oldDeviceInfo=new DeviceInfo();
			intent = this.getIntent();
			// Missing extras fall back to 0, which for deviceStatus means the offline path below.
			deviceId = this.getIntent().getLongExtra("deviceId", 0);
			subDomainId = this.getIntent().getLongExtra("subDomainId", 0);
			deviceStatus = this.getIntent().getLongExtra("deviceStatus", 0);
			physicalDeviceId = this.getIntent().getStringExtra("physicalDeviceId");
			deviceName = this.getIntent().getStringExtra("deviceName");
			deviceModel = this.getIntent().getIntExtra("deviceModel", 0);
			ConstantCache.deviceName = deviceName;
			deviceInfo = new DeviceInfo();
			initView();// 初始化布局
			initEvents();
			timerMng = new ACTimerManager();
			if (deviceStatus == 0 || deviceStatus == 2) {
				ShowToast("设备当前 不在线,请重新绑定或重置WIFI");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds views and listeners once per creation; state-dependent content is filled later by
	 * setView and RefreshView.
	 */
	public void initView() {
		setNavBtn(R.drawable.t_back, null, R.drawable.t_more, null);
		headerView=findViewById(R.id.titlebar_layout);
		popMenu = new DrawPopMenu(this);
		popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
			//监听是够有点击事件
			@Override
			public void popMenuClick(int i) {
				//i=下标
				if (i == 0) {
					// adminId stays 0 until getAdminUserId's callback finds the user with type 1,
					// so before that only a user whose id equals 0 would pass this check.
					if (MainApplication.mUser.getUserId() == adminId) {
						// The intent field holds the launching Intent, so the started activity
						// also receives all of its original extras besides the ones added here.
						intent.setClass(DeviceControlForAndroid2Activity.this, ModifyDeviceNameActivity.class);
						intent.putExtra("currentDeviceName", ConstantCache.deviceName);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					} else {
						Toast.makeText(DeviceControlForAndroid2Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				} else if (i == 1) { // 移动
					if (MainApplication.mUser.getUserId() == adminId) {
						ConstantCache.subDomainId = subDomainId;
						intent.setClass(DeviceControlForAndroid2Activity.this, ChangeDeviceSpaceActivity.class);
						intent.putExtra("spaceName", ConstantCache.selectedRoomName);
						intent.putExtra("deviceName", ConstantCache.deviceName);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					} else {
						Toast.makeText(DeviceControlForAndroid2Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				} else if(i == 2){
					if (MainApplication.mUser.getUserId() == adminId) {
						intent.setClass(DeviceControlForAndroid2Activity.this, ShareToActivity.class);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					} else {
						Toast.makeText(DeviceControlForAndroid2Activity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				} else if (i == 3) {
					new AlertDialogUserDifine(DeviceControlForAndroid2Activity.this)
							.builder()
							.setMsg("是否删除当前设备？")
							.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									popMenu.closePopMenu();
								}
							})
							.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The subDomainId long is narrowed to int before
									// SendToDevice.getSubDomain maps it.
									AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int) subDomainId), deviceId, new VoidCallback() {
										@Override
										public void success() {
											Toast.makeText(DeviceControlForAndroid2Activity.this, "设备删除成功", Toast.LENGTH_SHORT)
													.show();
											// The admin also clears stored bind data through the
											// DEVICE_UNBIND_SUCCESS branch before finishing; other
											// users just leave the screen.
											if (MainApplication.mUser.getUserId() == adminId) {
												handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
											} else {
												finish();
											}
										}

										@Override
										public void error(ACException e) {
											Toast.makeText(DeviceControlForAndroid2Activity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT)
													.show();

										}
									});
								}
							}).show();

				} else {
					// Any index above 3 opens the Wi-Fi reset screen for a result;
					// onActivityResult finishes this screen when that result code is 200. The
					// intent field is replaced here until onResume reassigns it.
					intent = new Intent(DeviceControlForAndroid2Activity.this, ResetWifiPasswordActivity.class);
					intent.putExtra("physicalDeviceId", physicalDeviceId);
					intent.putExtra("subdomainId", subDomainId);
					startActivityForResult(intent, 200);
				}

			}
		});
		sampleView = (SampleView) findViewById(R.id.processview_android2);
		// The filter view's scale runs 0 to 100, the range setProgress receives from the device's
		// remaining time.
		sampleView.setMax(100);
		tv_buy = (TextView) this.findViewById(R.id.tv_buy_android2);
		tv_buy.setOnClickListener(this);
		listview=(ListView) this.findViewById(R.id.list_timerList2);
		seekbarView=findViewById(R.id.control_view_seekbar);
		mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar_quantity_android2);
		mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);
		textMoveLayout=(TextMoveLayout) findViewById(R.id.text_seekbar);
		// The percentage label is created in code and only added to textMoveLayout once the seek
		// bar container's width is known.
		quantity=new TextView(this);
		quantity.setTextColor(getResources().getColor(R.color.text_color));
		quantity.setTextSize(10f);
		quantity.setText("0%");
		tb_operating_status = (ToggleButton) this.findViewById(R.id.tb_power);
		tb_operating_status.setOnClickListener(this);
		tb_auto = (ToggleButton) this.findViewById(R.id.tb_auto);
		tb_auto.setOnClickListener(this);
		rl_timer_add=(RelativeLayout) this.findViewById(R.id.rl_timer_add_android2);
		pm25ll=(LinearLayout) findViewById(R.id.ll_home_bg);
		pm25ll.setFocusable(true);
		pm25ll.setFocusableInTouchMode(true);
		pm25ll.requestFocus();
		headerView.setBackgroundResource(R.color.title_bg);
		tintManager.setTintColor(getResources().getColor(R.color.title_bg));
		pm25ll.setBackgroundResource(R.drawable.blue_bg);
		tv_power=(TextView)findViewById(R.id.tv_power);
	}

	private float moveStep=0;//移动的步伐
	public void initEvents() {
		seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The width is 0 before layout, so the listener waits for the first layout pass
				// and removes itself so the label is added only once.
				seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				seekbarWidth=seekbarView.getWidth();
				System.out.println("seekbarView width:"+seekbarWidth);
				layoutParams=new ViewGroup.LayoutParams(seekbarWidth, 50);
				textMoveLayout.addView(quantity, layoutParams);
				// moveStep is 80 percent of one hundredth of the width; for a 500 px container it
				// is 4 px per progress step.
				quantity.layout(0, 3, seekbarWidth-28, 80);
				// 整个seekbar的宽度除以100步 得到一个步骤的宽度
				moveStep=(float) ((seekbarWidth/100f)*0.8);//移动的宽度
			}
		});
		// Opens a blank timer form; getOrderList in onResume reloads the list when the user
		// returns.
		rl_timer_add.setOnClickListener(new View.OnClickListener() {
			//定时按钮
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent(DeviceControlForAndroid2Activity.this,AddOrderActivity.class);
				 intent.putExtra("deviceId", deviceId);
				 intent.putExtra("isNew", true);
				 intent.putExtra("subDomainId", subDomainId);
				 startActivity(intent);
				}
		});
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// The helpers are rebuilt on every resume; queryDevice, getOrderList and
			// sendWindSpeedCommand depend on them being set first.
			msgHelper = new ACMsgHelper();
			sendToDevice = new SendToDevice();
			intent = this.getIntent();
			this.setTitle(ConstantCache.deviceName);
			isOnPause=false;
			isInitView=true;
			refreshCount=0;
			// The three requests run in parallel and their callbacks may arrive in any order.
			queryDevice();
			getAdminUserId(deviceId);
			getOrderList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取定时任务列表
	 */
	private void getOrderList() {
		try {
			// Each call rebuilds the adapter from scratch, so deleting a timer refreshes the list
			// by calling this again.
			msgHelper = new ACMsgHelper();
			msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() { 
				@Override
				public void success(List<TimerTaskInfo> payload) {
					Log.i("queryOrderData", "success");
					ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
					for (TimerTaskInfo timerTaskInfo : payload) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("sw", timerTaskInfo.getStatus());// 判断开关状态的图标 是否开启 没有开则是不开启的图标
						map.put("txt_modle", timerTaskInfo.getTimerName());
						// Takes characters 11-12 and 14-15 of the time point; for a string shaped
						// yyyy-MM-dd HH:mm:ss this gives HH:mm, for example 08:30.
						String timestr = timerTaskInfo.getTimePoint().substring(11, 13) + ":"
								+ timerTaskInfo.getTimePoint().substring(14, 16);
						map.put("txt_time", timestr + timerTaskInfo.getDescription());
						// A cycle of "once" shows no repeat text; any other cycle is formatted by
						// StringUtils.getTimerCycleStr.
						if (timerTaskInfo.getTimeCycle().equals("once")) {
							map.put("txt_repeat", "");
						} else {
							map.put("txt_repeat", StringUtils.getTimerCycleStr(timerTaskInfo.getTimeCycle()));
						}
						map.put("repeat_num_list", timerTaskInfo.getTimeCycle());
						map.put("img_del", timerTaskInfo.getDelImg()); 
						map.put("orderId", timerTaskInfo.getTaskId());
						map.put("description", timerTaskInfo.getDescription());
						listItems.add(map);
					}
					listItemAdapter = new MyTimerAdapter(getApplicationContext(), listItems, // 数据源
							R.layout.list_time_item, // ListItem的XML布局实现
							new String[] { "sw", "txt_modle", "txt_time", "txt_repeat", "img_del" }, new int[] {
									R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat, R.id.img_del }, 
							DeviceControlForAndroid2Activity.this, subDomainId);
					listview.setAdapter(listItemAdapter);
					// Sizes the ListView to its full content height right after the adapter is
					// attached.
					setPullLvHeight(listview, listItemAdapter);
					//单机删除 定时数据
					listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                         
						@Override
						public void deleteOrder(final long orderid) {
							try {
								new AlertDialogUserDifine(DeviceControlForAndroid2Activity.this)
										.builder()
										.setMsg("是否删除定时？")
										.setPositiveButton("确认", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												delOrderData(orderid);
											}
										})
										.setNegativeButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
							} catch (Exception e) {
								Log.v("exception", e.getMessage());
							}
						}
					});
					//开关的状态
					listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
						
						@Override
						public void controlOrder(int position, int status) {
							// The adapter reports a row position, so the task id is read back from
							// that row's map under "orderId".
							updateOrderStatus(Long.valueOf(((HashMap) listItemAdapter.getListItems().get(position)).get("orderId").toString()), status);
						}
					});
				}

				@Override
				public void error(ACException exception) {
					Log.i("queryOrderData", "error");

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 删除定时数据
	 */
	private void delOrderData(long i) {
		// On success the whole list is reloaded from the server rather than one row removed
		// locally.
		timerMng.deleteTask(deviceId, i, new VoidCallback() {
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
	 * 更新定时数据
	 * 
	 * @param timeId
	 * @param status
	 */
	private void updateOrderStatus(long timeId, long status) {
		try {
			// Status 0 closes the task and any other value opens it; only a toast reports the
			// result and the list is not reloaded.
			if (status == 0) {
				timerMng.closeTask(deviceId, timeId, new VoidCallback() {
					@Override
					public void success() {
						Log.i("close timer", "success");
						Toast.makeText(DeviceControlForAndroid2Activity.this, "定时已关闭", 0).show();
					}

					@Override
					public void error(ACException exception) {
						Log.i("close timer", "error");
						Toast.makeText(DeviceControlForAndroid2Activity.this, "定时关闭失败，请重试", 0).show();
					}
				});
			} else {
				timerMng.openTask(deviceId, timeId, new VoidCallback() {
					@Override
					public void success() {
						Log.i("open timer", "success");
						Toast.makeText(DeviceControlForAndroid2Activity.this, "定时已开启", 0).show();
					}

					@Override
					public void error(ACException exception) {
						Log.i("open timer", "error");
						Toast.makeText(DeviceControlForAndroid2Activity.this, "定时开启失败，请重试", 0).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used when the device query fails, showing everything off with 0 percent and an empty filter
	 * view.
	 */
	public void InitShowViews() {
		tb_operating_status.setChecked(false);
		quantity.setText("0%");
		setPowerOffState();
		sampleView.setProgress(0f);
	}

	public void setView() {
		try {
			if (deviceInfo.getRunStatus() == 1) {// 设备开关
				tb_operating_status.setChecked(true);
			} else {
				tb_operating_status.setChecked(false);
			}
			if (deviceInfo.getRunModel() == 0) {// 设备模式
				tb_auto.setChecked(false);
			} else if (deviceInfo.getRunModel() == 1) {
				tb_auto.setChecked(true);
			}
			// Progress is set one below the speed because onProgressChanged adds one back; a speed
			// of 40 sets progress 39, which shows 40% while the device is on and online.
			quantity_data = (int) deviceInfo.getWindSpeed();// 设备风速%
			quantity.setText(quantity_data + "%");
			mSeekBarSelf.setProgress(quantity_data - 1);
			// 滤芯
			sampleView.setProgress(deviceInfo.getRemainingTime());// 当前滤网剩余时间
			// 判断开关来显示界面
			if (tb_operating_status.isChecked() && deviceStatus != 0 && deviceStatus != 2) {// 开机并且在线
				setPowerOnState();
			} else {
				setPowerOffState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the power and auto toggles set a command; the buy link leaves it empty and sends
		// nothing.
		controlCommand = "";
		try {
			switch (v.getId()) {
			case R.id.tb_power:
				if (tb_operating_status.isChecked()) {// 开
					controlCommand = "STATUS_POWER_ON_ANDROID";
					tv_power.setText("开机");
					MainTabActivity.collectOperationData("app_operate", "开机");
				} else {// 关
					controlCommand = "STATUS_POWER_OFF_ANDROID";
					// 关闭后pm25的值应为0
					Pm25Value = 0;
					tv_power.setText("关机");
					MainTabActivity.collectOperationData("app_operate", "关机");

				}
				break;
			case R.id.tb_auto:
				if (tb_auto.isChecked()) { // 开
					tb_auto.setChecked(true);
					controlCommand = "OPEN_AUTO_MODE";
					MainTabActivity.collectOperationData("app_operate", "自动开");
				} else {// 关
					tb_auto.setChecked(false);
					controlCommand = "CLOSE_AUTO_MODE";
					MainTabActivity.collectOperationData("app_operate", "自动关");

				}
				break;
			case R.id.tv_buy_android2:
				Intent buyFilterActivity = new Intent(this, BuyFilterActivity.class);
				buyFilterActivity.putExtra("subDomainId", subDomainId);
				buyFilterActivity.putExtra("deviceModel", deviceModel);
				startActivity(buyFilterActivity);
				break;
			default:
				break;
			}
			/**
			 * 以下是执行关开机 关开自自动模式
			 */
			if (controlCommand != "") {
				// Polling is stopped so a poll cannot overwrite the toggle the user just flipped
				// before the device has applied it.
				stopTimer();
				refreshFlag=false;
				refreshCount++;
				final String sentCommand = controlCommand;
				sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
					@Override
					public void success(ACDeviceMsg payload) {
						// The UI is updated from the command that was sent, captured in
						// sentCommand, because controlCommand is reset by the next click.
						deviceStatus = 3;// 当前设备状态 设置在线
						if (sentCommand.equals("STATUS_POWER_ON_ANDROID")) {
							setPowerOnState();
						} else if (sentCommand.equals("STATUS_POWER_OFF_ANDROID")) {
							setPowerOffState();
						}
						if (sentCommand.equals("CLOSE_AUTO_MODE")) {
							tb_auto.setChecked(false);
						}
						// The device is given 10 seconds before COMMAND_COMPLETE re-queries it, so
						// the first poll reflects the new state.
						handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 10*1000);
					}
					@Override
					public void error(ACException exception) {
						// On failure the pending count is released at once, and polling restarts
						// unless the screen is paused.
						if (refreshCount > 0) refreshCount--;
						int code = exception.getErrorCode();
						// Error code 3807 marks the device offline here; any other code is
						// reported as a network problem.
						if (code == 3807) {
							deviceStatus = 0;
							Toast.makeText(DeviceControlForAndroid2Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
						} else {
							ShowToast("亲，当前网络不给力哦~");
						}
						if (!isOnPause) startTimer();// 这里就刷新
						handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pm25数据初始化
	 */
	public void getPm25Value() {
		try {
			SendToDevice sendToDevice = new SendToDevice();
			sendToDevice.ToDevice("SEARCH_PM25_ANDROID", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
				@Override
				public void success(ACDeviceMsg payload) {
					// 第12字节去掉高两位，与第11字节拼成二进制数
					byte rcvType16 = payload.getContent()[12];
					// The two bit strings are joined and read as base 2; with bit strings
					// "00000001" and "00101100" the result is "000001" plus "00101100", which is
					// 300.
					String rcvTypeStr = SendToDevice.byteToBit(rcvType16);
					rcvTypeStr=rcvTypeStr.substring(2);
					byte rcvType2 = payload.getContent()[11];
					String rcvTypeStr2 = SendToDevice.byteToBit(rcvType2);
					rcvTypeStr=rcvTypeStr+rcvTypeStr2;
					int pmdatas=Integer.parseInt(rcvTypeStr, 2);
					Pm25Value = pmdatas;
				}

				@Override
				public void error(ACException exception) {
					Log.i("getPm25Data", "error");
					// When the read fails while the device is running, a 0 reading is replaced by
					// the last stored value.
					if(deviceInfo.getRunStatus() != 0 && Pm25Value == 0){
						Pm25Value = oldPm25Value;
					}
				}
			});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	/**
	 * 查询设备
	 */
	private void queryDevice() {
		try {
			// 封装数据，此条件的意思为查询deviceId的数据
			ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> device = new HashMap<String, Object>();
			// Reads the id from the Intent again rather than the deviceId field; both come from
			// the same extra.
			device.put("deviceId", intent.getLongExtra("deviceId", 0));
			deviceList.add(device);
			msgHelper.queryDevice(deviceList, new ArrayList<HashMap<String, Object>>(),
					new ArrayList<HashMap<String, Object>>(), new ArrayList<HashMap<String, Object>>(),
					new ArrayList<HashMap<String, Object>>(), new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
						@Override
						public void success(HashMap<String, List<DeviceInfo>> payload) {
							Log.i("queryDevice", "success");
							if (payload != null && payload.get("deviceInfoList") != null
									&& payload.get("deviceInfoList").size() != 0) {
								// An empty or missing list keeps the previous deviceInfo, so the
								// view repaints from old data.
								deviceInfo = payload.get("deviceInfoList").get(0);
							}
							refreshFlag=true;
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

	private void RefreshView() {
		try {
			// oldDeviceInfo holds the previous poll's result, because the handler assigns it only
			// after this method runs; the returned names drive the per-field updates below.
			ArrayList<String> deviceList = oldDeviceInfo.onEquals(deviceInfo);
			// 没有在线
				if (deviceStatus == 0 || deviceStatus == 2) {
					setPowerOffState();
				} else {// 是否开机
					// A device that is off gets the off state and no per-field updates.
					if (deviceInfo.getRunStatus() == 0) {
						setPowerOffState();
						refreshFlag=true;
					} else {
						setPowerOnState();// 更新activity
						refreshFlag=true;
						for (int i = 0; i < deviceList.size(); i++) {
							switch (deviceList.get(i)) {
							case "deviceId":
								break;
							case "runStatus":
								if (deviceInfo.getRunStatus() == 1) {
									tv_power.setText("开机");
									tb_operating_status.setChecked(true);
								} else {
									tv_power.setText("关机");
									tb_operating_status.setChecked(false);
								}
								break;
							case "remainingTime":
								sampleView.setProgress(deviceInfo.getRemainingTime());// 滤网剩余天数
								break;
							case "runModel":
								if (deviceInfo.getRunModel() == 0) {// 设备模式
									tb_auto.setChecked(false);
								} else if (deviceInfo.getRunModel() == 1) {
									tb_auto.setChecked(true);
								}
								break;
							case "windSpeed":
								// setProgress fires onProgressChanged, which recomputes
								// quantity_data from the new progress; the label text set next
								// uses that value.
								mSeekBarSelf.setProgress((int) deviceInfo.getWindSpeed()-1);
								quantity.setText(quantity_data+"%");
								break;
							default:
								break;
							}
						}
					}
				}
			} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	@Override
	public void onPause() {
		// Stops polling before marking the screen paused; any query result still in flight then
		// only refreshes the view and does not restart the timer.
		stopTimer();
		isOnPause=true;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			finish();
		}
	}

	private int count = 0;//定时刷新的次数

	// 判断一个数x是不是在min和max范围内
	public static boolean rangeInDefined(int current, int min, int max) {
		// Holds when min <= current <= max: for 5 in 1..10 both sides are 5; for 12 the left is 12
		// and the right is 10.
		return Math.max(min, current) == Math.min(current, max);

	}

	private boolean isTimerNull = false;

	private void startTimer() {
		try{
		// Scheduling happens only when both timer and task were absent, so calling this while
		// polling is active does not schedule the task twice.
		if (mTimer == null && mTimerTask == null) {//两个都 是无效的
			isTimerNull = true;
		} else {
			isTimerNull = false;
		}
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			// Each run issues one device query and then sleeps one second, and keeps sleeping in
			// one-second steps while isPause is true, which delays the next run on this Timer.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Log.i("startTimer", "count: " + String.valueOf(count));
					queryDevice();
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

		// The first poll fires 3 seconds after scheduling and then every 3 seconds, plus the sleep
		// in the task.
		if (isTimerNull) {
			if (mTimer != null) {
				if (mTimerTask != null) {
					mTimer.schedule(mTimerTask, 3 * 1000, 3 * 1000);
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		try{
		// A cancelled java.util.Timer cannot schedule again, so both references are cleared to let
		// startTimer create fresh ones.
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
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据listView的长度动态指定其高度
	 * 
	 * @param listView
	 */
	private void setPullLvHeight(ListView listView, ListAdapter mAdapter) {
		try {
			int totalHeight = 0;
			for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = mAdapter.getView(i, null, listView);
				// Measuring with 0, 0 passes an unspecified measure spec, so each row reports its
				// natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds a divider between each pair of rows; three rows of 120 px with a 2 px divider
			// give 364 px, so the list shows all rows at once.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备关机时，设置界面状态。
	 */
	private void setPowerOffState() {
		// Auto mode and speed are disabled and zeroed because they only apply while the device is
		// running.
		tb_operating_status.setChecked(false);
		tb_auto.setEnabled(false);
		tb_auto.setChecked(false);
		mSeekBarSelf.setEnabled(false);
		mSeekBarSelf.setProgress(0);
		quantity.setText("0%");
		tv_power.setText("关机");
		// When offline the filter view shows "--" instead of the remaining time.
		if (deviceStatus == 0 || deviceStatus == 2) {
			sampleView.setProgress(0f,"--");
			tv_power.setText("关机");
		}
	}

	/**
	 * 设备开机时，设置界面状态。
	 */
	private void setPowerOnState() {
		tb_operating_status.setChecked(true);
		tv_power.setText("开机");
		tb_auto.setEnabled(true);
		mSeekBarSelf.setEnabled(true);
		// Only after the initial setView; on the first load setView has already placed the seek
		// bar at the device's speed.
		if(!isInitView)
		mSeekBarSelf.setProgress(-1);
	}

	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				refreshFlag=false;
			   // The speed is sent offset by 128 and cast to byte; 40 percent gives 168, stored as
			   // -88.
			   byte byte_ = (byte) (quantity_data + 128);
			   windSpeedByteArray=new byte[] { (byte) 0xBB, 0x00, 0x06, 0x00, 0x00, 0x00, 0x03, 0x02, byte_, 0x00 };
				refreshCount++;
				//调节风速时，若自动模式是打开的，要先关闭自动模式，再延时调节风速
				if(tb_auto.isChecked()){
					// Auto mode must be off before a speed is accepted, so the speed frame is sent
					// from AUTO_MODE_CLOSED 500 ms after the close command returns, whether it
					// succeeded or failed.
					tb_auto.setChecked(false);
					sendToDevice.ToDevice("CLOSE_AUTO_MODE", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
						@Override
						public void success(ACDeviceMsg payload) {
							deviceStatus = 3;// 当前设备状态 设置在线
							handler.sendEmptyMessageDelayed(handler_key.AUTO_MODE_CLOSED.ordinal(), 500);
						}	
						@Override
						public void error(ACException exception) {
							handler.sendEmptyMessageDelayed(handler_key.AUTO_MODE_CLOSED.ordinal(), 500);
						}
					});
				}else{
					sendWindSpeedCommand(windSpeedByteArray);
				}
				MainTabActivity.collectOperationData("app_operate", "风速");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Polling pauses while the thumb is dragged so a poll cannot move it under the user's
			// finger.
			stopTimer();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Offline or powered off always shows 0%, whatever position the thumb is at.
			if (deviceStatus == 0 || deviceStatus == 2 || tb_operating_status.isChecked() == false) {
				quantity_data = 0;
			} else {
				quantity_data = seekBar.getProgress() + 1;
			}
			// The label's left edge follows the thumb by progress times moveStep; with moveStep 4,
			// progress 50 puts it at 200 px.
			quantity.layout((int)(progress*moveStep), 3, seekbarWidth, 80);
			quantity.setText(quantity_data + "%");
			// Runs for programmatic setProgress calls as well as drags, so the handler re-sets the
			// label text after every change.
			handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());
		}
	};

	/**
	 * Messages carry ordinal(), and handleMessage maps what back through values(), so both sides
	 * stay in step as long as the same enum is used.
	 */
	private enum handler_key {
		GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS, AUTO_MODE_CLOSED
	};

	/**
	 * Created on the main thread with no Looper argument, so it runs there; the Timer thread and
	 * the service callbacks reach views only through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				handler_key key = handler_key.values()[msg.what];
				switch (key) {
				case GETEVICEINFO_SUCCESS:
					// 暂停中或定时器已在运行时，只在没有人为操作的时候刷新界面
					if (isOnPause ||mTimer != null) {
						// While paused or polling, a poll result is applied only when no command
						// is pending, so a poll cannot undo a change the device has not applied
						// yet.
						if (refreshFlag && refreshCount==0) {
							RefreshView();
						}
					} else if (refreshCount == 0) {
						// The first successful query after resume starts polling, if the device is
						// online, and draws the full view once.
						if (deviceStatus != 0 && deviceStatus != 2) {
							startTimer();
						}
						if (deviceInfo != null) {
							setView();
							isInitView = false;
						}
					}
					// Saved so the next RefreshView only touches widgets whose fields changed.
					oldDeviceInfo=deviceInfo;
					// PM2.5 is read after every successful device query.
					getPm25Value();
					break;
				case GETEVICEINFO_FAIL:
					InitShowViews();
					break;
				case PROCESSCHANG:
					quantity.setText(quantity_data + "%");
					break;
				case AUTO_MODE_CLOSED:
					// Second half of the slider flow: the stored frame is sent once auto mode has
					// been closed.
					sendWindSpeedCommand(windSpeedByteArray);
					break;
				case COMMAND_COMPLETE:
					// Commands sent in quick succession each post one COMMAND_COMPLETE; only the
					// last one re-queries and resumes polling.
					if (refreshCount > 0) refreshCount--;
					if(refreshCount==0){
					refreshFlag=true;
					if (!isOnPause) {
						startTimer();
					}
					queryDevice();
					}
					break;
				case COMMAND_FAILED:
					// Makes poll results drawable again after a failure; refreshCount was already
					// released in the error callback.
					refreshFlag=true;
					break;
				case DEVICE_UNBIND_SUCCESS:
					try{
					// deviceUserList is empty if the user list had not arrived; the screen
					// finishes whether the cleanup succeeds or fails.
					ArrayList<HashMap<String, Object>> userIdList = new ArrayList<HashMap<String, Object>>();
					for (ACDeviceUser deviceUser : deviceUserList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("userId", deviceUser.getUserId());
						userIdList.add(map);
					}
					msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, userIdList, new VoidCallback() {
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
					}catch(Exception e) {
						finish();
						Log.v("exception", e.getMessage());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	/**
	 * titlebar 事件处理
	 */
	@Override
	protected void HandleTitleBarEvent(com.zenveza.smartcontrolor.framework.activity.BaseActivity.TitleBar titlebar, View v) {
		// Only the left title button is handled here, closing the screen; the right button has no
		// branch.
		switch (titlebar) {
		case LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	private void getAdminUserId(long deviceId) {
		try {
			// Starts with an empty list so the unbind cleanup can iterate it even before listUsers
			// answers.
			deviceUserList = new ArrayList<ACDeviceUser>();
			AC.bindMgr().listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
				@Override
				public void success(List<ACDeviceUser> deviceUserList) {
					Log.i("get admin user id", "success");
					DeviceControlForAndroid2Activity.this.deviceUserList = deviceUserList;
					// The first user with type 1 becomes adminId; it gates the rename, move, share
					// and unbind-cleanup paths.
					for (ACDeviceUser deviceUser : deviceUserList) {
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
		} catch (Exception e) {

		}
	}
	
	/**
	 * Built in onStopTrackingTouch and kept so the delayed AUTO_MODE_CLOSED branch can send the
	 * same frame.
	 */
	private byte[] windSpeedByteArray;
	private void sendWindSpeedCommand(byte[] bs) {
		// Success and failure follow the same pending-count protocol as the power and auto
		// commands in onClick.
		sendToDevice.toDeviceKJ525Ga20("WIND_SPEED", subDomainId, deviceId, bs, new PayloadCallback<ACDeviceMsg>() {
			@Override
			public void success(ACDeviceMsg payload) {
				deviceStatus = 3;// 当前设备状态 设置在线
				handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 10 * 1000);
			}

			@Override
			public void error(ACException exception) {
				// Releasing the count here lets polling resume even though the speed change
				// failed.
				if (refreshCount > 0) refreshCount--;
				int code = exception.getErrorCode();
				if (code == 3807) {
					deviceStatus = 0;
					Toast.makeText(DeviceControlForAndroid2Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
				} else {
					ShowToast("亲，当前网络不给力哦~");
				}
				if (!isOnPause) startTimer();// 这里就刷新
				handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
			}
		});
	}

}
