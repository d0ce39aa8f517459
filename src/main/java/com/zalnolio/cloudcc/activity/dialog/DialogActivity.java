/*
 * Shows one of several prompts in a title-less activity with a transparent window, chosen by the
 * integer "type" extra, and reports the user's answer to a callback that DialogManager holds for
 * that type. onCreate shows the dialog for the type and then registers a receiver for
 * DialogManager's cancel actions, so other code can close the prompt by broadcast; each receiver
 * branch acts only when its action matches the type this activity was started with. Closing the
 * dialog normally ends the activity, and onDestroy unregisters the receiver and drops the callback
 * for every type except 4. Per-dialog clicked flags keep the confirm, refuse and cancel paths of a
 * dialog from reporting more than once.
 */
package com.zalnolio.cloudcc.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cloudcc.activity.dialog.CustomDialog.DialogBuilder;
import com.zalnolio.smartsdk.util.DebugLog;
import com.zalnolio.smartsdk.util.RatingDialog;

public class DialogActivity extends Activity {
		/**
		 * Kept in a field so the CONNECT_SUCCESS_CANCEL branch of mReceiver can dismiss it; the
		 * same holds for the other dialog fields below.
		 */
		private Dialog mConnectSuccessDialog ;
		/**
		 * Looked up once in onCreate by type and may be null, so every use below checks it first.
		 */
		private DialogCallback dialogCallback ;
		private Dialog mShareScreenDialog ;
		/**
		 * Shared by types 3 and 4, which never run in the same activity instance because type is
		 * fixed in onCreate.
		 */
		private ProgressDialog progressdialog ;
		/**
		 * Read once from the intent; it picks the dialog, decides which receiver branch may act,
		 * is passed back to every callback method, and decides in onDestroy whether the callback
		 * is removed.
		 */
		private int type ;
		private RatingDialog mRatingDialog;
		private Dialog mOpenCameraDialog ;
		private Dialog mWaitDialog ;
		private Dialog mExitDialog ;
		private Dialog mSdkUpdateDialog;
		private Dialog mRecorderPermBanDialog;
		private static final String TAG="devuser";
		/**
		 * Set by the first of open, not-open or cancel on the camera dialog, so later events from
		 * the same dialog report nothing.
		 */
		private boolean cameraDialogClicked = false ;
		private boolean shareScreenDialogClicked = false ;
		private boolean waitDialogClicked = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is added to the window; the activity sets no layout of its
		// own and only shows dialogs over the transparent background.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Reset so that each newly created activity starts with no answer recorded.
		cameraDialogClicked = false ;
		shareScreenDialogClicked = false ;
		waitDialogClicked = false ;
		// A missing "type" gives 0, which hits the default branch, so no dialog is shown and no
		// receiver branch can match.
		type = getIntent().getExtras().getInt("type", 0);
		// Fetched before the switch because the dialog listeners created there read this field
		// when the user answers.
		dialogCallback = DialogManager.getInstance().getCallback(type);
		switch (type) {
			case 1:
				showConnectSuccessDialog();
				break;
			case 2:
				showSharedScreenDialog();
				break;
			case 3:
				createSwitchProgressDialog();
				break;
			case 4:
				// A resId of 0 makes createProgressDialog fall back to its default message.
				int resId = getIntent().getExtras().getInt("resId",0);
				createProgressDialog(resId);
				break;
			case 5:
				showCameraDialog();
				break;
			case 7:
				showWaitDialog();
				break;
			case 6:
				showSatisfactionDialog();
				break;
			case 8:
				showExitDialog();
				break;
			case 9:
				showSdkUpdateDialog();
				break;
            case 10:
                showRecorderPermBanDialog();
                break;
			default:
				break;
		}
		// The filter lists every cancel action, and mReceiver checks the type in each branch, so
		// one receiver serves all dialog kinds.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DialogManager.SWITCH_PROGRESS_CANCEL);
		filter.addAction(DialogManager.SERVER_QUERY_CANCEL);
		filter.addAction(DialogManager.CONNECT_SUCCESS_CANCEL);
		filter.addAction(DialogManager.SHARE_SCREEN_CANCEL);
		filter.addAction(DialogManager.WAIT_PROVIDER_CANCEL);
		filter.addAction(DialogManager.OPEN_CAMERA_CANCEL);
		filter.addAction(DialogManager.OPEN_CAMERA_DISMISS);
		filter.addAction(DialogManager.RATING_CANCEL);
		filter.addAction(DialogManager.EXIT_CANCEL);
		filter.addAction(DialogManager.SDK_UPDATE_CANCEL);
        filter.addAction(DialogManager.RECORDER_PERM_BAN_CANCEL);
		// Registered as not exported, so broadcasts sent by other apps are not delivered to this
		// receiver.
		androidx.core.content.ContextCompat.registerReceiver(this, mReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
		DebugLog.log(TAG,"DialogActivity oncreate type ="+type);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags are cleared again on destroy, matching the reset in onCreate.
		cameraDialogClicked = false ;
		shareScreenDialogClicked = false ;
		waitDialogClicked = false ;
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		// For type 4 the callback stays registered in DialogManager after this activity ends; for
		// every other type it is removed.
		if (4 != type) {
			DialogManager.getInstance().removeCallback(type);
		}
		DebugLog.log(TAG,"DialogActivity ondestroy type = "+type);
	}

