/*
 * Shows and controls one cloud-connected device: power, run mode (auto, sleep, strong), fan speed,
 * indicator light, a scheduled shutoff and a list of timer tasks. A pop menu adds rename, move,
 * share, unbind and Wi-Fi reset. On resume the activity queries the device state, the admin user
 * and the timer list. Once state arrives for an online device, a java.util.Timer repeats
 * queryDevice every 3 s, and each result goes to the main-thread handler, which either draws
 * everything with setView or updates only changed properties with RefreshView. A user action stops
 * polling and clears refreshFlag so a poll cannot overwrite the pending choice, then sends a named
 * command through SendToDevice; the reply schedules COMMAND_COMPLETE to resume polling and query
 * again. A deviceStatus of 0 or 2 is treated as offline and forces the powered-off look.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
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

/**
 * The activity is itself the click listener for every view wired with setOnClickListener(this),
 * and onClick tells them apart by view id.
 */
public class KJDeviceControlActivity extends BaseActivity implements OnClickListener {


	private RelativeLayout closeTimerRl;
	/**
	 * Comes from the launching intent, defaulting to 0, and is passed on to SendToDevice, the
	 * timer adapter and several child screens.
	 */
	private long subDomainId;
	private RadioButton cb_gale;
	private RadioButton cb_sleeping;
	private CheckBox cb_automatic;
	private RelativeLayout rl_timer_add;
	private TextView orderHours;
	private String deviceName = "";
	private SendToDevice sendToDevice;
	private long deviceId;
	/**
	 * Every offline check in this class treats 0 and 2 as offline. A successful command sets it to
	 * 3, which passes those checks, and error code 3807 sets it back to 0.
	 */
	private long deviceStatus;

	private DeviceInfo deviceInfo;
	private int deviceModel;

	/**
	 * Static, so one Timer is shared by all instances of this activity. stopTimer nulls it because
	 * a cancelled java.util.Timer cannot schedule again, and startTimer then builds a fresh one.
	 */
	private static Timer mTimer;
	private TimerTask mTimerTask = null;
	private int count;
	private ACTimerManager timerMng;
	/**
	 * Recomputed on each startTimer call. It is true only when both the timer and the task were
	 * null, and scheduling happens only in that case, so a running poll is never scheduled twice.
	 */
	private boolean isTimerNull;

	private SeekBar mSeekBarSelf;
	private Intent intent;
	private ACMsgHelper msgHelper;
	TextView quantity;
	private LinearLayout pm25ll;
	private TextMoveLayout textMoveLayout;
	private ViewGroup.LayoutParams layoutParams;
	private TextView lightStatus;
	private ImageView lightLow;
	private ImageView lightHigh;
	DrawPopMenu popMenu;

	private ImageView lightClose;
	private String controlCommand = "";
	private SampleView sampleView;
	private MyTimerAdapter listItemAdapter;
	ListView listview;
	/**
	 * Fan speed percent shown on the label. It stays in 10 to 100 while the device is online and
	 * switched on, and is 0 otherwise. setView and onProgressChanged write it, and
	 * onStopTrackingTouch maps it to a command.
	 */
	private int quantity_data;
	private TextView tv_buy;
	private TextView tv_reset;

	/**
	 * Latest PM2.5 reading from getPm25Data. A power-off command resets it to 0.
	 */
	private long Pm25Value = 0;
	private long oldPm25Value = 0;
	private String physicalDeviceId = "";
	private ToggleButton tb_operating_status;
	View headerView;
	View seekbarView;
	/**
	 * False while a command or a seek bar drag is in flight, so poll results do not redraw
	 * controls the user just changed. COMMAND_COMPLETE, COMMAND_FAILED, RefreshView and a query
	 * that arrives while the timer exists set it back to true.
	 */
	private boolean refreshFlag = true;
	private boolean isInitView = true;
	private int seekbarWidth;
	/**
	 * Tracked by hand because tapping an already checked RadioButton leaves it checked, so
	 * isChecked cannot tell onClick whether to turn the mode on or off.
	 */
	private boolean isSleepChecked = false;
	private boolean isGaleChecked = false;
	/**
	 * Set in onPause and cleared in onResume. While it is true, results only refresh views, and
	 * command callbacks do not restart polling.
	 */
	private boolean isOnPause = false;
	/**
	 * Holds the DeviceInfo from the previous query, so RefreshView can diff the new one against
	 * it.
	 */
	private DeviceInfo oldDeviceInfo;
	/**
	 * Full user list from getAdminUserId. The unbind cleanup sends each user's id.
	 */
	private List<ACDeviceUser> deviceUserList;
	/**
	 * Stays 0 until getAdminUserId returns, so until then the admin checks in the pop menu compare
	 * the current user id against 0.
	 */
	private long adminId;
	private boolean isPause;
	public static String s;

