/*
 * Lets the user name the room for a device, either by picking from the user's space names fetched
 * from the cloud service or by typing a custom name. The list is reloaded on every resume, and the
 * room named by the currentRoomName extra starts selected. Tapping a row clears the typed text,
 * and typing clears every row. On commit, a bound device only gets the name left in
 * ConstantCache.selectedRoomName, while an unbound one has it saved to its cloud device profile,
 * after which every activity registered with the app manager is closed.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACException;
import com.bradalin.service.ACObject;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.RoomListAdapter;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.RoomNameInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomSelectActivity extends BaseActivity {

	private ListView lvRoomList;
	private Button btnCommit;
	private EditText etDefineName;
	private RoomListAdapter roomAdapter;
	/**
	 * Replaced by a new list on each successful query; the commit handler, the item listener and
	 * the watcher all read whichever list is current.
	 */
	private List<RoomNameInfo> roomNameInfoList = new ArrayList<RoomNameInfo>();
	private String currentRoomName;
	private long deviceId;
	/**
	 * Read from the intent in initView: true means the name is only handed back through
	 * ConstantCache, false means it is saved to the device profile.
	 */
	private boolean isDeviceBind = false;

	@Override
	protected void onCreate(Bundle arg0) {
		try {
			super.onCreate(arg0);
			setContentView(R.layout.activity_select_room);
			setNavBtn(R.drawable.back, 0);
			setTitle("空间选择");
			initView();
		} catch (Exception e) {
		}
	}

	private void initView() {
		lvRoomList = (ListView) findViewById(R.id.lv_room_list);
		etDefineName = (EditText) findViewById(R.id.et_define_name);
		btnCommit = (Button) findViewById(R.id.btn_save_room);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A blank or whitespace-only entry becomes the empty string, so the fallback below
				// and the empty check in the unbound branch both treat it as no name.
				String s = etDefineName.getText().toString();
				if ("".equals(s.trim()))
					s = "";
				// No custom name typed: fall back to the first selected room
				if ("".equals(s.trim()))
					for (RoomNameInfo element : roomNameInfoList) {
						if (element.getIsSelected()) {
							s = element.getRoomName();
							break;
						}
					}
				// If nothing is selected and no name was typed, s stays empty: the bound branch
				// stores an empty name and closes, and the unbound branch saves nothing and stays
				// open.
				if (!isDeviceBind) {
					if ("".equals(s)) {
						for (RoomNameInfo element : roomNameInfoList) {
							if (element.getIsSelected()) {
								saveDeviceProfileInfo(element.getRoomName(),deviceId);
								break;
							}
						}
					} else {
						saveDeviceProfileInfo(s,deviceId);
					}
				}else {
					ConstantCache.selectedRoomName = s;
					finish();
				}
			}
		});

		currentRoomName = getIntent().getStringExtra("currentRoomName");
		isDeviceBind =getIntent().getBooleanExtra("isDeviceBind",false);
		// deviceId is used only by the profile save in the unbound branch, so it stays 0 for a
		// bound device.
		if (!isDeviceBind)
			deviceId = getIntent().getLongExtra("deviceId", 0);
		// watcher is set by a field initializer when the activity is constructed, so it already
		// exists here even though it is declared further down.
		etDefineName.addTextChangedListener(watcher);
		// Starts empty; rows appear only once getRoomInfoList succeeds in onResume, which runs
		// after onCreate.
		roomAdapter = new RoomListAdapter(this, new ArrayList<RoomNameInfo>());
		roomAdapter.setItemClickListener(new RoomListAdapter.ItemClickListener() {

			@Override
			public void RoomItemSelected(int position) {
				// Clearing the text comes first, because any watcher call it causes unselects
				// every row; the loop below then marks only the tapped position.
				etDefineName.setText("");
				for (int i = 0; i < roomNameInfoList.size(); i++) {
					if (position == i)
						roomNameInfoList.get(i).setIsSelected(true);
					else
						roomNameInfoList.get(i).setIsSelected(false);
					roomAdapter.notifyDataSetChanged();
				}

			}
		});
		lvRoomList.setAdapter(roomAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the list each time the screen comes back to
		// the foreground.
		getRoomInfoList();
	}

	private void getRoomInfoList() {
		ACMsgHelper helper = new ACMsgHelper();
		helper.queryUserSpaceNameList(new PayloadCallback<List<String>>() {
			@Override
			public void error(ACException e) {
				Log.i("get room info list", e.getMessage());
				lvRoomList.setVisibility(View.GONE);
			}

			@Override
			public void success(List<String> s) {
				lvRoomList.setVisibility(View.VISIBLE);
				roomNameInfoList = new ArrayList<RoomNameInfo>();
				for (String e : s) {
					// Only a name equal to currentRoomName starts selected, so if none of the
					// fetched names matches, no row is selected.
					if (currentRoomName.equals(e))
						roomNameInfoList.add(new RoomNameInfo(e, true));
					else
						roomNameInfoList.add(new RoomNameInfo(e, false));
				}
				roomAdapter.updateData(roomNameInfoList);
			}
		});

	}

	@Override
	protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
		// Only the left title-bar button is handled; it closes the screen without saving anything.
		switch (titlebar) {
		case LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	// Typing a custom name clears any room selection
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
			for (int i = 0; i < roomNameInfoList.size(); i++) {
				roomNameInfoList.get(i).setIsSelected(false);
				roomAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
	};

	private void saveDeviceProfileInfo(String roomName,long deviceId) {
		try {
			ACBindMgr bindMgr = AC.bindMgr();
			// The sub-domain comes from the id that the model-selection screens store in
			// ConstantCache, narrowed to int for SendToDevice.
			String subDomain = SendToDevice.getSubDomain((int) ConstantCache.subDomainId);
			ACObject profile = new ACObject();
			profile.put("deviceHome", roomName);
			bindMgr.setDeviceProfile(subDomain, deviceId, profile, new VoidCallback() {
				@Override
				public void success() {
					Log.i("save device space", "success");
					// Success and error end the same way: every activity registered with the app
					// manager is closed along with this one, so the add-device flow ends even when
					// the save fails.
					ConstantCache.appManager.finishAllActivity();
					finish();
				}

				@Override
				public void error(ACException e) {
					Log.i("save device space", e.getMessage());
					ConstantCache.appManager.finishAllActivity();
					finish();
				}
			});

		} catch (Exception e) {
			// If building or sending the request throws, the registered activities are closed and
			// the stack trace printed, but finish is not called on this activity.
			ConstantCache.appManager.finishAllActivity();
			e.printStackTrace();
		}

	}
}
