/*
 * Loads the signed-in user's devices and shows them one room at a time. On each resume,
 * loadDevices chains four asynchronous cloud calls: bound devices, the room of each device, the
 * user's room names, and the device states. They end in showDevices, which rebuilds allDevices,
 * rooms and deviceRoom on the main thread, and showRoom then filters these into shown, the list
 * the adapter draws. A failure after the first call still reaches showDevices, only with no rooms
 * or no states. Every callback that touches views goes through post, which drops the work once the
 * tab is detached.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACException;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACUserDevice;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.*;
import com.zenveza.smartcontrolor.framework.adapter.DeviceListViewAdapter;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.LocalHumidityInfo;
import com.zenveza.smartcontrolor.framework.model.LocalPm25Info;
import com.zenveza.smartcontrolor.framework.model.UserDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The devices tab: the outdoor PM2.5 and weather of the chosen city, and the user's devices room
 * by room (ConstantCache.currentSpaceIndex is the room shown). A device row opens the control
 * screen of its kind; "+" opens the add-device flow.
 */
public class devicesFragment extends Fragment implements View.OnClickListener {

	// subDomainIds by the queryDevice list their state comes in and by the control screen they open
	private static final long[] HUMIDIFIERS = {303, 437, 952};
	private static final long[] FRESH_AIR = {1109, 1233, 5801};
	private static final long[] WATER = {1175};
	/**
	 * queryStates, setState and powerCommand test these arrays in the same order, and a
	 * subDomainId found in none of them is handled as a purifier. The chains in queryStates and
	 * setState must stay in step, or a device's state is looked for in a reply list it was never
	 * queried in.
	 */
	private static final long[] DEHUMIDIFIERS = {1250, 1256, 1264, 1265, 5032, 5229, 5450, 5451, 5837};
	/** Purifiers that report their child lock as airQuantity: their row asks the device for its PM2.5. */
	private static final long[] LOCK_AS_AIR_QUANTITY = {1013, 1014, 6218, 1075, 1083, 5449};