	/**
	 * Created without a Looper on the thread that builds the activity, so the network callbacks
	 * reach the UI through messages handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// Senders post handler_key.ordinal() as msg.what, so values()[what] recovers the
				// key. A value out of range throws and is swallowed by the outer catch.
				handler_key key = handler_key.values()[msg.what];
				switch (key) {
				case GETEVICEINFO_SUCCESS:
					// While paused, the timer has been stopped, so results only update views that
					// changed and never start polling.
					if (isOnPause) {
						if (refreshFlag) {
							RefreshView();
						}
					} else {
						// No timer yet means first load or resume. The timer starts only for an
						// online device, and setView does a full draw. Later results, with the
						// timer running, take the diffing path.
						if (mTimer == null && refreshFlag) {
							if (deviceStatus != 0 && deviceStatus != 2) {
								startTimer();
							}
							if (deviceInfo != null) {
								setView();
								isInitView = false;
							}
						} else {
							if (refreshFlag) {
								RefreshView();
							}
						}
					}
					// The current object becomes the base for the next diff. queryDevice swaps
					// deviceInfo for a new object, so the base keeps the earlier values.
					oldDeviceInfo = deviceInfo;
					// Each successful query also refreshes Pm25Value.
					getPm25Data();
					break;

				case GETEVICEINFO_FAIL:
					InitShowViews();
					break;

				case PROCESSCHANG:
					// Redraws the label from quantity_data after the seek bar moves.
					quantity.setText(quantity_data + "%");
					break;

				case COMMAND_COMPLETE:
					// This runs 1000 ms after a command succeeds. Unless the screen is paused, it
					// resumes polling, which was stopped when the command was sent. It also
					// re-enables RefreshView.
					if (!isOnPause) {
						startTimer();
					}
					refreshFlag = true;
					// Queries at once, so the state the command produced is shown without waiting
					// for the next timer tick.
					queryDevice();
					break;

				case COMMAND_FAILED:
					// Only the flag is restored here; the error callback already restarted polling
					// if the screen is visible.
					refreshFlag = true;
					break;

				case DEVICE_UNBIND_SUCCESS:
					try {
						// Turns the users loaded by getAdminUserId into a list of userId maps for
						// the cleanup request.
						ArrayList<HashMap<String, Object>> deviceUserMap = new ArrayList<HashMap<String, Object>>();
						for (ACDeviceUser rdu : deviceUserList) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("userId", rdu.getUserId());
							deviceUserMap.add(map);
						}
						msgHelper.deleteUnbindDeviceInfo(deviceId, adminId,
								deviceName, deviceUserMap, new VoidCallback() {

									@Override
									public void error(ACException e) {
										Log.i("device unbind", "error");
										// The screen closes whether or not the cleanup succeeds,
										// since the device is already unbound.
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
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_device_control_p5_update);
			// Gives the first RefreshView diff a non-null base before any query has returned.
			oldDeviceInfo = new DeviceInfo();
			intent = getIntent();
			// Each missing extra falls back to 0, which for deviceStatus means offline.
			deviceId = getIntent().getLongExtra("deviceId", 0);
			subDomainId = getIntent().getLongExtra("subDomainId", 0);
			deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
			physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
			deviceName = getIntent().getStringExtra("deviceName");
			deviceModel = getIntent().getIntExtra("deviceModel", 0);
			// Stored in ConstantCache so the title and the rename and move screens read the same
			// name.
			ConstantCache.deviceName = deviceName;
			deviceInfo = new DeviceInfo();

			initView();
			initEvents();

			// Used by the timer list to delete, open and close tasks.
			timerMng = new ACTimerManager();

			// Warns at once for an offline device; setView and RefreshView later keep the controls
			// in the off state.
			if ((deviceStatus == 0) || (deviceStatus == 2)) {
				ShowToast("设备当前 不在线,请重新绑定或重置WIFI");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void initView() {
		setNavBtn(R.drawable.t_back, null, R.drawable.t_more, null);
		headerView = findViewById(R.id.titlebar_layout);
		popMenu = new DrawPopMenu(KJDeviceControlActivity.this);
		popMenu.setPopMenuClickListener(new PopMenuClickListener() {
			@Override
			public void popMenuClick(int pos) {
				if (pos == 0) {// pop menu modify name
					// Rename, move and share are allowed only when the current user id equals
					// adminId; everyone else gets a no-permission toast.
					if (MainApplication.mUser.getUserId() == adminId) {
						intent.setClass(KJDeviceControlActivity.this,
								ModifyDeviceNameActivity.class);
						intent.putExtra("currentDeviceName",
								ConstantCache.deviceName);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					} else {
						Toast.makeText(KJDeviceControlActivity.this,
								"您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				} else if (pos == 1) {// pop menu change space
					if (MainApplication.mUser.getUserId() == adminId) {
						// Published in ConstantCache before launching, in addition to the intent
						// extras.
						ConstantCache.subDomainId = subDomainId;
						intent.setClass(KJDeviceControlActivity.this,
								ChangeDeviceSpaceActivity.class);
						intent.putExtra("spaceName",
								ConstantCache.selectedRoomName);
						intent.putExtra("deviceName", ConstantCache.deviceName);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					} else {
						Toast.makeText(KJDeviceControlActivity.this,
								"您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				} else if (pos == 2) {// pop menu share device
					if (MainApplication.mUser.getUserId() == adminId) {
						intent.setClass(KJDeviceControlActivity.this,
								ShareToActivity.class);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);

					} else {
						Toast.makeText(KJDeviceControlActivity.this,
								"您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
					}
					popMenu.closePopMenu();
				} else if (pos == 3) {
					// Position 3 asks for confirmation before unbinding the device.
					new AlertDialogUserDifine(KJDeviceControlActivity.this)
							.builder()
							.setMsg("是否删除当前设备？")
							.setNegativeButton(getString(R.string.cancel),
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
											// The numeric subDomainId is turned into its name by
											// SendToDevice.getSubDomain before the unbind call.
											AC.bindMgr().unbindDevice(
													SendToDevice
															.getSubDomain((int) subDomainId),
													deviceId,
													new VoidCallback() {

														@Override
														public void success() {

															Toast.makeText(
																	KJDeviceControlActivity.this,
																	"设备删除成功",
																	0).show();
															// Only the admin goes through DEVICE_UNBIND_SUCCESS,
															// which also sends the user list for cleanup. A
															// non-admin simply leaves the screen.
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
																ACException exception) {
															Toast.makeText(
																	KJDeviceControlActivity.this,
																	"设备删除失败，请重试",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
										}
									}).show();
				} else {
					// Any other position replaces the intent field and starts the Wi-Fi reset
					// screen with request code 200; onActivityResult closes this screen when that
					// screen returns result 200.
					intent = new Intent(KJDeviceControlActivity.this,
							ResetWifiPasswordActivity.class);

					intent.putExtra("physicalDeviceId", physicalDeviceId);
					intent.putExtra("subdomainId", subDomainId);
					startActivityForResult(intent, 200);
				}
			}
		});
		sampleView = (SampleView) findViewById(R.id.processview);
		// Filter-life progress is drawn on a 0 to 100 scale.
		sampleView.setMax(100);
		tv_buy = (TextView) findViewById(R.id.tv_buy1);
		tv_buy.setOnClickListener(this);
		tv_reset = (TextView) findViewById(R.id.tv_reset1);

		tv_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialogUserDifine(KJDeviceControlActivity.this)
						.builder().setMsg("你确定要重置滤芯吗？")
						.setPositiveButton("确认", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 重置滤芯
								resetFilter();
							}
						}).setNegativeButton("取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 取消
							}
						}).show();
			}
		});
		lightHigh = (ImageView) findViewById(R.id.iv_high);
		lightHigh.setOnClickListener(this);
		lightClose = (ImageView) findViewById(R.id.iv_close);
		lightClose.setOnClickListener(this);
		lightLow = (ImageView) findViewById(R.id.iv_low);
		lightLow.setOnClickListener(this);
		lightStatus = (TextView) findViewById(R.id.tv_light_status);

		listview = (ListView) findViewById(R.id.list_timerList1);

		seekbarView = findViewById(R.id.control_view_seekbar);
		mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar_quantity);
		// Progress 0 to 90 is shown as 10 to 100 percent by adding 10, so the slider cannot go
		// below 10 percent.
		mSeekBarSelf.setMax(90);
		mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);
		textMoveLayout = (TextMoveLayout) findViewById(R.id.text_seekbar);
		// The label is built in code and added to textMoveLayout in initEvents, once the seek bar
		// width is known.
		quantity = new TextView(this);
		quantity.setTextColor(getResources().getColor(R.color.text_color));
		quantity.setTextSize(10);
		quantity.setText("0%");

		tb_operating_status = (ToggleButton) findViewById(R.id.tb_operating_status);
		tb_operating_status.setOnClickListener(this);
		cb_sleeping = (RadioButton) findViewById(R.id.cb_sleeping_p5);
		cb_sleeping.setOnClickListener(this);
		cb_gale = (RadioButton) findViewById(R.id.cb_gale_p5);
		cb_gale.setOnClickListener(this);
		cb_automatic = (CheckBox) findViewById(R.id.cb_automatic_p5);
		rl_timer_add = (RelativeLayout) findViewById(R.id.rl_timer_add);
		pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg);
		pm25ll.setFocusable(true);
		pm25ll.setFocusableInTouchMode(true);
		pm25ll.requestFocus();
		orderHours = (TextView) findViewById(R.id.tv_timer_close);
		closeTimerRl = (RelativeLayout) findViewById(R.id.rl_timer_close);
		closeTimerRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KJDeviceControlActivity.this,
						SettingDeviceCloseOrderActivity.class);
				intent.putExtra("subDomainId", subDomainId);
				intent.putExtra("deviceId", deviceId);

				// The hint text means no timer and is sent as "0". Otherwise the last three
				// characters, the suffix "小时后", are dropped, so "5小时后" is sent as "5".
				String orderHoursStr = orderHours.getText().toString();
				if (orderHoursStr.equals(getResources().getString(
						R.string.not_settting_timer))) {

					intent.putExtra("oldOrderTimer", "0");
				} else {
					intent.putExtra("oldOrderTimer",
							orderHoursStr.substring(0, orderHoursStr.length()
									- 3));
				}
				MainTabActivity.collectOperationData("app_operate", "预约");
				startActivity(intent);
			}
		});

		headerView
				.setBackgroundResource(R.color.title_bg);

		tintManager.setTintColor(getResources().getColor(
				R.color.title_bg));

		pm25ll.setBackgroundResource(R.drawable.blue_bg);
	}

	public void initEvents() {

		// The seek bar width is 0 until layout, so label placement waits for the first global
		// layout pass.
		seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(

		new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed right away so the label is added only once; a second pass would add the
				// same view again.
				seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				seekbarWidth = seekbarView.getWidth();
				System.out.println("seekbarView width:" + seekbarWidth);
				layoutParams = new ViewGroup.LayoutParams(seekbarWidth, 50);
				textMoveLayout.addView(quantity, layoutParams);
				quantity.layout(0, 3, seekbarWidth - 28, 80);
				// Pixels per percent: 90 percent of width divided by 100. A 900 px bar gives 8.1
				// px per step, so progress 90 puts the label 729 px from the left.
				moveStep = (float) (seekbarWidth / 100f * 0.9);
			}
		});

		cb_automatic.setOnClickListener(this);
		// Opens the editor in new-task mode; onResume reloads the list when the user comes back.
		rl_timer_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KJDeviceControlActivity.this,
						AddOrderActivity.class);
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

			// Fresh helpers on each resume. The command paths and getPm25Data rely on sendToDevice
			// being set before any result or click arrives.
			msgHelper = new ACMsgHelper();
			sendToDevice = new SendToDevice();
			// Restores the launching intent, since the Wi-Fi reset menu item may have replaced the
			// field, and queryDevice reads deviceId from it.
			intent = getIntent();

			setTitle(ConstantCache.deviceName);
			isOnPause = false;
			isInitView = true;
			// The state query runs first. The admin id and timer list load in parallel and are not
			// needed for the first draw.
			queryDevice();
			getAdminUserId(deviceId);
			getOrderList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void delOrderData(long orderId) {
		// After a successful delete the whole list is fetched again, not patched locally.
		timerMng.deleteTask(deviceId, orderId, new VoidCallback() {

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

	private void getOrderList() {

		try {
			msgHelper = new ACMsgHelper();
			msgHelper.queryOrderDataList(deviceId,
					new PayloadCallback<List<TimerTaskInfo>>() {

						@Override
						public void error(ACException exception) {
							Log.i("queryOrderData", "error");
						}

						@Override
						public void success(List<TimerTaskInfo> payload) {
							Log.i("queryOrderData", "success");
							ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
							// 生成动态数组，加入数据
							for (TimerTaskInfo ldp : payload) {
								HashMap<String, Object> listItem = new HashMap<String, Object>();

								listItem.put("sw", ldp.getStatus());
								listItem.put("txt_modle", ldp.getTimerName());

								// Characters 11 to 12 and 14 to 15 of timePoint are taken as hour
								// and minute, so timePoint must be at least 16 characters long. If
								// those characters read "08:30", the row shows 08:30 followed by
								// the description.
								String timeStr = ldp.getTimePoint().substring(
										11, 13)
										+ ":"
										+ ldp.getTimePoint().substring(14, 16);
								listItem.put("txt_time",
										timeStr + ldp.getDescription());
								// One-shot tasks show no repeat text; other cycles are turned into
								// readable text by StringUtils.
								if (ldp.getTimeCycle().equals("once")) {
									listItem.put("txt_repeat", "");
								} else {
									listItem.put(
											"txt_repeat",
											StringUtils.getTimerCycleStr(ldp
													.getTimeCycle()));
								}
								// The raw cycle string is kept beside the readable one, and
								// orderId beside it, so listeners can find the task again.
								listItem.put("repeat_num_list",
										ldp.getTimeCycle());
								listItem.put("img_del", ldp.getDelImg());

								listItem.put("orderId", ldp.getTaskId());
								listItem.put("description", ldp.getDescription());
								listItems.add(listItem);
							}

							// The keys sw, txt_modle, txt_time, txt_repeat and img_del fill the
							// view ids in the same order. A new adapter replaces the old one on
							// every load.
							listItemAdapter = new MyTimerAdapter(
									getApplicationContext(),
									listItems,
									R.layout.list_time_item,
									new String[] { "sw", "txt_modle",
											"txt_time", "txt_repeat", "img_del" },
									new int[] { R.id.sw, R.id.txt_modle,
											R.id.txt_time, R.id.txt_repeat,
											R.id.img_del },
									KJDeviceControlActivity.this, subDomainId);

							listview.setAdapter(listItemAdapter);
							// Must run after setAdapter, since it measures rows through the
							// adapter.
							setPullLvHeight(listview, listItemAdapter);
							listItemAdapter
									.setDeleteOrderListener(new DeleteOrderListener() {

										@Override
										public void deleteOrder(long orderId) {
											try {

												// Deletion needs confirmation; only the positive
												// button calls delOrderData.
												new AlertDialogUserDifine(
														KJDeviceControlActivity.this)
														.builder()
														.setMsg("是否删除定时？")
														.setPositiveButton(
																"确认",
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		// 确认

																		delOrderData(orderId);
																	}
																})
														.setNegativeButton(
																"取消",
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		// 取消
																	}
																}).show();
											} catch (Exception ex) {
												Log.v("exception",
														ex.getMessage());
											}
										}
									});
							listItemAdapter
									.setControlOrderListener(new ControlOrderListener() {

										@Override
										public void controlOrder(int position,
												int status) {

											// The task id is read back from the row map's
											// "orderId" entry at the toggled position.
											long orderId = Long
													.valueOf(((HashMap) listItemAdapter
															.getListItems()
															.get(position))
															.get("orderId")
															.toString());
											updateOrderStatus(orderId, status);
										}
									});
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void updateOrderStatus(long orderId, long status) {

		try {
			// Status 0 closes the task and any other value opens it. The list is not reloaded, so
			// the switch state shown is the user's.
			if (status == 0) {
				timerMng.closeTask(deviceId, orderId, new VoidCallback() {

					@Override
					public void error(ACException exception) {

						Log.i("close timer", "error");
						Toast.makeText(KJDeviceControlActivity.this,
								"定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success() {

						Log.i("close timer", "success");
						Toast.makeText(KJDeviceControlActivity.this, "定时已关闭",
								Toast.LENGTH_SHORT).show();

					}
				});
			} else {
				timerMng.openTask(deviceId, orderId, new VoidCallback() {

					@Override
					public void error(ACException exception) {

						Log.i("open timer", "error");
						Toast.makeText(KJDeviceControlActivity.this,
								"定时开启失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success() {

						Log.i("open timer", "success");
						Toast.makeText(KJDeviceControlActivity.this, "定时已开启",
								Toast.LENGTH_SHORT).show();

					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used when the state query fails: the screen drops to the powered-off look with a zero gauge.
	 */
	public void InitShowViews() {
		tb_operating_status.setChecked(false);
		quantity.setText("0%");
		setPowerOffState();
		sampleView.setProgress(0f);
	}

