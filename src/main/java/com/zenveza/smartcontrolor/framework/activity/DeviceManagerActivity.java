/*
 * Lists the devices bound to the signed-in user and opens the permission screen for the one
 * tapped. Each resume asks the cloud bind manager for the device list. The callback stores the
 * result in the static deviceList and posts a message to handler, which rebuilds the row models,
 * switches between the empty panel and the list, and installs a fresh adapter.
 * ConstantCache.subDomainId is shared with the next screen: it is cleared on create and set to the
 * tapped device's sub-domain just before that screen starts.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACException;
import com.bradalin.service.ACUserDevice;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.DeviceManagerAdapter;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.model.DeviceInfoForGetModel;
import com.zenveza.smartcontrolor.framework.model.DeviceModelInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity implements View.OnClickListener
{
	private ListView listView;
	private DeviceManagerAdapter adapter;
	private List<DeviceModelInfo> lists = new ArrayList<DeviceModelInfo>();
	private static List<ACUserDevice> deviceList;
	private static List<ACUserDevice> deviceListNew;
	private List<DeviceInfoForGetModel> deviceModelInfoList;
	ACBindMgr bindMgr;
	private LinearLayout llNodevice;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_device_manager);
			setTitle("设备管理");
			setNavBtn(R.drawable.back, null, 0, null);
			// Cleared here; only a row click sets it again, so no earlier selection carries over.
			ConstantCache.subDomainId = 0;
			listView = (ListView) findViewById(R.id.device_list);
			llNodevice=(LinearLayout) findViewById(R.id.ll_nodevice);
			adapter = new DeviceManagerAdapter(this, lists);
			inItAdapter(listView, adapter);
			bindMgr = AC.bindMgr();
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// Fetched on every resume, so returning from the permission screen after an unbind
			// shows the updated list.
			getDeviceList();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
	
					Intent intent = new Intent(DeviceManagerActivity.this, DeviceManagerSecondActivity.class);
	
					// Position indexes deviceListNew, which handler fills in the same order as the
					// adapter's lists, so row n always maps to device n.
					intent.putExtra("owner", deviceListNew.get(position).getOwner());
	
					intent.putExtra("deviceId", deviceListNew.get(position).getDeviceId());
					intent.putExtra("deviceName", deviceListNew.get(position).getName());
					
					// The permission screen passes this shared value to its unbind call, so it
					// must be set before startActivity.
					ConstantCache.subDomainId = deviceListNew.get(position).getSubDomainId();
	
					startActivity(intent);
				}
	
			});
		}
		
		catch(Exception e)
		{
			
		}
	}
	private void inItAdapter(ListView listView, DeviceManagerAdapter adapter)
	{
		listView.setAdapter(adapter);
	}
	
	
	// 定义的标志
	private enum handler_key
	{
		GETALLDEVICE_SUCCESS,
		
	}

	// 接口的回调处理
	Handler handler = new Handler()
		 {
		 @Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// enum values()；返回枚举类中所有的值
				handler_key key = handler_key.values()[msg.what];
				switch(key)
				{
					case GETALLDEVICE_SUCCESS:
						try
						{
							// 判断是有否存在设备
							if(deviceList.size() == 0)
							{
								llNodevice.setVisibility(View.VISIBLE);
								listView.setVisibility(View.INVISIBLE);
							}
							else
							{
								llNodevice.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							}
							deviceModelInfoList=new ArrayList<DeviceInfoForGetModel>() ;
							deviceListNew = new ArrayList<ACUserDevice>();
							lists.clear();
							for(ACUserDevice device:deviceList)
							{
								DeviceModelInfo deviceModelInfo= new DeviceModelInfo(device.getDeviceId(), device.getSubDomainId(), device.getName());
								lists.add(deviceModelInfo);
								deviceListNew.add(device);
								// Only sub-domains 302 and 437 go into deviceModelInfoList;
								// devices with sub-domains 302, 10 and 437 give two entries but
								// three rows.
								if(device.getSubDomainId()==302||device.getSubDomainId()==437)
								{
									DeviceInfoForGetModel deviceInfoForGetMode=new DeviceInfoForGetModel( device.getDeviceId(), device.getSubDomainId());
									deviceModelInfoList.add(deviceInfoForGetMode);
								}
							}
							// A new adapter is built over the refilled lists rather than notifying
							// the old one.
							adapter=new DeviceManagerAdapter(DeviceManagerActivity.this, lists);
							listView.setAdapter(adapter);
						}
						catch(Exception e)
						{
							Log.v("exception", e.getMessage());
						}
						
						break;
					
				}
			}
		};
		
	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v)
	{
		switch(bar)
		{
			case LEFT:
				DeviceManagerActivity.this.finish();
				break;
			default:
				break;
		}
	}
	/*
     获得设备列表信息
     */
	public void getDeviceList()
	{
		try {
			bindMgr.listDevices(new PayloadCallback<List<ACUserDevice>>()
			{
	
				@Override
				public void success(List<ACUserDevice> device)
				{
						// The list is handed to handler, which was created on the main thread and
						// does all the view work there.
						deviceList = device;
						handler.sendEmptyMessage(handler_key.GETALLDEVICE_SUCCESS.ordinal());
				}
	
				@Override
				public void error(ACException e)
				{
					// Failures are only logged; the screen keeps whatever list it last showed.
					Log.i("getDeviceList1", "error:" + e.getErrorCode() + "-->" + e.getMessage());
				}
			});
		}
		catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}




	@Override
	public void onClick(View v) {
		
	}
	
}
