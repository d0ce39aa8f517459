/*
 * Builds the service tab: it inflates the layout, wires click handling for the remote-assistance,
 * phone-call and after-service rows, and hooks the fragment into the RemoteAssistanceManager
 * singleton. onCreateView sets the remote row's label from isStart() and registers both callback
 * objects with the manager. Tapping that row either starts a direct-mode session through
 * createAlertDialogInput or stops the running one. The ControlledCallbacks put tv_1 back to the
 * start label when a session ends or a server error arrives, while the StatusControlledCallbacks
 * mostly just log. onDestroy stops the session and unregisters both callback objects, pairing with
 * the registration done in onCreateView.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradalin.cloudservice.AC;
import com.bradalin.utils.PreferencesUtils;
import com.zalnolio.cchelper.utils.ToastUtils;
import com.zalnolio.smartsdk.ControlledCallbacks;
import com.zalnolio.smartsdk.RemoteAssistanceManager;
import com.zalnolio.smartsdk.StatusControlledCallbacks;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.AfterServiceActivity;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.utils.FontManager;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;

import java.util.ArrayList;

public class serversFragment extends Fragment implements View.OnClickListener{

	private TextView title;
									
	/**
	 * Captured in onCreate and used in onCreateView for tintManger, so the host must be a
	 * MainTabActivity or the cast in onCreate throws ClassCastException.
	 */
	private MainTabActivity activity;
	private View ll_1;         //远程
	/**
	 * Label of the remote row, switched between the start and stop strings; the callbacks
	 * null-check it because it is only assigned in onCreateView.
	 */
	private TextView tv_1;
	private View ll_2;
	private TextView tv_2;
	private View ll_3;    //电话
	private TextView tv_3;
	private View ll_4;
	private TextView tv_4;
	private View ll_5;
	private TextView tv_5;
	private View ll_6;
	private TextView tv_6;
	private View ll_7;
	private TextView tv_7;
	private View ll_8;
	private TextView tv_8;
	private View ll_9;
	private RelativeLayout mAfterService;

	/**
	 * Passed to setCustomMode and tested in each status callback; nothing in this class assigns
	 * it, so it stays false.
	 */
	private boolean mCustomMode = false;
	private Dialog dialog;
	
	private String worknumber = "";
	/**
	 * First argument to startConnectDirectMode; it starts empty and is filled from the stored
	 * telephoneNo preference only after a successful login check, and as a field it keeps that
	 * value for later starts.
	 */
	private String userId = "";
	
	/**
	 * Static, so its entries outlive each fragment instance; this class only ever adds to it.
	 */
	private static ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainTabActivity) getActivity();
		// Resets the shared space index to 0 whenever this tab is created; shopsFragment does the
		// same.
		ConstantCache.currentSpaceIndex = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_tab2_fragment, container, false);

		FontManager.changeFonts((ViewGroup) view);

		title = (TextView) view.findViewById(R.id.header_title);
		title.setText("服务");
		activity.tintManger.setTintColor(getResources().getColor(R.color.title_tint));

		ll_1 = view.findViewById(R.id.rl_remote_server);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		ll_1.setOnClickListener(this);

		ll_2 = view.findViewById(R.id.ll_2);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		ll_2.setOnClickListener(this);

		ll_3 = view.findViewById(R.id.rl_call_num);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		ll_3.setOnClickListener(this);

		ll_4 = view.findViewById(R.id.ll_4);
		tv_4 = (TextView) view.findViewById(R.id.tv_4);
		ll_4.setOnClickListener(this);

		ll_5 = view.findViewById(R.id.ll_5);
		tv_5 = (TextView) view.findViewById(R.id.tv_5);
		ll_5.setOnClickListener(this);

		ll_6 = view.findViewById(R.id.ll_6);
		tv_6 = (TextView) view.findViewById(R.id.tv_6);
		ll_6.setOnClickListener(this);

		ll_7 = view.findViewById(R.id.ll_7);
		tv_7 = (TextView) view.findViewById(R.id.tv_7);
		ll_7.setOnClickListener(this);

		ll_8 = view.findViewById(R.id.ll_8);
		tv_8 = (TextView) view.findViewById(R.id.tv_8);
		ll_8.setOnClickListener(this);

		mAfterService = (RelativeLayout) view.findViewById(R.id.rl_after_service);
		mAfterService.setOnClickListener(this);
		
		ll_1.setSelected(true);
		// Reflects the session state at inflation: with a running session the row shows the stop
		// text, and the same tap in onClick will stop it.
		if(RemoteAssistanceManager.getInstance().isStart()){
			tv_1.setText(R.string.serviceStop);
		}else{
			tv_1.setText(R.string.serviceStart);
		}
		// Runs on every view creation; any exception from the manager is swallowed so the tab
		// still displays without remote-assistance events.
		try {
			RemoteAssistanceManager.getInstance().setCustomMode(
					mCustomMode);
			RemoteAssistanceManager.getInstance().registerControlledCallbacks(
					mControlledCallbacks);
			RemoteAssistanceManager.getInstance()
					.registerStatusControlledCallbacks(
							mStatusControlledCallbacks);
		} catch (Exception e) {
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}	

	 /**
	  * Records the URL in loadHistoryUrls and returns true; here it is a plain fragment method,
	  * not attached to any WebViewClient.
	  */
	 public boolean shouldOverrideUrlLoading(WebView view, String url) {
        loadHistoryUrls.add(url);
         return true;
     }

	@Override
	public void onClick(View v) {

		// Dispatch by view id; ll_2 and ll_4 through ll_8 also use this listener but match no
		// case, so their taps do nothing.
		switch (v.getId()) {
			case R.id.rl_after_service:
				getActivity().startActivity(new Intent(getActivity(), AfterServiceActivity.class));
				break;
			case R.id.rl_remote_server:
				Log.d("服务","help_btn");
				// Passing the current state makes updateHelpStatus toggle it: false starts a
				// session, true stops the running one.
				updateHelpStatus(RemoteAssistanceManager.getInstance().isStart());

				break;
			case R.id.rl_call_num:
				// Confirmation before dialing; the negative button only closes the dialog, and the
				// positive one places the call.
				new AlertDialogUserDifine(getActivity())
						.builder()
						.setMsg("是否拨打星河免费服务电话\n400-555-0100")
						.setNegativeButton(getString(R.string.cancel),
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
									}
								})
						.setPositiveButton(getString(R.string.sure),
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent();
										// ACTION_CALL dials at once without showing the dialer and
										// needs the CALL_PHONE permission, otherwise startActivity
										// throws SecurityException.
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:400-555-0100"));
										startActivity(intent);
									}
								}).show();

				 
				break;

		}
	}
	
	/**
	 * Does not change tv_1 itself; exceptions from the manager are swallowed, so a failed stop
	 * leaves the label as it was.
	 */
	private void updateHelpStatus(boolean isStart) {
		try {
			if (!isStart) {

				createAlertDialogInput();
			} else {
				RemoteAssistanceManager.getInstance().stop();
			}
		} catch (Exception e) {
		}
	}
	
	private void createAlertDialogInput() {
		try {
			// Both the account login and a nonzero user id are required before the stored phone
			// number replaces userId; otherwise the previous value, initially empty, is sent.
			if (AC.accountMgr().isLogin()&&MainApplication.mUser.getUserId()!=0) {
				userId = PreferencesUtils.getString(getActivity(), "telephoneNo", "");
			}
			// The second argument is a fixed descriptive string handed to the SDK with each
			// direct-mode start.
			RemoteAssistanceManager.getInstance().startConnectDirectMode(userId,"公司名称：星河示例集团；地址：示例市示例路1号") ;
		} catch (Exception e) {
			// A failed start is logged with its stack trace and reported to the user with a toast.
			Log.e("devtag", "startConnectDirectMode failed", e);
			ToastUtils.showToast(getActivity(), "启动服务失败");
		}
	}
			
	/**
	 * Status events from a remote session; onRespondTimeout shows a toast, while the other
	 * handlers log or do nothing, and each mCustomMode branch is empty.
	 */
	private StatusControlledCallbacks mStatusControlledCallbacks = new StatusControlledCallbacks() {
		@Override
		public void onRequestSatisfaction() {
			Log.d("devtag123", "onRequestSatisfaction" + mCustomMode);
			if (!mCustomMode) {
			}
		}

		@Override
		public void onRequestOpenCamera(int cameratype) {
			Log.d("devtag123", "onRequestOpenCamera " + cameratype
					+ mCustomMode);
			if (!mCustomMode) {
			}
		}

		@Override
		public void onProviderBusy() {
			Log.d("devtag123", "onProviderBusy" + mCustomMode);
			if (!mCustomMode) {
			}
		}

		@Override
		public void onRequestDesktopShared() {
			Log.d("devtag123", "onRequestDesktopShared" + mCustomMode);
			if (!mCustomMode) {
			}
		}

		@Override
		public void onCameraStatus(int cameratype, boolean openornot) {
			Log.d("devtag123", "oncamerastatus " + cameratype + "/ "
					+ openornot + "/ " + mCustomMode);
			if (!mCustomMode) {

			}
		}

		@Override
		public void onRespondTimeout(int waittype) {
			try {
				// Wait types 0 to 3 each show a toast, with 0 and 3 sharing the same message; any
				// other value is ignored.
				switch (waittype) {
				case 0: // 返回是否等待客服结果超时
					ToastUtils.showToast(getActivity(), "返回是否等待客服结果超时");
					break;
				case 1: // 响应屏幕分享请求超时
					ToastUtils.showToast(getActivity(), "响应屏幕分享请求超时");
					break;
				case 2: // 打开摄像头超时
					ToastUtils.showToast(getActivity(), "打开摄像头超时");
					break;
				case 3: // 返回是否等待客服结果超时
					ToastUtils.showToast(getActivity(), "返回是否等待客服结果超时");
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}

		}

		@Override
		public void onVoiceConnectStatus(boolean openornot) {
			Log.d("devtag123",
					"onVoiceConnectStatus," + openornot);
			if (!mCustomMode) {
			}
		}

		@Override
		public void onDesktopSharedStatus(boolean openornot) {
			Log.d("devtag123",
					"onDesktopSharedStatus," + openornot);
			if (!mCustomMode) {
			}
		}

		@Override
		public void onConnectSuccess(String roomId) {
			if (!mCustomMode) {
			}
		}

		@Override
		public void onSwitchProviderSuccess(String roomId) {
			if (!mCustomMode) {
			}
		}
	};
	

	
	/**
	 * Session lifecycle events; each handler that reports an end or an error returns tv_1 to the
	 * start label so the next tap starts again.
	 */
	private ControlledCallbacks mControlledCallbacks = new ControlledCallbacks() {

		@Override
		public void onProviderStopConnect() {
			Log.d("devtag", "onStopConnect");
			ToastUtils.showToast(getActivity(), "停止连接！");
			if(tv_1!=null){
				tv_1.setText(R.string.serviceStart);
			}
		}

		@Override
		public void onServerError(int errorkind) {

			try {
				// Listed codes show a toast with the code appended, e.g. 3 gives the staff-offline
				// message followed by 3; unlisted codes such as 1, 2 or 7 show nothing but still
				// reset the label below.
				switch (errorkind) {
					case 0:
						ToastUtils.showToast(getActivity(), "连接服务器失败：" + errorkind);
						break;
					case 3:
						ToastUtils.showToast(getActivity(), "登录失败，客服不在线：" + errorkind);
						break;
					case 4:
						ToastUtils.showToast(getActivity(), "登录失败，App没有注册添加:" + errorkind);
						break;
					case 5:
						ToastUtils.showToast(getActivity(), "登录失败，App状态为非启用状态:" + errorkind);
						break;
					case 6:
						ToastUtils.showToast(getActivity(), "登录失败，公司账号被禁用:" + errorkind);
						break;
					case 9:
						ToastUtils.showToast(getActivity(), "登录失败，客服不存在:" + errorkind);
						break;
					case 10:
						ToastUtils.showToast(getActivity(), "登录失败，服务平台不存在:" + errorkind);
						break;
					case 11:
						ToastUtils.showToast(getActivity(), "登录失败，sdk版本过低:" + errorkind);
						break;
					case 12:
						ToastUtils.showToast(getActivity(), "登录失败，app版本过低:" + errorkind);
						break;
					case 13:
						ToastUtils.showToast(getActivity(), "登录失败，rom版本过低:" + errorkind);
						break;
					case 14:
						ToastUtils.showToast(getActivity(), "登录失败，系统版本过低:" + errorkind);
						break;
					case 20:
						ToastUtils.showToast(getActivity(), "登录失败，登陆超时:" + errorkind);
						break;
					case 21:
						ToastUtils.showToast(getActivity(), "登录失败，转接失败:" + errorkind);
						break;
					case 22:
						ToastUtils.showToast(getActivity(), "取消登录:" + errorkind);
						break;
					case 23:
						ToastUtils.showToast(getActivity(), "服务器断开" + errorkind);
						break;
					default:
						break;
				}
				Log.d("devtag", "onServerError errorType=" + errorkind);
				if (tv_1 != null) {
					tv_1.setText(R.string.serviceStart);
				}
			} catch (Exception error) {

			}
		}

		@Override
		public void onAlreadyStart() {

			// Only informs the user; the label is left unchanged.
			ToastUtils.showToast(getActivity(), "早已经开始服务");
		}

		@Override
		public void onStopConnect() {
			ToastUtils.showToast(getActivity(), "退出服务");
			if (tv_1 != null) {
				tv_1.setText(R.string.serviceStart);
			}
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d("devtag", "onpause");
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs first, then the session is stopped before the callbacks are
		// unregistered; an exception at any step skips the remaining steps.
		try {
			super.onDestroy();
			RemoteAssistanceManager.getInstance().stop();
			RemoteAssistanceManager.getInstance().unRegisterControlledCallbacks(
					mControlledCallbacks);
			RemoteAssistanceManager.getInstance()
					.unregisterStatusControlledCallbacks(
							mStatusControlledCallbacks);
			Log.d("devtag", "onDestroy");
		} catch (Exception error) {

		}
	}
}
