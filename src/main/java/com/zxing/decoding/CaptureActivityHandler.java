/*
 * Runs a barcode scan on the main thread together with a background decode thread. The camera
 * manager sends single preview frames to that thread, and its success or failure messages return
 * here: a failure asks for another frame, and a success hands the result and bitmap to the
 * activity. The state field controls restarting, so a new frame is asked for only from SUCCESS,
 * and quitSynchronously moves to DONE and stops the thread. A separate scan-result message maps
 * the scanned text to device values in static ConstantCache fields and then calls the bind
 * listener, or treats other text as a share code to bind.
 */
package com.zxing.decoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACUserDevice;
import com.bradalin.utils.PreferencesUtils;
import com.example.yaduproject.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.zenveza.smartcontrolor.framework.activity.SelectDeviceModelActivity;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zxing.CaptureActivity;
import com.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 * 
 */
public final class CaptureActivityHandler extends Handler {

	private static final String TAG = CaptureActivityHandler.class
			.getSimpleName();

	private final CaptureActivity activity;
	/**
	 * The decode thread does the decoding work; every frame request targets its handler, and
	 * quitSynchronously stops it with a quit message.
	 */
	private final DecodeThread decodeThread;
	/**
	 * Read only by restartPreviewAndDecode, so its one job is to decide whether a restart request
	 * may ask for a new frame; the constructor, message handling and quitSynchronously write it.
	 */
	private State state;
	private final CameraManager cameraManager;
	/**
	 * Set only through setBindNewDeviceListener; it is called on the model-string and 18-character
	 * paths once ConstantCache has been filled.
	 */
	private BindNewDeviceListener bindNewDeviceListener;

	/**
	 * PREVIEW means a frame request is pending. SUCCESS means the last decode worked and a restart
	 * is allowed. DONE is set by quitSynchronously, so later restart messages do nothing.
	 */
	private enum State {
		PREVIEW, // 预览 
		SUCCESS, // 成功
		DONE // 完成
	}

