/*
 * Shows two reward buttons whose enabled state comes from the "hasWorkReward" and "hasOverReward"
 * intent extras, and submits a claim when one is tapped. While either reward is collectable, each
 * resume fetches the bound-device list and keeps in selfDeviceIdList the ids of devices owned by
 * the current user. A click sends a reward type, that id list and a point value through
 * ACMsgHelper, and the callback reports back only through toasts. The message posted to handler
 * after the fetch is received but triggers no action.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACUserDevice;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分奖励领取页面
 */
public class CollectRewardActivity extends BaseActivity implements View.OnClickListener {
    private Button btnCollectWorkReward, btnCollcetOverReward;
    private boolean hasWorkReward = false, hasOverReward = false;
    /**
     * The device-list callback refills this list, and collectReward sends whatever it holds at
     * click time; before the first fetch succeeds it is empty.
     */
    private List<Long> selfDeviceIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_get_reward);
            setTitle(R.string.collect_reward);
            setNavBtn(R.drawable.back, 0);
            initView();
        } catch (Exception e) {
        }
    }

    private void initView() {
        btnCollectWorkReward = (Button) findViewById(R.id.btn_working_time);
        btnCollectWorkReward.setOnClickListener(this);
        btnCollcetOverReward = (Button) findViewById(R.id.btn_over_hundred);
        btnCollcetOverReward.setOnClickListener(this);

        selfDeviceIdList = new ArrayList<Long>();
        // Both flags default to false, so a missing extra leaves the matching button gray,
        // disabled and labelled not_reach.
        hasWorkReward = getIntent().getBooleanExtra("hasWorkReward", false);
        hasOverReward = getIntent().getBooleanExtra("hasOverReward", false);
        if (hasWorkReward) {
            btnCollectWorkReward.setBackgroundResource(R.drawable.shape_btn_orange);
            btnCollectWorkReward.setTextColor(getResources().getColor(R.color.white));
            btnCollectWorkReward.setText(getResources().getString(R.string.get_reward));
            btnCollectWorkReward.setEnabled(true);
        } else {
            btnCollectWorkReward.setBackgroundResource(R.drawable.shape_btn_gray);
            btnCollectWorkReward.setTextColor(getResources().getColor(R.color.light_black));
            btnCollectWorkReward.setText(getResources().getString(R.string.not_reach));
            btnCollectWorkReward.setEnabled(false);
        }
        if (hasOverReward) {
            btnCollcetOverReward.setBackgroundResource(R.drawable.shape_btn_orange);
            btnCollcetOverReward.setTextColor(getResources().getColor(R.color.white));
            btnCollcetOverReward.setText(getResources().getString(R.string.get_reward));
            btnCollcetOverReward.setEnabled(true);
        } else {
            btnCollcetOverReward.setBackgroundResource(R.drawable.shape_btn_gray);
            btnCollcetOverReward.setTextColor(getResources().getColor(R.color.light_black));
            btnCollcetOverReward.setText(getResources().getString(R.string.not_reach));
            btnCollcetOverReward.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The owned-device list is fetched only when at least one reward is collectable. It is
        // fetched on every resume, and a successful fetch replaces the ids from the previous
        // one.
        if (hasWorkReward || hasOverReward) {
            getUserDeviceIdList();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View view) {
        try {
            switch (bar) {
                case LEFT:
                    finish();
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The working-time button sends type 1 with 100 and the other sends type 2 with 200;
        // disabled buttons never deliver clicks here.
        switch (view.getId()) {
            case R.id.btn_over_hundred:
                collectReward(2, 200);
                break;
            case R.id.btn_working_time:
                collectReward(1, 100);
                break;
        }
    }

    /**
     * 获取用户所拥有的设备ID列表
     */
    private void getUserDeviceIdList() {
        AC.bindMgr().listDevices(new PayloadCallback<List<ACUserDevice>>() {
            @Override
            public void success(List<ACUserDevice> ACUserDevices) {
                // Cleared only on success, so a failed fetch keeps the ids from the last
                // successful one.
                selfDeviceIdList.clear();
                for (ACUserDevice userDevice : ACUserDevices) {
                    // Devices listed for this account but owned by another user are left out of
                    // every claim.
                    if (userDevice.getOwner() == MainApplication.mUser.getUserId()) {
                        selfDeviceIdList.add(userDevice.getDeviceId());
                    }
                }
                // Success and error both post the same message, so the handler hears that the
                // fetch ended either way.
                handler.sendEmptyMessage(handler_key.GET_OWNER_DEVICE_ID_FINISHED.ordinal());
            }

            @Override
            public void error(ACException e) {
                handler.sendEmptyMessage(handler_key.GET_OWNER_DEVICE_ID_FINISHED.ordinal());
            }
        });
    }

    private void collectReward(long rewardType, int reward) {
        ACMsgHelper msgHelper = new ACMsgHelper();
        msgHelper.collectReward(rewardType, selfDeviceIdList, reward, new PayloadCallback<ACMsg>() {
            @Override
            public void success(ACMsg acMsg) {
                long resultCode = acMsg.getLong("resultCode");
                // Only resultCode 200 produces a message, the one saying the reward was already
                // collected, and any other code shows nothing; a failed call shows the retry toast
                // instead.
                if (resultCode == 200) {
                    Toast.makeText(CollectRewardActivity.this, "您已领取该奖励，不能重复领取", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(ACException e) {
                Toast.makeText(CollectRewardActivity.this, "积分领取失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /* 异步处理返回 */
    private enum handler_key {
        GET_OWNER_DEVICE_ID_FINISHED
    }

    /**
     * Built with the activity on the main thread, so handleMessage runs on that thread's Looper no
     * matter which thread the fetch callback posts from.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                super.handleMessage(message);
                handler_key key = handler_key.values()[message.what];
                switch (key) {
                    case GET_OWNER_DEVICE_ID_FINISHED:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
}
