/*
 * Shows a fixed list of device models in an AirPublisherDeviceAdapter. Tapping one copies that
 * entry's sub-domain id, model number and name into ConstantCache and opens GuideActivity with
 * type_flag 3. The list is built once in initView from string resources and not changed
 * afterwards, so a row position maps straight to an index in lists. Like the other selection
 * screens, it registers with the app manager before moving on, so that a later finishAllActivity
 * can close it.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.AirPublisherDeviceAdapter;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.model.DeviceModelInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity {


    private ListView deviceTypeList;
    /**
     * Filled only in initView and read by position in the click handler; the adapter is built over
     * this same list.
     */
    private List<DeviceModelInfo> lists = new ArrayList<>();
    private AirPublisherDeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        try {
            super.onCreate(arg0);
            setContentView(R.layout.activity_select_type);
            setNavBtn(R.drawable.back, 0);
            // Cleared on entry, so until a row is tapped the cache holds no sub-domain from an
            // earlier pick.
            ConstantCache.subDomainId = 0;
            setTitle("型号选择");
            initView();
        } catch (Exception e) {
        }
    }

    public void initView() {
        deviceTypeList = (ListView) findViewById(R.id.device_type_list);
        // Several entries share the same first argument (302 or 954) and differ only in the
        // second, while others pass 0 as the second; the click handler copies what the getters
        // return into ConstantCache unchanged.
        lists.add(new DeviceModelInfo(288, 0, getResources().getString(R.string.kj480_p4d_name)));
        lists.add(new DeviceModelInfo(302, 3021, getResources().getString(R.string.kj588_p5)));
        lists.add(new DeviceModelInfo(287, 0, getResources().getString(R.string.kj455g_s4d_name)));
        lists.add(new DeviceModelInfo(302, 3023, getResources().getString(R.string.kj500g_s5_name)));
        lists.add(new DeviceModelInfo(302, 3024, getResources().getString(R.string.kj550f_s5plus_name)));
        lists.add(new DeviceModelInfo(302, 3025, getResources().getString(R.string.kj620f_p6_name)));
        lists.add(new DeviceModelInfo(954, 9541, getResources().getString(R.string.kjf2601dg_name)));
        lists.add(new DeviceModelInfo(954, 9542, getResources().getString(R.string.kjf2901w_name)));
        lists.add(new DeviceModelInfo(954, 9543, getResources().getString(R.string.kjf3016w_name)));
        lists.add(new DeviceModelInfo(954, 9544, getResources().getString(R.string.kjf3666cw_name)));
        lists.add(new DeviceModelInfo(954, 9545, getResources().getString(R.string.kjf3688_name)));
        lists.add(new DeviceModelInfo(1013, 0, getResources().getString(R.string.kj350g_ps3Ali_name)));
        lists.add(new DeviceModelInfo(1014, 0, getResources().getString(R.string.kj350g_ps3d_name)));
        adapter = new AirPublisherDeviceAdapter(this, lists);
        deviceTypeList.setAdapter(adapter);
        deviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectTypeActivity.this, GuideActivity.class);
                intent.setClass(SelectTypeActivity.this, GuideActivity.class);
                // position indexes lists directly, which relies on the adapter showing the entries
                // in the order they were added above.
                ConstantCache.subDomainId = lists.get(position).getSubDomainId();
                ConstantCache.deviceModel = lists.get(position).getDeviceModel();
                ConstantCache.deviceDefaultName = lists.get(position).getDeviceName();
                // Registered before GuideActivity starts, so the finishAllActivity call made after
                // the room is saved also closes this list.
                ConstantCache.appManager.addActivity(SelectTypeActivity.this);
                // type_flag 3 tells GuideActivity this path came from the model list, while the
                // humidity list sends 1.
                intent.putExtra("type_flag",3);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        // Back only closes this screen; any values already copied into ConstantCache by an earlier
        // tap stay as they are.
        switch (titlebar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }
}
