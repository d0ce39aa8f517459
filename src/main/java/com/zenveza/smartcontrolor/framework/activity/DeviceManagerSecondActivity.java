/*
 * Shows the users sharing one device, whose id, owner and name arrive in the launching intent, and
 * lets the current user unbind. getUserList fetches the users, and the GETALLDEVICE_SUCCESS branch
 * of handler finds the entry with user type 1. That branch shows its name, takes it out of the
 * list, shows the unbind control if it is the current user, and wires each row's unbind action. An
 * admin removing one user goes through unbindDeviceWithUser and reloads the list. A whole-device
 * unbind goes through unbindDevice, then UNBIND_DEVICE_SUCCESS deletes the unbind notices for the
 * affected users and finishes or reloads. The flags isAdminUnbind, isSingleUnbind, isUnbindSuccess
 * and singleUnbindUserId carry which case is running across these asynchronous callbacks.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.UserManagerAdapter;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceManagerSecondActivity extends BaseActivity implements View.OnClickListener
{
	private ListView listView;
	private UserManagerAdapter adapter;
	private List<ACDeviceUser> acDeviceUser = new ArrayList<ACDeviceUser>();
	private List<ACDeviceUser> lists = new ArrayList<ACDeviceUser>();

	
	private TextView tv_unbind;
	ACBindMgr bindMgr;
	private TextView tv_name;
	private ACMsgHelper msgHelper = new ACMsgHelper();//提示信息
	/**
	 * Owner's user id from the intent; 0 if the extra is absent.
	 */
	private long Owner;
	public long DeviceId;
	private TextView tvNull1;
	/**
	 * User id of the user-type-1 entry from the last list load; the row dialog compares it with
	 * the signed-in user to pick the admin or self path.
	 */
	private long managerUserId = 0;//判断是否为管理员
	private boolean isSingleUnbind = false;//判断是否单独解绑某个普通用户
	/**
	 * User whose notice is deleted after a non-admin unbind, or whom the admin is removing.
	 */
	private long singleUnbindUserId;
	private String deviceName="";
	
	/**
	 * Written by the unbind callbacks before UNBIND_DEVICE_SUCCESS is read.
	 */
	private boolean isUnbindSuccess ;
	/**
	 * True means notices are deleted for every remaining shared user plus the owner; false means
	 * only singleUnbindUserId.
	 */
	private boolean isAdminUnbind ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			Intent intent = getIntent();
			Owner = intent.getLongExtra("owner", 0);
			DeviceId = intent.getLongExtra("deviceId", 0);
			deviceName=intent.getStringExtra("deviceName");
			setContentView(R.layout.activity_device_manager_second);
			tvNull1=(TextView) findViewById(R.id.tv_null1);
			
			setTitle("权限管理");
			setNavBtn(R.drawable.back, 0);
			//获得设备子用户列表
			listView = (ListView) findViewById(R.id.device_list);
			adapter=new UserManagerAdapter(this, lists);
			inItAdapter(listView,adapter);
			bindMgr = AC.bindMgr();
			findById();
			tv_unbind = (TextView) findViewById(R.id.tv_unbind);
			tv_unbind.setOnClickListener(this);
			
			// setOnClickListener keeps a single listener, so this one replaces the activity
			// listener set just above.
			tv_unbind.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						AlertDialogUserDifine dialog = new AlertDialogUserDifine(DeviceManagerSecondActivity.this).builder().setMsg("是否解绑？").setPositiveButton("确认", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Marks a whole-device unbind, so the notice cleanup targets all
								// users listed and the screen finishes afterward.
								isAdminUnbind=true;
								unbindDevice(DeviceId);
							}
						}).setNegativeButton("取消", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						});
						dialog.show();
					}
					catch(Exception e)
					{
						Log.v("exception", e.getMessage());
					}
				}
			});
		}
		catch(Exception e)
		{
			
		}
	}

	
	
	// 定义的标志
	private enum handler_key
	{
		GETALLDEVICE_SUCCESS,
		GETALLDEVICE_FAIL,
		UNBIND_DEVICE_SUCCESS
	}
	  //接口的回调处理
	Handler handler = new Handler()
	 {
		 @Override
			public void handleMessage(Message msg)
			{
			 super.handleMessage(msg);
				//enum  values()；返回枚举类中所有的值
			 handler_key key = handler_key.values()[msg.what];
				switch(key)
				{
					case GETALLDEVICE_SUCCESS:
							try
							{
								for (int i = 0; i < acDeviceUser.size(); i++)
								{
									// The current user is the admin, so the unbind control becomes
									// visible and adapter state 1 is set for the rows.
									if(acDeviceUser.get(i).getUserType()==1&&MainApplication.mUser.getUserId()==acDeviceUser.get(i).getUserId())
									{
										//当前用户管理员权限
										tv_name.setText(acDeviceUser.get(i).getName());
										tv_unbind.setVisibility(View.VISIBLE);
										adapter.setSTATE(1);
										adapter.notifyDataSetChanged();
									}
									// The admin entry's id is kept in managerUserId and the entry
									// is dropped, leaving only shared users in the list.
									if(acDeviceUser.get(i).getUserType()==1)
									{
										tv_name.setText(acDeviceUser.get(i).getName());
										managerUserId=acDeviceUser.get(i).getUserId();
										acDeviceUser.remove(i);
										
									}
								}
								   // tvNull1 is shown when shared users remain and hidden when
								   // none do.
								   if(acDeviceUser.size()==0)
								    {
										   tvNull1.setVisibility(View.GONE);
								    }
								    else
								    {
								    	tvNull1.setVisibility(View.VISIBLE);
								    }
								
								// lists and acDeviceUser now refer to the same list object, and it
								// is the one handed to the adapter.
								lists=acDeviceUser;
								adapter.addData(lists);
								listView.setAdapter(adapter);
								
								adapter.setUnbindDeviceListener(new UserManagerAdapter.UnbindDeviceListener()
								{
									@Override
									public void unbindDeviceLis(final int position)
									{
										// If the signed-in user is the admin, the row action
										// removes that shared user; otherwise the user unbinds the
										// device from their own account.
										if(managerUserId==MainApplication.mUser.getUserId())
										{
											AlertDialogUserDifine dialog = new AlertDialogUserDifine(DeviceManagerSecondActivity.this).builder().setMsg("是否取消共享？").setPositiveButton("确认", new View.OnClickListener()
											{

												@Override
												public void onClick(View v)
												{

												    // The user id is read from the adapter when the
												    // dialog is confirmed, not when it opened.
												    singleUnbindUserId=adapter.getItem(position).getUserId();
													isAdminUnbind=false;//不是管理员
													isSingleUnbind = true;//是单独用户
													unbindDeviceWithUser(DeviceId, singleUnbindUserId);
												}
											}).setNegativeButton("取消", new View.OnClickListener()
											{

												@Override
												public void onClick(View v)
												{
												}
											});
											dialog.show();
										}
										else
										{
										AlertDialogUserDifine dialog = new AlertDialogUserDifine(DeviceManagerSecondActivity.this).builder().setMsg("是否解绑？").setPositiveButton("确认", new View.OnClickListener()
										{

											@Override
											public void onClick(View v)
											{
												isAdminUnbind=false;
												// Recording the user's own id makes the later
												// cleanup delete only that user's notice.
												singleUnbindUserId=MainApplication.mUser.getUserId();
												unbindDevice(DeviceId);
											}
										}).setNegativeButton("取消", new View.OnClickListener()
										{

											@Override
											public void onClick(View v)
											{
											}
										});
										dialog.show();
										}
									}
								});
							}
							catch (Exception e)
							{
								Log.v("exception", e.getMessage());
							}
						break;
						
					case GETALLDEVICE_FAIL:
						
						break;
						
					case UNBIND_DEVICE_SUCCESS:
						try
						{
							//提示语1：用户解除设备         2：设备拥有者解绑设备
							//解绑设备成功，则删除提示语
							if(isUnbindSuccess)
							{
								ArrayList<HashMap<String, Object>> userIds=new ArrayList<HashMap<String,Object>>();
								// Example: with shared users 11 and 12 left and owner 5, userIds
								// becomes [{userId:11}, {userId:12}, {userId:5}].
								if(isAdminUnbind)
								{
									//设备拥有者解绑设备
									for (ACDeviceUser user:acDeviceUser)
									{
										HashMap<String , Object > hashMap=new HashMap<String, Object>();
										hashMap.put("userId", user.getUserId());
										userIds.add(hashMap);
									}
									HashMap<String , Object > hashMap=new HashMap<String, Object>();
									hashMap.put("userId", Owner);
									userIds.add(hashMap);
								}
								else
								{                             
									//用户解除设备
									HashMap<String , Object > hashMap=new HashMap<String, Object>();
									hashMap.put("userId", singleUnbindUserId);
									userIds.add(hashMap);
								}
								// Removes the stored unbind notices for the collected users of
								// this device.
								msgHelper.deleteUnbindDeviceInfo(DeviceId, Owner,deviceName, userIds, new VoidCallback()
								{
									@Override
									public void success()
									{
										Log.i("device unbind", "success");
										// After a successful cleanup the screen closes, except
										// when isAdminUnbind is false and isSingleUnbind is true,
										// which reloads the list; a failed cleanup always reloads.
										if(!isAdminUnbind&&isSingleUnbind)
										{
											//管理员强制解绑普通用户：重新获取列表
											getUserList();
										}
										else
										{
											finish();
										}
									}
									@Override
									public void error(ACException arg0)
									{
										Log.i("device unbind", "error");
										getUserList();
									}

								});
									
								
							}
							else
							{
								Toast.makeText(DeviceManagerSecondActivity.this, "设备解绑失败，请稍后重试", Toast.LENGTH_SHORT).show();
								Log.i("device unbind", "error");
							}
							
						} catch (Exception e) {
							Log.v("exception", e.getMessage());
						}
						
						break;
						
				}
			}
		};
		/**
		 * 获得设备子用户列表
		 */
		private void getUserList()
		{
			try {
				bindMgr.listUsers("yadu", DeviceId, new PayloadCallback<List<ACDeviceUser>>()
				{
					@Override
					public void success(List<ACDeviceUser> deviceUser)
					{
						// Replaces the previous list outright; handler then rebuilds the rows from
						// it.
						acDeviceUser = deviceUser;
						handler.sendEmptyMessage(handler_key.GETALLDEVICE_SUCCESS.ordinal());
					}

					@Override
					public void error(ACException e)
					{
						Log.i("listUsers", "error");
						Toast.makeText(DeviceManagerSecondActivity.this, "获取用户列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
			catch (Exception e) {
				Log.v("exception", e.getMessage());
			}
		}
		
		/**
		 * 删除一个设备
		 * @param deviceId
		 */
		
		private void unbindDevice(long deviceId)
		{
			try {
				// Uses the sub-domain id that the device list screen stored before opening this
				// one.
				msgHelper.unbindDeviceData(deviceId, ConstantCache.subDomainId, new VoidCallback()
				{
		
					@Override
					public void error(ACException arg0)
					{
						Log.i("unbindDevice", "error");
						isUnbindSuccess = false;
						Toast.makeText(DeviceManagerSecondActivity.this, "设备解绑失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
		
					@Override
					public void success()
					{
						Log.i("unbindDevice", "success");
						isUnbindSuccess = true;
						Toast.makeText(DeviceManagerSecondActivity.this, "设备解绑成功", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(handler_key.UNBIND_DEVICE_SUCCESS.ordinal());
					}
				});
			}
			catch (Exception e) {
				Log.v("exception", e.getMessage());
			}
		}
		@Override
		protected void onResume()
		{
			super.onResume();
			getUserList();
		}
	
		private void findById() {
			listView = (ListView) findViewById(R.id.device_list);
			tv_name = (TextView) findViewById(R.id.tv_name);
			// onCreate reassigns tv_unbind right after this call, so the R.id.tv_unbind view is
			// the one that gets the click listener.
			tv_unbind =  (Button) findViewById(R.id.btn_bind);
		}

		private void unbindDeviceWithUser(long deviceId,long unbindUserId)//管理员强制解绑普通用户
		{
			try {
				// Success reloads the user list directly and never posts UNBIND_DEVICE_SUCCESS, so
				// this path does no notice cleanup.
				msgHelper.unbindDeviceWithUser(deviceId, unbindUserId, new VoidCallback()
				{
		
					@Override
					public void error(ACException arg0)
					{
						Log.i("unbindDevice", "error");
						isUnbindSuccess = false;
						// Callers of this method first set isAdminUnbind to false, so a failure
						// here always shows the toast.
						if(!isAdminUnbind)
						{
							Toast.makeText(DeviceManagerSecondActivity.this, "设备解绑失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
		
					@Override
					public void success()
					{
						Log.i("unbindDevice", "success");
						isUnbindSuccess = true;
						Toast.makeText(DeviceManagerSecondActivity.this, "设备解绑成功", Toast.LENGTH_SHORT).show();
						//管理员强制解绑普通用户：刷新获取用户列表
						getUserList();
					}
		
				});
			} catch (Exception e) {
				Log.v("exception", e.getMessage());
			}
		}
		private void inItAdapter(ListView listView, UserManagerAdapter adapter)
		{
			listView.setAdapter(adapter);
		}
		@Override
		protected void HandleTitleBarEvent(TitleBar bar, View v) {
			try {
				switch (bar) {
				case LEFT:
					DeviceManagerSecondActivity.this.finish();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		}


		@Override
		public void onClick(View v) {
			
		}
}
