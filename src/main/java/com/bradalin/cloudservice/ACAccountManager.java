/*
 * Client-side account operations for a cloud account service. Each public method checks its
 * arguments, and for calls on the signed-in user also the stored login state, then packs a named
 * ACMsg and hands it to sendReq, whose listener reads the reply. Replies to register, login,
 * loginWithOpenId, changePassword and resetPassword write the user id, token, refresh token and
 * both expiry times into preferences, and updateAccessToken refreshes the token and expiries
 * synchronously. isLogin and getUserId read those same preference keys and logout removes them, so
 * the stored keys are the state that links every call. Expiry strings are parsed as UTC by
 * getDateFormat.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACAccountMgr;
import com.bradalin.service.ACContext;
import com.bradalin.service.ACException;
import com.bradalin.service.ACFileInfo;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACOpenIdInfo;
import com.bradalin.service.ACThirdPlatform;
import com.bradalin.service.ACUserInfo;
import com.bradalin.utils.LogUtil;
import com.bradalin.utils.PreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Every asynchronous request goes to the account service at version 1 through the HTTPS router
 * address from ACConfiguration. The synchronous refresh in updateAccessToken builds its own client
 * from the same three values.
 */
public class ACAccountManager extends ACBaseManager implements ACAccountMgr {
    private static final String TAG = ACAccountManager.class.getSimpleName();

    public ACAccountManager() {
        super("zc-account", 1, ACConfiguration.getHttpsRouterAddr());
    }


    /**
     * Asks the service to send a verification code to the account. template is passed through
     * unchanged, and the plain sendReq overload reports success with no payload once a reply
     * arrives.
     */
    @Override
    public void sendVerifyCode(String account, int template, final VoidCallback callback) {
        ACMsg msg = new ACMsg();
        msg.setContext(new ACContext(AC.majorDomain, false));
        msg.setName("sendVerifyCode");
        msg.put("account", account);
        msg.put("template", template);
        sendReq(msg, callback);
    }

