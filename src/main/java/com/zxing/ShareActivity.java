/*
 * Encodes the intent's share code into a square QR matrix 240 dp on a side and copies it pixel by
 * pixel into a bitmap, black where a module is set. The bitmap is then shown in iv_share_qr. If
 * encoding fails, a toast appears and the image stays empty.
 */
package com.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.yaduproject.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenveza.smartcontrolor.framework.activity.BaseActivity;

/**
 * Shows a device's share code (extra "shareCode") as a QR code for another user's scanner.
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_share);
		setNavBtn(R.drawable.back, 0);
		setTitle(getString(R.string.ui_share_title));
		String shareCode = getIntent().getStringExtra("shareCode");
		try {
			// At density 2 this is 480, so the matrix and the pixel array are both 480 by 480.
			int size = (int) (240 * getResources().getDisplayMetrics().density);
			BitMatrix matrix = new QRCodeWriter().encode(shareCode, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// The array is filled row by row: pixel (x, y) sits at y * size + x, the order
					// createBitmap reads.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			((ImageView) findViewById(R.id.iv_share_qr)).setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			ShowToast("二维码生成失败，请重试");
		} catch (IllegalArgumentException e) {
			// QRCodeWriter rejects empty contents with IllegalArgumentException instead of
			// WriterException, so both failures lead to the same toast.
			ShowToast("二维码生成失败，请重试");
		}
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		if (bar == TitleBar.LEFT) {
			finish();
		}
	}
}
