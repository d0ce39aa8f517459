package com.zenveza.smartcontrolor.framework.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bradalin.cloudservice.AC;
import com.bradalin.inspire.clientservice.Inspire;
import com.bradalin.utils.PreferencesUtils;
import com.zalnolio.smartsdk.RemoteAssistanceManager;
import com.zenveza.smartcontrolor.framework.model.UserInfo;

/**
 * Starts the cloud SDK and the Inspire analytics from the manifest's meta-data, hands the remote
 * assistance its context and keeps the logged-in user, whose id, name and phone the screens read
 * back from the preferences.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public static UserInfo mUser;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            AC.init(this, meta.getString("major-domain"), meta.getInt("major-domain-id"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        Inspire.getInstance(this);
        RemoteAssistanceManager.init(this);
        mUser = new UserInfo(PreferencesUtils.getLong(this, "uid", 0),
                PreferencesUtils.getString(this, "name", ""), PreferencesUtils.getString(this, "telephoneNo", ""));
    }

    public void UserLogin(UserInfo user) {
        mUser = user;
        PreferencesUtils.putLong(this, "uid", user.getUserId());
        PreferencesUtils.putString(this, "name", user.getName());
        PreferencesUtils.putString(this, "telephoneNo", user.getPhone());
        Log.i("MainApplication", "user " + user.getUserId() + " logged in");
    }
}