    /**
     * Resolves to the reply's valid flag. No local check is made on account or code, so empty
     * strings go straight to the service.
     */
    @Override
    public void checkVerifyCode(String account, String verifyCode, final PayloadCallback<Boolean> callback) {
        ACMsg msg = new ACMsg();
        msg.setContext(new ACContext(AC.majorDomain, false));
        msg.setName("checkVerifyCode");
        msg.put("account", account);
        msg.put("verifyCode", verifyCode);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                boolean valid = reply.getBoolean("valid");
                callback.success(valid);
            }
        });
    }

    /**
     * Needs an email or a phone that is non-null and non-empty, plus a non-empty password and
     * verifyCode. Those two are not null-checked, so they must be non-null. For example, email
     * null with phone "" fails, while email "" with a non-empty phone passes.
     */
    @Override
    public void register(String email, final String phone, String password, String nickName, String verifyCode, final PayloadCallback<ACUserInfo> callback) {
        if (((email == null || email.length() <= 0) && (phone == null || phone.length() <= 0)) || password.length() <= 0 || verifyCode.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg msg = new ACMsg();
        ACContext context = new ACContext(AC.majorDomain, false);
        // Method version 1 is set here as in login, loginWithOpenId, changePassword and
        // resetPassword. sendVerifyCode, checkVerifyCode and checkExist leave it unset.
        context.setMethodVersion(1);
        msg.setContext(context);
        msg.setName("register");
        // Null fields are omitted, but an empty non-null email or phone is still sent, because
        // only the validation above looks at length.
        if (email != null)
            msg.put("email", email);
        if (phone != null)
            msg.put("phone", phone);
        // nickName is left out of the message when it is null or empty.
        if (nickName != null && nickName.length() > 0)
            msg.put("nickName", nickName);
        msg.put("verifyCode", verifyCode);
        msg.put("password", password);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                long userId = reply.getLong("userId");
                String token = reply.getString("token");
                String tokenExpire = reply.getString("tokenExpire");
                String refreshToken = reply.getString("refreshToken");
                String refreshTokenExpire = reply.getString("refreshTokenExpire");
                String userNickName = reply.getString("nickName");
                // The new session is stored before success is called, so isLogin and getUserId
                // already see the new user inside the callback.
                PreferencesUtils.putLong(AC.context, "ablecloud_private_userId", userId);
                PreferencesUtils.putString(AC.context, "ablecloud_private_token", token);
                PreferencesUtils.putString(AC.context, "ablecloud_private_refresh_token", refreshToken);
                // Both expiry strings become epoch milliseconds through getDateFormat. If
                // tokenExpire fails to parse, neither expiry key is updated and any earlier values
                // stay. If only refreshTokenExpire fails, just the token expiry is written.
                // Success is reported either way.
                try {
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", getDateFormat().parse(tokenExpire).getTime());
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_fefresh_token_expire", getDateFormat().parse(refreshTokenExpire).getTime());
                } catch (ParseException e) {
                }
                // The returned user carries the id and the nick name the service sent back, not
                // the nickName argument.
                callback.success(new ACUserInfo(userId, userNickName));
            }
        });
    }

    /**
     * Only emptiness of account is checked, so account must be non-null. Resolves to the reply's
     * exist flag.
     */
    @Override
    public void checkExist(String account, final PayloadCallback<Boolean> callback) {
        if (account.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg msg = new ACMsg();
        msg.setContext(new ACContext(AC.majorDomain, false));
        msg.setName("checkExist");
        msg.put("account", account);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                boolean exist = reply.getBoolean("exist");
                callback.success(exist);
            }
        });
    }

    /**
     * Both arguments must be non-null and non-empty. The reply is handled as in register: the user
     * id, both tokens and the parsed expiries are stored, then an ACUserInfo with the returned
     * nick name is delivered.
     */
    @Override
    public void login(String account, String password, final PayloadCallback<ACUserInfo> callback) {
        if (account.length() <= 0 || password.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }

        ACMsg msg = new ACMsg();
        ACContext context = new ACContext(AC.majorDomain, false);
        context.setMethodVersion(1);
        msg.setContext(context);
        msg.setName("login");
        msg.put("account", account);
        msg.put("password", password);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                long userId = reply.getLong("userId");
                String token = reply.getString("token");
                String tokenExpire = reply.getString("tokenExpire");
                String refreshToken = reply.getString("refreshToken");
                String refreshTokenExpire = reply.getString("refreshTokenExpire");

                String userNickName = reply.getString("nickName");

                PreferencesUtils.putLong(AC.context, "ablecloud_private_userId", userId);
                PreferencesUtils.putString(AC.context, "ablecloud_private_token", token);
                PreferencesUtils.putString(AC.context, "ablecloud_private_refresh_token", refreshToken);

                // The same parse handling as register applies: a bad tokenExpire skips both expiry
                // writes, but the callback still gets success.
                try {
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", getDateFormat().parse(tokenExpire).getTime());
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_fefresh_token_expire", getDateFormat().parse(refreshTokenExpire).getTime());
                } catch (ParseException e) {
                }

                callback.success(new ACUserInfo(userId, userNickName));
            }
        });
    }

    /**
     * Runs on the caller's thread instead of going through sendReq. The reply comes back from
     * postData directly, and an error reply is thrown as an ACException carrying its code and
     * message.
     */
    @Override
    public void updateAccessToken() throws ACException {
        ACMsg msg = new ACMsg();
        ACContext context = new ACContext(AC.majorDomain, true);
        context.setMethodVersion(1);
        msg.setContext(context);

        msg.setName("updateAccessToken");

        ACServiceSyncClient serviceSyncClient = new ACServiceSyncClient("zc-account", 1, ACConfiguration.getHttpsRouterAddr(), msg);
        ACMsg reply = serviceSyncClient.postData();
        if (reply.isErr()) {
            throw new ACException(reply.getErrCode(), reply.getErrMsg());
        }

        // Only the access token and both expiry times are rewritten. The stored refresh token and
        // user id stay as they were.
        String token = reply.getString("token");
        String tokenExpire = reply.getString("tokenExpire");
        String refreshTokenExpire = reply.getString("refreshTokenExpire");

        PreferencesUtils.putString(AC.context, "ablecloud_private_token", token);
        try {
            PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", getDateFormat().parse(tokenExpire).getTime());
            PreferencesUtils.putLong(AC.context, "ablecloud_private_fefresh_token_expire", getDateFormat().parse(refreshTokenExpire).getTime());
        } catch (ParseException e) {
        }
    }

    /**
     * platform.provider identifies the third-party platform to the service. openId and accessToken
     * must be non-null and non-empty. On reply the session is stored exactly as in login.
     */
    @Override
    public void loginWithOpenId(ACThirdPlatform platform, String openId, String accessToken, final PayloadCallback<ACUserInfo> callback) {
        if (openId.length() <= 0 || accessToken.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg msg = new ACMsg();
        ACContext context = new ACContext(AC.majorDomain, false);
        context.setMethodVersion(1);
        msg.setContext(context);

        msg.setName("loginWithOpenId");
        msg.put("provider", platform.provider);
        msg.put("openId", openId);
        msg.put("accessToken", accessToken);

        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                long userId = reply.getLong("userId");
                String token = reply.getString("token");
                String tokenExpire = reply.getString("tokenExpire");
                String refreshToken = reply.getString("refreshToken");
                String refreshTokenExpire = reply.getString("refreshTokenExpire");

                String userNickName = reply.getString("nickName");

                PreferencesUtils.putLong(AC.context, "ablecloud_private_userId", userId);
                PreferencesUtils.putString(AC.context, "ablecloud_private_token", token);
                PreferencesUtils.putString(AC.context, "ablecloud_private_refresh_token", refreshToken);

                try {
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", getDateFormat().parse(tokenExpire).getTime());
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_fefresh_token_expire", getDateFormat().parse(refreshTokenExpire).getTime());
                } catch (ParseException e) {
                }

                callback.success(new ACUserInfo(userId, userNickName));
            }
        });
    }

    /**
     * The argument checks run before the login check, so bad arguments report INVALID_PARAMETERS
     * even when nobody is signed in.
     */
    @Override
    public void bindWithOpenId(ACThirdPlatform platform, String openId, String accessToken,final VoidCallback callback) {
        if (openId.length() <= 0 || accessToken.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("bindWithOpenId");
        msg.put("provider", platform.provider);
        msg.put("openId", openId);
        msg.put("accessToken", accessToken);
        sendReq(msg, callback);
    }

    /**
     * Validation matches register, then a live session is required. Unlike register, nickName is
     * put even when it is null or empty.
     */
    @Override
    public void bindWithAccount(String email, String phone, String password, String nickName, String verifyCode,final VoidCallback callback) {
        if (((email == null || email.length() <= 0) && (phone == null || phone.length() <= 0)) || password.length() <= 0 || verifyCode.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }

        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("bindWithAccount");
        if (email != null)
            msg.put("email", email);
        if (phone != null)
            msg.put("phone", phone);
        msg.put("password", password);
        msg.put("nickName", nickName);
        msg.put("verifyCode", verifyCode);
        sendReq(msg, callback);
    }

    /**
     * Requires a live session. Resolves to one ACOpenIdInfo per entry in the reply's openIds list,
     * kept in reply order.
     */
    @Override
    public void listAllOpenIds(final PayloadCallback<List<ACOpenIdInfo>> callback) {
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");

        msg.setName("listAllOpenIds");
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> openIds = msg.getList("openIds");
                List<ACOpenIdInfo> list = new ArrayList<ACOpenIdInfo>();
                // Each entry's provider string is compared against the four known platforms in
                // turn, and a match yields that platform constant. The provider must be non-null,
                // since equals is called on it.
                for (ACObject object : openIds) {
                    String openId = object.getString("openId");
                    String provider = object.getString("provider");
                    if (provider.equals(ACThirdPlatform.QQ.provider)) {
                    	list.add(new ACOpenIdInfo(ACThirdPlatform.QQ,openId));
                    } else if (provider.equals(ACThirdPlatform.SINA.provider)) {
                    	list.add(new ACOpenIdInfo(ACThirdPlatform.SINA,openId));
                    } else if (provider.equals(ACThirdPlatform.WEIXIN.provider)) {
                    	list.add(new ACOpenIdInfo(ACThirdPlatform.WEIXIN,openId));
                    } else if (provider.equals(ACThirdPlatform.JINGDONG.provider)) {
                    	list.add(new ACOpenIdInfo(ACThirdPlatform.JINGDONG,openId));
                    } else {
                    	// Any provider string that matches none of the four known ones is recorded
                    	// under OTHER, after setProvider stores that string.
                    	ACThirdPlatform.OTHER.setProvider(provider);
                    	list.add(new ACOpenIdInfo(ACThirdPlatform.OTHER,openId));
                    }
                }
                callback.success(list);
            }
        });
    }

    /**
     * All three arguments must be non-empty. The new phone is confirmed by the current password
     * and a verification code, and success carries no payload.
     */
    @Override
    public void changePhone(String phone, String password, String verifyCode, final VoidCallback callback) {
        if (phone.length() <= 0 || password.length() <= 0 || verifyCode.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }

        ACMsg msg = ACMsg.getACMsg("");

        msg.setName("changePhone");
        msg.put("phone", phone);
        msg.put("password", password);
        msg.put("verifyCode", verifyCode);
        sendReq(msg, callback);
    }

    /**
     * Same checks and flow as changePhone, but for the email address.
     */
    @Override
    public void changeEmail(String email, String password, String verifyCode, final VoidCallback callback) {
        if (email.length() <= 0 || password.length() <= 0 || verifyCode.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");

        msg.setName("changeEmail");
        msg.put("email", email);
        msg.put("password", password);
        msg.put("verifyCode", verifyCode);
        sendReq(msg, callback);
    }

    /**
     * An empty nick name is rejected before the login check. Success carries no payload.
     */
    @Override
    public void changeNickName(String nickName, final VoidCallback callback) {
        if (nickName.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("changeNickName");
        msg.put("nickName", nickName);
        sendReq(msg, callback);
    }

    /**
     * The context is built from the stored user id, or 0 when none is stored, rather than the
     * plain domain context. The reply carries a fresh user id, token pair and expiries, which
     * replace the stored session before success is called.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword, final VoidCallback callback) {
        if (oldPassword.length() <= 0 || newPassword.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = new ACMsg();
        long uid = PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0);
        ACContext context = new ACContext(AC.majorDomain, "", uid);
        context.setMethodVersion(1);
        msg.setContext(context);
        msg.setName("changePassword");
        msg.put("old", oldPassword);
        msg.put("new", newPassword);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                long userId = reply.getLong("userId");
                String token = reply.getString("token");
                String tokenExpire = reply.getString("tokenExpire");
                String refreshToken = reply.getString("refreshToken");
                String refreshTokenExpire = reply.getString("refreshTokenExpire");

                PreferencesUtils.putLong(AC.context, "ablecloud_private_userId", userId);
                PreferencesUtils.putString(AC.context, "ablecloud_private_token", token);
                PreferencesUtils.putString(AC.context, "ablecloud_private_refresh_token", refreshToken);

                try {
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", getDateFormat().parse(tokenExpire).getTime());
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_fefresh_token_expire", getDateFormat().parse(refreshTokenExpire).getTime());
                } catch (ParseException e) {
                }

                callback.success();
            }
        });
    }

    /**
     * Needs no login: the context uses the stored user id, or 0 when none is stored. verifyCode is
     * not length-checked here. On reply the session is stored as in login, which leaves the caller
     * signed in as the returned user.
     */
    @Override
    public void resetPassword(String account, String password, String verifyCode,final PayloadCallback<ACUserInfo> callback) {
        if (account.length() <= 0 || password.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg msg = new ACMsg();
        long uid = PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0);
        ACContext context = new ACContext(AC.majorDomain, "", uid);
        context.setMethodVersion(1);
        msg.setContext(context);
        msg.setName("resetPassword");
        msg.put("account", account);
        msg.put("password", password);
        msg.put("verifyCode", verifyCode);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg reply) {
                long userId = reply.getLong("userId");
                String token = reply.getString("token");
                String tokenExpire = reply.getString("tokenExpire");
                String refreshToken = reply.getString("refreshToken");
                String refreshTokenExpire = reply.getString("refreshTokenExpire");
                String userNickName = reply.getString("nickName");

                LogUtil.d(TAG, "uid:" + userId);

                PreferencesUtils.putLong(AC.context, "ablecloud_private_userId", userId);
                PreferencesUtils.putString(AC.context, "ablecloud_private_token", token);
                PreferencesUtils.putString(AC.context, "ablecloud_private_refresh_token", refreshToken);

                try {
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", getDateFormat().parse(tokenExpire).getTime());
                    PreferencesUtils.putLong(AC.context, "ablecloud_private_fefresh_token_expire", getDateFormat().parse(refreshTokenExpire).getTime());
                } catch (ParseException e) {
                }

                callback.success(new ACUserInfo(userId, userNickName));
            }
        });
    }

    /**
     * Three chained asynchronous steps: upload the bytes under a random UUID name, fetch a
     * download URL for that file, then save the URL as the _avatar profile field through
     * setUserProfile. An error at any step goes to callback and stops the chain. The login check
     * happens only in the last step, after the upload.
     */
    @Override
    public void setAvatar(byte[] data, final VoidCallback callback) {
        final ACFileInfo fileInfo = new ACFileInfo(true, "avatar", UUID
                .randomUUID().toString());
        fileInfo.setData(data);
        AC.fileMgr().uploadFile(fileInfo, null, new VoidCallback() {
            @Override
            public void success() {
                AC.fileMgr().getDownloadUrl(fileInfo, 0, new PayloadCallback<String>() {
                    @Override
                    public void success(String avatarUrl) {
                        ACObject profile = new ACObject();
                        profile.put("_avatar", avatarUrl);
                        setUserProfile(profile, callback);
                    }

                    @Override
                    public void error(ACException exception) {
                        callback.error(exception);
                    }
                });
            }

            @Override
            public void error(ACException exception) {
                callback.error(exception);
            }
        });
    }

    /**
     * Requires a live session and sends the id list as userList. The reply's profiles value is
     * cast to a list of ACObject without its elements being checked.
     */
    @Override
    public void getPublicProfiles(List<Long> userIds, final PayloadCallback<List<ACObject>> callback) {
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("getPublicProfilesByUserList");
        msg.put("userList", userIds);
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                List<ACObject> profiles = (List<ACObject>) msg.get("profiles");
                callback.success(profiles);
            }
        });
    }

    /**
     * Requires a live session. The whole userProfile object is sent as one field, and success
     * carries no payload.
     */
    @Override
    public void setUserProfile(ACObject userProfile, final VoidCallback callback) {
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("setUserProfile");
        msg.put("userProfile", userProfile);
        sendReq(msg, callback);
    }

    /**
     * Requires a live session and resolves to the reply's userProfile object.
     */
    @Override
    public void getUserProfile(final PayloadCallback<ACObject> callback) {
        if (!isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg msg = ACMsg.getACMsg("");
        msg.setName("getUserProfile");
        sendReq(msg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                ACObject userProfile = msg.getACObject("userProfile");
                callback.success(userProfile);
            }
        });
    }

    /**
     * Returns 0 when no id is stored. isLogin treats that as signed out, because it needs an id
     * above 0.
     */
    @Override
    public long getUserId() {
        return PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0);
    }

    /**
     * Signed in means a stored user id above 0 and a refresh token whose stored expiry is either
     * absent (read as 0) or more than 5000 ms from now. For example, an expiry 3000 ms ahead gives
     * false and one 10000 ms ahead gives true. The access token's own expiry is not consulted.
     */
    @Override
    public boolean isLogin() {
        long refreshTokenExpire = PreferencesUtils.getLong(AC.context, "ablecloud_private_fefresh_token_expire", 0);
        return PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", -1) > 0
                && (refreshTokenExpire == 0 || refreshTokenExpire > System.currentTimeMillis() + 5000);
    }

    /**
     * Clears every session key written by the login methods, plus a stored device count, then
     * disconnects push. No request goes to the service.
     */
    @Override
    public void logout() {
        PreferencesUtils.removeKey(AC.context, "ablecloud_private_userId");
        PreferencesUtils.removeKey(AC.context, "ablecloud_private_token");
        PreferencesUtils.removeKey(AC.context, "ablecloud_private_token_expire");
        PreferencesUtils.removeKey(AC.context, "ablecloud_private_refresh_token");
        PreferencesUtils.removeKey(AC.context, "ablecloud_private_fefresh_token_expire");
        PreferencesUtils.removeKey(AC.context, "ablecloud_privatedevices_num");
        AC.pushMgr().disconnect();
    }

    /**
     * Builds a new SimpleDateFormat on each call, pinned to UTC, so parsing does not depend on the
     * device time zone and no formatter instance is shared between reply handlers.
     */
    private SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }
}
