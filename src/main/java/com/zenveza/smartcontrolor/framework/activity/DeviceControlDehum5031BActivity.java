/*
 * Drives the control screen for one dehumidifier. It reads the device's state from the cloud,
 * paints the power, mode, lock and wind controls, the humidity dial and the alarm icons from that
 * state, and sends one named command whenever the user changes something. queryDevice stores the
 * result in deviceInfo and posts GETDEVICEINFO_SUCCESS to the UI handler: the first result paints
 * everything with setView and starts a 3-second polling Timer, while later results repaint only
 * changed fields through RefreshView, and each result also triggers getHumidifyData. Before a
 * command is sent, polling is stopped, controlCount is raised and refreshFlag is cleared, so
 * polled results cannot overwrite the optimistic UI until COMMAND_COMPLETE brings controlCount
 * back to zero and re-queries. The overflow menu, the admin lookup from getAdminUserId and the
 * timer-task list loaded by getOrderList sit beside this loop, and onPause and onResume stop it
 * and restart it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.zalnolio.cchelper.utils.ToastUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.MyTimerAdapter;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.TimerTaskInfo;
import com.zenveza.smartcontrolor.framework.utils.AppUtils;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.AlertDialogSettingHumidify;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.DehumProgressView;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlDehum5031BActivity extends BaseActivity implements
		OnClickListener {
	private View headerView;
	private long deviceId;
	private DrawPopMenu popMenu;
	private LinearLayout ll_home_bg;
	private long subDomainId;
	/**
	 * Connection state from the launching intent. The values 0 and 2 are treated as offline
	 * everywhere in this class, and every successful device reply sets it to 3.
	 */
	private long deviceStatus;
	private List<ACDeviceUser> deviceUserList;
	// 用户id
	private long adminId;
	/**
	 * Circular humidity dial. setProgress(-1) is used when the device reports an error, and
	 * setProgress(0, "--") is used while the device is offline.
	 */
	private DehumProgressView progressView;
	private String physicalDeviceId = "";
	// deviceName
	private String deviceName = "";
	// 湿度设置dialog
	private AlertDialogSettingHumidify humidifySettingDialog;
	/**
	 * Gates RefreshView in the handler. Command paths clear it before sending, and each successful
	 * query or COMMAND_FAILED sets it back to true.
	 */
	private boolean refreshFlag;
	private ACMsgHelper msgHelper;
	private DeviceInfo deviceInfo;
	/**
	 * Snapshot of the previous query result that RefreshView diffs against. The handler reassigns
	 * it to the same object as deviceInfo after every successful query, and queryDevice then swaps
	 * deviceInfo for a fresh object.
	 */
	private DeviceInfo oldDeviceInfo;
	private boolean isTimerNull;
	private boolean isPause;
	private int count;
	private ToggleButton tb_power, tb_manual, tb_gale, tb_auto, tb_lock,
			tb_quick;
	private RelativeLayout rl_set_hum, rl_close_timer;
	private TextView tv_set, tv_close_timer;
	private TextView tv_water_status, tv_water_status_image,
			tv_clean_frost_image;
	private TextView tv_gale_wind, tv_low_wind, tv_clean_frost, tv_setted_hum;
	private LinearLayout ll_home;
	private ImageView iv_gale_wind, iv_low_wind, iv_set_next;
	private Intent intent;
	/**
	 * Static, so the polling Timer is shared by all instances of this activity. The handler's
	 * "mTimer == null" test is how it recognises the first result after a resume.
	 */
	private static Timer mTimer;
	private TimerTask mTimerTask = null;
	/**
	 * Name of the command chosen by the latest click or drag. An empty string means nothing is
	 * sent.
	 */
	private String controlCommand = "";
	private boolean isOnPause = false;
	private SendToDevice sendToDevice;
	// 手动
	private boolean isManual = false;
	// 强力
	private boolean isGale = false;
	// 自动
	private boolean isAuto = false;
	private boolean isQuick = false;