	/**
	 * One helper serves the weather, room and state queries.
	 */
	private ACMsgHelper helper = new ACMsgHelper();
	/**
	 * Cloud callbacks may arrive off the main thread, so post sends view work through this
	 * main-looper handler.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private TextView tvCity, tvPm25, tvWeather, tvRoom;
	private View llEmpty, llRoom;
	private ListView listView;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<UserDeviceInfo> shown = new ArrayList<UserDeviceInfo>();
	private DeviceListViewAdapter adapter;
	/**
	 * Room names in display order: the user's own rooms come first, then any other room a device
	 * is in, including "" for devices without a room.
	 */
	private List<String> rooms = new ArrayList<String>();
	/**
	 * Maps each deviceId in allDevices to its room name.
	 */
	private HashMap<Long, String> deviceRoom = new HashMap<Long, String>();
	/**
	 * Every device of every room; shown is the subset for the current room.
	 */
	private List<UserDeviceInfo> allDevices = new ArrayList<UserDeviceInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_devices_fragment, container, false);
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		tvPm25 = (TextView) view.findViewById(R.id.tv_outdoor_pm25);
		tvWeather = (TextView) view.findViewById(R.id.tv_outdoor_weather);
		tvRoom = (TextView) view.findViewById(R.id.tv_room_name);
		llRoom = view.findViewById(R.id.ll_room);
		llEmpty = view.findViewById(R.id.ll_empty);
		listView = (ListView) view.findViewById(R.id.lv_devices);
		view.findViewById(R.id.tv_add_device).setOnClickListener(this);
		view.findViewById(R.id.btn_empty_add).setOnClickListener(this);
		view.findViewById(R.id.tv_room_prev).setOnClickListener(this);
		view.findViewById(R.id.tv_room_next).setOnClickListener(this);
		adapter = new DeviceListViewAdapter(getActivity(), shown);
		adapter.setNavigationListener(new DeviceListViewAdapter.NavigationListener() {
			@Override
			public void NavigationClick(int position) {
				openControl(shown.get(position));
			}
		});
		adapter.setDevicePowerControlListener(new DeviceListViewAdapter.DevicePowerControlListener() {
			@Override
			public void devicePowerControl(int position) {
				// The row already shows the new state; a failed command reloads the true one.
				UserDeviceInfo info = shown.get(position);
				// If the adapter's power text equals the power_on string, the command turns the
				// device on; otherwise it turns it off.
				boolean on = getString(R.string.power_on).equals(adapter.getPowerStatus());
				// powerCommand picks the command name from the device's subDomainId.
				new SendToDevice().ToDevice(powerCommand(info.getDeviceCate(), on), info.getDeviceCate(), info.getDeviceId(),
						new PayloadCallback<ACDeviceMsg>() {
							@Override
							public void success(ACDeviceMsg msg) {
							}

							@Override
							public void error(ACException e) {
								// The reload goes through post, so it starts on the main thread
								// and only while the tab is attached.
								post(new Runnable() {
									public void run() {
										loadDevices();
									}
								});
							}
						});
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A row tap and the adapter's navigation control open the same screen.
				openControl(shown.get(position));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both reload on every resume, so changes made on the control or add-device screens show
		// when the user comes back.
		loadWeather();
		loadDevices();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_add_device || id == R.id.btn_empty_add) {
			startActivity(new Intent(getActivity(), SelectAddWayActivity.class));
		} else if (!rooms.isEmpty()) {
			// Any id other than next steps back. Adding size - 1 steps back one room without a
			// negative remainder: with 3 rooms at index 0, (0 + 2) % 3 = 2, the last room; next
			// from index 2 gives (2 + 1) % 3 = 0.
			int step = id == R.id.tv_room_next ? 1 : rooms.size() - 1;
			ConstantCache.currentSpaceIndex = (ConstantCache.currentSpaceIndex + step) % rooms.size();
			showRoom();
		}
	}

	/** Outdoor PM2.5, temperature and humidity of the city saved under "location". */
	private void loadWeather() {
		// With no saved city, the weather fields keep whatever they showed before.
		final String city = PreferencesUtils.getString(getActivity(), "location");
		if (city == null || city.length() == 0) {
			return;
		}
		tvCity.setText(city);
		// The PM2.5 request and the temperature and humidity request run independently; either may
		// land first, and a failed one leaves its text unchanged.
		helper.LocalPM25(city, city, new PayloadCallback<LocalPm25Info>() {
			@Override
			public void success(final LocalPm25Info info) {
				post(new Runnable() {
					public void run() {
						tvPm25.setText("PM2.5 " + info.getValue());
					}
				});
			}

			@Override
			public void error(ACException e) {
			}
		});
		helper.LocalHumidity(city, new PayloadCallback<LocalHumidityInfo>() {
			@Override
			public void success(final LocalHumidityInfo info) {
				post(new Runnable() {
					public void run() {
						tvWeather.setText(info.getTemperature() + "℃  " + info.getHumidity() + "%RH");
					}
				});
			}

			@Override
			public void error(ACException e) {
			}
		});
	}

	/** Bound devices, then the room of each, the user's room names, and last the states. */
	private void loadDevices() {
		// Signed out: an empty device list shows the empty view and clears the rooms.
		if (!AC.accountMgr().isLogin()) {
			showDevices(new ArrayList<ACUserDevice>(), new HashMap<Long, ACObject>(), new ArrayList<String>(), null);
			return;
		}
		AC.bindMgr().listDevicesWithStatus(new PayloadCallback<List<ACUserDevice>>() {
			@Override
			public void success(final List<ACUserDevice> devices) {
				// querySpaceForDevice takes one deviceId and subDomainId pair per bound device.
				List<ACObject> deviceList = new ArrayList<ACObject>();
				for (ACUserDevice device : devices) {
					ACObject item = new ACObject();
					item.put("deviceId", device.getDeviceId());
					item.put("subDomainId", device.getSubDomainId());
					deviceList.add(item);
				}
				helper.querySpaceForDevice(deviceList, new PayloadCallback<HashMap<String, List<ACObject>>>() {
					@Override
					public void success(HashMap<String, List<ACObject>> result) {
						final HashMap<Long, ACObject> spaces = new HashMap<Long, ACObject>();
						// The reply may carry devices under either key. Both are merged into one
						// map by deviceId, and a commercialData entry replaces a simpleData entry
						// with the same id.
						for (String key : new String[]{"simpleData", "commercialData"}) {
							if (result.get(key) != null) {
								for (ACObject item : result.get(key)) {
									spaces.put(item.getLong("deviceId"), item);
								}
							}
						}
						// A failed room-name query falls back to no names, so the devices still
						// show, grouped by the rooms taken from their spaces.
						helper.queryUserSpaceNameList(new PayloadCallback<List<String>>() {
							@Override
							public void success(List<String> names) {
								queryStates(devices, spaces, names);
							}

							@Override
							public void error(ACException e) {
								queryStates(devices, spaces, new ArrayList<String>());
							}
						});
					}

					@Override
					public void error(ACException e) {
						// Without spaces, every device lands in the "" room, which is shown as no
						// room.
						queryStates(devices, new HashMap<Long, ACObject>(), new ArrayList<String>());
					}
				});
			}

			// A failed device listing changes nothing, so the previous list stays on screen.
			@Override
			public void error(ACException e) {
			}
		});
	}

	private void queryStates(final List<ACUserDevice> devices, final HashMap<Long, ACObject> spaces, final List<String> names) {
		// Builds one list of deviceId maps per kind of device and passes them to queryDevice in
		// the order it takes them.
		ArrayList<HashMap<String, Object>> purifiers = new ArrayList<HashMap<String, Object>>(), humidifiers = new ArrayList<HashMap<String, Object>>(),
				freshAir = new ArrayList<HashMap<String, Object>>(), water = new ArrayList<HashMap<String, Object>>(), dehumidifiers = new ArrayList<HashMap<String, Object>>();
		for (ACUserDevice device : devices) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("deviceId", device.getDeviceId());
			long sub = device.getSubDomainId();
			(in(sub, HUMIDIFIERS) ? humidifiers : in(sub, FRESH_AIR) ? freshAir : in(sub, WATER) ? water
					: in(sub, DEHUMIDIFIERS) ? dehumidifiers : purifiers).add(map);
		}
		// A failed state query still shows the devices, just without their run state.
		helper.queryDevice(purifiers, humidifiers, freshAir, water, dehumidifiers, new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
			@Override
			public void success(HashMap<String, List<DeviceInfo>> states) {
				showDevices(devices, spaces, names, states);
			}

			@Override
			public void error(ACException e) {
				showDevices(devices, spaces, names, null);
			}
		});
	}

	private void showDevices(final List<ACUserDevice> devices, final HashMap<Long, ACObject> spaces, final List<String> names,
			final HashMap<String, List<DeviceInfo>> states) {
		// The lists and views are rebuilt on the main thread because the adapter reads them while
		// drawing.
		post(new Runnable() {
			public void run() {
				allDevices.clear();
				deviceRoom.clear();
				rooms.clear();
				rooms.addAll(names);
				for (ACUserDevice device : devices) {
					UserDeviceInfo info = new UserDeviceInfo(device.getDeviceId(), device.getName(), device.getSubDomainId(),
							device.getStatus(), device.getPhysicalDeviceId());
					ACObject space = spaces.get(device.getDeviceId());
					// A device with no space entry, or no spaceName, gets the "" room.
					String room = space != null && space.getString("spaceName") != null ? space.getString("spaceName") : "";
					// deviceModel is set only when the space entry carries one; otherwise the info
					// keeps its default.
					if (space != null && space.contains("deviceModel")) {
						info.setDeviceModel((int) space.getLong("deviceModel"));
					}
					if (states != null) {
						setState(info, states);
					}
					// Each room is added once, after the user's own names, so a room that is both
					// named and in use appears only at its named place.
					if (!rooms.contains(room)) {
						rooms.add(room);
					}
					deviceRoom.put(device.getDeviceId(), room);
					allDevices.add(info);
				}
				// With no devices, the list and the room bar hide and the empty view with its add
				// button shows.
				llEmpty.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
				listView.setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
				llRoom.setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
				showRoom();
			}
		});
	}

	private void showRoom() {
		shown.clear();
		if (!rooms.isEmpty()) {
			// currentSpaceIndex is static, so it outlives reloads. When the room list has shrunk,
			// for example index 3 with 2 rooms, it falls back to the first room.
			if (ConstantCache.currentSpaceIndex >= rooms.size()) {
				ConstantCache.currentSpaceIndex = 0;
			}
			String room = rooms.get(ConstantCache.currentSpaceIndex);
			// The "" room is labelled with ui_room_none.
			tvRoom.setText(room.length() > 0 ? room : getString(R.string.ui_room_none));
			for (UserDeviceInfo info : allDevices) {
				if (room.equals(deviceRoom.get(info.getDeviceId()))) {
					shown.add(info);
				}
			}
		}
		// With no rooms, shown stays empty, but the adapter still redraws so old rows vanish.
		adapter.notifyDataSetChanged();
	}

	/** Copies the device's state from the queryDevice reply list of its kind. */
	private void setState(UserDeviceInfo info, HashMap<String, List<DeviceInfo>> states) {
		// getDeviceCate holds the subDomainId passed when showDevices built the info.
		long sub = info.getDeviceCate();
		// These keys name the lists in the queryDevice reply, one per kind of device, chosen by
		// the same chain as in queryStates.
		String key = in(sub, HUMIDIFIERS) ? "humidityDeviceInfoList" : in(sub, FRESH_AIR) ? "airDeviceInfoList"
				: in(sub, WATER) ? "waterDeviceInfoList" : in(sub, DEHUMIDIFIERS) ? "defrostDeviceInfoList" : "deviceInfoList";
		if (states.get(key) == null) {
			return;
		}
		for (DeviceInfo state : states.get(key)) {
			// Every entry with this deviceId is copied, so if the reply repeats a device, the last
			// entry wins.
			if (state.getDeviceId() == info.getDeviceId()) {
				info.setRunStatus(state.getRunStatus());
				info.setRunModel(state.getRunModel());
				info.setWindSpeed(state.getWindSpeed());
				info.setIndicatorLight(state.getIndicatorLight());
				info.setWarningTone(state.getWarningTone());
				info.setDuration(state.getDuration());
				info.setRemainingTime(state.getRemainingTime());
				// For these models airQuantity holds the child lock, so PM2.5 starts at 0 until
				// the device answers the query below.
				info.setPm25Value(in(sub, LOCK_AS_AIR_QUANTITY) ? 0 : state.getAirQuantity());
				info.setHumidityValue(state.getHumidityValue());
				info.setRemainingWater(state.getLackingWater());
				info.setAnion(state.getAnion());
				info.setErrorStatus(state.getErrorStatus());
			}
		}
		// The PM2.5 request goes out on every state load, even when no state entry matched.
		if (in(sub, LOCK_AS_AIR_QUANTITY)) {
			final UserDeviceInfo row = info;
			new SendToDevice().ToDevice("PM25DATA_GET", sub, info.getDeviceId(), new PayloadCallback<ACDeviceMsg>() {
				public void success(final ACDeviceMsg msg) {
					post(new Runnable() {
						public void run() {
							// The value comes from content bytes 3 and 4, combined by
							// ProtocolCode.bytesToInt. The captured row object is updated and
							// redrawn, so if a reload happens in between, the change lands on an
							// info that is no longer in the list.
							row.setPm25Value(ProtocolCode.bytesToInt(new byte[]{msg.getContent()[3], msg.getContent()[4]}));
							adapter.notifyDataSetChanged();
						}
					});
				}

				public void error(ACException e) {
				}
			});
		}
	}

	/** Opens the control screen of the device's kind with the extras those screens read. */
	private void openControl(UserDeviceInfo info) {
		Intent intent = new Intent(getActivity(), controlScreen(info.getDeviceCate()));
		ConstantCache.deviceId = info.getDeviceId(); // the device whose timers AddOrderActivity edits
		intent.putExtra("deviceId", info.getDeviceId());
		intent.putExtra("subDomainId", info.getDeviceCate());
		intent.putExtra("deviceStatus", info.getDeviceStatus());
		intent.putExtra("physicalDeviceId", info.getPhysicalDeviceId());
		intent.putExtra("deviceName", info.getDeviceName());
		intent.putExtra("deviceModel", info.getDeviceModel());
		// The same humidity value goes out under both keys, so a screen reading either key gets
		// it.
		intent.putExtra("humidity", info.getHumidityValue());
		intent.putExtra("humi", info.getHumidityValue());
		intent.putExtra("pm25", info.getPm25Value());
		intent.putExtra("temp", info.getTemperature());
		startActivity(intent);
	}

	/**
	 * The first match wins, and any subDomainId not listed here opens DeviceControlActivity.
	 * powerCommand derives its command from this mapping, so moving an id to another screen also
	 * changes its power command.
	 */
	public static Class<? extends Activity> controlScreen(long sub) {
		if (sub == 1013 || sub == 1014 || sub == 6218) return DeviceControlMiniActivity.class;
		if (sub == 1075 || sub == 1083) return DeviceControlKJ1000Activity.class;
		if (sub == 5449) return DeviceControl3566Activity.class;
		if (sub == 954) return DeviceControlForAndroidActivity.class;
		if (sub == 955 || sub == 956) return DeviceControlForAndroid2Activity.class;
		if (sub == 944 || sub == 945 || sub == 946 || sub == 947 || sub == 1286 || sub == 5264) return KJDeviceControlActivity.class;
		if (sub == 302 || sub == 448) return Kj575Ga20DeviceControlActivity.class;
		if (sub == 1109) return DeviceControlAirCleanActivity.class;
		if (sub == 1233 || sub == 5801) return DeviceControlFreshHangActivity.class;
		if (sub == 303 || sub == 437) return HumidityDeviceControlActivity.class;
		if (sub == 952) return SckM057DeviceControlActivity.class;
		if (sub == 1265) return DeviceControlDehum5031BActivity.class;
		if (sub == 1250) return DeviceControlDehum5034Activity.class;
		if (sub == 1256 || sub == 1264) return DeviceControlDehum51635Activity.class;
		if (sub == 5032 || sub == 5229 || sub == 5837) return DeviceControlDehum838aActivity.class;
		if (sub == 5450) return DeviceControlDehumYD255BKActivity.class;
		if (sub == 5451) return DeviceControlDehumYD256BKActivity.class;
		if (sub == 1175) return WaterCleanerControlActivity.class;
		return DeviceControlActivity.class;
	}

	/** The power command of the device's control screen, e.g. POWER_ON_838 for the KC-838A. */
	static String powerCommand(long sub, boolean on) {
		// The format follows the control screen, and a dehumidifier whose screen has no format of
		// its own gets the generic dehumidifier one. For example, 5229 opens
		// DeviceControlDehum838aActivity and gives POWER_ON_838. 1250 opens
		// DeviceControlDehum5034Activity, which is not in the chain, so it gets
		// POWER_ON_DEHUMIDIFIER. 1013 gives plain POWER_ON.
		Class<? extends Activity> screen = controlScreen(sub);
		String format = screen == HumidityDeviceControlActivity.class ? "HUMIDITY_POWER_%s"
				: screen == KJDeviceControlActivity.class ? "KJPOWER_%s"
				: screen == Kj575Ga20DeviceControlActivity.class ? "STATUS_POWER_%s"
				: screen == DeviceControlForAndroidActivity.class || screen == DeviceControlForAndroid2Activity.class ? "STATUS_POWER_%s_ANDROID"
				: screen == SckM057DeviceControlActivity.class ? "POWER_%s_M057"
				: screen == DeviceControlAirCleanActivity.class ? "POWER_%s_WIND"
				: screen == DeviceControlFreshHangActivity.class ? "POWER_%s_B150"
				: screen == DeviceControl3566Activity.class ? "POWER_%s_3566"
				: screen == DeviceControlDehum838aActivity.class ? "POWER_%s_838"
				: in(sub, DEHUMIDIFIERS) ? "POWER_%s_DEHUMIDIFIER" : "POWER_%s";
		return String.format(format, on ? "ON" : "OFF");
	}

	/**
	 * A linear scan is enough for these short arrays.
	 */
	private static boolean in(long value, long[] values) {
		for (long v : values) {
			if (v == value) return true;
		}
		return false;
	}

	/** Runs r on the main thread while this tab is still attached. */
	private void post(final Runnable r) {
		// isAdded is checked when the task runs, not when it is posted, so a reply that arrives
		// after the tab is gone is dropped instead of touching dead views.
		uiHandler.post(new Runnable() {
			public void run() {
				if (isAdded()) {
					r.run();
				}
			}
		});
	}
}
