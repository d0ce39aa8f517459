/*
 * Declares the user account operations: verification codes, registration, login by password or by
 * a third-party open id, binding accounts, changing phone, email, nickname, password and avatar,
 * profiles, and logout. Most results arrive through callbacks, a VoidCallback when only success
 * matters and a PayloadCallback when a value returns, such as ACUserInfo after login, register or
 * a password reset. updateAccessToken is the only method that reports failure by throwing
 * ACException, and getUserId, isLogin and logout answer directly.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import java.util.List;

/** What ACAccountManager does. */
public interface ACAccountMgr {
    void sendVerifyCode(String account, int template, VoidCallback callback);
    void checkVerifyCode(String account, String verifyCode, PayloadCallback<Boolean> callback);
    void register(String email, String phone, String password, String nickName, String verifyCode, PayloadCallback<ACUserInfo> callback);
    void checkExist(String account, PayloadCallback<Boolean> callback);
    void login(String account, String password, PayloadCallback<ACUserInfo> callback);
    void updateAccessToken() throws ACException;
    void loginWithOpenId(ACThirdPlatform platform, String openId, String accessToken, PayloadCallback<ACUserInfo> callback);
    void bindWithOpenId(ACThirdPlatform platform, String openId, String accessToken,VoidCallback callback);
    void bindWithAccount(String email, String phone, String password, String nickName, String verifyCode,VoidCallback callback);
    void listAllOpenIds(PayloadCallback<List<ACOpenIdInfo>> callback);
    void changePhone(String phone, String password, String verifyCode, VoidCallback callback);
    void changeEmail(String email, String password, String verifyCode, VoidCallback callback);
    void changeNickName(String nickName, VoidCallback callback);
    void changePassword(String oldPassword, String newPassword, VoidCallback callback);
    void resetPassword(String account, String password, String verifyCode,PayloadCallback<ACUserInfo> callback);
    void setAvatar(byte[] data, VoidCallback callback);
    void getPublicProfiles(List<Long> userIds, PayloadCallback<List<ACObject>> callback);
    void setUserProfile(ACObject userProfile, VoidCallback callback);
    void getUserProfile(PayloadCallback<ACObject> callback);
    long getUserId();
    boolean isLogin();
    void logout();
}
