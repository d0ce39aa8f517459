/*
 * Checks that posting a MyEvent with code 33 on the default EventBus switches the main tab host to
 * the tab tagged 我的.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Looper;

import androidx.fragment.app.FragmentTabHost;

import com.zenveza.smartcontrolor.framework.utils.MyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void event33OpensTheMyTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        EventBus.getDefault().post(new MyEvent("", 33));
        // Draining the main looper runs any work the event handler queued, so the current tab is
        // read only after it has been switched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        activity.finish();
        // The default bus is shared by the whole test JVM, so the activity is unregistered to stop
        // it from receiving events posted by later tests.
        EventBus.getDefault().unregister(activity);
    }
}
