package com.zenveza.smartcontrolor.framework.activity;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.fragment.MesFragment;
import com.zenveza.smartcontrolor.framework.fragment.devicesFragment;
import com.zenveza.smartcontrolor.framework.fragment.serversFragment;
import com.zenveza.smartcontrolor.framework.utils.MyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void opensItsThreeTabsAndAnEmptyAccountShowsNoDevices() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        String[] tags = {"设备", "服务", "我的"};
        Class<?>[] tabs = {devicesFragment.class, serversFragment.class, MesFragment.class};
        for (int i = 0; i < tags.length; i++) {
            host.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], tabs[i].isInstance(fragment));
            assertNotNull(tags[i], fragment.getView());
        }
        host.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        View devices = activity.getSupportFragmentManager().findFragmentByTag("设备").getView();
        assertEquals(View.VISIBLE, devices.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, devices.findViewById(R.id.lv_devices).getVisibility());
    }

    @Test
    public void event33OpensTheMyTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        EventBus.getDefault().post(new MyEvent("", 33));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        activity.finish();
        EventBus.getDefault().unregister(activity);
    }
}
