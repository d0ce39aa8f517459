package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.example.yaduproject.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenveza.smartcontrolor.framework.activity.GuideActivity;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    private CaptureActivity openScanner() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        return activity;
    }

    private static Intent waitForStart(CaptureActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aModelCodeInThePreviewOpensThatModelsGuide() throws Exception {
        CaptureActivity activity = openScanner();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 frame: a white luminance plane with the code in it, then neutral chroma
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode("yadu&KJ480G-P4D&0001", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - size.height) / 2;
                boolean dark = cx >= 0 && cx < size.height && code.get(cx, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        activity.getCameraManager().onPreviewFrame(frame, camera);

        Intent next = waitForStart(activity);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(288, ConstantCache.subDomainId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eighteenCharacterCodesNameTheirModelAndUnknownCodesFail() throws Exception {
        String[] codes = {"Y0TND0000000000001", "Y00VD0000000000001", "Y0T4D0000000000001"};
        long[] subDomains = {6218, 5993, 5757};
        for (int i = 0; i < codes.length; i++) {
            CaptureActivity activity = openScanner();
            activity.handleDecode(new Result(codes[i], null, null, BarcodeFormat.QR_CODE), null, 1f);
            assertEquals(GuideActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
            assertEquals(subDomains[i], ConstantCache.subDomainId);
            assertEquals(codes[i], ConstantCache.deviceCrmCode);
        }
        CaptureActivity activity = openScanner();
        activity.handleDecode(new Result("yadu&UNKNOWN-1&0001", null, null, BarcodeFormat.QR_CODE), null, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("设备添加失败，请确认二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeEndingInItsSeparatorIsAnUnknownModel() throws Exception {
        CaptureActivity activity = openScanner();
        activity.handleDecode(new Result("abc&", null, null, BarcodeFormat.QR_CODE), null, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("设备添加失败，请确认二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShareScreenShowsTheShareCodeAsAReadableQrCode() throws Exception {
        Intent intent = new Intent().putExtra("shareCode", "8f3a2c91d0").putExtra("deviceId", 7L);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_share_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("8f3a2c91d0", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