	/**
	 * The decode thread is started before the first frame request, which is sent to that thread's
	 * handler.
	 */
	public CaptureActivityHandler(CaptureActivity activity,
			Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet,
			CameraManager cameraManager) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, baseHints,
				characterSet, null);
		decodeThread.start();
		// Starting in SUCCESS is what lets the restartPreviewAndDecode call below pass its guard;
		// starting in PREVIEW would ask for no first frame.
		state = State.SUCCESS;
		// Start ourselves capturing previews and decoding.
		this.cameraManager = cameraManager;
		// Preview is started before restartPreviewAndDecode asks for the first frame.
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode_failed:
			// Decoding failed, ask for another preview frame
			state = State.PREVIEW;
			// Asks for exactly one new frame, sent to the decode thread as a decode message.
			// Repeated failures therefore loop decode, failed, decode until a success or quit. The
			// viewfinder is not redrawn on this path.
			cameraManager.requestPreviewFrame(decodeThread.getHandler(),
					R.id.decode);
			break;
		case R.id.restart_preview:
			// Has an effect only when state is SUCCESS, so a restart that arrives while a frame is
			// still pending is ignored.
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			// Setting SUCCESS here is what lets a later restart_preview message resume scanning.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = null;
			float scaleFactor = 1.0F;
			if (bundle != null) {
				// The decode thread may send no bitmap bytes, and then barcode stays null.
				byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
				if (compressedBitmap != null) {
					// Decodes the compressed bytes, then copies them into a mutable ARGB_8888
					// bitmap for the activity.
					barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null).copy(Bitmap.Config.ARGB_8888, true);
				}
				// Bundle.getFloat returns 0 when the key is missing, so the 1.0 default holds only
				// when there is no bundle at all.
				scaleFactor = bundle.getFloat("barcode_scaled_factor");
			}
			
			// message.obj is cast to Result, so a decode_succeeded sender must put the decoded
			// Result there.
			activity.handleDecode((Result) message.obj, barcode, scaleFactor);
			break;

		case R.id.return_scan_result:
			
			// On this message, obj is an Intent that carries the scanned text under the
			// scan_result extra.
			String strResult = ((Intent) message.obj).getStringExtra("scan_result");
			
			// Only a '&' after the first character picks the model-string path. Text with a
			// leading '&' or no '&' falls through to the length check below.
			if(strResult.indexOf("&") > 0)
			{
				// At least one '&' is present, so the array has at least two entries and str[1]
				// exists. The limit -1 keeps trailing empty fields. Example: "ab&XY&" splits into
				// ab, XY and an empty string, and XY is the field compared below.
				String[] str = strResult.split("&", -1);
				// Each branch writes subDomainId and a resource-based deviceDefaultName. Some also
				// set deviceModel, and the rest leave deviceModel holding whatever was stored
				// before. Models that share subDomainId 302, 437 or 954 are told apart only by
				// deviceModel.
				if(str[1].equals("KJ480G-P4D"))
				{
					ConstantCache.subDomainId = 288;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj480_p4d_name);
				}
				else if(str[1].equals("KJ455G-S4D"))
				{
					ConstantCache.subDomainId = 287;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj455g_s4d_name);
				}
				else if(str[1].equals("KJ500G-S5"))
				{
					ConstantCache.subDomainId = 302;
					//设备型号
					ConstantCache.deviceModel = 3023;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_s5_name);
				}
				else if(str[1].equals("KJ550F-S5Plus"))
				{
					ConstantCache.subDomainId = 302;
					//设备型号
					ConstantCache.deviceModel = 3024;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj550f_s5plus_name);
				}
				else if(str[1].equals("KJ588G-P5"))
				{
					ConstantCache.subDomainId = 302;
					//设备型号
					ConstantCache.deviceModel = 3021;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj588_p5);
				}
				else if(str[1].equals("SZK-J262WiFi"))
				{
					ConstantCache.subDomainId = 303;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.szk_j262_name);
				}
				else if(str[1].equals("SZK-J360WiFi"))
				{
					ConstantCache.subDomainId = 437;
					ConstantCache.deviceModel = 4372;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.szk_j360_name);
				}
				else if(str[1].equals("SZK-J361WiFi"))
				{
					//设备型号
					ConstantCache.subDomainId = 437;
					ConstantCache.deviceModel = 4371;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.szk_j361_name);
				}
				else if(str[1].equals("KJ620F-P6"))
				{
					//设备型号
					ConstantCache.subDomainId = 302;
					ConstantCache.deviceModel = 3025;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj620f_p6_name);
				}
				else if(str[1].equals("SCK-M057"))
				{
					ConstantCache.subDomainId = 952;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.sck_m057_name);
				}
				else if(str[1].equals("KJF3016W"))
				{
					ConstantCache.subDomainId = 954;
					ConstantCache.deviceModel = 9543;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3016w_name);
				}
				else if(str[1].equals("KJF2901W"))
				{
					ConstantCache.subDomainId = 954;
					ConstantCache.deviceModel = 9542;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf2901w_name);
				}
				else if(str[1].equals("KJF2601DG"))
				{
					ConstantCache.subDomainId = 954;
					ConstantCache.deviceModel = 9541;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf2601dg_name);
				}
				else if(str[1].equals("KJF3666CW"))
				{
					ConstantCache.subDomainId = 954;
					ConstantCache.deviceModel = 9544;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3666cw_name);
				}
				else if(str[1].equals("KJF3688"))
				{
					ConstantCache.subDomainId = 954;
					ConstantCache.deviceModel = 9545;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3688_name);
				}
				else if(str[1].equals("mini1"))
				{
					ConstantCache.subDomainId = 1013;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj350g_ps3Ali_name);
				}
				else if(str[1].equals("mini2"))
				{
					ConstantCache.subDomainId = 1014;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj350g_ps3d_name);
				}
				else if(str[1].equals("KJF1000G"))
				{
					ConstantCache.subDomainId = 1075;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj1000g_name);
				}
				else if(str[1].equals("KJF1500G"))
				{
					ConstantCache.subDomainId = 1083;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj1500g_name);
				}
				else if(str[1].equals("YGD10-5034"))
				{
					ConstantCache.subDomainId = 1250;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d10_5034br2);
				}
				else if(str[1].equals("YGD20-5163"))
				{
					ConstantCache.subDomainId = 1256;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d20_5163r2);
				}
				else if(str[1].equals("YGD20-5165"))
				{
					ConstantCache.subDomainId = 1264;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d20_5165r2);
				}
				else if(str[1].equals("YGD20-5031B"))
				{
					ConstantCache.subDomainId = 1265;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d10_5031b);
				}
				else if(str[1].equals("KC-838A"))
				{
					ConstantCache.subDomainId = 5032;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kc_838a);
				}
				else if(str[1].equals("KJ500G\uff0dSN4D"))
				{
					ConstantCache.subDomainId = 1285;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_sn4d);
				}else if(str[1].equals("kj900gs9"))
				{
					ConstantCache.subDomainId = 6218;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj900g_tnd_title);
				}else if(str[1].equals("KJ400GVD"))
				{ConstantCache.subDomainId = 5993;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj400g_vd);
				}else if(str[1].equals("qingtianzhu"))
				{ConstantCache.subDomainId = 5757;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.t4d);
				}else if(str[1].equals("KJ650F-P6plus"))
				{ConstantCache.subDomainId = 1286;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj650f_p6plus);
				}else if(str[1].equals("YJX-B150"))
				{ConstantCache.subDomainId = 1233;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.yjx_b150);
				} else if(str[1].equals("YD-DX-160-B"))
				{ConstantCache.subDomainId = 5801;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.yd_dx_160_b);
				}else if(str[1].equals("C8351BW"))
				{ConstantCache.subDomainId = 5229;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.c8351bw);
				}else if(str[1].equals("KJ400G-B03"))
				{ConstantCache.subDomainId = 5244;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj400g_b03);
				}else if(str[1].equals("KJ500G-B04"))
				{ConstantCache.subDomainId = 5245;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_b04);
				}else if(str[1].equals("KJ500G-4PRO"))
				{ConstantCache.subDomainId = 5263;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_4pro);
				}else if(str[1].equals("KJ600G-5PRO"))
				{ConstantCache.subDomainId = 5264;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj600g_5pro);
				}else if(str[1].equals("KJF3566CW"))
				{ConstantCache.subDomainId = 5449;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3566_name);
				}else if(str[1].equals("YD-255BK"))
				{ConstantCache.subDomainId = 5450;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.yd255bk_name);
				}else if(str[1].equals("YD-256BK"))
				{ConstantCache.subDomainId = 5451;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.yd256bk_name);
				}else if(str[1].equals("KJ500GCT4D"))
				{ConstantCache.subDomainId = 5755;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_ct4d);
				}else if(str[1].equals("KJ500GCT4DS"))
				{ConstantCache.subDomainId = 5756;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_ct4ds);
				}else if(str[1].equals("C358BW"))
				{
					ConstantCache.subDomainId = 5837;
					ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.c358bw);
				}
				else
				{

					// An unmatched second field shows a failure toast, closes the scan screen and
					// returns before the listener runs; nothing in ConstantCache has been written
					// on this path.
					Toast.makeText(activity, "设备添加失败，请确认二维码", Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
				// Runs only after a branch matched. The listener has to be registered through
				// setBindNewDeviceListener before such a result arrives.
				bindNewDeviceListener.bindNewDevice();
			}
			else
			{
				// Text without a usable '&' counts as a device code only when it is exactly 18
				// characters long; any other length goes to share-code binding.
				if(strResult.length() == 18)
				{
					// Takes the characters at indexes 1 to 4 and ignores character 0 and
					// characters 5 to 17. Example: an 18-character string starting "X1234" gives
					// strCode "1234", which matches no branch and ends in the failure toast.
					String strCode = strResult.substring(1, 5);
					// Each four-character code writes the same subDomainId, deviceModel and name
					// as one of the model-string branches above. Branches without a deviceModel
					// line again leave the earlier value in place.
					if("0S3D".equals(strCode))
					{

						ConstantCache.subDomainId = 1013;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj350g_ps3Ali_name);
					}
					else if("0P3D".equals(strCode))
					{
						ConstantCache.subDomainId = 1014;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj350g_ps3d_name);
					}
					else if("0B03".equals(strCode))
					{
						ConstantCache.subDomainId = 5244;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj400g_b03);
					}
					else if("0S4D".equals(strCode))
					{
						ConstantCache.subDomainId = 287;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj455g_s4d_name);
					}
					else if("0P4D".equals(strCode))
					{
						ConstantCache.subDomainId = 288;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj480_p4d_name);
					}
					else if("SN4D".equals(strCode))
					{

						ConstantCache.subDomainId = 1285;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_sn4d);
					}else if("0TND".equals(strCode))
					{

						ConstantCache.subDomainId = 6218;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj900g_tnd_title);
					}else if("00VD".equals(strCode))
					{

						ConstantCache.subDomainId = 5993;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj400g_vd);
					}else if("0T4D".equals(strCode))
					{

						ConstantCache.subDomainId = 5757;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.t4d);
					}else if("0B04".equals(strCode))
					{

						ConstantCache.subDomainId = 5245;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_b04);
					}else if("4PRO".equals(strCode))
					{

						ConstantCache.subDomainId =5263 ;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_4pro);
					}else if("00S5".equals(strCode))
					{
						ConstantCache.subDomainId = 302;
						//设备型号
						ConstantCache.deviceModel = 3023;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj500g_s5_name);
					}
					else if("550F".equals(strCode))
					{
						ConstantCache.subDomainId = 302;
						//设备型号
						ConstantCache.deviceModel = 3024;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj550f_s5plus_name);
					}
					else if("00P5".equals(strCode))
					{
						ConstantCache.subDomainId = 302;
						//设备型号
						ConstantCache.deviceModel = 3021;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj588_p5);
					}
					else if("5PRO".equals(strCode))
					{
						ConstantCache.subDomainId = 5264;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj600g_5pro);
					}
					else if("00P6".equals(strCode))
					{
						//设备型号
						ConstantCache.subDomainId = 302;
						ConstantCache.deviceModel = 3025;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj620f_p6_name);
					}else if("650F".equals(strCode))
					{
						ConstantCache.subDomainId = 1286;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj650f_p6plus);
					}else if("16DD".equals(strCode))
					{
						ConstantCache.subDomainId = 1083;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj1500g_name);
					}else if("11DD".equals(strCode))
					{
						ConstantCache.subDomainId = 1075;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kj1000g_name);
					}else if("00PH".equals(strCode))
					{ConstantCache.subDomainId = 5449;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3566_name);
					}
					else if("3666".equals(strCode))
					{ConstantCache.subDomainId =954;
						ConstantCache.deviceModel=9544;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3666cw_name);
					}else if("3688".equals(strCode))
					{ConstantCache.subDomainId =954;
						ConstantCache.deviceModel=9545;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3688_name);
					}else if("2901".equals(strCode))
					{ConstantCache.subDomainId =954;
						ConstantCache.deviceModel=9542;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf2901w_name);
					}else if("16WI".equals(strCode))
					{ConstantCache.subDomainId =954;
						ConstantCache.deviceModel=9543;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf3016w_name);
					}else if("2601".equals(strCode))
					{ConstantCache.subDomainId =954;
						ConstantCache.deviceModel=9541;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kjf2601dg_name);
					}else if("J262".equals(strCode))
					{ConstantCache.subDomainId =303;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.szk_j262_name);
					}else if("J360".equals(strCode))
					{ConstantCache.subDomainId =437;
						ConstantCache.deviceModel=4372;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.szk_j360_name);
					}else if("J361".equals(strCode))
					{ConstantCache.subDomainId =437;
						ConstantCache.deviceModel=4371;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.szk_j361_name);
					}else if("E058".equals(strCode))
					{ConstantCache.subDomainId =952;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.sck_m057_name);
					}else if("8101".equals(strCode))
					{ConstantCache.subDomainId =1250;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d10_5034br2);
					}else if("102B".equals(strCode))
					{ConstantCache.subDomainId =1265;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d10_5031b);
					}else if("212B".equals(strCode))
					{ConstantCache.subDomainId =1256;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d20_5163r2);
					}else if("8211".equals(strCode))
					{ConstantCache.subDomainId =1264;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.d20_5165r2);
					}else if("8251".equals(strCode))
					{ConstantCache.subDomainId =5032;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.kc_838a);
					}
					else if("B150".equals(strCode))
					{ConstantCache.subDomainId =1233;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.yjx_b150);
					}else if("8351".equals(strCode))
					{ConstantCache.subDomainId =5229;
						ConstantCache.deviceDefaultName = activity.getResources().getString(R.string.c8351bw);
					}
					else
					{

						// Same failure handling as the model-string path: a toast, finish, and a
						// return before deviceCrmCode or the listener are touched.
						Toast.makeText(activity, "设备添加失败，请确认二维码", Toast.LENGTH_SHORT).show();
						activity.finish();
						return;
					}
					// Only this path stores the whole scanned string, as deviceCrmCode; the '&'
					// path leaves that field unchanged.
					ConstantCache.deviceCrmCode = strResult;
					bindNewDeviceListener.bindNewDevice();
				}
				else
				{
					// Anything else is treated as a share code from another user
					AC.bindMgr().bindDeviceWithShareCode(strResult, new PayloadCallback<ACUserDevice>() {

						// Overwrites the cached device id, owner, sub-domain, physical id and name
						// with the bound device's values. The id is also saved to preferences
						// under "deviceId", and the key under "aesKey" plus the id, so device 42
						// gets the key "aesKey42".
						@Override
						public void success(ACUserDevice device) {
							ConstantCache.deviceId = device.getDeviceId();
							PreferencesUtils.putLong(activity, "deviceId", device.getDeviceId());
							ConstantCache.owner = device.getOwner();
							ConstantCache.subDomainId = device.getSubDomainId();
			                ConstantCache.physicalDeviceId = device.getPhysicalDeviceId();
			                ConstantCache.deviceName = device.getName();
			                PreferencesUtils.putString(activity, "aesKey" + device.getDeviceId(), device.getAesKey());
			                Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
							
			                // finishAllActivity runs first, then this activity is finished
			                // explicitly as well.
			                ConstantCache.appManager.finishAllActivity();
			                activity.finish();
						}
						
						// On failure the user is sent to model selection. That activity is started
						// before finishAllActivity and finish run on the existing screens.
						@Override
						public void error(ACException e) {
							Toast.makeText(activity, "绑定失败,请手动添加", Toast.LENGTH_SHORT).show();
							activity.startActivity(new Intent(activity, SelectDeviceModelActivity.class));

			                ConstantCache.appManager.finishAllActivity();
			                activity.finish();
						}
						
					});
				}
			}			
			break;
		default:
			break;
		}
	}

	/**
	 * DONE stops restartPreviewAndDecode from asking for more frames. Preview stops before the
	 * quit message goes to the decode thread, and the join waits at most 500 ms. An interrupt only
	 * ends the wait early, and cleanup still follows.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Wait at most half a second
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		// Clearing queued success and failure messages keeps a decode that finished during
		// shutdown from reaching the activity. A late decode_failed would otherwise set PREVIEW
		// and ask the camera for another frame.
		removeMessages(R.id.decode_failed);
	}

	/**
	 * Shared by the constructor and restart_preview. The SUCCESS guard means at most one frame
	 * request is pending from this path, and it does nothing after DONE.
	 */
	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(),
					R.id.decode);
			// The viewfinder overlay is redrawn each time a new scan round starts here, but not on
			// the decode_failed retry.
			activity.drawViewfinder();
		}
	}
	
	/**
	 * Callback run after a scanned model string or 18-character code has filled subDomainId and
	 * deviceDefaultName in ConstantCache.
	 */
	public interface BindNewDeviceListener
	{
		public void bindNewDevice();
	}
	
	/**
	 * Holds one listener only; a new call replaces the earlier one.
	 */
	public void setBindNewDeviceListener(BindNewDeviceListener bindNewDeviceListener){
		this.bindNewDeviceListener = bindNewDeviceListener;
	}

}
