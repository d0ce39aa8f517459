/*
 * Shows the user's bound devices in a list, plus two mode rows, humidifier and air publisher,
 * whose check marks are mutually exclusive. Each onResume starts a fresh list and requests the
 * devices from AC.bindMgr(). The callback wraps each device in an unselected DeviceDisplayModeInfo
 * and sets a new DeviceDisplayModeAdapter. When the request fails or returns nothing, it shows the
 * no-device panel instead. Tapping a mode row moves the check mark and clears any item selection
 * in the adapter, when one exists.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACUserDevice;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.DeviceDisplayModeAdapter;
import com.zenveza.smartcontrolor.framework.model.DeviceDisplayModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置家里的设备类型，目前只包括空气发布器和加湿器
 */
public class SettingDeviceDisplayModeActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlHumiditier;
    private RelativeLayout rlAirpublisher;
    private ImageView ivHumiditierSelected;
    private ImageView ivAirpublisherSelected;
    private ListView deviceListView;
    private RelativeLayout rlNodevice;
    /**
     * Rebuilt on every onResume and filled by the listDevices callback; the adapter is given this
     * list directly.
     */
    private List<DeviceDisplayModeInfo> userDeviceList;
    private DeviceDisplayModeAdapter displayModeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_display_mode);
            setNavBtn(R.drawable.back, "", 0, "保存");
            setTitle("设置");
            initView();
        } catch (Exception e) {
        }
    }

    private void initView() {
        try {
            rlHumiditier = (RelativeLayout) findViewById(R.id.rl_humiditier);
            rlHumiditier.setOnClickListener(this);
            rlAirpublisher = (RelativeLayout) findViewById(R.id.rl_airpublisher);
            rlAirpublisher.setOnClickListener(this);
            ivHumiditierSelected = (ImageView) findViewById(R.id.iv_humiditier_selected);
            ivAirpublisherSelected = (ImageView) findViewById(R.id.iv_airpublisher_selected);
            deviceListView = (ListView) findViewById(R.id.lv_device_list);
            rlNodevice = (RelativeLayout) findViewById(R.id.rl_nodevice);
        } catch (Exception e) {
            Log.v("Exception", e.getMessage());
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // A new list each time keeps a second resume from appending the same devices twice.
        userDeviceList = new ArrayList<DeviceDisplayModeInfo>();
        getUserDeviceList();
    }

    /**
     * 获取用户的设备列表
     */
    private void getUserDeviceList() {
        AC.bindMgr().listDevices(new PayloadCallback<List<ACUserDevice>>() {

            @Override
            public void error(ACException e) {
                Toast.makeText(SettingDeviceDisplayModeActivity.this,"用户设备列表获取失败",Toast.LENGTH_SHORT).show();
                // Failure and an empty result leave the same state: panel visible and no adapter,
                // so onClick skips clearItemSelected.
                rlNodevice.setVisibility(View.VISIBLE);
                displayModeAdapter = null;
                deviceListView.setAdapter(null);
            }

            @Override
            public void success(List<ACUserDevice> list) {
                if (list.size()>0) {
                    for (ACUserDevice userDevice : list) {
                        // Every device starts unselected.
                        userDeviceList.add(new DeviceDisplayModeInfo(userDevice.getDeviceId(), userDevice.getName(), false));
                    }
                    rlNodevice.setVisibility(View.GONE);
                    // A new adapter replaces any one left from a previous resume.
                    displayModeAdapter = new DeviceDisplayModeAdapter(SettingDeviceDisplayModeActivity.this, userDeviceList);
                    deviceListView.setAdapter(displayModeAdapter);
                }else {
                    rlNodevice.setVisibility(View.VISIBLE);
                    displayModeAdapter = null;
                    deviceListView.setAdapter(null);

                }
            }
        });
    }



    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {

        switch (titleBar) {

            case LEFT:
                this.finish();
                break;


        }
    }


    @Override
    public void onClick(View v) {
        // Exactly one mode check mark is visible after a tap, and choosing a mode also clears
        // device selections in the list.
        switch (v.getId()){
            case R.id.rl_humiditier:
                ivHumiditierSelected.setVisibility(View.VISIBLE);
                ivAirpublisherSelected.setVisibility(View.GONE);
                // 设备列表尚未加载或为空时没有适配器
                if (displayModeAdapter != null) {
                    displayModeAdapter.clearItemSelected();
                }
                break;
            case R.id.rl_airpublisher:
                ivHumiditierSelected.setVisibility(View.GONE);
                ivAirpublisherSelected.setVisibility(View.VISIBLE);
                if (displayModeAdapter != null) {
                    displayModeAdapter.clearItemSelected();
                }
                break;
        }
    }
}
