/*
 * Wraps one push agent to switch push delivery on and off, register user aliases and install
 * message and click handlers. The constructor fetches the agent for AC.context and sets its debug
 * mode from the configured mode. init enables the agent and reports the app start. addAlias and
 * removeAlias re-enable the agent if needed, then run the alias call on an AsyncTask whose
 * onPostExecute reports success, or an INTERNAL_ERROR ACException, to the callback on the main
 * thread.
 */
package com.bradalin.cloudservice;

import android.os.AsyncTask;

import com.bradalin.common.ACConfiguration;
import com.bradalin.inspire.common.ACConfig;
import com.bradalin.service.ACException;
import com.bradalin.service.ACNotificationMgr;
import com.bradalin.utils.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;

/**
 * 友盟消息推送实现类
 */
public class ACNotificationManager implements ACNotificationMgr {
	private PushAgent mPushAgent;

	public ACNotificationManager() {
		mPushAgent = PushAgent.getInstance(AC.context);
		// Debug mode is on only in TEST_MODE; every other mode turns it off.
		if (ACConfiguration.getMode() == ACConfig.TEST_MODE) {
			mPushAgent.setDebugMode(true);
		} else {
			mPushAgent.setDebugMode(false);
		}
	}

	@Override
	public void init() {
		mPushAgent.enable();
		mPushAgent.onAppStart();
	    LogUtil.d("PushAgent", "register:"+mPushAgent.isRegistered());
	}

	@Override
	public void addAlias(Long userId, VoidCallback callback) {
		if (!mPushAgent.isEnabled()) {
			mPushAgent.enable();
		}
		// The user id becomes the alias under the fixed type "ablecloud". A null userId throws
		// NullPointerException here, before any task starts.
		new AddAliasTask(userId.toString(),"ablecloud",callback).execute();
	}

	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;
		VoidCallback callback;
		public AddAliasTask(String alias,String aliasType,VoidCallback callback){
			this.alias = alias;
			this.aliasType = aliasType;
			this.callback = callback;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Runs off the main thread; any exception is printed and turned into false, so the
				// callback gets an error instead of the task crashing.
				return mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean isSuccess) {
			if (isSuccess) {
				callback.success();
				LogUtil.d("PushAgent", "register:"+mPushAgent.isRegistered());
			} else {
				callback.error(new ACException(ACException.INTERNAL_ERROR, "添加别名失败"));
			}
		}
	}

	@Override
	public void removeAlias(Long userId, VoidCallback callback) {
		if (!mPushAgent.isEnabled()) {
			mPushAgent.enable();
		}
		// Uses the same alias string and type as addAlias, so the removal targets the alias that
		// was added.
		new RemoveAliasTask(userId.toString(),"ablecloud",callback).execute();
	}
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;
		VoidCallback callback;
		public RemoveAliasTask(String alias,String aliasType,VoidCallback callback){
			this.alias = alias;
			this.aliasType = aliasType;
			this.callback = callback;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return mPushAgent.removeAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean isSuccess) {
			if (isSuccess) {
				callback.success();
			} else {
				callback.error(new ACException(ACException.INTERNAL_ERROR, "删除别名失败"));
			}
		}
	}

	@Override
	public void setMessageHandler(UHandler uHandler) {
		mPushAgent.setMessageHandler(uHandler);
	}
	@Override
	public void setNotificationClickHandler(UmengNotificationClickHandler uHandler) {
		mPushAgent.setNotificationClickHandler(uHandler);
	}
	@Override
	public String getDeviceToken() {
		return UmengRegistrar.getRegistrationId(AC.context);
	}

	@Override
	public void disableNotification() {
		// Disables only when enabled, so repeated calls do nothing after the first.
		if(mPushAgent.isEnabled()) {
			mPushAgent.disable();
		}
	}

}