//	当前的湿度
	private long currentHumidify = 0;

	/**
	 * Number of commands that have been sent but whose COMMAND_COMPLETE has not yet been handled.
	 * While it is above zero, query results are stored but not painted.
	 */
	private int controlCount = 0;
	private ACTimerManager timerMng;
	private MyTimerAdapter listItemAdapter;
	private ListView listView;
	private SeekBar sk_wind_speed;
	/**
	 * Current background theme: 0 is blue, 1 is green and 2 is red. setView sets it from fixed
	 * thresholds, setHumidifyBackgroundColor moves it by one step at a time, and onResume resets
	 * it to 0.
	 */
	private int colorType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, so a failed step leaves later views unbound
		// without stopping the activity.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_dehum_control_5031b);
			setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
			oldDeviceInfo = new DeviceInfo();
			// Every extra falls back to 0 when it is missing. With deviceStatus 0, the device
			// counts as offline and the toast below is shown.
			deviceId = getIntent().getLongExtra("deviceId", 0);
			subDomainId = getIntent().getLongExtra("subDomainId", 0);
			deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
			physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
			deviceName = getIntent().getStringExtra("deviceName");
			// Published to the shared cache, because onResume sets the title from the cache rather
			// than from this field, so a rename made on another screen shows up on return.
			ConstantCache.deviceName = deviceName;
			deviceInfo = new DeviceInfo();
			msgHelper = new ACMsgHelper();
			timerMng = new ACTimerManager();
			intent = getIntent();
			initView();
			initEvents();
			// The offline warning is shown only once here, and later state changes are reported by
			// setPowerOffState and the error toasts.
			if (deviceStatus == 0 || deviceStatus == 2) {
				Toast.makeText(this,
						"设备当前 不在线,请重新绑定或重置WIFI",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		headerView = findViewById(R.id.titlebar_layout);
		ll_home_bg = (LinearLayout) findViewById(R.id.ll_home_bg);
		ll_home_bg.setFocusable(true);
		ll_home_bg.setFocusableInTouchMode(true);
		// Pulls the initial focus onto the background layout.
		ll_home_bg.requestFocus();
		popMenu = new DrawPopMenu(this);
		progressView = (DehumProgressView) findViewById(R.id.processview);
		// Hands a fixed device-type code to the dial view.
		progressView.setDevice(52);
		tv_water_status = (TextView) findViewById(R.id.tv_water_status);
		tv_clean_frost = (TextView) findViewById(R.id.tv_clean_frost);
		tv_water_status_image = (TextView) findViewById(R.id.tv_water_status_image);
		tv_clean_frost_image = (TextView) findViewById(R.id.tv_clean_frog_image);
		tv_setted_hum = (TextView) findViewById(R.id.tv_setted_hum);
		tb_power = (ToggleButton) findViewById(R.id.tb_power);
		tb_power.setOnClickListener(this);
		tb_lock = (ToggleButton) findViewById(R.id.tb_lock);
		tb_lock.setOnClickListener(this);
		tb_manual = (ToggleButton) findViewById(R.id.tb_manual);
		tb_manual.setOnClickListener(this);
		tb_gale = (ToggleButton) findViewById(R.id.tb_gale);
		tb_gale.setOnClickListener(this);
		tb_auto = (ToggleButton) findViewById(R.id.tb_auto);
		tb_auto.setOnClickListener(this);
		tb_quick = (ToggleButton) findViewById(R.id.tb_quick);
		tb_quick.setOnClickListener(this);
		rl_set_hum = (RelativeLayout) findViewById(R.id.rl_set_hum);
		rl_set_hum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Humidity can only be set in manual (model 0) mode. The dialog opens at the
					// device's current set point, and its confirm button routes into
					// settingHumidify.
					if (isManual) {
						humidifySettingDialog.setSettedHumidify((int) deviceInfo
								.getSettingHumidify());
						humidifySettingDialog.show();
					} else {
						ToastUtils.showToast(DeviceControlDehum5031BActivity.this,
								"只有除湿模式才能设定湿度!");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		rl_close_timer = (RelativeLayout) findViewById(R.id.rl_close_timer);
		rl_close_timer.setOnClickListener(this);
		tv_close_timer = (TextView) findViewById(R.id.tv_close_timer);
		iv_gale_wind = (ImageView) findViewById(R.id.iv_gale_wind);
		iv_gale_wind.setOnClickListener(this);
		iv_low_wind = (ImageView) findViewById(R.id.iv_low_wind);
		iv_low_wind.setOnClickListener(this);
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		listView = (ListView) findViewById(R.id.lv_timer);
		sk_wind_speed = (SeekBar) findViewById(R.id.sk_wind_speed);
		sk_wind_speed.setOnSeekBarChangeListener(seekbarChangeListener);
		// The seek bar thumb stays invisible until a drag moves it away from the ends, as handled
		// in onProgressChanged.
		sk_wind_speed.getThumb().setAlpha(0);
		tv_gale_wind = (TextView) findViewById(R.id.tv_gale_wind);
		tv_low_wind = (TextView) findViewById(R.id.tv_low_wind);
		tv_set = (TextView) findViewById(R.id.tv_set);
		iv_set_next = (ImageView) findViewById(R.id.iv_set_next);
	}

	/**
	 * Created as a field initializer on the UI thread, so the network callbacks can post messages
	 * here and the views are then touched on the main looper. msg.what is always an ordinal of
	 * handler_key, so handler_key.values()[msg.what] depends on both sides using the same enum
	 * order.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				handler_key what = handler_key.values()[msg.what];
				switch (what) {

				case GETDEVICEINFO_SUCCESS:
					// The first result after resume, while not paused and with no Timer yet, does
					// a full setView and starts polling. Polling is skipped if the device is
					// offline (status 0 or 2). Later results, or any result arriving while paused,
					// go through the diff-based RefreshView instead. Neither runs while a command
					// is in flight.
					if (!isOnPause && mTimer == null && controlCount == 0) {
						if (deviceStatus != 0 && deviceStatus != 2) {
							startTimer();
						}
						if (null != deviceInfo) {
							setView();
						}
					} else {
						if (refreshFlag && controlCount == 0) {
							RefreshView();
						}
					}
					// The snapshot is taken even when nothing was painted, so a change that
					// arrives while a command is in flight is not repainted later by the diff. The
					// humidity reading is fetched after every successful query and so follows the
					// same 3-second cadence.
					oldDeviceInfo = deviceInfo;
					getHumidifyData();
					break;
				case GETDEVICEINFO_FAIL:
					// A failed query shows the screen as fully powered off, but it leaves
					// deviceInfo and the polling Timer as they were.
					tb_power.setChecked(false);
					setPowerOffState();
					break;
				case COMMAND_COMPLETE:
					// The decrement is guarded because onResume resets the counter to 0, and a
					// COMMAND_COMPLETE delayed from before the pause can still arrive. In that
					// case the count stays at 0, and polling and a query start anyway.
					if (controlCount > 0) {
						controlCount--;
					}
					if (controlCount == 0) {
						if (!isOnPause) {
							startTimer();
						}
						refreshFlag = true;
						queryDevice();
					}
					break;
				case COMMAND_FAILED:
					// controlCount was already decremented in the error callback, so this case
					// only re-enables painting.
					refreshFlag = true;
					break;
				case DEVICE_UNBIND_SUCCESS:
					try {
						// Collects the user id of every bound user from the list loaded by
						// getAdminUserId, so the cleanup call covers all of them. The activity
						// closes whether the cleanup succeeds or fails.
						ArrayList<HashMap<String, Object>> list_device = new ArrayList<HashMap<String, Object>>();
						for (ACDeviceUser deviceuser : deviceUserList) {
							HashMap<String, Object> urs = new HashMap<String, Object>();
							urs.put("userId", deviceuser.getUserId());
							list_device.add(urs);
						}
						msgHelper.deleteUnbindDeviceInfo(deviceId, adminId,
								deviceName, list_device, new VoidCallback() {

									@Override
									public void success() {
										Log.i("device unbind", "success");
										finish();
									}

									@Override
									public void error(ACException e) {
										Log.i("device unbind", "error");
										finish();
									}
								});
					} catch (Exception e) {
						finish();
						Log.v("exception", e.getMessage());
					}
					break;
				case PROCESSCHANG:
					break;

				case REFRESH:
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Full repaint from deviceInfo, used for the first result after a resume. Run model 0 maps to
	 * manual, 1 to gale, 2 to auto and 3 to quick, and any other value leaves every mode toggle as
	 * it was and every mode flag false.
	 */
	public void setView() {
		try {
			if (deviceInfo.getRunStatus() == 1) {
				tb_power.setChecked(true);
			} else {
				tb_power.setChecked(false);
			}
			isManual = false;
			isAuto = false;
			isGale = false;
			isQuick = false;
			// 手动
			if (deviceInfo.getRunModel() == 0) {
				isManual = true;
				isAuto = false;
				isGale = false;
				isQuick = false;
				tb_manual.setChecked(true);
				tb_auto.setChecked(false);
				tb_gale.setChecked(false);
				tb_quick.setChecked(false);
				// 强力
			} else if (deviceInfo.getRunModel() == 1) {
				isManual = false;
				isAuto = false;
				isGale = true;
				isQuick = false;
				tb_manual.setChecked(false);
				tb_auto.setChecked(false);
				tb_gale.setChecked(true);
				tb_quick.setChecked(false);
				// 自动
			} else if (deviceInfo.getRunModel() == 2) {
				isManual = false;
				isAuto = true;
				isGale = false;
				isQuick = false;
				tb_manual.setChecked(false);
				tb_auto.setChecked(true);
				tb_gale.setChecked(false);
				tb_quick.setChecked(false);
			} else if (deviceInfo.getRunModel() == 3) {
				isManual = false;
				isAuto = false;
				isGale = false;
				isQuick = true;
				tb_manual.setChecked(false);
				tb_auto.setChecked(false);
				tb_gale.setChecked(false);
				tb_quick.setChecked(true);
			}
			if (deviceInfo.getRunModel() == 0) {
				rl_set_hum.setEnabled(true);
				tv_set.setTextColor(getResources().getColor(R.color.light_black));
			} else {
				rl_set_hum.setEnabled(false);
				tv_set.setTextColor(getResources().getColor(R.color.grey));
			}
			// The first theme is based on the humidity passed in the intent, not on live data. For
			// example, 72 gives red (colorType 2), 50 to 70 gives green (1), and 49 gives blue
			// (0). Live readings then move it through setHumidifyBackgroundColor.
			long humidity = getIntent().getLongExtra("humidity", 0);
			progressView.setProgress(humidity);
			if (humidity > 70) {
				ll_home.setBackgroundResource(R.drawable.control_red_bg);
				tintManager.setTintColor(getResources().getColor(R.color.title_red));
				headerView.setBackgroundResource(R.color.title_red);
				colorType = 2;
			} else if (humidity >= 50 && humidity <= 70) {
				ll_home.setBackgroundResource(R.drawable.control_green_bg);
				tintManager.setTintColor(getResources().getColor(R.color.title_green));
				headerView.setBackgroundResource(R.color.title_green);
				colorType = 1;
			} else {
				ll_home.setBackgroundResource(R.drawable.control_blue_bg);
				tintManager.setTintColor(getResources().getColor(R.color.title_bg));
				headerView.setBackgroundResource(R.color.title_bg);
				colorType = 0;
			}

			if (deviceInfo.getRunModel() == 0) {
				rl_set_hum.setEnabled(true);
				tv_set.setTextColor(getResources().getColor(R.color.light_black));
				sk_wind_speed.setEnabled(true);
				// A set point of 0 is shown as "CO", which matches the SETTING_HUMIDIFY_CO command
				// sent for 0 in settingHumidify.
				if (deviceInfo.getSettingHumidify() == 0) {
					tv_setted_hum.setText("CO");
				} else {
					tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
				}
				// Wind speed 1 highlights the low-speed side and 2 highlights the gale side. Any
				// other value leaves both indicators as they were.
				if (deviceInfo.getWindSpeed() == 1) {
					tv_gale_wind.setTextColor(getResources().getColor(
							R.color.grey));
					iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
					tv_low_wind.setTextColor(getResources().getColor(
							R.color.alert_title_blue));
					iv_low_wind.setImageResource(R.drawable.progress_reach);
				} else if (deviceInfo.getWindSpeed() == 2) {
					tv_gale_wind.setTextColor(getResources().getColor(
							R.color.alert_title_blue));
					iv_gale_wind.setImageResource(R.drawable.progress_reach);
					tv_low_wind.setTextColor(getResources().getColor(
							R.color.grey));
					iv_low_wind.setImageResource(R.drawable.progress_not_reach);
				}
			} else {
				tv_setted_hum.setText("");
				rl_set_hum.setEnabled(false);
				tv_set.setTextColor(getResources().getColor(R.color.grey));
				sk_wind_speed.setEnabled(false);
				tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
				iv_gale_wind
						.setImageResource(R.drawable.progress_not_reach);
				tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
				iv_low_wind.setImageResource(R.drawable.progress_not_reach);
			}

			// A lackingWater value of 1 shows the red full-water icon, and any other value shows
			// it greyed.
			if (deviceInfo.getLackingWater() == 1) {
				tv_water_status.setTextColor(getResources().getColor(
						R.color.color_E30A20));
				tv_water_status_image
						.setBackgroundResource(R.drawable.full_water);
			} else {
				tv_water_status.setTextColor(getResources().getColor(
						R.color.water_status_grey));
				tv_water_status_image
						.setBackgroundResource(R.drawable.not_full_water);
			}

			if (deviceInfo.getDefrost() == 1) {
				tv_clean_frost.setTextColor(getResources().getColor(
						R.color.color_E30A20));
				tv_clean_frost_image
						.setBackgroundResource(R.drawable.clean_frog);
			} else {
				tv_clean_frost.setTextColor(getResources().getColor(
						R.color.water_status_grey));
				tv_clean_frost_image
						.setBackgroundResource(R.drawable.not_clean_frog);
			}

			if (deviceInfo.getBabyLock() == 0) {
				tb_lock.setChecked(false);
			} else {
				tb_lock.setChecked(true);
			}
			// The power toggle alone is not enough: an offline device is always drawn in the
			// powered-off layout.
			if (tb_power.isChecked() && deviceStatus != 0 && deviceStatus != 2) {
				setPowerOnState();
			} else {
				setPowerOffState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 湿度
	public void getHumidifyData() {
		try {
			// Sends the query command through the same channel as the control commands. The
			// reply's content byte at index 3 is read as the current humidity.
			sendToDevice.ToDevice("SEARCH_DEHUMIDIFIER" , subDomainId ,
					deviceId, new PayloadCallback<ACDeviceMsg>() {

						@Override
						public void success(ACDeviceMsg arg0) {
							// Any reply proves the device is reachable, so the status is raised to
							// 3 here as well.
							deviceStatus = 3;
							long currentHumidify = arg0.getContent()[3];
							DeviceControlDehum5031BActivity.this.currentHumidify = currentHumidify;
							// When the device reports errorStatus 1, the dial shows -1 instead of
							// the reading, but the reading still drives the background colour.
							if (deviceInfo.getErrorStatus() == 1) {
								progressView.setProgress(-1);
							} else {
								progressView.setProgress(currentHumidify);
							}
							setHumidifyBackgroundColor(currentHumidify);
						}

						@Override
						public void error(ACException arg0) {
							Log.i("getPm25Data", "error");
							// Error code 3807 sets the status to 0, which the offline checks in
							// setView, RefreshView and setPowerOffState then treat as offline.
							if (arg0.getErrorCode() == 3807) {
								deviceStatus = 0;
							}
						}
					});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		popMenu.closePopMenu();
		isOnPause = false;
		// A fresh sender is created on every resume, and the counter and colour state are reset,
		// so each resume starts the first-result path in the handler again.
		sendToDevice = new SendToDevice();
		controlCount = 0;
		colorType = 0;
		setTitle(ConstantCache.deviceName);
		// Starts the first query. Polling only begins once its result reaches the handler, because
		// startTimer is called from there.
		queryDevice();
		// Loads the admin id before the menu is used. Until the callback arrives, adminId keeps
		// its earlier value (0 at first), so the admin checks fail.
		getAdminUserId(deviceId);
		getOrderList();
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		switch (bar) {
		case LEFT:
			this.finish();
			break;
		default:
			break;
		}
	}

	public void initEvents() {
		try {
			headerView.setBackgroundResource(R.color.title_bg);
			popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
				@Override
				public void popMenuClick(int position) {
					// Positions 0 to 2 (rename, move to another space, share) are limited to the
					// admin user. Position 3 asks to confirm the unbind, and any other position
					// opens the Wi-Fi reset screen.
					Intent mainIntent = new Intent();
					if (position == 0) {
						if (MainApplication.mUser.getUserId() == adminId) {
							mainIntent.setClass(
									DeviceControlDehum5031BActivity.this,
									ModifyDeviceNameActivity.class);
							mainIntent.putExtra("currentDeviceName",
									ConstantCache.deviceName);
							mainIntent.putExtra("deviceId", deviceId);
							startActivity(mainIntent);
						} else {
							Toast.makeText(DeviceControlDehum5031BActivity.this,
									"您不是管理员，没有修改权限", Toast.LENGTH_SHORT)
									.show();
						}
						popMenu.closePopMenu();
					} else if (position == 1) {
						if (MainApplication.mUser.getUserId() == adminId) {
							// The target screen reads the sub-domain from the shared cache, so the
							// cache is set before the activity starts.
							ConstantCache.subDomainId = subDomainId;
							mainIntent.setClass(
									DeviceControlDehum5031BActivity.this,
									ChangeDeviceSpaceActivity.class);
							mainIntent.putExtra("spaceName",
									ConstantCache.selectedRoomName);
							mainIntent.putExtra("deviceName",
									ConstantCache.deviceName);
							mainIntent.putExtra("deviceId", deviceId);
							startActivity(mainIntent);
						} else {
							Toast.makeText(DeviceControlDehum5031BActivity.this,
									"您不是管理员，没有修改权限", Toast.LENGTH_SHORT)
									.show();
						}
						popMenu.closePopMenu();
					} else if (position == 2) {
						if (MainApplication.mUser.getUserId() == adminId) {
							mainIntent.setClass(DeviceControlDehum5031BActivity.this,
									ShareToActivity.class);
							mainIntent.putExtra("deviceId", deviceId);
							startActivity(mainIntent);
						} else {
							Toast.makeText(DeviceControlDehum5031BActivity.this,
									"您不是管理员，没有共享权限", Toast.LENGTH_SHORT)
									.show();
						}
						popMenu.closePopMenu();
					} else if (position == 3) {
						// 删除设备
						new AlertDialogUserDifine(
								DeviceControlDehum5031BActivity.this)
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
								.setPositiveButton(
										getString(R.string.sure),
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												AC.bindMgr()
														.unbindDevice(
																SendToDevice
																		.getSubDomain((int) subDomainId),
																deviceId,
																new VoidCallback() {
																	@Override
																	public void success() {
																		Toast.makeText(
																				DeviceControlDehum5031BActivity.this,
																				"设备删除成功",
																				Toast.LENGTH_SHORT)
																				.show();
																		// Only the admin goes through the handler to remove
																		// every user's binding record before closing. Other
																		// users close immediately.
																		if (MainApplication.mUser
																				.getUserId() == adminId) {
																			handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS
																					.ordinal());
																		} else {
																			finish();
																		}
																	}

																	@Override
																	public void error(
																			ACException arg0) {
																		Toast.makeText(
																				DeviceControlDehum5031BActivity.this,
																				"设备删除失败，请重试",
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																});
											}
										}).show();
					} else {
						mainIntent.setClass(DeviceControlDehum5031BActivity.this,
								ResetWifiPasswordActivity.class);
						mainIntent.putExtra("subdomainId", subDomainId);
						mainIntent.putExtra("physicalDeviceId",
								physicalDeviceId);
						startActivity(mainIntent);
					}

				}
			});
			humidifySettingDialog = new AlertDialogSettingHumidify(this);
			humidifySettingDialog.builder();
			humidifySettingDialog
					.setConfirmListener(new AlertDialogSettingHumidify.ConfirmListener() {
						@Override
						public void ConfirmClick(int humidify) {
							settingHumidify(humidify);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The command is reset on every click, so views that only navigate, such as the timer row,
		// never reach the send block below.
		controlCommand = "";
		try {
			switch (v.getId()) {
			case R.id.tb_power:
				// By the time onClick runs, the ToggleButton has already flipped, so isChecked()
				// gives the state the user asked for. The UI is switched at once, before the
				// device confirms.
				if (tb_power.isChecked()) {
					controlCommand = "POWER_ON_DEHUMIDIFIER";
					setPowerOnState();
					MainTabActivity.collectOperationData("app_operate", "开机");
				} else {
					controlCommand = "POWER_OFF_DEHUMIDIFIER";
					setPowerOffState();
					MainTabActivity.collectOperationData("app_operate", "关机");
				}
				break;
			case R.id.tb_manual:
				// Each mode branch clears the other three flags and toggles so that only one mode
				// is shown. Tapping the mode that is already active re-checks its toggle, because
				// the click had unchecked it, and sends nothing.
				if (!isManual) {
					isManual = true;
					isGale = false;
					isAuto = false;
					isQuick = false;
					tb_gale.setChecked(false);
					tb_auto.setChecked(false);
					tb_quick.setChecked(false);
					rl_set_hum.setEnabled(true);
					tv_set.setTextColor(getResources().getColor(R.color.light_black));
					controlCommand = "MANUAL_MODE_DEHUMIDIFIER";
					sk_wind_speed.setEnabled(true);
					MainTabActivity.collectOperationData("app_operate", "除湿");
				} else {
					tb_manual.setChecked(true);
				}
				break;
			case R.id.tb_gale:
				if (!isGale) {
					isManual = false;
					isGale = true;
					isAuto = false;
					isQuick = false;
					tb_manual.setChecked(false);
					tb_auto.setChecked(false);
					tb_quick.setChecked(false);
					controlCommand = "GALE_MODE_DEHUMIDIFIER";
					// Gale, auto and quick modes disable the humidity row. Unlike the manual
					// branch, these branches do not touch the wind seek bar here, and the next
					// poll through RefreshView disables it.
					rl_set_hum.setEnabled(false);
					tv_set.setTextColor(getResources().getColor(R.color.grey));
					MainTabActivity.collectOperationData("app_operate", "强力除湿");
				} else {
					tb_gale.setChecked(true);
				}
				break;
			case R.id.tb_auto:
				if (!isAuto) {
					isManual = false;
					isGale = false;
					isAuto = true;
					isQuick = false;
					tb_gale.setChecked(false);
					tb_manual.setChecked(false);
					tb_quick.setChecked(false);
					controlCommand = "SILENCE_MODE_DEHUMIDIFIER";
					rl_set_hum.setEnabled(false);
					tv_set.setTextColor(getResources().getColor(R.color.grey));
					MainTabActivity.collectOperationData("app_operate",
							"自动除湿");
				} else {
					tb_auto.setChecked(true);
				}
				break;
			case R.id.tb_quick:
				if (!isQuick) {
					isManual = false;
					isGale = false;
					isAuto = false;
					isQuick = true;
					tb_gale.setChecked(false);
					tb_auto.setChecked(false);
					tb_manual.setChecked(false);
					controlCommand = "QUICK_MODE_DEHUMIDIFIER";
					rl_set_hum.setEnabled(false);
					tv_set.setTextColor(getResources().getColor(R.color.grey));
					MainTabActivity.collectOperationData("app_operate",
							"自动除湿");
				} else {
					tb_quick.setChecked(true);
				}
				break;
			case R.id.tb_lock:
				if (tb_lock.isChecked()) {
					controlCommand = "OPEN_LOCK_DEHUMIDIFIER";
					MainTabActivity.collectOperationData("app_operate", "童锁开");
				} else {
					controlCommand = "CLOSE_LOCK_DEHUMIDIFIER";
					MainTabActivity.collectOperationData("app_operate", "童锁关");
				}
				break;
			case R.id.iv_low_wind:
				// The wind speed only applies in manual mode. In other modes the tap changes
				// nothing and no command is sent.
				if (tb_manual.isChecked()) {
					tv_gale_wind
							.setTextColor(getResources().getColor(R.color.grey));
					iv_gale_wind
							.setImageResource(R.drawable.progress_not_reach);
					tv_low_wind.setTextColor(getResources().getColor(
							R.color.alert_title_blue));
					iv_low_wind
							.setImageResource(R.drawable.progress_reach);
					controlCommand = "LOW_WIND_DEHUMIDIFIER";
					MainTabActivity.collectOperationData("app_operate", "低速");
					// Low speed sits at the right end of the seek bar (100) and gale at the left
					// end (0), the same mapping used in onStopTrackingTouch.
					sk_wind_speed.setProgress(100);
				}

				break;
			case R.id.iv_gale_wind:
				if (tb_manual.isChecked()) {
					tv_gale_wind.setTextColor(getResources().getColor(
							R.color.alert_title_blue));
					iv_gale_wind
							.setImageResource(R.drawable.progress_reach);
					tv_low_wind.setTextColor(getResources().getColor(
							R.color.grey));
					iv_low_wind
							.setImageResource(R.drawable.progress_not_reach);
					controlCommand = "GALE_WIND_DEHUMIDIFIER";
					MainTabActivity.collectOperationData("app_operate", "高速");
					sk_wind_speed.setProgress(0);
				}

				break;

			case R.id.rl_close_timer:
				Intent intent = new Intent(this, AddOrderActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("isNew", true);
				intent.putExtra("subDomainId", subDomainId);
				startActivity(intent);
				break;
			default:
				break;
			}
			if (controlCommand != "") {
				// Polling stops first, so a poll that is already scheduled cannot repaint the
				// optimistic UI while the command is in flight. The counter goes up before the
				// send, and each callback below accounts for it: error decrements it directly,
				// while success defers the decrement to COMMAND_COMPLETE 3 s later.
				stopTimer();
				refreshFlag = false;
				controlCount++;
				sendToDevice.ToDevice(controlCommand, subDomainId,
						deviceId, new PayloadCallback<ACDeviceMsg>() {
							@Override
							public void error(ACException error) {
								controlCount--;
								if (error.getErrorCode() == 3807) {
									deviceStatus = 0;
									Toast.makeText(DeviceControlDehum5031BActivity.this,
											"设备当前不在线", Toast.LENGTH_SHORT)
											.show();
								} else {
									AppUtils.showToast(DeviceControlDehum5031BActivity.this,
											"亲，当前网络不给力哦~");
								}
								// startTimer returns early when the activity is paused, so an
								// error that arrives in the background does not restart polling.
								startTimer();
								handler.sendEmptyMessage(handler_key.COMMAND_FAILED
										.ordinal());
							}

							@Override
							public void success(ACDeviceMsg arg0) {
								deviceStatus = 3;
								// The 3-second delay gives the device time to apply the command
								// before the follow-up query in COMMAND_COMPLETE reads its state
								// back.
								handler.sendEmptyMessageDelayed(
										handler_key.COMMAND_COMPLETE.ordinal(),
										3000);
							}
						});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private OnSeekBarChangeListener seekbarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			try {
				controlCommand = "";
				// Drops the drag to the nearer end: above 50 becomes low speed at 100, and 50 or
				// below becomes gale at 0. While the power is on, onProgressChanged then clamps
				// these to 97 and 3. For example, 100 is reset to 97.
				if (sk_wind_speed.getProgress() > 50) {
					controlCommand = "LOW_WIND_DEHUMIDIFIER";
					tv_gale_wind
							.setTextColor(getResources().getColor(R.color.grey));
					iv_gale_wind
							.setImageResource(R.drawable.progress_not_reach);
					tv_low_wind.setTextColor(getResources().getColor(
							R.color.alert_title_blue));
					iv_low_wind
							.setImageResource(R.drawable.progress_reach);
					sk_wind_speed.setProgress(100);
					setWindSpeed(1);
				} else {
					tv_gale_wind.setTextColor(getResources().getColor(
							R.color.alert_title_blue));
					iv_gale_wind
							.setImageResource(R.drawable.progress_reach);
					tv_low_wind.setTextColor(getResources().getColor(
							R.color.grey));
					iv_low_wind
							.setImageResource(R.drawable.progress_not_reach);
					controlCommand = "GALE_WIND_DEHUMIDIFIER";
					sk_wind_speed.setProgress(0);
					setWindSpeed(0);
				}
				//当手指停止拖动的时候,隐藏滑块
				sk_wind_speed.getThumb().setAlpha(0);
				// This condition is always true here, because both branches above set a command.
				// Polling was already stopped in onStartTrackingTouch.
				if (controlCommand != "") {
					refreshFlag = false;
					controlCount++;
					sendToDevice.ToDevice(controlCommand,subDomainId ,
							deviceId, new PayloadCallback<ACDeviceMsg>() {

								@Override
								public void success(ACDeviceMsg arg0) {
									deviceStatus = 3;
									handler.sendEmptyMessageDelayed(
											handler_key.COMMAND_COMPLETE.ordinal(),
											3000);
								}

								@Override
								public void error(ACException error) {
									controlCount--;
									if (error.getErrorCode() == 3807) {
										deviceStatus = 0;
										Toast.makeText(DeviceControlDehum5031BActivity.this,
												"设备当前不在线", Toast.LENGTH_SHORT)
												.show();
									} else {
										AppUtils.showToast(DeviceControlDehum5031BActivity.this,
												"亲，当前网络不给力哦~");
									}
									startTimer();
									handler.sendEmptyMessage(handler_key.COMMAND_FAILED
											.ordinal());
								}
							});
					MainTabActivity.collectOperationData("app_operate", "风速");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// Stops polling as soon as the finger goes down, so a poll cannot reset the bar in the
			// middle of a drag.
			stopTimer();
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			try {
				if (tb_power.isChecked()) {
					// While the power is on, progress is held between 3 and 97 inclusive, and the
					// thumb is shown only strictly between those bounds. While the power is off,
					// the bar is pinned to 0.
					if (arg1 <= 3) {
						arg0.setProgress(3);
					} else if (arg1 >= 97) {
						arg0.setProgress(97);
					}else{
						//当手指开始滑动的时候,显示滑块
						arg0.getThumb().setAlpha(255);
					}
				} else {
					arg0.setProgress(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private void queryDevice() {
		try {
			ArrayList<HashMap<String, Object>> list_device = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> device = new HashMap<String, Object>();
			// The id comes from the stored launching intent, with the same 0 default as the
			// deviceId field.
			device.put("deviceId", intent.getLongExtra("deviceId", 0));
			list_device.add(device);
			msgHelper.queryDevice(new ArrayList<HashMap<String, Object>>(),
					new ArrayList<HashMap<String, Object>>(),new ArrayList<HashMap<String, Object>>(),new ArrayList<HashMap<String, Object>>(), list_device,
					new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
						@Override
						public void success(HashMap<String, List<DeviceInfo>> arg0) {
							Log.i("queryDevice", "success");
							// Only the first entry of "defrostDeviceInfoList" is used. A missing
							// or empty list keeps the previous deviceInfo, but the result is still
							// posted as a success.
							if (null != arg0
									&& null != arg0
											.get("defrostDeviceInfoList")
									&& arg0.get(
											"defrostDeviceInfoList")
											.size() != 0) {
								deviceInfo = arg0.get(
										"defrostDeviceInfoList")
										.get(0);
							}
							// Set on every successful query, which also undoes the false written
							// by RefreshView for a powered-off device.
							refreshFlag = true;
							handler.sendEmptyMessage(handler_key.GETDEVICEINFO_SUCCESS
									.ordinal());
						}

						@Override
						public void error(ACException error) {
							Log.i("queryDevice", "error");
							handler.sendEmptyMessage(handler_key.GETDEVICEINFO_FAIL
									.ordinal());

						}
					});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	/**
	 * Incremental repaint. onEquals returns a list of field-name strings, and only the names
	 * handled in the switch below change the UI. Offline and powered-off states are painted in
	 * full through setPowerOffState without reading the diff.
	 */
	private void RefreshView() {
		try {
			ArrayList<String> deviceEqualsList = oldDeviceInfo
					.onEquals(deviceInfo);
			if (deviceStatus != 0 && deviceStatus != 2) {
				if (deviceInfo.getRunStatus() == 0) {
					setPowerOffState();
					refreshFlag = false;
				} else {
					setPowerOnState();
					refreshFlag = true;
					for (int i = 0; i < deviceEqualsList.size(); i++) {
						switch (deviceEqualsList.get(i)) {
						case "runStatus":
							if (deviceInfo.getRunStatus() == 1) {
								tb_power.setChecked(true);
							} else {
								tb_power.setChecked(false);
							}
							break;
						case "runModel":
							// 手动
							if (deviceInfo.getRunModel() == 0) {
								tb_manual.setChecked(true);
								tb_gale.setChecked(false);
								tb_auto.setChecked(false);
								tb_quick.setChecked(false);
								isManual = true;
								isGale = false;
								isAuto = false;
								isQuick = false;
							} else if (deviceInfo.getRunModel() == 1) {
								isManual = false;
								isGale = true;
								isAuto = false;
								isQuick = false;
								tb_manual.setChecked(false);
								tb_gale.setChecked(true);
								tb_auto.setChecked(false);
								tb_quick.setChecked(false);
							} else if (deviceInfo.getRunModel() == 2) {
								isManual = false;
								isGale = false;
								isAuto = true;
								isQuick = false;
								tb_manual.setChecked(false);
								tb_gale.setChecked(false);
								tb_auto.setChecked(true);
								tb_quick.setChecked(false);
							} else if (deviceInfo.getRunModel() == 3) {
								isManual = false;
								isGale = false;
								isAuto = false;
								isQuick = true;
								tb_manual.setChecked(false);
								tb_gale.setChecked(false);
								tb_auto.setChecked(false);
								tb_quick.setChecked(true);
							}

							// The wind bar and humidity row are enabled only in manual mode, the
							// same rule setView applies.
							if (deviceInfo.getRunModel() == 0) {
								sk_wind_speed.setEnabled(true);
								rl_set_hum.setEnabled(true);
								tv_set.setTextColor(getResources().getColor(R.color.light_black));
							} else {
								sk_wind_speed.setEnabled(false);
								rl_set_hum.setEnabled(false);
								tv_set.setTextColor(getResources().getColor(R.color.grey));
							}
							break;
						case "windSpeed":
							// Outside manual mode, both wind indicators are greyed whatever speed
							// the device reports.
							if (deviceInfo.getRunModel() == 0) {
								// 低速
								if (deviceInfo.getWindSpeed() == 1) {
									tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
									iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
									tv_low_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
									iv_low_wind.setImageResource(R.drawable.progress_reach);
								} else if (deviceInfo.getWindSpeed() == 2) {
									tv_gale_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
									iv_gale_wind.setImageResource(R.drawable.progress_reach);
									tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
									iv_low_wind.setImageResource(R.drawable.progress_not_reach);
								}
							} else {
								tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
								iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
								tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
								iv_low_wind.setImageResource(R.drawable.progress_not_reach);
							}
							break;
						case "settingHumitify":
							if (deviceInfo.getRunModel() == 0) {
								if (deviceInfo.getSettingHumidify() == 0) {
									tv_setted_hum.setText("CO");
								} else {
									tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
								}
							} else {
								tv_setted_hum.setText("");
							}
							break;
						case "defrost":
							if (deviceInfo.getDefrost() == 1) {
								tv_clean_frost.setTextColor(getResources().getColor(R.color.color_E30A20));
								tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
							} else {
								tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
								tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
							}
							break;
						case "lackingWater":
							if (deviceInfo.getLackingWater() == 1) {
								tv_water_status.setTextColor(getResources().getColor(
										R.color.color_E30A20));
								tv_water_status_image.setBackgroundResource(R.drawable.full_water);
							} else {
								tv_water_status.setTextColor(getResources().getColor(
										R.color.water_status_grey));
								tv_water_status_image
										.setBackgroundResource(R.drawable.not_full_water);
							}
							break;
						case "babyLock":
							if (deviceInfo.getBabyLock() == 1) {
								tb_lock.setChecked(true);
							} else {
								tb_lock.setChecked(false);
							}
							break;
						default:
							break;

						}
					}
				}
			} else {
				setPowerOffState();
			}

		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}

	}

	@Override
	public void onPause() {
		// Stops polling before the pause flag is set. Because startTimer returns early while
		// isOnPause is true, late callbacks cannot restart the Timer in the background.
		stopTimer();
		popMenu.closePopMenu();
		isOnPause = true;
		super.onPause();
	}

	private void startTimer() {
		if (isOnPause) {
			return;
		}
		try {
			// Scheduling only happens when both the Timer and the task were null on entry. A
			// second call while polling is running creates nothing and schedules nothing.
			if (mTimer == null && mTimerTask == null) {
				isTimerNull = true;
			} else {
				isTimerNull = false;
			}
			if (mTimer == null) {
				mTimer = new Timer();
			}
			if (mTimerTask == null) {
				// Each run queries the device and then sleeps on the Timer thread for at least a
				// second. The query result reaches the UI only through the handler.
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
						} while (isPause); // 返回 true 将继续循环
						count++;
					}

				};
			}
			if (isTimerNull && mTimer != null && mTimerTask != null) {
				// The first poll runs 3 s after start, and the rest follow every 3 s.
				mTimer.schedule(mTimerTask, 3000, 3000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void stopTimer() {
		try {
			if (mTimer != null) {
				// Both objects are cancelled and set to null, so the next startTimer builds new
				// ones. A cancelled Timer or TimerTask cannot be scheduled again.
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
			e.printStackTrace();
		}
	}

	/**
	 * Greys out and disables every control except the power toggle and, while online, the child
	 * lock. The lock, defrost and water indicators still follow deviceInfo, and all four mode
	 * flags are cleared.
	 */
	private void setPowerOffState() {

		tb_power.setChecked(false);
		tb_manual.setChecked(false);
		tb_manual.setEnabled(false);
		tb_gale.setEnabled(false);
		tb_gale.setChecked(false);
		tb_auto.setChecked(false);
		tb_auto.setEnabled(false);
		tb_quick.setChecked(false);
		tb_quick.setEnabled(false);
		tv_setted_hum.setText("");
		rl_set_hum.setEnabled(false);
		rl_set_hum.setClickable(false);
		tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
		iv_low_wind.setImageResource(R.drawable.progress_not_reach);
		iv_low_wind.setEnabled(false);
		tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
		iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
		iv_gale_wind.setEnabled(false);
		sk_wind_speed.setEnabled(false);
		sk_wind_speed.getThumb().setAlpha(0);
		sk_wind_speed.setProgress(0);
		if (deviceInfo != null && deviceInfo.getBabyLock() == 1) {
			tb_lock.setChecked(true);
		} else {
			tb_lock.setChecked(false);
		}

		if (deviceInfo.getDefrost() == 1) {
			tv_clean_frost.setTextColor(getResources().getColor(
					R.color.color_E30A20));
			tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
		} else {
			tv_clean_frost.setTextColor(getResources().getColor(
					R.color.water_status_grey));
			tv_clean_frost_image
					.setBackgroundResource(R.drawable.not_clean_frog);
		}

		if (deviceInfo.getLackingWater() == 1) {
			tv_water_status.setTextColor(getResources().getColor(
					R.color.color_E30A20));
			tv_water_status_image.setBackgroundResource(R.drawable.full_water);
		} else {
			tv_water_status.setTextColor(getResources().getColor(
					R.color.water_status_grey));
			tv_water_status_image
					.setBackgroundResource(R.drawable.not_full_water);
		}

		// An offline device also hides its reported state: the dial shows "--", the alarm icons
		// are greyed, and the child lock is disabled and unchecked.
		if (deviceStatus == 0 || deviceStatus == 2) {
			progressView.setProgress(0, "--");
			tv_clean_frost_image
					.setBackgroundResource(R.drawable.not_clean_frog);
			tv_clean_frost.setTextColor(getResources().getColor(R.color.grey));
			tv_water_status_image
					.setBackgroundResource(R.drawable.not_full_water);
			tv_water_status.setTextColor(getResources().getColor(R.color.grey));
			tb_lock.setEnabled(false);
			tb_lock.setChecked(false);
		}
		// 手动
		isManual = false;
		// 自动
		isAuto = false;
		// 强力
		isGale = false;
		isQuick = false;
	}

	/**
	 * Re-enables the controls and leaves their checked states to setView or RefreshView. The wind
	 * bar is enabled only for run model 0, and its thumb stays hidden.
	 */
	private void setPowerOnState() {
		tb_power.setChecked(true);
		tb_lock.setEnabled(true);
		tb_manual.setEnabled(true);
		tb_gale.setEnabled(true);
		tb_auto.setEnabled(true);
		tb_quick.setEnabled(true);
		rl_set_hum.setEnabled(true);
		rl_set_hum.setClickable(true);
		iv_low_wind.setEnabled(true);
		iv_gale_wind.setEnabled(true);
		if (deviceInfo.getRunModel() == 0) {
			sk_wind_speed.setEnabled(true);
		} else {
			sk_wind_speed.setEnabled(false);
		}
		sk_wind_speed.getThumb().setAlpha(0);
	}

	/**
	 * 获取主管理员id
	 * 
	 * @param deviceId
	 */
	private void getAdminUserId(final long deviceId) {
		try {
			ACBindMgr acBindMgr = AC.bindMgr();
			deviceUserList = new ArrayList<ACDeviceUser>();
			acBindMgr.listUsers("yadu", deviceId,
					new PayloadCallback<List<ACDeviceUser>>() {
						@Override
						public void success(List<ACDeviceUser> userList) {
							Log.i("get admin user id", "success");
							// The full list is kept for the unbind cleanup in the handler. The
							// first user with userType 1 becomes adminId, and if there is none,
							// adminId keeps its previous value.
							deviceUserList = userList;
							for (ACDeviceUser user : userList) {
								if (user.getUserType() == 1) {
									adminId = user.getUserId();
									break;
								}
							}
						}

						@Override
						public void error(ACException error) {
							Log.i("get admin user id", error.getMessage());
						}
					});
		} catch (Exception e) {
		}
	}

	private void delOrderData(final long orderId) {
		timerMng.deleteTask(deviceId, orderId, new VoidCallback() {
			@Override
			public void success() {
				Log.i("delete order", "success");
				// Reloads the whole list on success, so the adapter is rebuilt and the deleted row
				// disappears.
				getOrderList();
			}

			@Override
			public void error(ACException error) {
				Log.i("delete order", "error");
			}
		});
	}

	private void getOrderList() {
		try {
			// A new helper instance replaces the one created in onCreate, which queryDevice also
			// uses from then on.
			msgHelper = new ACMsgHelper();
			// 加载定时数据
			msgHelper.queryOrderDataList(deviceId,
					new PayloadCallback<List<TimerTaskInfo>>() {

						@Override
						public void success(List<TimerTaskInfo> list) {
							Log.i("queryOrderData", "success");
							ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> listItem = null;
							// One map is built per task, keyed by the names the adapter binds
							// below.
							for (TimerTaskInfo ord : list) {
								listItem = new HashMap<String, Object>();
								listItem.put("sw", ord.getStatus());
								listItem.put("txt_modle", ord.getTimerName());
								String txtTime = "";
								// The timePoint must be at least 16 characters long. Characters
								// 11–12 are used as the hour and 14–15 as the minute, so a point
								// whose characters 11–15 read 08:30 gives "08:30" followed by the
								// description.
								String hour = ord.getTimePoint().substring(11,
										13);
								String minute = ord.getTimePoint().substring(
										14, 16);
								txtTime = hour + ":" + minute;
								listItem.put("txt_time",
										txtTime + ord.getDescription());
								// A cycle of exactly "once" shows no repeat text. Any other cycle
								// string is formatted by StringUtils.getTimerCycleStr and is also
								// kept raw under repeat_num_list.
								boolean isOnce = ord.getTimeCycle().equals(
										"once");
								if (isOnce) {
									listItem.put("txt_repeat", "");
								} else {
									listItem.put("txt_repeat", StringUtils
											.getTimerCycleStr(ord
													.getTimeCycle()));
								}
								listItem.put("repeat_num_list",
										ord.getTimeCycle());
								listItem.put("img_del", ord.getDelImg());
								listItem.put("orderId", ord.getTaskId());
								listItem.put("description",
										ord.getDescription());
								listItems.add(listItem);
							}
							// The placeholder text is shown only when there are no tasks.
							if (list.size() == 0) {
								tv_close_timer.setVisibility(View.VISIBLE);
							} else {
								tv_close_timer.setVisibility(View.GONE);
							}
							// The five keys bind to the five view ids in the same order: "sw" to
							// R.id.sw, and so on.
							listItemAdapter = new MyTimerAdapter(
									getApplicationContext(), listItems,
									R.layout.list_time_item, new String[] { "sw",
											"txt_modle", "txt_time",
											"txt_repeat", "img_del" },
									new int[] { R.id.sw, R.id.txt_modle,
											R.id.txt_time, R.id.txt_repeat,
											R.id.img_del },
									DeviceControlDehum5031BActivity.this, subDomainId);
							listView.setAdapter(listItemAdapter);
							// The list sits inside the scrolling page, so its height is set to the
							// total height of its rows.
							setPullLvHeight(listView, listItemAdapter);
							listItemAdapter
									.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
										@Override
										public void deleteOrder(
												final long orderId) {
											try {
												new AlertDialogUserDifine(
														DeviceControlDehum5031BActivity.this)
														.builder()
														.setMsg("是否删除定时？")
														.setPositiveButton(
																"确认",
																new OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		delOrderData(orderId);
																	}
																})
														.setNegativeButton(
																"取消",
																new OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																	}
																}).show();
											} catch (Exception e) {
												Log.v("exception",
														e.getMessage());
											}
										}
									});
							listItemAdapter
									.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
										@Override
										public void controlOrder(int position,
												int onOffTag) {
											// Looks up the task id by row position in the
											// adapter's own list, which is rebuilt by every
											// getOrderList call.
											HashMap<String, Object> itemmap = listItemAdapter
													.getListItems()
													.get(position);
											long orderId = Long.valueOf(itemmap
													.get("orderId").toString());
											updateOrderStatus(orderId,
													onOffTag);
										}
									});
						}

						@Override
						public void error(ACException error) {
							Log.i("queryOrderData", "error");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An onOffTag of 0 closes the task, and any other value opens it. Only a toast reports the
	 * result, and the list is not reloaded.
	 */
	private void updateOrderStatus(long orderId, long onOffTag) {
		try {
			if (onOffTag == 0) {
				timerMng.closeTask(deviceId, orderId, new VoidCallback() {
					@Override
					public void success() {
						Log.i("close timer", "success");
						Toast.makeText(DeviceControlDehum5031BActivity.this,
								"定时已关闭", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(ACException error) {
						Log.i("close timer", "error");
						Toast.makeText(DeviceControlDehum5031BActivity.this,
								"定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				timerMng.openTask(deviceId, orderId, new VoidCallback() {
					@Override
					public void success() {
						Log.i("open timer", "success");
						Toast.makeText(DeviceControlDehum5031BActivity.this,
								"定时已开启", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(ACException error) {
						Log.i("open timer", "error");
						Toast.makeText(DeviceControlDehum5031BActivity.this,
								"定时开启失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Message codes for the handler, sent as their ordinals. Both sides use ordinal(), so
	 * reordering the constants is consistent, but it changes the numeric values.
	 */
	private enum handler_key {
		GETDEVICEINFO_SUCCESS, GETDEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
	}

	/**
	 * Maps the dialog's value to a command name. Only 0 and 30 to 80 in steps of 5 are accepted,
	 * so 42, for example, leaves the command empty and sends nothing.
	 */
	private void settingHumidify(int humidify) {
		String command = "";
		switch (humidify) {
		case 0:
			command = "SETTING_HUMIDIFY_CO";
			break;
		case 30:
			command = "SETTING_HUMIDIFY_30";
			break;
		case 35:
			command = "SETTING_HUMIDIFY_35";
			break;
		case 40:
			command = "SETTING_HUMIDIFY_40";
			break;
		case 45:
			command = "SETTING_HUMIDIFY_45";
			break;
		case 50:
			command = "SETTING_HUMIDIFY_50";
			break;
		case 55:
			command = "SETTING_HUMIDIFY_55";
			break;
		case 60:
			command = "SETTING_HUMIDIFY_60";
			break;
		case 65:
			command = "SETTING_HUMIDIFY_65";
			break;
		case 70:
			command = "SETTING_HUMIDIFY_70";
			break;
		case 75:
			command = "SETTING_HUMIDIFY_75";
			break;
		case 80:
			command = "SETTING_HUMIDIFY_80";
			break;
		default:
			break;

		}
		if (!"".equals(command)) {
			stopTimer();
			refreshFlag = false;
			// 与COMMAND_COMPLETE中的计数递减配对
			controlCount++;
			sendToDevice.ToDevice(command, subDomainId,
					deviceId, new PayloadCallback<ACDeviceMsg>() {
						@Override
						public void error(ACException error) {
							controlCount--;
							if (error.getErrorCode() == 3807) {
								deviceStatus = 0;
								Toast.makeText(DeviceControlDehum5031BActivity.this,
										"设备当前不在线", Toast.LENGTH_SHORT).show();
							} else {
								AppUtils.showToast(DeviceControlDehum5031BActivity.this,
										"亲，当前网络不给力哦~");
							}
							startTimer();
							handler.sendEmptyMessage(handler_key.COMMAND_FAILED
									.ordinal());
						}

						@Override
						public void success(ACDeviceMsg arg0) {
							// Success restarts polling immediately and also posts COMMAND_COMPLETE
							// for 3 s later. Until that message runs, controlCount is still above
							// zero, so polled results are stored but not painted.
							startTimer();
							deviceStatus = 3;
							// The label is updated right away, with 0 shown as "CO" to match
							// setView.
							if (humidify == 0) {
								tv_setted_hum.setText("CO");
							} else {
								tv_setted_hum.setText(humidify
										+ "%");
							}
							handler.sendEmptyMessageDelayed(
									handler_key.COMMAND_COMPLETE.ordinal(),
									3000);
						}
					});
		}
	}

	/**
	 * A value of 0 (gale) greys the low-speed icon, and any other value (low) greys the gale icon.
	 */
	private void setWindSpeed(long windSpeed) {
		if (windSpeed == 0) {
			iv_low_wind.setImageResource(R.drawable.progress_not_reach);
		} else {
			iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
		}
	}

	/**
	 * 设置listview高度
	 * 
	 * @param listView
	 * @param adapter
	 */
	private void setPullLvHeight(ListView listView, ListAdapter adapter) {
		try {
			int totalHeight = 0;
			int adpCount = adapter.getCount();
			// Each row is built from the adapter and measured unconstrained, and the heights are
			// added up.
			for (int i = 0, len = adpCount; i < len; i++) { // listAdapter.getCount()
															// 返回数据项的数目
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of rows. For example, 3 rows of 120 px with a 2
			// px divider give 360 + 2 × 2 = 364 px, and an empty list gives 0.
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
			listView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据湿度设置view背景颜色
	 * 
	 * @param currentHumidify
	 */
	private void setHumidifyBackgroundColor(long currentHumidify) {
		// Hysteresis between themes: blue turns green at 53 or more, green turns blue at 47 or
		// less, green turns red at 73 or more, and red turns green at 67 or less. Only one step
		// happens per call, so a reading of 80 on blue shows green first and red on the next
		// reading.
		if (colorType == 0 && currentHumidify >= 53) {
			ll_home.setBackgroundResource(R.drawable.control_green_bg);
			tintManager.setTintColor(getResources().getColor(R.color.title_green));
			headerView.setBackgroundResource(R.color.title_green);
			colorType = 1;
		} else if (colorType == 1 && currentHumidify <= 47) {
			ll_home.setBackgroundResource(R.drawable.control_blue_bg);
			tintManager.setTintColor(getResources().getColor(R.color.title_bg));
			headerView.setBackgroundResource(R.color.title_bg);
			colorType = 0;
		} else if (colorType == 1 && currentHumidify >= 73) {
			ll_home.setBackgroundResource(R.drawable.control_red_bg);
			tintManager.setTintColor(getResources().getColor(R.color.title_red));
			headerView.setBackgroundResource(R.color.title_red);
			colorType = 2;
		} else if (colorType == 2 && currentHumidify <= 67) {
			ll_home.setBackgroundResource(R.drawable.control_green_bg);
			tintManager.setTintColor(getResources().getColor(R.color.title_green));
			headerView.setBackgroundResource(R.color.title_green);
			colorType = 1;
		}
	}
}
