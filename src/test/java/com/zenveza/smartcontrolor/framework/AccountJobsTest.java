/*
 * Drives the account, city-choice and "Mine"-tab flows through the app's real activities under
 * Robolectric, with the SDK talking to CloudTestSupport's CloudStandIn. Screens are built with
 * ControlScreensTest.started and driven through the type and click helpers. Cloud replies come
 * back on background threads, so results are awaited by polling: idle runs the main looper and
 * sleeps, and waitForToast, next and logged repeat that until a toast, a started intent or a log
 * line appears. Accounts are made directly through AC.accountMgr, with the SMS code read back from
 * what the cloud recorded.
 */
package com.zenveza.smartcontrolor.framework;

import static com.bradalin.cloudservice.CloudTestSupport.cloud;
import static com.bradalin.cloudservice.CloudTestSupport.await;
import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.cloudservice.CloudTestSupport.VoidResult;
import com.bradalin.utils.PreferencesUtils;
import com.umeng.message.PushAgent;
import com.zenveza.smartcontrolor.framework.activity.AppStartActivity;
import com.zenveza.smartcontrolor.framework.activity.CityListActivity;
import com.zenveza.smartcontrolor.framework.activity.CollectRewardActivity;
import com.zenveza.smartcontrolor.framework.activity.ControlScreensTest;
import com.zenveza.smartcontrolor.framework.activity.DeviceManagerActivity;
import com.zenveza.smartcontrolor.framework.activity.LoginActivity;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.activity.ModifyPasswordActivity;
import com.zenveza.smartcontrolor.framework.activity.ModifyUserNameActivity;
import com.zenveza.smartcontrolor.framework.activity.PasswordSetActivity;
import com.zenveza.smartcontrolor.framework.activity.PhoneActivity;
import com.zenveza.smartcontrolor.framework.activity.UserInfoActivity;
import com.zenveza.smartcontrolor.framework.activity.YaduIntroductionActivity;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.model.CityModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The account, city and "Mine" jobs through the real screens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Hands every screen started in the test to ControlScreensTest.closeStarted, so none outlives
     * the test.
     */
    @After
    public void closeScreens() {
        ControlScreensTest.closeStarted();
    }

    @Test
    public void firstStartChoosesACityByStripSearchAndTapThenTheNextStartOpensTheTabs() {
        // The start screen moves on after a delay. Advancing the looper's clock by 2 s lets that
        // delay run; on a first start it opens the city list.
        started(Robolectric.buildActivity(AppStartActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent chooser = next(CityListActivity.class);
        CityListActivity cities = started(Robolectric.buildActivity(CityListActivity.class, chooser));
        ListView list = (ListView) cities.findViewById(R.id.city_list);

        View strip = cities.findViewById(R.id.cityLetterListView);
        // Touching at 1.5/26 of the strip's height lands in the middle of the second of 26 equal
        // letter rows. For example, a 520 px strip gives y = 30, inside the 20..40 row for "B".
        touch(strip, strip.getHeight() * 1.5f / 26);                  // "B"
        assertEquals("北京", city(list, list.getSelectedItemPosition()));
        // The letter bubble is added as a window of its own, so it is looked up among the window
        // manager's views; the last TextView found is taken.
        TextView bubble = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(cities.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v instanceof TextView)
                bubble = (TextView) v;
        assertEquals("B", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());

        ((EditText) cities.findViewById(R.id.edt_serch)).setText("广州");
        int row = list.getSelectedItemPosition();
        assertEquals("广州", city(list, row));
        // Tapping the row must both open the tabs and save the city in the "location" preference.
        list.performItemClick(list, row, row);
        next(MainTabActivity.class);
        assertEquals("广州", PreferencesUtils.getString(app, "location"));

        // On a second start, with a location now saved, the start screen goes straight to the tabs
        // instead of the city list.
        started(Robolectric.buildActivity(AppStartActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        next(MainTabActivity.class);
    }

    @Test
    public void registerWithTheSmsCodeEndsLoggedInAndMineShowsNameAndPhone() {
        PhoneActivity phone = started(Robolectric.buildActivity(PhoneActivity.class, new Intent().putExtra("flag", 0)));
        // A 7-digit number is rejected locally, and the toast asks for a correct phone number.
        type(phone, R.id.phone, "1380013");
        click(phone, R.id.icon_password);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // "13700" plus six clock digits gives 11 digits that are unlikely to repeat on the
        // long-lived CloudStandIn; for example, a nanoTime ending in 123456 gives 13700123456.
        String number = "13700" + String.format("%06d", System.nanoTime() % 1000000);
        PasswordSetActivity set = passwordScreenAfterSmsCode(phone, number);
        type(set, R.id.edit_pwd, "secret123");
        type(set, R.id.edit_confirm, "secret123");
        type(set, R.id.edit_name, "小明");
        click(set, R.id.btn_finish);
        // Finishing registration opens the login screen, yet the account must already be logged
        // in.
        next(LoginActivity.class);
        assertTrue(AC.accountMgr().isLogin());

        View mine = mineTab();
        assertEquals("小明", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // The Mine tab shows the nickname, and the phone number after the "账号：" prefix.
        assertEquals("账号：" + number, ((TextView) mine.findViewById(R.id.tv_count)).getText().toString());
    }

    /** Asks for the SMS code for the number, types the code the stand-in sent and goes on to the password screen. */
    private PasswordSetActivity passwordScreenAfterSmsCode(PhoneActivity phone, String number) {
        // The code is read only after the code-sent toast appears, because verifyCodeSentTo has a
        // code only once the cloud has handled the request.
        type(phone, R.id.phone, number);
        click(phone, R.id.icon_password);
        waitForToast("成功发送验证码");
        type(phone, R.id.login_edit_pwd, cloud.verifyCodeSentTo(number));
        click(phone, R.id.phone_next);
        // PasswordSetActivity is built from the intent PhoneActivity started, so it receives
        // whatever extras the phone screen passed on.
        return started(Robolectric.buildActivity(PasswordSetActivity.class, next(PasswordSetActivity.class)));
    }

    @Test
    public void loginShowsTheServersErrorThenLogsInWithThePushAliasAndLogsOutRemovingIt() {
        String number = newPhoneUser();
        // Logged out so that LoginActivity shows its form instead of finishing at once, as loginAs
        // relies on.
        AC.accountMgr().logout();
        LoginActivity login = started(Robolectric.buildActivity(LoginActivity.class));
        type(login, R.id.login_edit_phone, number);
        type(login, R.id.login_edit_pwd, "wrong-one");
        click(login, R.id.login);
        // A wrong password must bring up the server's error as a toast before the correct password
        // is tried.
        waitForToast("密码错误");
        type(login, R.id.login_edit_pwd, "secret1");
        click(login, R.id.login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // The user id is taken now so that the alias can be checked after logout, when mUser no
        // longer reflects this account.
        long uid = MainApplication.mUser.getUserId();
        // Login must register the push alias, and the addAlias success log line confirms it.
        assertTrue(logged("addAlias", "添加别名成功"));

        UserInfoActivity info = started(Robolectric.buildActivity(UserInfoActivity.class));
        click(info, R.id.btn_logout);
        // Confirms the logout in the dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        next(LoginActivity.class);
        assertFalse(AC.accountMgr().isLogin());
        // The alias is removed asynchronously, so this polls up to 1500 rounds, at least 15 s,
        // until the alias is gone.
        for (int i = 0; i < 1500 && aliasHeld(uid); i++)
            idle();
        assertFalse(aliasHeld(uid));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        String number = newPhoneUser();
        AC.accountMgr().logout();
        // PhoneActivity gets flag 1 here and flag 0 in the registration test; the same screen
        // drives both flows.
        PhoneActivity phone = started(Robolectric.buildActivity(PhoneActivity.class, new Intent().putExtra("flag", 1)));
        PasswordSetActivity set = passwordScreenAfterSmsCode(phone, number);
        type(set, R.id.edit_pwd, "another99");
        type(set, R.id.edit_confirm, "another99");
        click(set, R.id.btn_finish);
        waitForToast("重置密码成功");

        // Logging out first makes the login screen show its form, so the login below really uses
        // the new password.
        AC.accountMgr().logout();
        LoginActivity login = started(Robolectric.buildActivity(LoginActivity.class));
        type(login, R.id.login_edit_phone, number);
        type(login, R.id.login_edit_pwd, "another99");
        click(login, R.id.login);
        waitForToast("登录成功");
    }

    @Test
    public void profileChangesNicknamePasswordAndCity() {
        String number = newPhoneUser();
        loginAs(number, "secret1");
        ModifyUserNameActivity name = started(Robolectric.buildActivity(ModifyUserNameActivity.class));
        type(name, R.id.et_user_name, "大明");
        click(name, R.id.header_right_btn);
        waitForToast("修改成功");
        assertEquals("大明", PreferencesUtils.getString(app, "name"));

        Intent change = new Intent().putExtra("flag", 30);
        ModifyPasswordActivity pwd = started(Robolectric.buildActivity(ModifyPasswordActivity.class, change));
        // A wrong old password must produce the change_pwd_old_hint toast; the form is then
        // retried with the right one.
        type(pwd, R.id.et_old_password, "not-mine");
        type(pwd, R.id.et_new_password, "newpass1");
        type(pwd, R.id.et_confirm, "newpass1");
        click(pwd, R.id.header_right_btn);
        waitForToast(app.getString(R.string.change_pwd_old_hint));
        type(pwd, R.id.et_old_password, "secret1");
        click(pwd, R.id.header_right_btn);
        waitForToast("修改密码成功");

        UserInfoActivity info = started(Robolectric.buildActivity(UserInfoActivity.class));
        click(info, R.id.rl_location);
        // Choosing the city is a start-for-result. The city list is built from the requested
        // intent, the search selects the row, and the list's result code and intent are handed
        // back to UserInfoActivity by hand.
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        CityListActivity cities = started(Robolectric.buildActivity(CityListActivity.class, asked.intent));
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        ((EditText) cities.findViewById(R.id.edt_serch)).setText("上海");
        list.performItemClick(list, list.getSelectedItemPosition(), 0);
        shadowOf(info).receiveResult(asked.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitForToast("保存成功");
        assertEquals("上海", ((TextView) info.findViewById(R.id.tv_user_location)).getText().toString());
        // Logging in again with the new password proves the password change. The "location"
        // preference seen afterwards must still be the city chosen here.
        AC.accountMgr().logout();
        loginAs(number, "newpass1");
        assertEquals("上海", PreferencesUtils.getString(app, "location"));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndShownAfterARestart() throws Exception {
        loginAs(newPhoneUser(), "secret1");
        // A real 300x300 PNG is written to the cache dir so the gallery result points at a
        // readable file.
        File picture = new File(app.getCacheDir(), "face.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        UserInfoActivity info = started(Robolectric.buildActivity(UserInfoActivity.class));
        click(info, R.id.ll_person);
        // The person row opens a chooser dialog; rl_2 is the entry that must start an ACTION_PICK
        // request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_2));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop request must carry the picked file. The returned bitmap is sized from the
        // request's outputX and outputY extras, as a crop screen would return it.
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForToast("保存成功");

        // a restart: the profile is read again from the cloud and the picture fetched by its address
        ConstantCache.personHash = new HashMap<String, Object>();
        // Polls up to 1500 rounds for the photo view to hold a bitmap 120 px wide.
        ImageView photo = (ImageView) mineTab().findViewById(R.id.iv_user_photo);
        for (int i = 0; i < 1500 && !(photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 120); i++)
            idle();
        String url = ConstantCache.getPhoto();
        // The stored photo address must be on CloudStandIn's loopback port, so the picture was
        // uploaded to it and fetched from it.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + cloud.getPort() + "/"));
        assertEquals(120, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void mineTabOpensAboutQueriesGoldAndOpensDeviceManagement() {
        loginAs(newPhoneUser(), "secret1");
        View mine = mineTab();
        mine.findViewById(R.id.rl_about_yadu).performClick();
        next(YaduIntroductionActivity.class);
        mine.findViewById(R.id.rl_gold).performClick();
        assertFalse(next(CollectRewardActivity.class).getBooleanExtra("hasWorkReward", true)); // no device of the user's yet
        mine.findViewById(R.id.rl_manger).performClick();
        next(DeviceManagerActivity.class);
    }

    @Test
    public void aGoldAnswerThatArrivesAfterTheTabScreenClosedOpensNothing() {
        loginAs(newPhoneUser(), "secret1");
        mineTab().findViewById(R.id.rl_gold).performClick();
        ControlScreensTest.closeStarted(); // the user leaves before the cloud answers
        // Waits for the log line that shows the gold query's answer arrived after the screens were
        // closed.
        for (int i = 0; i < 1500 && !logged("queryGoldDetail", "success"); i++)
            idle();
        assertTrue(logged("queryGoldDetail", "success"));
        // Drains every started intent; none of them may be for CollectRewardActivity.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
            assertFalse(CollectRewardActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    @Test
    public void trackedOperationsReachTheQueryEngineInAnAckedBatch() throws Exception {
        loginAs(newPhoneUser(), "secret1");
        long uid = MainApplication.mUser.getUserId();
        // setup() takes the tab screen through create, start and resume, so it can be torn down
        // below like a real screen.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity.collectOperationData("app_operate", "开机");   // as a control screen does
        tabs.pause().stop().destroy();      // the tab screen flushes the queue when it closes
        String mine = null;
        // Earlier tests leave their events in the same collection on the shared CloudStandIn, so
        // this looks for one carrying both this operation's text and this user's id.
        for (int i = 0; i < 1500 && mine == null; i++) {
            idle();
            for (Object event : cloud.analyticsEvents("batch_write?collection=app_operate"))
                if (event.toString().contains("开机") && event.toString().contains(String.valueOf(uid)))
                    mine = event.toString();
        }
        assertNotNull(mine);
    }

    // ---------------------------------------------------------------- helpers

    /** Registers (and logs in) an account with an 11-digit phone number, password "secret1". */
    private static String newPhoneUser() {
        // "139" plus eight zero-padded clock digits makes the 11 digits the app checks; for
        // example, a nanoTime ending in 00012345 gives 13900012345.
        String number = "139" + String.format("%08d", System.nanoTime() % 100000000);
        VoidResult sent = new VoidResult();
        AC.accountMgr().sendVerifyCode(number, 1, sent);
        await(sent);
        Result<com.bradalin.service.ACUserInfo> reg = new Result<com.bradalin.service.ACUserInfo>();
        // The code exists here because await(sent) has already returned.
        AC.accountMgr().register(null, number, "secret1", "nick", cloud.verifyCodeSentTo(number), reg);
        await(reg);
        return number;
    }

    private void loginAs(String number, String password) {
        LoginActivity login = started(Robolectric.buildActivity(LoginActivity.class));
        // When an account is already logged in, LoginActivity finishes at once and there is
        // nothing to type.
        if (login.isFinishing())
            return;
        type(login, R.id.login_edit_phone, number);
        type(login, R.id.login_edit_pwd, password);
        click(login, R.id.login);
        waitForToast("登录成功");
    }

    /** Whether the push agent still holds the user's alias (the stand-in keeps aliases on the phone). */
    private boolean aliasHeld(long uid) {
        PushAgent agent = PushAgent.getInstance(app);
        // Reads the agent's private aliases map while holding the agent's lock. The user id must
        // be in the set under the "ablecloud" key.
        synchronized (agent) {
            Map<String, Set<String>> held = ReflectionHelpers.getField(agent, "aliases");
            return held.containsKey("ablecloud") && held.get("ablecloud").contains(String.valueOf(uid));
        }
    }

    private View mineTab() {
        MainTabActivity tabs = started(Robolectric.buildActivity(MainTabActivity.class));
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        return tabs.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    private static String city(ListView list, int position) {
        return ((CityModel) list.getAdapter().getItem(position)).getCityName();
    }

    private static void touch(View v, float y) {
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event at the same point makes a tap in the horizontal
        // middle of the view.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, v.getWidth() / 2f, y, 0));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One polling round: run the main looper, then sleep 10 ms so background threads can move on.
     * 1500 rounds therefore last at least 15 s.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void waitForToast(String text) {
        for (int i = 0; i < 1500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++)
            idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * True when any line logged under the tag has exactly the given message.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (msg.equals(item.msg))
                return true;
        return false;
    }

    /** Waits until the app starts that screen and returns its intent. */
    private Intent next(Class<? extends Activity> screen) {
        // getNextStartedActivity consumes each intent, so intents for other screens are dropped
        // while this waits for the wanted one.
        for (int i = 0; i < 1500; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && screen.getName().equals(started.getComponent().getClassName()))
                return started;
            idle();
        }
        fail("not started: " + screen.getSimpleName());
        return null;
    }
}
