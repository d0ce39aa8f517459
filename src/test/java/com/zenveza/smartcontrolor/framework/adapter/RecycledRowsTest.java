/*
 * Exercises list adapters the way a ListView recycles rows: a convertView built for one position
 * is handed back for another, and listeners must then fire for the item that row now shows.
 * Anonymous listeners write their results into local lists, and those lists are compared after
 * each step. The main looper is drained after binds and clicks, so work posted to the main thread
 * runs before anything is asserted. The display-mode test places its adapter in a real ListView
 * inside an activity, so the ticks it checks are on the row views the list itself builds.
 */
package com.zenveza.smartcontrolor.framework.adapter;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.model.DeviceDisplayModeInfo;
import com.zenveza.smartcontrolor.framework.model.RoomNameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row view reused for another item acts for that item; a timer row's switch still sends after a
 * delete the user cancelled; a display-mode row tapped is the one selected and the only one ticked,
 * until a type row clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    @Test
    public void aRecycledRoomRowReportsTheRoomItNowShows() {
        RoomListAdapter adapter = new RoomListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new RoomNameInfo("客厅", true), new RoomNameInfo("卧室", false)));
        final List<Integer> clicked = new ArrayList<Integer>();
        adapter.setItemClickListener(new RoomListAdapter.ItemClickListener() {
            @Override
            public void RoomItemSelected(int position) {
                clicked.add(position);
            }
        });
        // The row is built for position 0 and then rebound to position 1 with that row as
        // convertView. The click must report 1, not the 0 the row was first built for.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null).findViewById(R.id.rl_room_item).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void rebindingATimerRowSendsNoSwitchCommandButATapDoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, Object>> timers = new ArrayList<HashMap<String, Object>>();
        // Makes two timers, the first on ("1") and the second off ("0"). Each orderId is 40 plus
        // the list size before the timer is added, so they are 40 and 41.
        for (String on : new String[]{"1", "0"}) {
            HashMap<String, Object> timer = new HashMap<String, Object>();
            timer.put("sw", on);
            timer.put("orderId", 40L + timers.size());
            timer.put("txt_modle", "开机");
            timer.put("txt_time", "08:00");
            timer.put("txt_repeat", "永不");
            timers.add(timer);
        }
        MyTimerAdapter adapter = new MyTimerAdapter(activity, timers, R.layout.list_time_item,
                new String[]{"txt_modle", "txt_time", "txt_repeat"}, new int[]{R.id.txt_modle, R.id.txt_time, R.id.txt_repeat},
                activity, 288);
        final List<String> commands = new ArrayList<String>();
        adapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
            @Override
            public void controlOrder(int position, int status) {
                commands.add(position + ":" + status);
            }
        });
        // Rebinding the row of timer 0 (on) to timer 1 (off) changes the toggle's state. The empty
        // list after the looper runs shows that this change alone sends no command.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), commands);
        ((ToggleButton) row.findViewById(R.id.sw)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap flips position 1's toggle from off to on, so exactly one command, "1:1", is
        // sent.
        assertEquals(Arrays.asList("1:1"), commands);
    }

    @Test
    public void aTimerSwitchTappedAfterACancelledDeleteIsSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> timer = new HashMap<String, Object>();
        timer.put("sw", "1");
        timer.put("orderId", 40L);
        ArrayList<HashMap<String, Object>> timers = new ArrayList<HashMap<String, Object>>(Arrays.asList(timer));
        // The from and to arrays are left empty because only the switch and delete controls matter
        // in this test.
        MyTimerAdapter adapter = new MyTimerAdapter(activity, timers, R.layout.list_time_item, new String[0], new int[0],
                activity, 288);
        final List<String> commands = new ArrayList<String>();
        // The delete listener only records the request and removes nothing, which is how the
        // cancelled confirm dialog is played.
        adapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
            @Override
            public void deleteOrder(long orderId) {
                commands.add("delete " + orderId); // the confirm dialog, cancelled
            }
        });
        adapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
            @Override
            public void controlOrder(int position, int status) {
                commands.add(position + ":" + status);
            }
        });
        View row = adapter.getView(0, null, null);
        row.findViewById(R.id.img_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ToggleButton) row.findViewById(R.id.sw)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order matters here. The delete request comes first, then the tap, which flips timer
        // 40 from on to off and so sends "0:0" for position 0.
        assertEquals(Arrays.asList("delete 40", "0:0"), commands);
    }

    @Test
    public void aTappedDisplayModeRowIsTheSelectedOneAndTheOnlyOneTicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DeviceDisplayModeInfo> devices = Arrays.asList(new DeviceDisplayModeInfo(1, "客厅", false),
                new DeviceDisplayModeInfo(2, "卧室", false));
        // A real ListView in the activity's content creates and lays out the rows, so getChildAt
        // returns the views that are actually shown.
        ListView list = new ListView(activity);
        activity.setContentView(list);
        DeviceDisplayModeAdapter adapter = new DeviceDisplayModeAdapter(activity, devices);
        list.setAdapter(adapter);
        // Lets the list lay out its children before any of them is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows are clicked directly, 0 then 1, so the second tap must move the selection away from
        // the first row.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(devices.get(0).getIsSelected());
        assertTrue(devices.get(1).getIsSelected());
        // The tick icon must follow the model: hidden on the row that lost the selection and
        // visible on the row that has it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_selected_display).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_selected_display).getVisibility());
        adapter.clearItemSelected(); // as a tap on a type row above the list does
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, clearItemSelected has cleared both the model flag and the tick on
        // the row that was last selected.
        assertFalse(devices.get(1).getIsSelected());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_selected_display).getVisibility());
    }
}
