package com.bradalin.cloudservice;

import static com.bradalin.cloudservice.CloudTestSupport.await;
import static com.bradalin.cloudservice.CloudTestSupport.awaitError;
import static com.bradalin.cloudservice.CloudTestSupport.cloud;
import static com.bradalin.cloudservice.CloudTestSupport.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.cloudservice.CloudTestSupport.VoidResult;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACUserInfo;
import com.bradalin.stub.CloudStandIn;
import com.bradalin.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountManagerTest {
    @Before
    public void setUp() throws Exception {
        CloudTestSupport.setUp();
    }

    @Test
    public void registerLogInEditProfileAndLogOut() {
        String phone = newUser();
        assertTrue(AC.accountMgr().isLogin());
        AC.accountMgr().logout();
        assertFalse(AC.accountMgr().isLogin());

        Result<ACUserInfo> login = new Result<ACUserInfo>();
        AC.accountMgr().login(phone, "secret1", login);
        assertTrue(await(login).getUserId() > 0);
        assertEquals(login.value.getUserId(), AC.accountMgr().getUserId());

        ACObject profile = new ACObject();
        profile.put("location", "Hangzhou");
        VoidResult set = new VoidResult();
        AC.accountMgr().setUserProfile(profile, set);
        await(set);
        Result<ACObject> got = new Result<ACObject>();
        AC.accountMgr().getUserProfile(got);
        assertEquals("Hangzhou", await(got).getString("location"));

        VoidResult changed = new VoidResult();
        AC.accountMgr().changePassword("secret1", "secret2", changed);
        await(changed);
        Result<ACUserInfo> again = new Result<ACUserInfo>();
        AC.accountMgr().login(phone, "secret2", again);
        await(again);
    }

    @Test
    public void loginErrorsCarryTheServerCodes() {
        String phone = newUser();
        Result<ACUserInfo> wrong = new Result<ACUserInfo>();
        AC.accountMgr().login(phone, "nope", wrong);
        assertEquals(CloudStandIn.WRONG_PASSWORD, awaitError(wrong));
        Result<ACUserInfo> unknown = new Result<ACUserInfo>();
        AC.accountMgr().login("19900000000", "secret1", unknown);
        assertEquals(CloudStandIn.USER_NOT_FOUND, awaitError(unknown));
    }

    @Test
    public void verifyCodeRules() {
        String phone = "13911112222";
        VoidResult first = new VoidResult();
        AC.accountMgr().sendVerifyCode(phone, 1, first);
        await(first);
        VoidResult second = new VoidResult();
        AC.accountMgr().sendVerifyCode(phone, 1, second);
        assertEquals(CloudStandIn.CODE_TOO_FREQUENT, awaitError(second));

        Result<Boolean> check = new Result<Boolean>();
        AC.accountMgr().checkVerifyCode(phone, cloud.verifyCodeSentTo(phone), check);
        assertTrue(await(check));
        Result<ACUserInfo> reg = new Result<ACUserInfo>();
        AC.accountMgr().register(null, phone, "pw", "n", "000000".equals(cloud.verifyCodeSentTo(phone)) ? "111111" : "000000", reg);
        assertEquals(CloudStandIn.BAD_VERIFY_CODE, awaitError(reg));
    }

    @Test
    public void anExpiringTokenIsRenewedAndAForgedOneRefused() {
        newUser();
        String before = PreferencesUtils.getString(AC.context, "ablecloud_private_token");
        PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", System.currentTimeMillis() + 1000);
        VoidResult nick = new VoidResult();
        AC.accountMgr().changeNickName("renamed", nick);
        await(nick);
        assertFalse(before.equals(PreferencesUtils.getString(AC.context, "ablecloud_private_token")));

        PreferencesUtils.putString(AC.context, "ablecloud_private_token", "forged");
        VoidResult refused = new VoidResult();
        AC.accountMgr().changeNickName("again", refused);
        assertEquals(CloudStandIn.BAD_SIGNATURE, awaitError(refused));
    }
}
