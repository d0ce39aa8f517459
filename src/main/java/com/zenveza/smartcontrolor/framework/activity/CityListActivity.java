/*
 * Shows a city list grouped by each CityModel's sort key. The user can jump to a group by touching
 * the letter bar or by typing, and the tapped city is returned or saved. onCreate wires the views,
 * adds a floating overlay window and builds ListAdapter, whose constructor fills the shared
 * alphaIndexer and sections that LetterListViewListener reads to scroll the list and label the
 * overlay. Typed Latin text goes through that same listener by its first letter; other text is
 * matched against city-name prefixes. A tap either returns the city to the caller or, when
 * chooseCityFlag is set, stores it in preferences, may pass it to ACMsgHelper.setUserInfo, and
 * opens MainTabActivity.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACException;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.model.CityModel;
import com.zenveza.smartcontrolor.framework.model.CitysManager;
import com.zenveza.smartcontrolor.framework.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListActivity extends BaseActivity {
	private ArrayList<CityModel> mCityNames;
	private MyLetterListView letterListView;
	private OverlayThread overlayThread;
	private BaseAdapter adapter;
	private TextView overlay;
	private Handler handler;
	private EditText edt_serch;
	private ListView mCityLit;
	/**
	 * Starts empty so the back button returns a non-null "city" extra, either the value the caller
	 * passed in or "".
	 */
	private String city = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		setTitle("选择城市");
		chooseCityFlag = getIntent().getBooleanExtra("chooseCityFlag", false);
		if (chooseCityFlag) {
			setNavBtn(0, 0);
		} else {
			setNavBtn(R.drawable.back, null, 0, null);
		}
		findById();
		initOverlay();
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		try {
			Intent intent = getIntent();
			if (intent.getStringExtra("city") != null) {
				city = intent.getStringExtra("city");
			}
			// The letter listener registered next uses handler and overlayThread, which are
			// created just below; no touch can arrive before onCreate returns, so the order holds.
			mCityNames = getCityNames();
			letterListView
					.setOnTouchingLetterChangedListener(new LetterListViewListener());
			// The ListAdapter constructor called from setAdapter replaces this map, so its entries
			// come from the adapter; this empty map stays only when the list is null and no
			// adapter is built.
			alphaIndexer = new HashMap<String, Integer>();
			handler = new Handler();
			overlayThread = new OverlayThread();
			setAdapter(mCityNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indexed by list position, not by letter: only positions that start a group hold a value, and
	 * the rest stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private boolean chooseCityFlag;

	private void findById() {
		try {
			mCityLit = (ListView) findViewById(R.id.city_list);
			letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
			edt_serch = (EditText) findViewById(R.id.edt_serch);
			edt_serch.addTextChangedListener(new EditChangedListener());
		} catch (Exception e) {
		}
	}

	/**
	 * String.matches needs the whole string to match, so this is true only when every character is
	 * an ASCII letter; "" also returns true.
	 */
	public static boolean isEnglish(String charaString) {
		return charaString.matches("^[a-zA-Z]*");
	}

	/**
	 * Falls back to an empty list if the manager throws, so setAdapter still gets a non-null list.
	 */
	private ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		try {
			names = CitysManager.getManage().getArrayList();
		} catch (Exception e) {
		}
		return names;
	}

	class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 300;

		EditChangedListener() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// Reads the whole field rather than the changed range, so each keystroke reruns
				// the search from the start.
				String input = edt_serch.getText().toString();
				if (!"".equals(input)) {
					// All-Latin input is handled like a touch on the letter bar: "bj" gives 'b',
					// toUpper turns it into 'B', and the list jumps only if alphaIndexer has a "B"
					// group.
					if (isEnglish(input)) {
						LetterListViewListener lv = new LetterListViewListener();
						CharSequence first = input.subSequence(0, 1);
						char upper = toUpper(first.charAt(0));
						lv.onTouchingLetterChanged(String.valueOf(upper));
					} else {
						// Each input prefix, from one character up to the full length, is compared
						// with the same-length prefix of every city name at least as long as the
						// input. Every match moves the selection, so it ends on the last matching
						// city at the longest prefix that matched. With two typed characters, pass
						// i=1 selects by the first one, then pass i=2 overrides that if any city
						// shares both.
						for (int i = 1; i <= input.length(); i++) {
							String s1 = input.subSequence(0, i).toString();
							for (int j = 0; j < mCityNames.size(); j++) {
								if (mCityNames.get(j).getCityName().length() >= input
										.length()) {
									if (s1.equals(mCityNames.get(j)
											.getCityName()
											.subSequence(0, i))) {
										adapter.notifyDataSetChanged();
										mCityLit.setSelection(j);
									}
								}
							}
						}
					}
				} else {
					// Clearing the field only shows this prompt and leaves the list position
					// unchanged.
					Toast.makeText(CityListActivity.this, "请输入城市名",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				editStart = edt_serch.getSelectionStart();
				editEnd = edt_serch.getSelectionEnd();
				// temp is the sequence given to beforeTextChanged. When it exceeds 300 characters,
				// the text from one before the selection start up to the selection end is deleted,
				// and the text and cursor are set again, since setText resets the cursor.
				if (temp.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					edt_serch.setText(s);
					edt_serch.setSelection(tempSelection);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The field set here is the one onTextChanged refreshes; a null list leaves the ListView with
	 * no adapter.
	 */
	private void setAdapter(List<CityModel> list) {
		BaseAdapter city_adapter = null;
		if (list != null) {
			city_adapter = new ListAdapter(this, list);
			adapter = city_adapter;
			mCityLit.setAdapter(city_adapter);
		}
	}

	/**
	 * Runs on the Handler created in onCreate, so it executes on the main thread rather than a
	 * thread of its own; it hides the overlay after a letter jump.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * The overlay is added to the WindowManager as a window of its own rather than to the layout,
	 * so it floats over the list. It cannot take focus or touches, so input still reaches the list
	 * and letter bar. If adding fails, the overlay stays detached and never appears on screen.
	 */
	private void initOverlay() {
		try {
			LayoutInflater inflater = LayoutInflater.from(this);
			overlay = (TextView) inflater.inflate(R.layout.overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			int mWidth = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			int mHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			// 参数依次为宽、高、窗口类型、标志位、像素格式
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(mWidth, mHeight,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			// 获取WindowManager系统级服务
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// 将overlay添加到窗口上
			manager.addView(overlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// getParent is null when addView in initOverlay failed, so only an attached overlay is
		// removed; the WindowManager throws when asked to remove a view it does not hold.
		if (overlay != null && overlay.getParent() != null) {
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			manager.removeView(overlay);
		}
		super.onDestroy();
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {

			try {
				// A letter with no group in alphaIndexer is ignored, so touching or typing an
				// absent letter does nothing.
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					mCityLit.setSelection(position);
					// position is always a group start here, so sections holds that group's sort
					// key at this index.
					overlay.setText(sections[position]);
					overlay.setVisibility(View.VISIBLE);
					// Cancelling the pending hide first keeps the overlay up through repeated
					// touches until the delay runs out after the last one.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			} catch (Exception e) {
			}
		}
	}

	private class ListAdapter extends BaseAdapter {
		private List<CityModel> list;
		private LayoutInflater inflater;

		/**
		 * Builds the group index once. A row starts a group when its nameSort differs from the row
		 * before, and the first row is compared with " ". Sort keys A, A, B give {A=0, B=2} and
		 * sections ["A", null, "B"]. Grouping looks only at adjacent rows, so a key that reappears
		 * later overwrites its earlier entry.
		 */
		public ListAdapter(Context context, List<CityModel> list) {
			try {
				this.inflater = LayoutInflater.from(context);
				this.list = list;
				alphaIndexer = new HashMap<String, Integer>();
				sections = new String[list.size()];

				for (int i = 0; i < list.size(); i++) {
					// 当前汉语拼音首字母
					String currentStr = list.get(i).getNameSort();
					// 上一个汉语拼音首字母，如果不存在为" "
					String previewStr = (i - 1) >= 0 ? list.get(i - 1)
							.getNameSort() : " ";
					if (!previewStr.equals(currentStr)) {
						String name = list.get(i).getNameSort();
						alphaIndexer.put(name, i);
						sections[i] = name;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag and repeats the constructor's
		 * previous-row test, so only the first row of a group shows its alpha header. The else
		 * branch hides the header, which a recycled row may still have visible.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item, null);
					holder = new ViewHolder();
					holder.alpha = (TextView) convertView
							.findViewById(R.id.alpha);
					holder.name = (TextView) convertView
							.findViewById(R.id.name);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.name.setText(this.list.get(position).getCityName());
				String currentStr = list.get(position).getNameSort();

				String previewStr = (position - 1) >= 0 ? list.get(position - 1)
						.getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

	}

	/**
	 * Only codes 97 to 122 ('a' to 'z') are shifted down by 32; 'b' (98) becomes 'B' (66), and any
	 * other char, including non-Latin ones, comes back unchanged.
	 */
	public static char toUpper(char letter) {
		int code = letter;
		if (code <= 122 && code >= 97)
			letter -= 32;
		return letter;
	}

	/**
	 * LEFT returns the city received at start (or "") with RESULT_OK, not a newly picked one.
	 */
	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View view) {
		try {
			switch (bar) {
			case LEFT:
				Intent intent = new Intent();
				intent.putExtra("city", city);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			CityModel obj = (CityModel) mCityLit.getAdapter().getItem(position);
			if (chooseCityFlag) {
				// Stored locally before any upload, so the choice is kept whether or not saveInfo
				// runs or succeeds.
				PreferencesUtils.putString(CityListActivity.this,
						"location", obj.getCityName());
				boolean isFirstStart = PreferencesUtils
						.getBoolean(CityListActivity.this, "isFirstStart");
				ACAccountMgr accountMgr = AC.accountMgr();
				// 标志未置位且已经登录时，保存用户的位置信息
				if (!isFirstStart && accountMgr.isLogin()) {
					saveInfo(obj.getCityName());
				}
				// Set whether or not saveInfo ran, so later choices made through this path skip
				// the upload while the flag stays true.
				PreferencesUtils.putBoolean(CityListActivity.this, "isFirstStart",
						true);
				Intent intent = new Intent(CityListActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Without chooseCityFlag, the picked name goes back to the caller under "city" and
				// nothing is stored.
				Intent intent = new Intent();
				intent.putExtra("city", obj.getCityName());
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		/**
		 * The call is asynchronous. On success it writes the same preference values that
		 * onItemClick already set; on error it only logs, leaving local state as it was.
		 */
		private void saveInfo(final String newInfo) {
			new ACMsgHelper().setUserInfo("location",
					newInfo, new PayloadCallback<Boolean>() {
						@Override
						public void success(Boolean arg0) {

							PreferencesUtils.putString(CityListActivity.this,
									"location", newInfo);
							PreferencesUtils.putBoolean(CityListActivity.this,
									"isFirstStart", true);
							Log.i("save user location info", "success");
						}

						@Override
						public void error(ACException e) {
							Log.i("save user location info", e.getMessage());
						}
					});
		}
	}
}
