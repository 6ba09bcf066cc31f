/*
 * Decodes camera frames as QR codes on the main thread while the activity is in the foreground,
 * until one frame yields text. The scan runnable reposts itself after each miss; onResume starts
 * it and onPause removes pending posts, so polling stops while paused and starts again on return.
 * The first decoded text is posted as a SYSEvent and also set as the OK result, and then the
 * activity finishes.
 */
package com.dalranor.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.dalranor.event.SYSEvent;
import com.dalranor.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫: looks at the camera's frames until one holds a QR code, then hands its text back
 * (SYSEvent with "result", and the activity result) and closes.
 */
public class CaptureActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between attempts, so at most about three frames are tried per second.
     */
    private static final long FRAME_INTERVAL = 300;
    private final Handler handler = new Handler();
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = CameraManager.takeFrame();
            // A null frame counts as a miss and is retried in the same way as one that cannot be
            // decoded.
            String text = frame == null ? null : decode(frame);
            if (text == null) {
                handler.postDelayed(this, FRAME_INTERVAL);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("result", text);
            EventBus.getDefault().post(new SYSEvent(bundle));
            // The same bundle serves both channels, so a caller using the activity result and an
            // EventBus subscriber both read the text under "result".
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码放入框内，即可自动扫描");
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scan);
    }

    /**
     * Copies the bitmap into an ARGB array row by row, with a stride equal to the width, and
     * binarizes it for the QR reader. No code found, a bad checksum and a bad format all come back
     * as null, which the scan loop treats as a miss.
     */
    static String decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
