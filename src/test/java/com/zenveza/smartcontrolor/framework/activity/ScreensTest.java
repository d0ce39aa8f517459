/*
 * Builds each listed screen in turn with Robolectric and runs it through create, start and resume.
 * It then checks that the screen did not finish itself and, for BaseActivity screens, that it
 * shows the title bar. Each test hands one extras intent to a group of screens through open, which
 * gives every screen its own copy. device builds the extras that the device screens read, and some
 * tests add more keys to it before passing it on.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zenveza.smartcontrolor.framework.R;
import com.zxing.CaptureActivity;
import com.zxing.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Every screen group that ControlScreensTest does not open opens, with the extras its callers hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Fixes the device id, status, physical id, name and model, and takes only subDomainId from
     * the caller; callers chain further putExtra calls on the returned intent.
     */
    static Intent device(long subDomainId) {
        return new Intent().putExtra("deviceId", 7L).putExtra("subDomainId", subDomainId).putExtra("deviceStatus", 1L)
                .putExtra("physicalDeviceId", "ABCDEF012345").putExtra("deviceName", "客厅净化器").putExtra("deviceModel", 0);
    }

    @SafeVarargs
    static void open(Intent extras, Class<? extends Activity>... screens) {
        for (Class<? extends Activity> screen : screens) {
            // Copying the extras for each screen keeps setClass off the shared intent, so every
            // screen in the group gets the same extras with its own component.
            Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            Activity activity = controller.get();
            // A screen that calls finish while being set up fails here, with its simple class name
            // as the message.
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            // Only BaseActivity subclasses are expected to carry titlebar_layout, so other screens
            // are checked only for not finishing.
            if (activity instanceof BaseActivity) {
                assertNotNull(screen.getSimpleName(), activity.findViewById(R.id.titlebar_layout));
            }
            // Each screen is taken down before the next one is built, so no two screens of a group
            // are alive at once.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void accountScreens() {
        // These screens get an empty intent, with no extras at all.
        open(new Intent(), LoginActivity.class, PhoneActivity.class, PasswordSetActivity.class, UserInfoActivity.class,
                ModifyUserNameActivity.class, ModifyPasswordActivity.class, CityListActivity.class);
    }

    @Test
    public void addDeviceScreens() {
        open(device(288), SelectAddWayActivity.class, CaptureActivity.class, SelectDeviceModelActivity.class,
                SelectEquipmentActivity.class, SelectTypeActivity.class, SelectHumidityTypeActivity.class, GuideActivity.class,
                GuideActivity36662.class, GuideActivity36663.class, AddDeviceActivity.class, BindDeviceActivity.class,
                RoomSelectActivity.class, ModifyNameActivity.class, CustomNameActivity.class);
    }

    @Test
    public void deviceManagementScreens() {
        // shareCode and spaceName are added on top of the device extras for the sharing and space
        // screens.
        open(device(288).putExtra("shareCode", "SHARE-0001").putExtra("spaceName", "客厅"), DeviceManagerActivity.class,
                DeviceManagerSecondActivity.class, ModifyDeviceNameActivity.class, ChangeDeviceSpaceActivity.class,
                ShareToActivity.class, TelShareActivity.class, ShareActivity.class, ResetWifiPasswordActivity.class,
                SettingDeviceDisplayModeActivity.class);
    }

    @Test
    public void timerAndSettingScreens() {
        // isNew and repeat are added for the timer and order screens.
        open(device(288).putExtra("isNew", true).putExtra("repeat", "永不"), AddOrderActivity.class, RerunModeSetActivity.class,
                ModifyOrderNameActivity.class, SettingDeviceCloseOrderActivity.class, AutoOpenSettingActivity.class,
                BuyFilterActivity.class);
    }

    @Test
    public void serviceAndStartScreens() {
        // These screens also start with no extras.
        open(new Intent(), AppStartActivity.class, YaduIntroductionActivity.class, AfterServiceActivity.class,
                CollectRewardActivity.class);
    }
}