	private void showConnectSuccessDialog (){
		// The provider name from the "mProvider" extra is put into the formatted tip text below.
		String provider = getIntent().getExtras().getString("mProvider");
		// Layouts, ids and strings are resolved by name at runtime through CChelperToolUtil, not
		// through generated R constants.
		View contentOfBuilder=  View.inflate(this, CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_connect_success_tip_view","layout"), null);
		if(contentOfBuilder!=null){
			TextView mProviderTv = (TextView) contentOfBuilder.findViewById(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_providerTv","id"));
			String providerinfo = String.format(getString(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_login_success_tip","string")), provider);
			mProviderTv.setText(providerinfo);
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.setView(contentOfBuilder);
		// OK dismisses the dialog, which fires the dismiss listener below; so this path reports
		// onCancel to the callback, not onConfirm, and then finishes.
		builder.setNegativeButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				DebugLog.log(TAG,"DialogActivity showConnectSuccessDialog ok");
				finish();
			}
		});
		mConnectSuccessDialog = builder.create();
		// Any dismissal, by OK or by the CONNECT_SUCCESS_CANCEL broadcast, reports onCancel and
		// ends the activity.
		mConnectSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DebugLog.log(TAG,"DialogActivity showConnectSuccessDialog ondismiss");
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
				finish();
			}
		});
		mConnectSuccessDialog.show();
		DebugLog.log(TAG,"DialogActivity showConnectSuccessDialog");
	}


	private void showSharedScreenDialog() {
		View contentOfBuilder=  View.inflate(this, CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_desktop_sharing_tip_view","layout"), null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setView(contentOfBuilder);
		// Yes reports onConfirm, No reports onFailure, and Back reports onCancel;
		// shareScreenDialogClicked lets only the first of these reach the callback.
		builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (shareScreenDialogClicked) {
					return;
				}
				shareScreenDialogClicked = true ;
				if (dialogCallback != null){
					dialogCallback.onConfirm(type);
				}
				DebugLog.log(TAG,"DialogActivity showSharedScreenDialog   ok");
				finish();
			}
		}).setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(shareScreenDialogClicked) {
					return;
				}
				shareScreenDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onFailure(type);
				DebugLog.log(TAG,"DialogActivity showSharedScreenDialog   no");
				finish();
			}
		});
		mShareScreenDialog = builder.create();
		// Cancelable, so the Back key goes through the cancel listener; SHARE_SCREEN_CANCEL also
		// calls cancel(), so it reports onCancel unless a button was already pressed.
		mShareScreenDialog.setCancelable(true);
		mShareScreenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(shareScreenDialogClicked) {
					return;
				}
				shareScreenDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
				DebugLog.log(TAG,"DialogActivity showSharedScreenDialog   onCancel");
				finish();
			}
		});
		// The dismiss listener only finishes and reports nothing, since each reporting path is
		// handled in the listeners above.
		mShareScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		mShareScreenDialog.show();
		DebugLog.log(TAG,"DialogActivity showSharedScreenDialog");
	}


	/**
	 *  切换坐席时 等待provider回话
	 */
	private void createSwitchProgressDialog(){
		// An indeterminate spinner that Back can cancel, reporting onCancel, while a touch outside
		// it does nothing.
		progressdialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		progressdialog.setMessage(getString(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_switch_provider_dialog_msg","string")));
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(true);
		progressdialog.setCanceledOnTouchOutside(false);
		progressdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DebugLog.log(TAG,"DialogActivity createSwitchProgressDialog   onCancel");
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
				finish();
			}
		});
		// A dismiss without cancel, as from the SWITCH_PROGRESS_CANCEL broadcast, finishes without
		// calling the callback.
		progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DebugLog.log(TAG,"DialogActivity createSwitchProgressDialog   onDismiss");
				finish();
			}
		});
		progressdialog.show();
		DebugLog.log(TAG,"DialogActivity createSwitchProgressDialog");
	}


	private void  createProgressDialog(int msgResId){
		progressdialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		// A msgResId of 0 selects the "cc_connect_server_query" string; any other value is used
		// directly as a string resource.
		String msg = msgResId==0?getString(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_connect_server_query","string")):getString(msgResId);
		progressdialog.setMessage(msg);
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(true);
		progressdialog.setCanceledOnTouchOutside(false);
		progressdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DebugLog.log(TAG,"activity ProgressDialog onCancel dif ="+String.valueOf(dialogCallback));
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
				finish();
			}
		});
		// As in createSwitchProgressDialog, only a cancel reports to the callback; a dismiss from
		// SERVER_QUERY_CANCEL just finishes.
		progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DebugLog.log(TAG,"activity ProgressDialog onDismiss ");
				finish();
			}
		});
		progressdialog.show();
		DebugLog.log(TAG,"activity ProgressDialog ");
	}

	private void showSatisfactionDialog() {
		// Called only from onCreate, when mRatingDialog is still null, so on that path a new
		// rating dialog is built below.
		if(mRatingDialog!= null&&mRatingDialog.isShowing()){
			mRatingDialog.show();
			DebugLog.log(TAG,"activity showSatisfactionDialog if ");
		}else{
			// Any exception while building or showing the rating dialog is caught and ignored,
			// which leaves the activity open with no dialog shown.
			try {
				mRatingDialog = new RatingDialog(this);
				mRatingDialog.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						DebugLog.log(TAG,"rating is "+rating);
						// The float rating is rounded to the nearest whole value for the callback,
						// e.g. 3.5 becomes 4 and 2.4 becomes 2.
						int rated = Math.round(rating);
						if (dialogCallback != null){
							dialogCallback.onResult(rated,type);
						}
						DebugLog.log(TAG,"activity showSatisfactionDialog changed");
						// The first rating change reports the result, then closes the dialog and
						// ends the activity.
						mRatingDialog.dismiss();
						finish();
					}
				});
				mRatingDialog.show();
				DebugLog.log(TAG,"activity showSatisfactionDialog ");
			} catch (Exception e) {
			}
		}
	}


	private void showCameraDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		// Title-only prompt with no custom view; the button texts are also looked up by name.
		builder.setTitle(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_share_camera","string"));
		// Open reports onConfirm, Not open reports onFailure and Back reports onCancel, and
		// cameraDialogClicked keeps it to one report.
		builder.setPositiveButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_open","string"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cameraDialogClicked) {
					return;
				}
				cameraDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onConfirm(type);
				DebugLog.log(TAG,"activity showSatisfactionDialog  ok");
				finish();
			}
		});
		builder.setNegativeButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_not_open","string"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(cameraDialogClicked) {
					return;
				}
				cameraDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onFailure(type);
				DebugLog.log(TAG,"activity showCameraDialog  no");
				finish();
			}
		});
		mOpenCameraDialog = builder.create();
		mOpenCameraDialog.setCancelable(true);
		// Back can cancel the dialog but a touch outside cannot, so the cancel listener runs only
		// for Back or for cancel() from OPEN_CAMERA_CANCEL.
		mOpenCameraDialog.setCanceledOnTouchOutside(false);
		mOpenCameraDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cameraDialogClicked) {
					return;
				}
				cameraDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
				DebugLog.log(TAG,"activity showCameraDialog cancel");
				finish();
			}
		});
		// OPEN_CAMERA_DISMISS calls dismiss(), which reaches only this listener, so that broadcast
		// closes the prompt without any callback.
		mOpenCameraDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				DebugLog.log(TAG,"activity showCameraDialog  dismiss");
				finish();
			}
		});
		mOpenCameraDialog.show();
		DebugLog.log(TAG,"activity showCameraDialog ");
	}





	private void showWaitDialog(){
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_provider_busy","string"));
		// Wait reports onConfirm and Not wait reports onFailure, guarded by waitDialogClicked like
		// the camera dialog.
		builder.setPositiveButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_wait","string"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (waitDialogClicked) {
					return;
				}
				waitDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onConfirm(type);
				DebugLog.log(TAG,"activity showWaitDialog  wait");
				finish();
			}
		});
		builder.setNegativeButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_not_wait","string"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (waitDialogClicked) {
					return;
				}
				waitDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onFailure(type);
				DebugLog.log(TAG,"activity showWaitDialog  on wait ");
				finish();
			}
		});
		mWaitDialog = builder.create();
		mWaitDialog.setCancelable(true);
		mWaitDialog.setCanceledOnTouchOutside(false);
		// Unlike the other cancel listeners this one does not call finish itself; cancelling a
		// Dialog also dismisses it, so the dismiss listener below ends the activity.
		mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (waitDialogClicked) {
					return;
				}
				waitDialogClicked = true ;
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
				DebugLog.log(TAG,"activity showWaitDialog cancel");
			}
		});
		mWaitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DebugLog.log(TAG,"activity showWaitDialog dismiss");
				finish();
			}
		});
		mWaitDialog.show();
		DebugLog.log(TAG,"activity showWaitDialog ");
	}


	private void showExitDialog(){
		DialogBuilder builder = new DialogBuilder(this);
		// Stop reports onConfirm and finishes; Continue only finishes. No cancel listener is set,
		// so Back closes the dialog without a callback.
		builder.setTitle(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_stop_service","string"))
				.setPositiveButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_stop","string"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialogCallback != null)
							dialogCallback.onConfirm(type);
						finish();
					}
				})
				.setNegativeButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_continue","string"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		mExitDialog = builder.create();
		mExitDialog.setCancelable(true);
		mExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		mExitDialog.show();
		DebugLog.log(TAG,"activity showWaitDialog ");
	}

	private void showSdkUpdateDialog() {
		Intent intent = getIntent();
		String newVersion;
		String updateDescription;
		// The message starts with the update tip and a newline; with extras it goes on with the
		// version label and the "new_version" value, a newline, the content label, a newline and
		// "update_description".
		StringBuilder dialogMsgBuilder = new StringBuilder();
		dialogMsgBuilder.append(getString(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_sdk_update_tip","string")))
				.append('\n');
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// A missing key yields null, which StringBuilder appends as the text "null".
				newVersion = extras.getString("new_version");
				updateDescription = extras.getString("update_description");
				dialogMsgBuilder.append(getString(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_sdk_update_new_version","string")))
						.append(newVersion)
						.append('\n')
						.append(getString(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_sdk_update_content","string")))
						.append('\n')
						.append(updateDescription);
			}
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(dialogMsgBuilder.toString())
				.setNegativeButton(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_continue","string"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialogCallback != null)
							dialogCallback.onConfirm(type);
					}
				}).setPositiveButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialogCallback != null)
							dialogCallback.onCancel(type);
					}
				});
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		// Back reports onCancel as well, so the cancel button and Back reach the callback the same
		// way.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialogCallback != null)
					dialogCallback.onCancel(type);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
		// Stored only after show so the SDK_UPDATE_CANCEL branch can dismiss it; that dismissal
		// reports nothing and only finishes.
		mSdkUpdateDialog = dialog;
		DebugLog.log(TAG,"activity showSdkUpdateDialog ");
	}


	/**
	 * Each branch needs both the matching action and this activity's type, so a broadcast meant
	 * for another dialog kind is ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.d("action====>>>>"+action);
			if (DialogManager.SWITCH_PROGRESS_CANCEL.equals(action) && type == 3) {
				DebugLog.log(TAG,"onReceive SwitchProgressCancel");
				// The field is cleared after dismissing so a repeated broadcast skips the dismiss
				// and only calls finish again.
				if(progressdialog != null){
					progressdialog.dismiss();
					progressdialog = null ;
				}
				finish();
			} else if (DialogManager.SERVER_QUERY_CANCEL.equals(action) && type == 4) {
				DebugLog.log(TAG,"onReceive ServerQueryCancel");
				if(progressdialog != null){
					progressdialog.dismiss();
					progressdialog = null ;
				}
				finish();
			} else if (DialogManager.CONNECT_SUCCESS_CANCEL.equals(action) && type == 1) {
				DebugLog.log(TAG,"onReceive ConnectSuccessCancel");
				// Dismissing this dialog runs its dismiss listener, so this broadcast still
				// reports onCancel to the callback.
				if(mConnectSuccessDialog != null){
					mConnectSuccessDialog.dismiss();
					mConnectSuccessDialog = null ;
				}
				finish();
			} else if (DialogManager.SHARE_SCREEN_CANCEL.equals(action) && type == 2) {
				DebugLog.log(TAG,"onReceive ShareScreenCancel");
				// Uses cancel() so the dialog's cancel listener reports onCancel and finishes;
				// finish is called directly only when the dialog is already gone.
				if(mShareScreenDialog != null){
					mShareScreenDialog.cancel();
					mShareScreenDialog = null ;
				} else {
					finish();
				}
			} else if (DialogManager.WAIT_PROVIDER_CANCEL.equals(action) && type == 7) {
				DebugLog.log(TAG,"onReceive WaitProviderCancel");
				if(mWaitDialog != null){
					mWaitDialog.dismiss();
					mWaitDialog = null ;
				}
				finish();
			} else if (DialogManager.RATING_CANCEL.equals(action) && type == 6) {
				DebugLog.log(TAG,"onReceive mRatingDialog");
				// The rating dialog is cancelled, not dismissed, and the activity is finished here
				// whether or not it existed.
				if(mRatingDialog != null){
					mRatingDialog.cancel();
					mRatingDialog = null ;
				}
				finish();
			} else if (DialogManager.OPEN_CAMERA_CANCEL.equals(action) && type == 5) {
				DebugLog.log(TAG,"onReceive OpenCameraCancel");
				if(mOpenCameraDialog != null){
					// Same pattern as the share screen branch: the cancel listener reports
					// onCancel unless cameraDialogClicked is already set.
					mOpenCameraDialog.cancel();
					mOpenCameraDialog = null ;
				} else {
					finish();
				}
			} else if (DialogManager.OPEN_CAMERA_DISMISS.equals(action) && type == 5) {
				DebugLog.log(TAG,"onReceive OpenCameradismes");
				// Plain dismissal, so no callback runs; this is what separates OPEN_CAMERA_DISMISS
				// from OPEN_CAMERA_CANCEL.
				if(mOpenCameraDialog != null){
					mOpenCameraDialog.dismiss();
					mOpenCameraDialog = null ;
				}
				finish();
			} else if (DialogManager.EXIT_CANCEL.equals(action) && type == 8) {
				DebugLog.log(TAG,"onReceive exitcancel");
				if(mExitDialog != null){
					mExitDialog.dismiss();
					mExitDialog = null ;
				}
				finish();
			} else  if (DialogManager.SDK_UPDATE_CANCEL.equals(action) && type == 9) {
				DebugLog.log(TAG,"onReceive SdkUpdateCancel");
				if(mSdkUpdateDialog != null){
					mSdkUpdateDialog.dismiss();
					mSdkUpdateDialog = null;
				}
				finish();
			} else if(DialogManager.RECORDER_PERM_BAN_CANCEL.equals(action) && type == 10) {
                DebugLog.log(TAG, "onReceive mRecorderPermBanCancel");
                // Dismissal reaches only the dismiss listener, so the permission prompt closes
                // without reporting onConfirm.
                if (mRecorderPermBanDialog != null) {
                    mRecorderPermBanDialog.dismiss();
                    mRecorderPermBanDialog = null;
                }
                finish();
            }
		}
	};

    private void showRecorderPermBanDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        // A single OK button that reports onConfirm and finishes.
        builder.setTitle(CChelperToolUtil.getResourceIdByType(getApplicationContext(),"cc_recorder_perm_ban","string"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogCallback != null) {
                            dialogCallback.onConfirm(type);
                        }
                        finish();
                    }
                });
        mRecorderPermBanDialog = builder.create();
        // Not cancelable, so Back cannot close it; it closes only through OK or the
        // RECORDER_PERM_BAN_CANCEL broadcast.
        mRecorderPermBanDialog.setCancelable(false);
        mRecorderPermBanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mRecorderPermBanDialog.show();
        DebugLog.log(TAG, "activity showWaitDialog ");
    }
}
