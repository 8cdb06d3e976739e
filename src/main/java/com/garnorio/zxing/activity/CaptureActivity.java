package com.garnorio.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.zxing.result.ResultHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yxxinglin.xzid5411.R;

/**
 * QR code scanning screen: shows the back camera's preview in R.id.capture_preview and decodes
 * preview frames with zxing on a worker thread until a code is found, then hands it to
 * {@link #onQrcodeDecoded}. Scanning resumes with {@link #restartPreviewAfterDelay}. Without a
 * camera the tip view says so and nothing is decoded.
 * The subclass layout holds capture_layout (preview area), capture_preview (SurfaceView),
 * capture_viewfinder, capture_scan_tip (TextView) and capture_result_layout.
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    protected View captureLayout;
    protected View viewfinderView;
    protected TextView scanTipView;
    protected View resultLayout;

    private SurfaceView previewView;
    private Camera camera;
    private boolean surfaceReady;
    private boolean decoding;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();

    private final Runnable requestFrame = new Runnable() {
        @Override
        public void run() {
            if (camera != null && !decoding) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        }
    };

    protected abstract int getLayoutId();

    /** Called on the main thread with the decoded code and a grey image of the frame. */
    public abstract void onQrcodeDecoded(Result result, ResultHandler resultHandler, Bitmap barcode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        captureLayout = findViewById(R.id.capture_layout);
        viewfinderView = findViewById(R.id.capture_viewfinder);
        scanTipView = (TextView) findViewById(R.id.capture_scan_tip);
        resultLayout = findViewById(R.id.capture_result_layout);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        previewView.getHolder().addCallback(this);
        resultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (Camera.getNumberOfCameras() == 0) {
            scanTipView.setText(R.string.text_zxing_no_camera);
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "camera not available", e);
        }
        if (camera == null) {
            scanTipView.setText(R.string.text_zxing_no_camera);
            return;
        }
        scanTipView.setText(R.string.text_zxing_scan_tip);
        if (surfaceReady) {
            startPreview(previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        mainHandler.removeCallbacks(requestFrame);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        decodeThread.quit();
        decoding = false;
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            mainHandler.post(requestFrame);
        } catch (Exception e) {
            Log.w(TAG, "preview failed", e);
            scanTipView.setText(R.string.text_zxing_no_camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (data == null || decodeHandler == null) {
            mainHandler.postDelayed(requestFrame, 200);
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeFrame(data, size.width, size.height);
            }
        });
    }

    /** Decodes one NV21 frame; a miss asks for the next frame. */
    private void decodeFrame(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result found = null;
        try {
            found = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // no code in this frame
        } catch (ReaderException e) {
            Log.d(TAG, "frame not readable: " + e);
        } finally {
            reader.reset();
        }
        final Result result = found;
        final Bitmap barcode = result == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                decoding = false;
                if (result == null) {
                    mainHandler.postDelayed(requestFrame, 200);
                } else if (!isFinishing()) {
                    onQrcodeDecoded(result, new ResultHandler(CaptureActivity.this, result), barcode);
                }
            }
        });
    }

    /** Hides the result panel and scans again after the delay (milliseconds). */
    public void restartPreviewAfterDelay(long delayMs) {
        resultLayout.setVisibility(View.GONE);
        captureLayout.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
        scanTipView.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(requestFrame);
        mainHandler.postDelayed(requestFrame, delayMs);
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
