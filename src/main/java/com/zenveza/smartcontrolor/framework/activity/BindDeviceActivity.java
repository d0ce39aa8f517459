/*
 * Binds a physical device to the user's account, then runs a chain of asynchronous steps, each
 * started from the previous step's callback: an optional forced unbind, the bind itself,
 * product-specific device commands, creation of initial state info, optional model registration,
 * saving the chosen room as the device profile, and closing the screens. Nearly every step
 * continues on both success and error, so one failed step does not stop the chain. The last two
 * stages go through the main-thread handler as messages whose codes are enum ordinals. The
 * deviceId field and ConstantCache.subDomainId are set in the bind callback and read by every
 * later step. The room name is shared through ConstantCache.selectedRoomName.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACException;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACUserDevice;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.view.CustomProgressDialog;

public class BindDeviceActivity extends BaseActivity {

	private Button btnBind;
	private RelativeLayout rlDeviceRoom;
	private EditText etDeviceName;
	private TextView tvPhysicalDeviceId;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Hardware id taken from the intent extra in onCreate; shown in colon-separated form and
	 * passed unchanged to the bind call.
	 */
	private String physicalDeviceId = "";
	private ACBindMgr bindMgr;
	/**
	 * Set in the bind success callback; the handler reads it later when saving the room, so it
	 * must be assigned before any chained step posts a message.
	 */
	private long deviceId;
	/**
	 * Shows the room name; its text at the end of the chain is what gets saved as the device's
	 * "deviceHome" profile value.
	 */
	private TextView tvSpace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_bind_device);
			setNavBtn(R.drawable.back, 0);
			setTitle("设备绑定");
			// Cached for the profile writes in registerDeviceModel and saveDeviceProfileInfo;
			// bindDeviceProcess fetches the bind manager again itself.
			bindMgr = AC.bindMgr();

			// The dialog is created once, shown when bind is tapped, and dismissed only on a bind
			// failure or when SAVE_DEVICE_SPACE_FINISHED is handled.
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在绑定设备，请稍等...");

			physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");

			initView();
		} catch (Exception ex) {

		}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		try {
			tvPhysicalDeviceId = (TextView) findViewById(R.id.tv_physicalDeviceId);
			etDeviceName = (EditText) findViewById(R.id.et_device_name);
			btnBind = (Button) findViewById(R.id.btn_bind);
			rlDeviceRoom = (RelativeLayout) findViewById(R.id.rl_device_room);

			// Clearing the shared room name makes onResume fall back to the default room on first
			// display.
			ConstantCache.selectedRoomName = "";
			// 每两个字符之间插入冒号显示物理ID
			String physicalId="";
			// Inserts a colon after every second character except the last, e.g. "A1B2C3" gives
			// "A1:B2:C3" (colons after i=1 and i=3; i=5 is the last index) and an odd length "ABC"
			// gives "AB:C".
			for(int i=0,len=physicalDeviceId.length();i<len;i++){
				if((i+1)%2==0&&(i+1)!=len){
					physicalId+=physicalDeviceId.charAt(i)+":";
				}else{
					physicalId+=physicalDeviceId.charAt(i);
				}
			}
			tvPhysicalDeviceId.setText(physicalId);

			etDeviceName.setText(ConstantCache.deviceDefaultName);
			btnBind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String deviceName = etDeviceName.getText().toString()
							.trim();
					// The name is trimmed first, so a whitespace-only entry is rejected like an
					// empty one.
					if ("".equals(deviceName)) {
						Toast.makeText(BindDeviceActivity.this, "请输入设备名称",
								Toast.LENGTH_SHORT).show();
					} else {
						// The dialog is shown before the asynchronous chain starts and stays up
						// until the chain's final message or a bind failure.
						progressDialog.show();
						bindDevice(deviceName, physicalDeviceId);
					}
				}
			});
			rlDeviceRoom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens room selection with the current room and isDeviceBind true; onResume
					// re-reads ConstantCache.selectedRoomName, so whatever it holds on return is
					// displayed.
					Intent intent = new Intent(BindDeviceActivity.this,
							RoomSelectActivity.class);
					intent.putExtra("currentRoomName",
							ConstantCache.selectedRoomName);
					intent.putExtra("isDeviceBind", true);
					startActivity(intent);
				}
			});

			tvSpace = (TextView) findViewById(R.id.tv_space);
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On an empty shared name the default "家" is written back to the cache as well as shown,
		// so later readers see the same value.
		if (ConstantCache.selectedRoomName.equals("")) {
			ConstantCache.selectedRoomName = "家";
			tvSpace.setText(ConstantCache.selectedRoomName);
		} else {
			tvSpace.setText(ConstantCache.selectedRoomName);
		}
	}

	/**
	 * 调用AC接口绑定设备
	 */
	private void bindDevice(final String deviceName,
			final String physicalDeviceId) {
		try {
			// Uses the sub-domain id held before binding; the bind callback later replaces it with
			// the bound device's own value.
			final int subDomainId=(int)ConstantCache.subDomainId;
			
			final String subDomain=SendToDevice.getSubDomain(subDomainId);

			// 先强制解绑，再绑定
			if (ConstantCache.subDomainId==302){
				new ACMsgHelper().forceUnbind(physicalDeviceId, subDomain, deviceName, new VoidCallback() {
					@Override
					public void error(ACException e) {
						Log.e("force Unbind device", e.getMessage());
						bindDeviceProcess(subDomain,deviceName);
					}

					@Override
					public void success() {
						Log.i("force Unbind device", "success");
						bindDeviceProcess(subDomain,deviceName);
					}
				});
			}
			else{
				bindDeviceProcess(subDomain,deviceName);
			}
		} catch (Exception ex) {
			Log.i("device bind exception", ex.getMessage());
			progressDialog.dismiss();
			Toast.makeText(BindDeviceActivity.this, "设备绑定失败",
					Toast.LENGTH_SHORT).show();
			ConstantCache.appManager.finishAllActivity();
			finish();
		}
	}

	/**
	 * 发消息创建设备初始信息
	 */
	private void createDeviceInitStateInfo(final long deviceId) {
		// Picks the init-state request by sub-domain group. Every callback ends by posting
		// CREATE_DEVICE_INIT_STATE_INFO_SUCCESS, either directly or through registerDeviceModel,
		// so that message means "step finished" rather than success.
		final ACMsgHelper msgHelper = new ACMsgHelper();
		try {

			// Humidifier group; only 437 registers the device model after success, and an error
			// skips registration but still continues.
			if (ConstantCache.subDomainId == 303
					|| ConstantCache.subDomainId == 437 || ConstantCache.subDomainId == 952) {
				msgHelper.createHumidifierInitStateInfo(deviceId,
						ConstantCache.subDomainId, new VoidCallback() {

							@Override
							public void error(ACException arg0) {
								Log.i("create device init info", "error");
								handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
							}

							@Override
							public void success() {
								Log.i("create device init info", "success");
								if (ConstantCache.subDomainId == 437) {
									registerDeviceModel(deviceId);
								} else {
									handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
								}
							}
						});
			} else if (ConstantCache.subDomainId == 1265
					|| ConstantCache.subDomainId == 1250
					|| ConstantCache.subDomainId == 1256
					|| ConstantCache.subDomainId == 1264
					|| ConstantCache.subDomainId == 5032
					|| ConstantCache.subDomainId == 5229
					|| ConstantCache.subDomainId == 5837
					) {
				// Only some of the ids that bindDeviceProcess routes here match this list; the
				// rest (such as 1285 or 6218) fall through to the generic request below.
				msgHelper.createDehumInitStateInfo(deviceId,
						ConstantCache.subDomainId, new VoidCallback() {

							@Override
							public void success() {
								Log.i("create device init info", "error");
								
								handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
								
							}

							@Override
							public void error(ACException arg0) {
								Log.i("create device init info", "success");
								handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
							}
						});
			} else if (ConstantCache.subDomainId == 1233
					||ConstantCache.subDomainId==5801
					) {
				// Sub-domains 1233 and 5801 use this request, which takes no sub-domain argument.
				msgHelper.createFreshInitStateInfo(deviceId, new VoidCallback() {

					@Override
					public void success() {
						Log.i("create device init info", "success");
						handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
					}

					@Override
					public void error(ACException arg0) {
						Log.i("create device init info", "error");
						
						handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
					}
				});
			} else {
				msgHelper.createDeviceInitStateInfo(deviceId,
						ConstantCache.subDomainId, new VoidCallback() {

							@Override
							public void error(ACException arg0) {
								Log.i("create device init info", "error");
								
								handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
							}

							@Override
							public void success() {
								Log.i("create device init info", "success");
								// Sub-domains 302 and 954 also register the model, but only after
								// the init request succeeds.
								if (ConstantCache.subDomainId == 302
										|| ConstantCache.subDomainId == 954) {
									registerDeviceModel(deviceId);
								} 
								else {
									handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
								}
							}
						});
			}
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}

	/**
	 * 发送开启提示音命令
	 */
	private void sendOpenBeeSoundCommand(final long deviceId) {
		try {

			// 952 skips the tone command and goes straight to state creation.
			if(ConstantCache.subDomainId == 952){
				createDeviceInitStateInfo(deviceId);//直接创建设备信息
			}
			else {
				SendToDevice mySend = new SendToDevice();
				// 303 and 437 get HUMIDITY_WARNINGTONE_ON; every other id gets WARNINGTONE_ON.
				// Both callbacks continue with createDeviceInitStateInfo.
				String sendMessage = ConstantCache.subDomainId == 303
						|| ConstantCache.subDomainId == 437 ? "HUMIDITY_WARNINGTONE_ON"
						: "WARNINGTONE_ON";
				Log.i("send bind command", sendMessage);
				mySend.ToDevice(sendMessage, ConstantCache.subDomainId,
						deviceId, new PayloadCallback<ACDeviceMsg>() {

							@Override
							public void success(ACDeviceMsg arg0) {
								Log.i("bind device success", "");
								createDeviceInitStateInfo(deviceId);
							}

							@Override
							public void error(ACException arg0) {
								Log.i("bind device success", arg0.getMessage());
								createDeviceInitStateInfo(deviceId);
							}
						});
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Message.what carries the constant's ordinal and the handler maps it back with values(), so
	 * the constant order is the message code and must not be changed independently of the senders.
	 */
	private enum handler_key{
		CREATE_DEVICE_INIT_STATE_INFO_SUCCESS, SAVE_DEVICE_SPACE_FINISHED;
	}

	/**
	 * Created with the no-argument constructor during activity construction, so it is tied to the
	 * main thread's looper and its work runs on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (handler_key.values()[msg.what]) {
			case CREATE_DEVICE_INIT_STATE_INFO_SUCCESS:
				try{
					// The room saved is the label's current text, which onResume has set to the
					// selected or default room.
					saveDeviceProfileInfo(tvSpace.getText().toString(),
							deviceId);
				}catch(Exception ex){
					
				}
				
				break;
			case SAVE_DEVICE_SPACE_FINISHED:
				try{
					progressDialog.dismiss();
					// Closes every activity registered with appManager, then this one, ending the
					// bind flow.
					ConstantCache.appManager.finishAllActivity();
					finish();
				}catch(Exception ex){
					
				}
				break;

			default:
				break;
			}

		}

	};

	/**
	 * 发送开启低亮度提示命令
	 */
	private void sendOpenLowLightCommand(final long deviceId) {
		try {
			// For 302 and 448 this command is sent first; either outcome sends the high-brightness
			// command, which then leads to state creation.
			SendToDevice mySend = new SendToDevice();
			mySend.ToDevice("LIGHT_BRIGHTNESS_LOW",
					ConstantCache.subDomainId, deviceId,
					new PayloadCallback<ACDeviceMsg>() {

						@Override
						public void success(ACDeviceMsg arg0) {
							Log.i("send open low light success", "");
							sendOpenHightLightCommand(deviceId);
						}

						@Override
						public void error(ACException arg0) {
							Log.i("send open low light error", arg0.getMessage());
							sendOpenHightLightCommand(deviceId);
						}
					});
		} catch (Exception ex) {

		}
	}

	/**
	 * 发送开启高亮度提示命令
	 */
	private void sendOpenHightLightCommand(final long deviceId) {
		try {
			SendToDevice mySend = new SendToDevice();
			mySend.ToDevice("LIGHT_BRIGHTNESS_HIGH", ConstantCache.subDomainId,
					deviceId, new PayloadCallback<ACDeviceMsg>() {

						@Override
						public void success(ACDeviceMsg arg0) {
							Log.i("send open high light success", "");
							createDeviceInitStateInfo(deviceId);
						}

						@Override
						public void error(ACException arg0) {
							Log.i("send open high light error", arg0.getMessage());
							createDeviceInitStateInfo(deviceId);
						}
					});
		} catch (Exception ex) {

		}
	}

	/**
	 * 注册设备型号
	 */
	private void registerDeviceModel(final long deviceId) {
		try {
			// Stores ConstantCache.deviceModel in the profile; success and error both post the
			// same message, so saving the room always follows.
			ACObject deviceProfile = new ACObject();
			deviceProfile.put("deviceModel", ConstantCache.deviceModel);
			// Recomputed from ConstantCache.subDomainId, which by now holds the value returned by
			// the bind.
			String subDomain = SendToDevice
					.getSubDomain((int) ConstantCache.subDomainId);
			bindMgr.setDeviceProfile(subDomain, deviceId, deviceProfile,
					new VoidCallback() {

						@Override
						public void error(ACException arg0) {
							handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
						}

						@Override
						public void success() {
							handler.sendEmptyMessage(handler_key.CREATE_DEVICE_INIT_STATE_INFO_SUCCESS.ordinal());
						}
					});
		} catch (Exception ex) {

		}
	}
	
	
	
	/**
	 * 绑定处理步骤
	 */
	private void bindDeviceProcess(final String subDomain,final String deviceName){
		try{
			AC.bindMgr().bindDevice(subDomain,
					physicalDeviceId, deviceName,
					new PayloadCallback<ACUserDevice>() {
						@Override
						public void success(
								final ACUserDevice userDevice) {
							// Persists the new id under "deviceId" and the device's AES key under
							// "aesKey" plus the id, e.g. id 12345 gives the key "aesKey12345".
							PreferencesUtils
									.putLong(BindDeviceActivity.this,
											"deviceId",
											userDevice
													.getDeviceId());
							
							final long deviceId=userDevice
									.getDeviceId();
							ConstantCache.owner = userDevice.getOwner();
							// Overwrites the pre-bind value with the server's; the dispatch below
							// and all later steps branch on this new value.
							ConstantCache.subDomainId = userDevice
									.getSubDomainId();// 当前绑定设备所属产品ID
							BindDeviceActivity.this.deviceId = userDevice
									.getDeviceId();
							PreferencesUtils
									.putString(BindDeviceActivity.this,
											"aesKey"+ userDevice.getDeviceId(),
											userDevice.getAesKey());

							// Chooses the first step after binding: the light commands for 302 and
							// 448, direct state creation for the listed groups, and the
							// warning-tone command for any other id.
							if (ConstantCache.subDomainId == 302 ||
									ConstantCache.subDomainId==448) {
								sendOpenLowLightCommand(deviceId);
							}
							else if (ConstantCache.subDomainId==944||
									ConstantCache.subDomainId==945||
									ConstantCache.subDomainId==946||
									ConstantCache.subDomainId==947||
									ConstantCache.subDomainId==954||
									ConstantCache.subDomainId==1013||
									ConstantCache.subDomainId==1014) {
								createDeviceInitStateInfo(deviceId);
							}else if(ConstantCache.subDomainId == 952){
								createDeviceInitStateInfo(deviceId);//直接创建设备信息
							}
							else if(ConstantCache.subDomainId==1265||
									ConstantCache.subDomainId==1250||
									ConstantCache.subDomainId==1256||
									ConstantCache.subDomainId==1264||
									ConstantCache.subDomainId==5032||
									ConstantCache.subDomainId==5229||
									ConstantCache.subDomainId==5837||
									ConstantCache.subDomainId==1285||
									ConstantCache.subDomainId==6218||
									ConstantCache.subDomainId==5993||
									ConstantCache.subDomainId==5757||
									ConstantCache.subDomainId == 1233
									||ConstantCache.subDomainId==5801
									||ConstantCache.subDomainId==1286
									|| ConstantCache.subDomainId==5244
									|| ConstantCache.subDomainId==5245
									|| ConstantCache.subDomainId==5263
									|| ConstantCache.subDomainId==5264
									){
								createDeviceInitStateInfo(deviceId);
							}
							else {
								sendOpenBeeSoundCommand(deviceId);
							}

							// For 6218 a warning-tone command is also sent, alongside the
							// state-creation chain started above; its result is only logged.
							if(ConstantCache.subDomainId==6218){// 绑定设备后自动开启提示音
								SendToDevice mySend=new SendToDevice();
								mySend.ToDevice("WARNINGTONE_ON", ConstantCache.subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {

									@Override
									public void success(ACDeviceMsg arg0) {
										Log.i("bind device success", "");
									}

									@Override
									public void error(ACException arg0) {
										Log.i("bind device success", arg0.getMessage());
									}
								});
							}
							// 同步设备绑定信息
							try{
								// Runs as soon as the chain has been started, without waiting for
								// it; any exception it throws is swallowed.
								synDeviceBindInfo(physicalDeviceId);
							}catch(Exception ex){
							
							}
						}

						@Override
						public void error(ACException e) {
							Log.i("device bind error", e.getMessage());
							progressDialog.dismiss();
							Toast.makeText(BindDeviceActivity.this,
									"设备绑定失败", Toast.LENGTH_SHORT).show();
							ConstantCache.appManager.finishAllActivity();
							finish();
						}
					});
		}catch(Exception ex){
			
		}
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		try {
			// Only the left title-bar button is handled; it closes the screen without binding.
			switch (bar) {
			case LEFT:
				finish();
				break;
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception ex) {

		}
	}

	/**
	 * 设置设备空间信息
	 */
	private void saveDeviceProfileInfo(String space, final long deviceId) {
		try {
			// Writes the room as "deviceHome"; success and error both post
			// SAVE_DEVICE_SPACE_FINISHED, so the screens close whether or not the save worked.
			String subDomain = SendToDevice
					.getSubDomain((int) ConstantCache.subDomainId);
			ACObject deviceProfile = new ACObject();
			deviceProfile.put("deviceHome", space);
			bindMgr.setDeviceProfile(subDomain, deviceId, deviceProfile,
					new VoidCallback() {

						@Override
						public void success() {
							Log.i("save device space", "success");
							handler.sendEmptyMessage(handler_key.SAVE_DEVICE_SPACE_FINISHED.ordinal());
						}

						@Override
						public void error(ACException arg0) {
							Log.i("save device space", "error");
							
							handler.sendEmptyMessage(handler_key.SAVE_DEVICE_SPACE_FINISHED.ordinal());
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	private void synDeviceBindInfo(String physicalDeviceId){
		// Sends the cached CRM code and the default device name, not the name entered by the user;
		// both callbacks are empty, so the result has no effect.
		ACMsgHelper helper=new ACMsgHelper();
		helper.synDeviceBindInfo(ConstantCache.deviceCrmCode, ConstantCache.deviceDefaultName, physicalDeviceId, new VoidCallback() {
			@Override
			public void error(ACException e) {

			}

			@Override
			public void success() {

			}
		});
	}
}
