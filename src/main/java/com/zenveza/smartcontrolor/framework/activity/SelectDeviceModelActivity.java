/*
 * Shows a manual device-adding screen: the user picks one of four category tabs, then taps a model
 * row in the list that tab reveals. Tab taps only change which toggle is checked, which row is
 * highlighted and which list is visible. A model tap writes a sub-domain id, a device model number
 * and a default name into static fields of ConstantCache, registers this activity with
 * ConstantCache.appManager and starts GuideActivity with a type_flag extra of 3. onCreate must run
 * initView before any click can arrive, since onClick reads the view fields that initView fills.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

/**
 * Acts as its own click listener. initView registers this for every row and toggle, and onClick
 * tells them apart by view id, so adding a model takes a field, a findViewById with
 * setOnClickListener(this) in initView, and a matching case in onClick.
 */
public class SelectDeviceModelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Views bound in initView. Most are tappable model rows. ll_air_list, ll_humidifier_list,
	 * ll_dehumidifier_list and ll_fresh_air_list get no listener and are only shown or hidden by
	 * the tab cases. The fields ending in Layout still bind to ll_ ids, for example ct4dLayout to
	 * R.id.ll_ct4d.
	 */
	private LinearLayout ll_s4d,ll_air_pubblisher,ll_dehumidifier,ll_humidifier,ll_dehumidifier_list,
	ll_humidifier_list,ll_air_list,ll_1000g,ll_1500g,ll_mini1,ll_mini2,ll_057,ll_fresh_air_list,ll_fresh_air,
	ll_kj400gb03,ll_kj500gb04,ll_2601,ll_2901,ll_3016,ll_262,ll_360,ll_361,ll_3566,
	ll_p4d,ll_s5,ll_s5plus,ll_sn4d,ll_p6,ll_p5,ll_3666,ll_3688,ll_kj500g4pro,ll_kj600g5pro,ll_5034,ll_5163,ll_5165,ll_yjx_b150,kj900gtndLayout,
	ll_838a,ll_p6plus,ll_5031b,
	ct4dsLayout,ct4dLayout,t4dLayout,vdLayout,
	yddx160bLayout,
	c358bwLayout
	;
	
	/**
	 * The four category tabs. Each pairs with the row of the same suffix, such as tb_humidifier
	 * with ll_humidifier, and onClick leaves exactly one of the four checked after any tab tap.
	 */
	private ToggleButton tb_dehumidifier,tb_humidifier,tb_air_pubblisher,tb_fresh_air;

	/**
	 * Builds the screen and resets ConstantCache.subDomainId to 0, so the shared field holds no
	 * model id from this screen until a model row is tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The layout must be set before initView, because findViewById only finds views in the
			// inflated content.
			setContentView(R.layout.activity_select_device_model);
			// Title bar setup. HandleTitleBarEvent below answers its LEFT event by closing this
			// screen.
			setNavBtn(R.drawable.back, 0);
			ConstantCache.subDomainId = 0;
			// The title is a literal string here, while the default device names written in
			// onClick come from string resources.
			setTitle("手动添加");
			// Runs last, after the layout exists, so every lookup in initView can resolve its id.
			initView();
		} catch (Exception e) {
		}
	}

	/**
	 * Binds each view field by id and registers this activity as the click listener of every row
	 * and toggle. A row or toggle missing from this method never reaches onClick, even if onClick
	 * has a case for it. The four list containers are bound without a listener because the tab
	 * cases only change their visibility.
	 */
	public void initView() {
		// Category tab rows. A tap on a row is handled by the same case in onClick as a tap on its
		// toggle.
		ll_air_pubblisher = (LinearLayout) findViewById(R.id.ll_air_pubblisher); 
		ll_air_pubblisher.setOnClickListener(this);
		ll_humidifier = (LinearLayout) findViewById(R.id.ll_humidifier); 
		ll_humidifier.setOnClickListener(this);
		ll_dehumidifier = (LinearLayout) findViewById(R.id.ll_dehumidifier); 
		ll_dehumidifier.setOnClickListener(this);
		// Model rows. Each id here has its own case in onClick that sets the ConstantCache fields
		// and opens GuideActivity.
		ll_3666 = (LinearLayout) findViewById(R.id.ll_3666); 
		ll_3666.setOnClickListener(this);
		ll_3688 = (LinearLayout) findViewById(R.id.ll_3688); 
		ll_3688.setOnClickListener(this);
		
		ll_s4d = (LinearLayout) findViewById(R.id.ll_s4d); 
		ll_s4d.setOnClickListener(this);
		ll_p4d = (LinearLayout) findViewById(R.id.ll_p4d); 
		ll_p4d.setOnClickListener(this);
		ll_s5 = (LinearLayout) findViewById(R.id.ll_s5); 
		ll_s5.setOnClickListener(this);
		ll_s5plus = (LinearLayout) findViewById(R.id.ll_s5plus); 
		ll_s5plus.setOnClickListener(this);
		ll_p5 = (LinearLayout) findViewById(R.id.ll_p5); 
		ll_p5.setOnClickListener(this);
		ll_p6 = (LinearLayout) findViewById(R.id.ll_p6); 
		ll_p6.setOnClickListener(this);
		ll_2901 = (LinearLayout) findViewById(R.id.ll_2901); 
		ll_2901.setOnClickListener(this);
		ll_2601 = (LinearLayout) findViewById(R.id.ll_2601); 
		ll_2601.setOnClickListener(this);
		ll_2901 = (LinearLayout) findViewById(R.id.ll_2901); 
		ll_2901.setOnClickListener(this);
		ll_3016 = (LinearLayout) findViewById(R.id.ll_3016); 
		ll_3016.setOnClickListener(this);
		ll_262 = (LinearLayout) findViewById(R.id.ll_262); 
		ll_262.setOnClickListener(this);
		ll_360 = (LinearLayout) findViewById(R.id.ll_360); 
		ll_360.setOnClickListener(this);
		ll_361 = (LinearLayout) findViewById(R.id.ll_361); 
		ll_361.setOnClickListener(this);
		
		// The toggles get the same listener as their rows, so both routes end in one tab case.
		tb_air_pubblisher = (ToggleButton) findViewById(R.id.tb_air_pubblisher); 
		tb_air_pubblisher.setOnClickListener(this);
		
		tb_humidifier = (ToggleButton) findViewById(R.id.tb_humidifier); 
		tb_humidifier.setOnClickListener(this);
		
		tb_dehumidifier = (ToggleButton) findViewById(R.id.tb_dehumidifier); 
		tb_dehumidifier.setOnClickListener(this);
		
		// One list container per tab. onClick shows one of them and sets the others to GONE, so
		// hidden lists take no space in the layout.
		ll_air_list = (LinearLayout) findViewById(R.id.ll_air_list); 
		ll_humidifier_list = (LinearLayout) findViewById(R.id.ll_humidifier_list); 
		ll_dehumidifier_list = (LinearLayout) findViewById(R.id.ll_dehumidifier_list); 
		ll_fresh_air_list = (LinearLayout) findViewById(R.id.ll_fresh_air_list);
		// More model rows, wired the same way as those above.
		ll_mini1 = (LinearLayout) findViewById(R.id.ll_mini1);
		ll_mini1.setOnClickListener(this);
		ll_mini2 = (LinearLayout) findViewById(R.id.ll_mini2);
		ll_mini2.setOnClickListener(this);
		ll_1000g = (LinearLayout) findViewById(R.id.ll_1000g);
		ll_1000g.setOnClickListener(this);
		ll_1500g = (LinearLayout) findViewById(R.id.ll_1500g);
		ll_1500g.setOnClickListener(this);
		ll_057 = (LinearLayout) findViewById(R.id.ll_057);
		ll_057.setOnClickListener(this);
		ll_5034 = (LinearLayout) findViewById(R.id.ll_5034);
		ll_5034.setOnClickListener(this);
		ll_5163 = (LinearLayout) findViewById(R.id.ll_5163);
		ll_5163.setOnClickListener(this);
		ll_5165 = (LinearLayout) findViewById(R.id.ll_5165);
		ll_5165.setOnClickListener(this);
		ll_5031b = (LinearLayout) findViewById(R.id.ll_5031b);
		ll_5031b.setOnClickListener(this);
		ll_sn4d = (LinearLayout) findViewById(R.id.ll_sn4d);
		ll_sn4d.setOnClickListener(this);
		ll_p6plus = (LinearLayout) findViewById(R.id.ll_p6plus);
		ll_p6plus.setOnClickListener(this);
		ll_838a = (LinearLayout) findViewById(R.id.ll_838a);
		ll_838a.setOnClickListener(this);
		// The fourth tab's row and toggle are bound here, apart from the other three, but they
		// work the same way in onClick.
		ll_fresh_air = (LinearLayout) findViewById(R.id.ll_fresh_air); 
		ll_fresh_air.setOnClickListener(this);
		tb_fresh_air = (ToggleButton) findViewById(R.id.tb_fresh_air); 
		tb_fresh_air.setOnClickListener(this);
		ll_yjx_b150 = (LinearLayout) findViewById(R.id.ll_yjx_b150); 
		ll_yjx_b150.setOnClickListener(this);
		ll_kj400gb03 = (LinearLayout) findViewById(R.id.ll_kj400gb03); 
		ll_kj400gb03.setOnClickListener(this);
		ll_kj500gb04 = (LinearLayout) findViewById(R.id.ll_kj500gb04); 
		ll_kj500gb04.setOnClickListener(this);
		ll_kj500g4pro = (LinearLayout) findViewById(R.id.ll_kj500g4pro); 
		ll_kj500g4pro.setOnClickListener(this);
		ll_kj600g5pro = (LinearLayout) findViewById(R.id.ll_kj600g5pro); 
		ll_kj600g5pro.setOnClickListener(this);
		ll_3566 = (LinearLayout) findViewById(R.id.ll_3566); 
		ll_3566.setOnClickListener(this);

		// These fields use a different naming style but bind to ll_ ids like the rest. onClick
		// switches on the R.id values, not on the field names.
		ct4dLayout = (LinearLayout) findViewById(R.id.ll_ct4d);
		ct4dLayout.setOnClickListener(this);
		ct4dsLayout = (LinearLayout) findViewById(R.id.ll_ct4ds);
		ct4dsLayout.setOnClickListener(this);
		yddx160bLayout = (LinearLayout) findViewById(R.id.ll_yd_dx_160_b);
		yddx160bLayout.setOnClickListener(this);
		t4dLayout = (LinearLayout) findViewById(R.id.ll_t4d);
		t4dLayout.setOnClickListener(this);
		vdLayout = (LinearLayout) findViewById(R.id.ll_vd);
		vdLayout.setOnClickListener(this);
		kj900gtndLayout = (LinearLayout) findViewById(R.id.ll_kj900gtnd);
		kj900gtndLayout.setOnClickListener(this);


		// Resets ConstantCache.deviceCrmCode when the screen is set up. This activity writes no
		// other value to it.
		ConstantCache.deviceCrmCode = "";
	}

	/**
	 * BaseActivity's title bar callback. Only a LEFT event acts, closing this screen with
	 * finish(). Every other title bar event is ignored.
	 */
	@Override
	protected void HandleTitleBarEvent(TitleBar titleBar, View v) {

		switch (titleBar) {
		case LEFT:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Dispatches on view id. Each model case runs the same steps: write subDomainId, deviceModel
	 * and deviceDefaultName into ConstantCache, register this activity with appManager, put
	 * type_flag 3 on the intent, and start GuideActivity. The model values travel through static
	 * fields, not intent extras, so they must be written before startActivity. Tab cases change no
	 * ConstantCache state; they only restyle the four tabs and swap the visible list.
	 */
	@Override
	public void onClick(View v) {
		// Assigned only in the model cases. Tab cases and the default case never touch it.
		Intent intent;
		
		switch (v.getId()) {
		 
		// Worked example: tapping ll_mini1 leaves ConstantCache with subDomainId 1013, deviceModel
		// 0 and the kj350g_ps3Ali_name string as the default name, then opens GuideActivity.
		case R.id.ll_mini1:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			// The constructor above already names GuideActivity, so setClass sets the same target
			// again. The cases that leave it out, such as ll_ct4d, start the same activity.
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1013;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj350g_ps3Ali_name);
			// Registers this screen with ConstantCache.appManager before leaving it. finish() is
			// not called here, so this activity stays on the back stack beneath GuideActivity.
			ConstantCache.appManager.addActivity(this);
			// Every model case passes the same type_flag of 3. Within this screen, the chosen
			// model is carried only by the ConstantCache fields.
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// Same as ll_mini1, but with subDomainId 1014 and its own name resource. Rows whose
		// deviceModel is 0 are told apart by subDomainId alone.
		case R.id.ll_mini2:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1014;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj350g_ps3d_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_1000g:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1075;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj1000g_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_1500g:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1083;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj1500g_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_057:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 952;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.sck_m057_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// The kj rows from here on each have their own four-digit subDomainId with deviceModel 0,
		// so no two of them share an id.
		case R.id.ll_kj400gb03:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5244;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj400g_b03);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_kj500g4pro:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5263;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj500g_4pro);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_kj500gb04:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5245;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj500g_b04);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_kj600g5pro:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5264;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj600g_5pro);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// ll_2601, ll_2901, ll_3016, ll_3666 and ll_3688 all share subDomainId 954 and differ only
		// in deviceModel, 9541 to 9545. The pair must change together. For example, ll_3016 yields
		// 954 and 9543.
		case R.id.ll_2601:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 954;
			ConstantCache.deviceModel = 9541;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kjf2601dg_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
			
		case R.id.ll_2901:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 954;
			ConstantCache.deviceModel = 9542;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kjf2901w_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_3016:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 954;
			ConstantCache.deviceModel = 9543;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kjf3016w_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// ll_262 has a subDomainId of its own, 303, and deviceModel 0, unlike the 954 group above.
		case R.id.ll_262:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 303;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.szk_j262_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
		
		// ll_360 and ll_361 share subDomainId 437, and the model numbers run against the row
		// order: ll_360 gets 4372 and ll_361 gets 4371.
		case R.id.ll_360:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 437;
			ConstantCache.deviceModel = 4372;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.szk_j360_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_361:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 437;
			ConstantCache.deviceModel = 4371;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.szk_j361_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// Continues the 954 group started at ll_2601, with ll_3666 as 9544 and ll_3688 as 9545.
		case R.id.ll_3666:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 954;
			ConstantCache.deviceModel = 9544;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kjf3666cw_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_3688:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 954;
			ConstantCache.deviceModel = 9545;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kjf3688_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
		
		// ll_s4d and ll_p4d use neighbouring ids, 287 and 288, both with deviceModel 0.
		case R.id.ll_s4d:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 287;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj455g_s4d_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		case R.id.ll_p4d:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 288;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj480_p4d_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		// ll_s5plus, ll_s5, ll_p5 and ll_p6 share subDomainId 302 and are told apart by
		// deviceModel: 3024, 3023, 3021 and 3025 respectively. The cases are not in numeric order.
		case R.id.ll_s5plus:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 302;
			ConstantCache.deviceModel = 3024;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj550f_s5plus_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		case R.id.ll_s5:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 302;
			ConstantCache.deviceModel = 3023;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj500g_s5_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		// ll_5031b, ll_5034, ll_5163 and ll_5165 each have their own subDomainId (1265, 1250,
		// 1256, 1264) with deviceModel 0.
		case R.id.ll_5031b:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1265;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.d10_5031b);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		case R.id.ll_5034:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1250;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.d10_5034br2);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		case R.id.ll_5163:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1256;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.d20_5163r2);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		case R.id.ll_5165:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1264;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.d20_5165r2);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		// Part of the 302 group, with deviceModel 3021.
		case R.id.ll_p5:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 302;
			ConstantCache.deviceModel = 3021;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj588_p5);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		case R.id.ll_p6:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 302;
			ConstantCache.deviceModel = 3025;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj620f_p6_name);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		// ll_sn4d and ll_p6plus use their own ids, 1285 and 1286. ll_p6plus is not in the 302
		// group that ll_p6 belongs to.
		case R.id.ll_sn4d:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1285;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj500g_sn4d);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
		case R.id.ll_p6plus:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1286;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj650f_p6plus);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
		case R.id.ll_838a:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5032;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kc_838a);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
		// Bound through kj900gtndLayout in initView. It uses subDomainId 6218 with deviceModel 0.
		case R.id.ll_kj900gtnd:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 6218;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj900g_tnd_title);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

		case R.id.ll_yjx_b150:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 1233;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.yjx_b150);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// ll_ct4d, ll_ct4ds and ll_t4d get consecutive ids 5755, 5756 and 5757, each with
		// deviceModel 0. The ll_t4d case sits further down.
		case R.id.ll_ct4d:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			ConstantCache.subDomainId = 5755;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj500g_ct4d);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
		break;

		case R.id.ll_ct4ds:
		intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
		ConstantCache.subDomainId = 5756;
		ConstantCache.deviceModel = 0;
		ConstantCache.deviceDefaultName = getResources().getString(R.string.kj500g_ct4ds);
		ConstantCache.appManager.addActivity(this);
		intent.putExtra("type_flag",3);
		startActivity(intent);
		break;

		// Bound through yddx160bLayout. It uses subDomainId 5801 and starts GuideActivity through
		// the constructor's target alone.
		case R.id.ll_yd_dx_160_b:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			ConstantCache.subDomainId = 5801;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.yd_dx_160_b);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;

			case R.id.ll_t4d:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5757;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.t4d);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			// Bound through vdLayout. It uses subDomainId 5993 with deviceModel 0.
			case R.id.ll_vd:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5993;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kj400g_vd);
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;
			
		// Its name resource looks like those of the kjf rows, but ll_3566 uses its own subDomainId
		// 5449 with deviceModel 0, not the shared 954 with a model number.
		case R.id.ll_3566:
			intent = new Intent(SelectDeviceModelActivity.this, GuideActivity.class);
			intent.setClass(this, GuideActivity.class);
			ConstantCache.subDomainId = 5449;
			ConstantCache.deviceModel = 0;
			ConstantCache.deviceDefaultName = getResources().getString(R.string.kjf3566_name);;
			ConstantCache.appManager.addActivity(this);
			intent.putExtra("type_flag",3);
			startActivity(intent);
			break;				
			
		// The row and its toggle share this case. A ToggleButton flips its own checked state
		// before onClick runs, so setChecked(true) restores the selection; without it, a second
		// tap on the active tab would leave it unchecked while its list stays shown.
		case R.id.ll_air_pubblisher:
		case R.id.tb_air_pubblisher:
			tb_air_pubblisher.setChecked(true);
			tb_humidifier.setChecked(false);
			tb_dehumidifier.setChecked(false);
			tb_fresh_air.setChecked(false);
			// The selected tab gets a model_deep_gray background and white text; the other three
			// get a white background and light_black text. Each tab case sets all eight colours,
			// so the result does not depend on which tab was active before.
			ll_air_pubblisher.setBackgroundColor(getResources().getColor(R.color.model_deep_gray));
			tb_air_pubblisher.setTextColor(getResources().getColor(R.color.white));
			ll_humidifier.setBackgroundColor(getResources().getColor(R.color.white));
			tb_humidifier.setTextColor(getResources().getColor(R.color.light_black));
			ll_dehumidifier.setBackgroundColor(getResources().getColor(R.color.white));
			tb_dehumidifier.setTextColor(getResources().getColor(R.color.light_black));
			ll_fresh_air.setBackgroundColor(getResources().getColor(R.color.white));
			tb_fresh_air.setTextColor(getResources().getColor(R.color.light_black));
			
			// Exactly one list is VISIBLE. GONE takes the other three out of the layout, so the
			// visible list moves into their place.
			ll_air_list.setVisibility(View.VISIBLE);
			ll_humidifier_list.setVisibility(View.GONE);
			ll_dehumidifier_list.setVisibility(View.GONE);
			ll_fresh_air_list.setVisibility(View.GONE);
			break;
			
		// Same pattern as the first tab, with the humidifier pair selected. Adding a fifth tab
		// would mean adding its lines to all four existing tab cases, as well as writing its own
		// case.
		case R.id.ll_humidifier:
		case R.id.tb_humidifier:
			tb_humidifier.setChecked(true);
			tb_air_pubblisher.setChecked(false);
			tb_dehumidifier.setChecked(false);
			tb_fresh_air.setChecked(false);
			ll_air_pubblisher.setBackgroundColor(getResources().getColor(R.color.white));
			tb_air_pubblisher.setTextColor(getResources().getColor(R.color.light_black));
			ll_humidifier.setBackgroundColor(getResources().getColor(R.color.model_deep_gray));
			tb_humidifier.setTextColor(getResources().getColor(R.color.white));
			ll_dehumidifier.setBackgroundColor(getResources().getColor(R.color.white));
			tb_dehumidifier.setTextColor(getResources().getColor(R.color.light_black));
			ll_fresh_air.setBackgroundColor(getResources().getColor(R.color.white));
			tb_fresh_air.setTextColor(getResources().getColor(R.color.light_black));
			
			ll_air_list.setVisibility(View.GONE);
			ll_humidifier_list.setVisibility(View.VISIBLE);
			ll_dehumidifier_list.setVisibility(View.GONE);
			ll_fresh_air_list.setVisibility(View.GONE);
			break;
			
		// The setChecked calls come in a different order here, but the end state matches the other
		// tab cases: only tb_dehumidifier is checked.
		case R.id.ll_dehumidifier:
		case R.id.tb_dehumidifier:
			tb_humidifier.setChecked(false);
			tb_air_pubblisher.setChecked(false);
			tb_dehumidifier.setChecked(true);
			tb_fresh_air.setChecked(false);
			ll_air_pubblisher.setBackgroundColor(getResources().getColor(R.color.white));
			tb_air_pubblisher.setTextColor(getResources().getColor(R.color.light_black));
			ll_humidifier.setBackgroundColor(getResources().getColor(R.color.white));
			tb_humidifier.setTextColor(getResources().getColor(R.color.light_black));
			ll_dehumidifier.setBackgroundColor(getResources().getColor(R.color.model_deep_gray));
			tb_dehumidifier.setTextColor(getResources().getColor(R.color.white));
			ll_fresh_air.setBackgroundColor(getResources().getColor(R.color.white));
			tb_fresh_air.setTextColor(getResources().getColor(R.color.light_black));
			
			ll_air_list.setVisibility(View.GONE);
			ll_humidifier_list.setVisibility(View.GONE);
			ll_dehumidifier_list.setVisibility(View.VISIBLE);
			ll_fresh_air_list.setVisibility(View.GONE);
			break;
			
		// Selects the fresh-air tab and its list. Its row and toggle are bound later in initView
		// than the other tabs, but they are handled identically.
		case R.id.ll_fresh_air:
		case R.id.tb_fresh_air:
			tb_humidifier.setChecked(false);
			tb_air_pubblisher.setChecked(false);
			tb_dehumidifier.setChecked(false);
			tb_fresh_air.setChecked(true);
			ll_air_pubblisher.setBackgroundColor(getResources().getColor(R.color.white));
			tb_air_pubblisher.setTextColor(getResources().getColor(R.color.light_black));
			ll_humidifier.setBackgroundColor(getResources().getColor(R.color.white));
			tb_humidifier.setTextColor(getResources().getColor(R.color.light_black));
			ll_dehumidifier.setBackgroundColor(getResources().getColor(R.color.white));
			tb_dehumidifier.setTextColor(getResources().getColor(R.color.light_black));
			ll_fresh_air.setBackgroundColor(getResources().getColor(R.color.model_deep_gray));
			tb_fresh_air.setTextColor(getResources().getColor(R.color.white));
			
			ll_air_list.setVisibility(View.GONE);
			ll_humidifier_list.setVisibility(View.GONE);
			ll_dehumidifier_list.setVisibility(View.GONE);
			ll_fresh_air_list.setVisibility(View.VISIBLE);
			break;
			
		// Any other view whose click reaches this listener is ignored, leaving ConstantCache and
		// the tab styling unchanged.
		default:
			break;
		}

	}

}
