package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.example.yaduproject.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenveza.smartcontrolor.framework.activity.BaseActivity;
import com.zenveza.smartcontrolor.framework.activity.GuideActivity;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;

import java.util.EnumSet;

/**
 * QR scanner of the add-device flow. Frames from the camera preview are decoded by
 * CaptureActivityHandler's decode thread; the text read is handed back to that handler as
 * return_scan_result, which tells a model code (guide of that model opens) from a share code.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private CameraManager cameraManager;
	private boolean hasSurface = false;
	private View viewfinderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_capture);
		setNavBtn(R.drawable.back, 0);
		setTitle(getString(R.string.ui_scan_title));
		viewfinderView = findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (Exception e) {
			Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, EnumSet.of(BarcodeFormat.QR_CODE), null, "UTF-8", cameraManager);
			handler.setBindNewDeviceListener(new CaptureActivityHandler.BindNewDeviceListener() {
				@Override
				public void bindNewDevice() {
					// ConstantCache holds the scanned model now: its set-up guide comes next.
					startActivity(new Intent(CaptureActivity.this, GuideActivity.class));
					finish();
				}
			});
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public void drawViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	/**
	 * A code was read: its text goes back to the handler, which acts on it.
	 */
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
		Intent intent = new Intent();
		intent.putExtra("scan_result", result.getText());
		Message.obtain(handler, R.id.return_scan_result, intent).sendToTarget();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		if (bar == TitleBar.LEFT) {
			finish();
		}
	}
}
