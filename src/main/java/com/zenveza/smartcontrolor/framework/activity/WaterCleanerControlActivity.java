/*
 * Shows one water purifier's TDS reading and run state, keeps them current by polling the cloud,
 * and lets the user unbind the device or open the Wi-Fi reset screen. onResume asks for the device
 * record through queryDevice, whose callback stores it in deviceInfo and posts
 * GETEVICEINFO_SUCCESS to the handler. The first such message after a resume draws every field
 * and, unless the status passed in is 0 or 2, starts a 3-second Timer that repeats the query;
 * later messages go to RefreshView, driven by the names oldDeviceInfo.onEquals returns. onPause
 * stops the timer, so each resume begins a fresh cycle. Unbinding by the admin user also sends the
 * device's user list to a cleanup call before the screen closes.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.CircleView;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenuCommercial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaterCleanerControlActivity extends BaseActivity {

	private Intent intent;
	private ImageView ivRunStatus;
	private TextView tvStatus;
	private CircleView progressBallView;
	View seekbarView;

	private LinearLayout llTds;

	private DrawPopMenuCommercial popMenu;

	private DeviceInfo deviceInfo;

	private long deviceStatus;

	private List<ACDeviceUser> deviceUserList = null;

	/**
	 * Senders pass ordinal() as msg.what and handleMessage maps it back through values(), so the
	 * constant order is the message code; an out-of-range what throws inside the try and is only
	 * printed.
	 */
	private enum handler_key {
		GETEVICEINFO_SUCCESS, // 获取设备列表成功
		REFRESH, // 刷新
		PROCESSCHANG, // 进度条变化
		SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
	}

	/** 设备逻辑对象 */
	private ACMsgHelper msgHelper = new ACMsgHelper();
	/**
	 * Previous device record, diffed against the fresh deviceInfo in RefreshView and replaced
	 * after every GETEVICEINFO_SUCCESS.
	 */
	private DeviceInfo oldDeviceInfo;
	private long deviceId;
	View headerView;
	private long subDomainId;
	/**
	 * Static, so one timer is shared by every instance of this activity; while it is null the
	 * handler takes the first-draw path instead of RefreshView.
	 */
	private static Timer mTimer;
	/**
	 * True only when both timer and task were null on entry to startTimer; it gates the schedule
	 * call so a running task is not scheduled again.
	 */
	private boolean isTimerNull;
	private TimerTask mTimerTask = null;
	private String physicalDeviceId = "";
	private boolean isOnPause = false;
	private boolean isPause;
	/**
	 * Count of polling runs, logged by the task and reset to 0 in stopTimer.
	 */
	private int count;
	private boolean refreshFlag;
	
	private String deviceName = "";
	/**
	 * User id of the first listed device user whose type is 1, filled in by getAdminUserId; it
	 * stays 0 until that call succeeds.
	 */
	private long adminId;

	public static String s;

	/**
	 * Built on the main thread with the default constructor, so cloud callbacks and the Timer
	 * thread post here and views are changed only on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				handler_key key = handler_key.values()[msg.what];
				switch (key) {

				case GETEVICEINFO_SUCCESS:

					// No timer yet means this is the first reply since the resume: start polling
					// unless the status is 0 or 2, then draw every field. Example: status 1 starts
					// the timer, so later replies reach RefreshView; status 2 never starts it, so
					// each reply redraws through setView.
					if (!isOnPause && mTimer == null) {
						if (deviceStatus != 0 && deviceStatus != 2) {
							startTimer();
						}
						if (deviceInfo != null) {
							setView();
						}
					} else {
						if (refreshFlag) {
							RefreshView();
						}
					}
					// Keep this record as the baseline for the next RefreshView diff.
					oldDeviceInfo = deviceInfo;
					break;
				case COMMAND_COMPLETE:
					// A finished command re-reads the device so the screen shows its new state.
					refreshFlag = true;
					queryDevice();
					break;
				case COMMAND_FAILED:
					refreshFlag = true;
					break;
				case DEVICE_UNBIND_SUCCESS:
					try {
						// Each user bound to the device becomes a {userId: id} map for the cleanup
						// call; deviceUserList is filled by getAdminUserId.
						ArrayList<HashMap<String, Object>> adminList = new ArrayList<HashMap<String, Object>>();
						for(ACDeviceUser user : deviceUserList) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("userId", user.getUserId());
							adminList.add(map);
						}
						// The device is already unbound at this point, so the screen closes
						// whether the cleanup succeeds or fails.
						msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, adminList, new VoidCallback() {
							@Override
							public void error(ACException e) {
								Log.i("device unbind", "error");
								finish();
							}
							@Override
							public void success() {
								Log.i("device unbind", "success");
								finish();
							}
						});
					} catch (Exception e) {
						// Any exception while building the request also closes the screen.
						finish();
						Log.v("exception", e.getMessage());
					}
					
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_water_cleaner_control);

			setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
			oldDeviceInfo = new DeviceInfo();
			// Identity and status come from the launching intent; a missing long extra reads as 0.
			deviceId = getIntent().getLongExtra("deviceId", 0);
			subDomainId = getIntent().getLongExtra("subDomainId", 0);
			deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
			physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
			deviceName = getIntent().getStringExtra("deviceName");
			// Stored in ConstantCache so onResume can title the screen from it.
			ConstantCache.deviceName = deviceName;
			
			deviceInfo = new DeviceInfo();

			initView();
			initEvents();

			// Statuses 0 and 2 show the placeholder "--", the no-water text and the not-online
			// toast.
			if (deviceStatus == 0 || deviceStatus == 2) {
				progressBallView.setTdsValue("--");
				tvStatus.setText("运行状态：无制水");
				Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT)
						.show();

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * init view of activity
	 */
	public void initView() {
		try {
			
			
			headerView = findViewById(R.id.titlebar_layout);

			llTds = (LinearLayout) findViewById(R.id.ll_tds);
			llTds.setFocusable(true);
			llTds.setFocusableInTouchMode(true);
			llTds.requestFocus();

			popMenu = new DrawPopMenuCommercial(this);

			tintManager.setTintColor(getResources().getColor(R.color.title_bg));
			headerView.setBackgroundResource(R.color.title_bg);

			ivRunStatus = (ImageView) findViewById(R.id.iv_run_status);

			// 运行状态
			tvStatus = (TextView) findViewById(R.id.tv_status);

			// 进度波浪view
			progressBallView = (CircleView) this
					.findViewById(R.id.progress_ball_view);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initEvents() {
		try {

			headerView.setBackgroundResource(R.color.title_bg);

			// Position 0 unbinds after a confirmation dialog; any other position opens the Wi-Fi
			// password reset screen.
			popMenu.setPopMenuClickListener(new DrawPopMenuCommercial.PopMenuClickListener() {

				@Override
				public void popMenuClick(int position) {
					Intent intent = new Intent();
					if (position == 0) {
						// 解绑操作
						AlertDialogUserDifine deleteDialog = new AlertDialogUserDifine(
								WaterCleanerControlActivity.this);
						deleteDialog
								.builder()
								.setMsg("是否删除当前设备？")
								.setNegativeButton(
										getString(R.string.cancel),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												popMenu.closePopMenu();
											}

										})
								.setPositiveButton(getString(R.string.sure),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												// The cloud unbind runs first; on success only the
												// admin user continues to the cleanup in the
												// handler, anyone else just closes the screen.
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
																				WaterCleanerControlActivity.this,
																				"设备删除失败，请重试",
																				Toast.LENGTH_SHORT)
																				.show();
																	}

																	@Override
																	public void success() {
																		Toast.makeText(
																				WaterCleanerControlActivity.this,
																				"设备删除成功",
																				Toast.LENGTH_SHORT)
																				.show();
																		if(MainApplication.mUser.getUserId() == adminId) {
																			handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
																		} else {
																			finish();
																		}
																	}
																});
											}
										}).show();

					} else {
						// 重置Wifi密码
						intent.setClass(WaterCleanerControlActivity.this,
								ResetWifiPasswordActivity.class);
						// This key has a lowercase 'd', unlike the "subDomainId" extra this screen
						// reads.
						intent.putExtra("subdomainId", subDomainId);
						intent.putExtra("physicalDeviceId", physicalDeviceId);
						startActivity(intent);
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			popMenu.closePopMenu();
			// Must be set before queryDevice, which reads the device id from this field.
			intent = getIntent();
			isOnPause = false;
			setTitle(ConstantCache.deviceName); 
			queryDevice();
			// Refreshes deviceUserList and adminId on every resume, ready for the unbind path.
			getAdminUserId(deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取视图数据，设置给当前界面的控件
	 */
	private void setView() {
		try {
			// The TDS figure shown in the ball comes from the record's humidity field.
			long tds = deviceInfo.getHumidityValue();
			progressBallView.setTdsValue(tds + "");

			// Making water only when runStatus and workState are both 1; runStatus 1 with
			// workState 0 shows no water.
			if (deviceInfo.getRunStatus() == 1) {

				if (deviceInfo.getWorkState() == 1) {
					tvStatus.setText("运行状态：制水中");
				} else {
					tvStatus.setText("运行状态：无制水");
				}

			} else {
				tvStatus.setText("运行状态：无制水");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void queryDevice() {
		try {
			ArrayList<HashMap<String, Object>> deviceInfoList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Only the device-info list carries an entry; the other four lists go empty to
			// queryDevice.
			map.put("deviceId",
					intent.getLongExtra("deviceId", 0));
			deviceInfoList.add(map);

			msgHelper
					.queryDevice(
							new ArrayList<HashMap<String, Object>>(),
							new ArrayList<HashMap<String, Object>>(),
							new ArrayList<HashMap<String, Object>>(),
							deviceInfoList,
							new ArrayList<HashMap<String, Object>>(),
							new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {

								@Override
								public void error(ACException e) {
									Log.i("queryDevice", "error");
									
								}

								@Override
								public void success(
										HashMap<String, List<DeviceInfo>> result) {
									Log.i("queryDevice", "success");
									
									// Takes the first entry of waterDeviceInfoList; a null or
									// empty reply keeps the previous deviceInfo, and the handler
									// is posted either way.
									if (result != null
											&& result.get("waterDeviceInfoList") != null) {
										if (result.get("waterDeviceInfoList")
												.size() != 0) {
											deviceInfo = result
													.get("waterDeviceInfoList")
													.get(0);
										}
									}
									refreshFlag = true;
									handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS
											.ordinal());
								}
							});
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	private void RefreshView() {
		try {

			// Each name returned by onEquals selects one view update below; names without a case
			// are ignored.
			ArrayList<String> parameterNames = oldDeviceInfo
					.onEquals(deviceInfo);
			if (deviceStatus == 0 || deviceStatus == 2) {
				progressBallView.setTdsValue("--");
				tvStatus.setText("运行状态：无制水");
			} else{
				refreshFlag = true;
				for (int i = 0; i < parameterNames.size(); i++) {
					
					String parameterName = parameterNames.get(i);
					switch (parameterName) {
					case "humidityValue":
						long tds = deviceInfo.getHumidityValue();
						progressBallView.setTdsValue(tds + "");
						break;
					case "workState":
						if (deviceInfo.getRunStatus() == 1) {
	
							if (deviceInfo.getWorkState() == 1) {
								tvStatus.setText("运行状态：制水中");
							} else {
								tvStatus.setText("运行状态：无制水");
							}
	
						} else {
							tvStatus.setText("运行状态：无制水");
						}
						break;
	
					// Sets the closed text only for runStatus 0; a "workState" name later in the
					// list rewrites tvStatus after this.
					case "runStatus":
						if (deviceInfo.getRunStatus() == 0) {
							tvStatus.setText("运行状态：已关闭");
						}
						break;
					}
				}
			}

		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	@Override
	public void onPause() {
		// Nulling the timer here makes the first reply after onResume take the first-draw path and
		// restart polling.
		stopTimer();
		popMenu.closePopMenu();
		isOnPause = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The wave animation is stopped before the view reference is dropped.
		progressBallView.stopWave();
		progressBallView = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen finishing with result code 200 closes this one as well.
		if (resultCode == 200) {
			this.finish();
		}
	}

	/**
	 * True exactly when min <= current <= max. Example: current 5, min 1, max 10 gives max 5 and
	 * min 5, true; current 12 gives 12 and 10, false; with min above max it is false for any
	 * current.
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		return Math.max(current, min) == Math.min(current, max);
	}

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
						queryDevice();
						// After each query the Timer thread sleeps at least 1 s, and keeps
						// sleeping while isPause is true, which holds back later runs.
						do {
							try {
								Log.i("startTimer", "sleep(1000)...");
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} while (isPause == true);
						count++;
					}
				};
			}
			// Fixed-delay schedule: first run after 3 s, then about 3 s between run starts unless
			// a run takes longer.
			if (isTimerNull && mTimer != null && mTimerTask != null)
				mTimer.schedule(mTimerTask, 3000, 3000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopTimer() {
		try {
			if (mTimer != null) {
				// A cancelled Timer cannot be reused, so it is nulled and startTimer builds a new
				// one; count restarts at 0.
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

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		switch (bar) {
		case LEFT:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	* <p>Description: 获取用户角色</p>
	* @param deviceId 设备id
	*/
	private void getAdminUserId(long deviceId) {
		try {
			ACBindMgr acBindMgr = AC.bindMgr();
			deviceUserList = new ArrayList<ACDeviceUser>();
			// The first user with type 1 becomes the admin; if none has it, adminId keeps its
			// earlier value.
			acBindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
				
				@Override
				public void success(List<ACDeviceUser> deviceUserList) {
					Log.i("get admin user id", "success");
					WaterCleanerControlActivity.this.deviceUserList = deviceUserList;
					for(ACDeviceUser user : deviceUserList) {
						if(user.getUserType() == 1) {
							adminId = user.getUserId();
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
	

}