	/**
	 * Full redraw from deviceInfo, used on the first result and when runStatus changes to running.
	 */
	public void setView() {
		try {
			if (deviceInfo.getRunStatus() == 1) {
				tb_operating_status.setChecked(true);
			} else {
				tb_operating_status.setChecked(false);
			}

			// Indicator light 0 shows the off icon, 1 shows low, and any other value shows high.
			if (deviceInfo.getIndicatorLight() == 0) {
				lightClose.setVisibility(View.VISIBLE);
				lightLow.setVisibility(View.GONE);
				lightHigh.setVisibility(View.GONE);
				lightStatus.setText("背景灯");
			} else if (deviceInfo.getIndicatorLight() == 1) {
				lightLow.setVisibility(View.VISIBLE);
				lightHigh.setVisibility(View.GONE);
				lightClose.setVisibility(View.GONE);
				lightStatus.setText("低亮");
			} else {
				lightHigh.setVisibility(View.VISIBLE);
				lightClose.setVisibility(View.GONE);
				lightLow.setVisibility(View.GONE);
				lightStatus.setText("高亮");
			}

			// The flags are cleared first and set again only for sleep (2) or strong (3), so
			// onClick's toggle logic matches what is drawn. Other runModel values leave the boxes
			// as they are.
			isSleepChecked = false;
			isGaleChecked = false;
			if (deviceInfo.getRunModel() == 0) {
				cb_automatic.setChecked(false);
				cb_sleeping.setChecked(false);
				cb_gale.setChecked(false);
			} else if (deviceInfo.getRunModel() == 1) {
				cb_automatic.setChecked(true);
				cb_sleeping.setChecked(false);
				cb_gale.setChecked(false);
			} else if (deviceInfo.getRunModel() == 2) {
				cb_automatic.setChecked(false);
				cb_sleeping.setChecked(true);
				cb_gale.setChecked(false);
				isSleepChecked = true;
			} else if (deviceInfo.getRunModel() == 3) {
				cb_automatic.setChecked(false);
				cb_sleeping.setChecked(false);
				cb_gale.setChecked(true);
				isGaleChecked = true;
			}

			quantity_data = (int) deviceInfo.getWindSpeed();
			quantity.setText(quantity_data + "%");
			// setProgress fires onProgressChanged when the value changes, which recomputes
			// quantity_data and the label from the power state set above. Wind speed 55 gives
			// progress 45.
			mSeekBarSelf.setProgress(quantity_data - 10);

			sampleView.setProgress(deviceInfo.getRemainingTime());
			getIntent().getLongExtra("pm25", 0);

			// Switched on but offline still shows the off state.
			if (tb_operating_status.isChecked()) {
				if ((deviceStatus == 0) || (deviceStatus == 2)) {
					setPowerOffState();
				} else {
					setPowerOnState();
				}
			} else {
				setPowerOffState();
			}
			
			// Zero order hours shows the not-set hint; any other value shows the hours with the
			// 小时后 suffix, which the shutoff click handler strips again.
			if (deviceInfo.getOrderHours() == 0) {
				orderHours.setText(R.string.not_settting_timer);
			} else {
				orderHours.setText(String.valueOf(deviceInfo.getOrderHours())
						+ "小时后");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used by the seek bar. Polling was already stopped and refreshFlag cleared in
	 * onStartTrackingTouch.
	 */
	public void sendToDevice(String commandstring) {
		try {
			sendToDevice.ToDevice(commandstring, subDomainId, deviceId,
					new PayloadCallback<ACDeviceMsg>() {
						@Override
						public void success(ACDeviceMsg ms) {
							// 返回设备响应信息
							deviceStatus = 3;

							// The one-second delay gives the device time to apply the command
							// before COMMAND_COMPLETE queries it.
							handler.sendEmptyMessageDelayed(
									handler_key.COMMAND_COMPLETE.ordinal(), 1000);
						}

						@Override
						public void error(ACException exception) {
							// Error code 3807 marks the device offline; every other error is shown
							// as a network problem.
							if (exception.getErrorCode() == 3807) {
								deviceStatus = 0;
								Toast.makeText(KJDeviceControlActivity.this,
										"设备当前不在线", Toast.LENGTH_SHORT).show();
							} else {
								ShowToast("亲，当前网络不给力哦~");
							}
							// Polling resumes at once after a failure, except on a paused screen.
							if (!isOnPause) {
								startTimer();
							}
							handler.sendEmptyMessage(handler_key.COMMAND_FAILED
									.ordinal());
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Cleared first so a click that sets no command, such as the buy link, sends nothing.
		controlCommand = "";
		try {
			switch (v.getId()) {

			case R.id.cb_automatic_p5:
				// A CheckBox has already toggled when the click arrives, so isChecked is the state
				// the user asked for. Turning auto on clears the other two modes.
				if (cb_automatic.isChecked()) {
					cb_sleeping.setChecked(false);
					cb_gale.setChecked(false);
					cb_automatic.setChecked(true);
					isSleepChecked = false;
					isGaleChecked = false;
					controlCommand = "KJ_AUTO_ON";
					MainTabActivity.collectOperationData("app_operate", "自动开");
				} else {
					cb_automatic.setChecked(false);
					isSleepChecked = false;
					isGaleChecked = false;
					controlCommand = "KJ_AUTO_OFF";
					MainTabActivity.collectOperationData("app_operate", "自动关");
				}
				break;

			case R.id.cb_gale_p5:
				// Strong and sleep exclude each other and auto. Tapping the active mode sends the
				// close command instead.
				if (!isGaleChecked) {
					isSleepChecked = false;
					isGaleChecked = true;
					cb_sleeping.setChecked(false);
					cb_gale.setChecked(true);
					cb_automatic.setChecked(false);
					controlCommand = "KJ_OPEN_STRONG_MODE";
					MainTabActivity.collectOperationData("app_operate", "飓风开");
				} else {
					isGaleChecked = false;
					cb_gale.setChecked(false);
					controlCommand = "KJ_CLOSE_STRONG_MODE";
					MainTabActivity.collectOperationData("app_operate", "飓风关");
				}

				break;

			case R.id.cb_sleeping_p5:
				if (!isSleepChecked) {
					cb_gale.setChecked(false);
					cb_sleeping.setChecked(true);
					cb_automatic.setChecked(false);
					isSleepChecked = true;
					isGaleChecked = false;
					controlCommand = "KJ_OPEN_SLEEP_MODE";
					MainTabActivity.collectOperationData("app_operate", "睡眠开");
				} else {
					cb_sleeping.setChecked(false);
					isSleepChecked = false;
					controlCommand = "KJ_CLOSE_SLEEP_MODE";
					MainTabActivity.collectOperationData("app_operate", "睡眠关");
				}
				break;

			// Each tap on the visible light icon asks for the next level: high goes to off, low to
			// high, and off to low.
			case R.id.iv_high:
				controlCommand = "KJ_INDICATORLIGHT_OFF";
				MainTabActivity.collectOperationData("app_operate", "关闭");
				break;

			case R.id.iv_low:
				controlCommand = "KJ_INDICATORLIGHT_HEIGHT";
				MainTabActivity.collectOperationData("app_operate", "高亮");
				break;

			case R.id.iv_close:
				controlCommand = "KJ_INDICATORLIGHT_LIGHT";
				MainTabActivity.collectOperationData("app_operate", "低亮");
				break;

			case R.id.tb_operating_status:
				// The ToggleButton has already flipped, so isChecked gives the requested power
				// state.
				if (tb_operating_status.isChecked()) {
					controlCommand = "KJPOWER_ON";
					MainTabActivity.collectOperationData("app_operate", "开机");
				} else {
					controlCommand = "KJPOWER_OFF";
					MainTabActivity.collectOperationData("app_operate", "关机");
					Pm25Value = 0;
				}
				break;

			// Opens the filter purchase screen. controlCommand stays empty, so no device command
			// follows.
			case R.id.tv_buy1: // 购买滤芯
				Intent intent = new Intent(KJDeviceControlActivity.this,
						BuyFilterActivity.class);
				intent.putExtra("subDomainId", subDomainId);
				intent.putExtra("deviceModel", deviceModel);
				startActivity(intent);
				break;
			default:
				break;
			}
			// Polling stops and refreshFlag is cleared before sending, so a poll cannot redraw the
			// old state while the command is pending.
			if (controlCommand != "") {
				stopTimer();
				refreshFlag = false;
				Log.i("send command", "Start");
				final String sentCommand = controlCommand;
				sendToDevice.ToDevice(controlCommand, subDomainId, deviceId,
						new PayloadCallback<ACDeviceMsg>() {
							@Override
							public void success(ACDeviceMsg ms) {
								// The device answered, so it is marked online before the UI is
								// updated.
								deviceStatus = 3;
								// The callback reads a copy of the command taken when it was
								// sent, so a later click that lands before this reply does not
								// change what is checked here.
								if (sentCommand
										.equals("KJPOWER_OFF")) {
									setPowerOffState();
								} else if (sentCommand
										.equals("KJPOWER_ON")) {
									setPowerOnState();
								}
								if (sentCommand
										.equals("KJ_AUTO_OFF")) {
									// The automatic box is cleared again after a successful off
									// command.
									cb_automatic.setChecked(false);
								}
								Log.i("send command", "End");

								if (sentCommand
										.equals("KJ_INDICATORLIGHT_OFF")
										|| sentCommand
												.equals("KJ_INDICATORLIGHT_HEIGHT")
										|| sentCommand
												.equals("KJ_INDICATORLIGHT_LIGHT")) {
									// The light icons are switched on success only, so a failed
									// command leaves the old icon showing.
									changeLightVisibleStatus(sentCommand);
								}

								// COMMAND_COMPLETE restarts polling and queries the device one
								// second later.
								handler.sendEmptyMessageDelayed(
										handler_key.COMMAND_COMPLETE.ordinal(),
										1000);
							}

							@Override
							public void error(ACException exception) {
								if (exception.getErrorCode() == 3807) {
									deviceStatus = 0;
									Toast.makeText(KJDeviceControlActivity.this,
											"设备当前不在线", Toast.LENGTH_SHORT)
											.show();
								} else {
									ShowToast("亲，当前网络不给力哦~");
								}
								if (!isOnPause) {
									startTimer();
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
	 * Sends the PM2.5 query command and stores the reading from the reply in Pm25Value.
	 */
	public void getPm25Data() {

		try {
			sendToDevice.ToDevice("KJ_SELEDCT_PM25DATA",
					subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
						public void success(ACDeviceMsg payload) {

							// PM2.5 value is in bytes 3-4 of the response
							byte[] content = payload.getContent();
							// The reply content must hold at least five bytes for these indexes.
							byte[] tintBuff = { content[3], content[4] };

							long pmvalue = ProtocolCode.bytesToInt(tintBuff);
							Pm25Value = pmvalue;

						}

						@Override
						public void error(ACException exception) {
							Log.i("getPm25Data", "error");

							// On failure, a running device whose reading is still 0 falls back to
							// oldPm25Value.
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
	 * Called from onResume, the timer thread and COMMAND_COMPLETE. Results go back only through
	 * handler messages.
	 */
	private void queryDevice() {

		try {
			ArrayList<HashMap<String, Object>> devices = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> deviceId = new HashMap<String, Object>();
			// The id is read from the intent field rather than from the deviceId field.
			deviceId.put("deviceId", intent.getLongExtra("deviceId", 0));

			devices.add(deviceId);

			// Only the device list is filled; the other four filter lists are passed empty.
			msgHelper.queryDevice(devices,
					new ArrayList<>(), new ArrayList<>(),
					new ArrayList<>(), new ArrayList<>(),
					new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {

						@Override
						public void error(ACException exception) {
							Log.i("queryDevice", "error");
							// 设备状态实时查询失败
							handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL
									.ordinal());
						}

						@Override
						public void success(
								HashMap<String, List<DeviceInfo>> payload) {
							Log.i("queryDevice", "success");
							// 查询成功，返回设备状态数据
							if (payload != null) {
								// A missing or empty deviceInfoList keeps the previous deviceInfo,
								// yet success is still posted.
								if (payload.get("deviceInfoList") != null) {
									if (payload.get("deviceInfoList").size() != 0) {
										deviceInfo = payload.get(
												"deviceInfoList").get(0);

									}
								}
							}
							// A running timer means polling is live, so later results may redraw
							// again.
							if (mTimer != null) {
								refreshFlag = true;
							}
							handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS
									.ordinal());
						}

					});
		} catch (Exception ex) {

			Log.v("exception", ex.getMessage());
		}

	}

	/**
	 * Redraws only what changed since oldDeviceInfo, and only while the device is online and
	 * running.
	 */
	private void RefreshView() {

		try {
			// onEquals returns the names of changed properties, and the switch below matches them
			// by name.
			ArrayList<String> changedProperties = oldDeviceInfo
					.onEquals(deviceInfo);
			if (deviceStatus != 0 && deviceStatus != 2) {
				// runStatus 0 forces the off state and skips the per-property updates.
				if (deviceInfo.getRunStatus() == 0) {
					setPowerOffState();
					refreshFlag = true;
				} else {
					setPowerOnState();
					refreshFlag = true;
					for (int i = 0; i < changedProperties.size(); i++) {
						switch (changedProperties.get(i)) {
						case "runStatus":
							if (deviceInfo.getRunStatus() == 1) {
								tb_operating_status.setChecked(true);
								// A change to running redraws the whole screen through setView.
								setView();
							} else {
								tb_operating_status.setChecked(false);
							}
							break;

						case "indicatorLight":
							if (deviceInfo.getIndicatorLight() == 0) {
								lightClose.setVisibility(View.VISIBLE);
								lightLow.setVisibility(View.GONE);
								lightHigh.setVisibility(View.GONE);
								lightStatus.setText("背景灯");
							} else if (deviceInfo.getIndicatorLight() == 1) {
								lightLow.setVisibility(View.VISIBLE);
								lightHigh.setVisibility(View.GONE);
								lightClose.setVisibility(View.GONE);
								lightStatus.setText("低亮");
							} else {
								lightHigh.setVisibility(View.VISIBLE);
								lightClose.setVisibility(View.GONE);
								lightLow.setVisibility(View.GONE);
								lightStatus.setText("高亮");
							}

							break;

						// A changed deviceId needs no view update.
						case "deviceId":

							break;

						case "remainingTime":
							sampleView.setProgress(deviceInfo
									.getRemainingTime());
							break;

						case "runModel":
							if (deviceInfo.getRunModel() == 0) {
								cb_automatic.setChecked(false);
								cb_sleeping.setChecked(false);
								cb_gale.setChecked(false);
							} else if (deviceInfo.getRunModel() == 1) {
								cb_automatic.setChecked(true);
								cb_sleeping.setChecked(false);
								cb_gale.setChecked(false);
							} else if (deviceInfo.getRunModel() == 2) {
								cb_automatic.setChecked(false);
								cb_sleeping.setChecked(true);
								cb_gale.setChecked(false);
							} else if (deviceInfo.getRunModel() == 3) {
								cb_automatic.setChecked(false);
								cb_sleeping.setChecked(false);
								cb_gale.setChecked(true);
							}
							break;

						case "windSpeed":
							// The bar moves only when the speed level changes. Shown 52 and device
							// 55 are both level 5, so nothing moves; 52 against 60 is level 5
							// against 6, so progress becomes 50.
							if (getWindSpeed(quantity_data) != getWindSpeed((int) deviceInfo
									.getWindSpeed())) {
								mSeekBarSelf
										.setProgress((int) (deviceInfo
												.getWindSpeed()) - 10);
								quantity.setText(quantity_data + "%");
							}
							// Sleep mode pins the display to 10 percent, strong mode to 100, and
							// auto shows the device speed.
							if (deviceInfo.getRunModel() == 2) {
								quantity.setText("10%");
								mSeekBarSelf.setProgress(0);
							} else if (deviceInfo.getRunModel() == 3) {
								quantity.setText("100%");
								mSeekBarSelf.setProgress(90);
							} else if (deviceInfo.getRunModel() == 1) {
								mSeekBarSelf.setProgress((int) (deviceInfo
										.getWindSpeed()) - 10);
								quantity.setText(quantity_data + "%");
							}

							break;

						case "orderHours":
							if (deviceInfo.getOrderHours() == 0) {
								orderHours.setText(R.string.not_settting_timer);
							} else {
								orderHours.setText(String.valueOf(deviceInfo
										.getOrderHours())
										+ "小时后");
							}
							break;
						}
					}
				}
			} else {
				setPowerOffState();
			}

		} catch (Exception ex) {
			Log.v("exception", ex.getMessage());
		}
	}

	@Override
	public void onPause() {
		// Polling stops before the flag is set, so no new tick starts on a paused screen.
		stopTimer(); // 关闭定时器
		isOnPause = true;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes on result code 200 from any child started for a result.
		if (resultCode == 200) {
			finish();
		}
	}

	/**
	 * True when current lies in [min, max] for min ≤ max. With min 1 and max 10, current 5 gives
	 * max(1,5)=5 and min(5,10)=5, so true; current 12 gives 12 against 10, so false.
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		return Math.max(min, current) == Math.min(current, max);
	}

	/**
	 * Builds the timer and task if they are missing and schedules them only when both were
	 * missing, so repeated calls while polling change nothing.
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
						queryDevice();
						// After each query the task sleeps one second, and keeps sleeping while
						// isPause is true.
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
				// First run after 3000 ms, then every 3000 ms. Each run also sleeps at least one
				// second on the timer thread.
				mTimer.schedule(mTimerTask, 3000, 3000);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Cancels and nulls both, so the next startTimer builds new objects, and resets the tick
	 * counter.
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

	// 设置ListView的高度
	private void setPullLvHeight(ListView listView, ListAdapter listAdapter) {
		try {
			// Sums the measured height of every row so the ListView can be sized to show them all.
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
				// natural size.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of rows. Three rows of 120 px with 2 px dividers
			// give 360 + 2×2 = 364 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
			listView.setLayoutParams(params);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ordinals serve as msg.what, so the handler's values()[what] lookup depends on this order.
	 */
	private enum handler_key {
		GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
	}

	/**
	 * Disables the mode, speed, light and shutoff controls and resets their displayed values. It
	 * does not touch the timer list.
	 */
	private void setPowerOffState() {

		tb_operating_status.setChecked(false);
		cb_automatic.setEnabled(false);
		cb_automatic.setChecked(false);
		cb_sleeping.setChecked(false);
		cb_sleeping.setEnabled(false);
		cb_gale.setChecked(false);
		cb_gale.setEnabled(false);
		mSeekBarSelf.setEnabled(false);
		// Setting progress 0 fires onProgressChanged when the value changes, which sets
		// quantity_data to 0 because the toggle was just unchecked.
		mSeekBarSelf.setProgress(0);
		quantity.setText("0%");
		lightHigh.setVisibility(View.GONE);
		lightLow.setVisibility(View.GONE);
		lightClose.setVisibility(View.VISIBLE);
		lightStatus.setText("背景灯");
		lightClose.setEnabled(false);
		closeTimerRl.setEnabled(false);
		orderHours.setText(R.string.not_settting_timer);
		// The gauge shows "--" only when the device is offline, not merely switched off.
		if (deviceStatus == 0 || deviceStatus == 2) {
			sampleView.setProgress(0f, "--");// 在顶部显示
		}
	}

	/**
	 * Only re-enables controls. The values come from setView or RefreshView.
	 */
	private void setPowerOnState() {
		tb_operating_status.setChecked(true);
		cb_automatic.setEnabled(true);
		mSeekBarSelf.setEnabled(true);
		lightClose.setEnabled(true);
		cb_sleeping.setEnabled(true);
		cb_gale.setEnabled(true);
		closeTimerRl.setEnabled(true);
	}

	/**
	 * Takes the sent light command and shows the matching icon. The low icon is the fallback for
	 * anything other than high or off.
	 */
	private void changeLightVisibleStatus(String controlCommand) {
		if (controlCommand == "KJ_INDICATORLIGHT_HEIGHT") {
			lightHigh.setVisibility(View.VISIBLE);
			lightClose.setVisibility(View.GONE);
			lightLow.setVisibility(View.GONE);
			lightStatus.setText("高亮");
		} else if (controlCommand == "KJ_INDICATORLIGHT_OFF") {
			lightClose.setVisibility(View.VISIBLE);
			lightLow.setVisibility(View.GONE);
			lightHigh.setVisibility(View.GONE);
			lightStatus.setText("背景灯");
		} else {
			lightLow.setVisibility(View.VISIBLE);
			lightHigh.setVisibility(View.GONE);
			lightClose.setVisibility(View.GONE);
			lightStatus.setText("低亮");
		}

	}

	/**
	 * Set once the seek bar is laid out. Until then it is 0, so the label stays at the left edge.
	 */
	private float moveStep = 0;

	private OnSeekBarChangeListener seekbarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			String commandString = "";
			// Percent is mapped to a speed command in 10-point bands, from 10 to 25 up to 86 to
			// 100. Value 40 sends KJ_WINDSPEED_4. While the device is on the value is at least 10,
			// so KJ_WINDSPEED_0 is sent only when it is off or offline.
			if (quantity_data == 0) {
				commandString = "KJ_WINDSPEED_0";
			} else if (quantity_data <= 25) {
				commandString = "KJ_WINDSPEED_2";
			} else if (quantity_data <= 35) {
				commandString = "KJ_WINDSPEED_3";
			} else if (quantity_data <= 45) {
				commandString = "KJ_WINDSPEED_4";
			} else if (quantity_data <= 55) {
				commandString = "KJ_WINDSPEED_5";
			} else if (quantity_data <= 65) {
				commandString = "KJ_WINDSPEED_6";
			} else if (quantity_data <= 75) {
				commandString = "KJ_WINDSPEED_7";
			} else if (quantity_data <= 85) {
				commandString = "KJ_WINDSPEED_8";
			} else if (quantity_data <= 100) {
				commandString = "KJ_WINDSPEED_9";
			}
			sendToDevice(commandString);
			MainTabActivity.collectOperationData("app_operate", "风速");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Polling stops while the user drags so a poll result cannot move the bar under their
			// finger.
			stopTimer();
			refreshFlag = false;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// While the device is offline or off, the label reads 0 wherever the thumb is.
			if (deviceStatus != 0 && deviceStatus != 2
					&& tb_operating_status.isChecked()) {
				quantity_data = seekBar.getProgress() + 10;
			} else {
				quantity_data = 0;
			}
			// The label moves moveStep pixels for each progress step so it follows the thumb.
			quantity.layout((int) (progress * moveStep), 3, seekbarWidth, 80);
			quantity.setText(quantity_data + "%");
			handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());
		}
	};

	/**
	 * Only the left title button is handled, and it closes the screen.
	 */
	@Override
	protected void HandleTitleBarEvent(TitleBar btnId, View v) {
		switch (btnId) {
		case LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	// 重置滤芯 -- 预留
	private void resetFilter() {

		sendToDevice = new SendToDevice();

	}

	/**
	 * Loads the device's users so the admin checks and the unbind cleanup have data. The list is
	 * reset to empty first so unbinding never walks a null list.
	 */
	private void getAdminUserId(final long deviceId) {
		try {
			ACBindMgr bindMgr = AC.bindMgr();
			deviceUserList = new ArrayList<ACDeviceUser>();
			bindMgr.listUsers("yadu", deviceId,
					new PayloadCallback<List<ACDeviceUser>>() {
						/**
						 * 查询成功后的回调方法
						 */
						@Override public void success(List<ACDeviceUser> users) {
							Log.i("get admin user id", "success");
							deviceUserList = users;
							for (ACDeviceUser user : users) {
								// The first user with userType 1 becomes the admin. If none
								// matches, adminId keeps its earlier value.
								if (user.getUserType() == 1) {
									adminId = user.getUserId();
									break;
								}
							}
						}

						// On failure only the message is logged and adminId keeps its earlier
						// value.
						@Override public void error(ACException ace) {
							Log.i("get admin user id", ace.getMessage());
						}
					});
		} catch (Exception ex) {

		}
	}

	/**
	 * Uses the same bands as onStopTrackingTouch, returning the level number so RefreshView can
	 * compare two percents by level. 0 gives 0, 25 gives 2, and anything above 85 gives 9.
	 */
	private int getWindSpeed(int windspeed) {
		if (windspeed == 0) {

			return 0;

		} else if (windspeed <= 25) {

			return 2;

		} else if (windspeed <= 35) {

			return 3;

		} else if (windspeed <= 45) {

			return 4;

		} else if (windspeed <= 55) {

			return 5;

		} else if (windspeed <= 65) {

			return 6;

		} else if (windspeed <= 75) {

			return 7;

		} else if (windspeed <= 85) {

			return 8;

		}

		return 9;
	}

}
