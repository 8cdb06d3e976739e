/*
 * Base for screenshot capture. create() returns the ImageScreenCapture subclass on API 21 and
 * above, and null otherwise. start() reads the display metrics on a new thread and passes them to
 * the subclass. The subclass writes a temp JPEG at getTempPath() and then calls saveScreenshot,
 * which waits for that file, rewrites it under a generated name, deletes the temp and requests a
 * media scan.
 */
package com.garnorio.videorecord.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.utils.FileNameHelper;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ScreenCapture {

    protected Context context;
    /**
     * Used to post toasts from background threads; ImageScreenCapture also schedules its delayed
     * frame read on it.
     */
    protected Handler handler;
    protected Callback listener;
    protected String saveDir;

    public ScreenCapture(Context context, Handler handler, String saveDir, Callback listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.saveDir = saveDir;
    }

    public static ScreenCapture create(Context context, Handler handler, String saveDir, Callback listener) {
        // Below API 21 this returns null, so callers must check the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return new ImageScreenCapture(context, handler, saveDir, listener);
        return null;
    }

    public void start() {
        // When storage is unavailable, the toast is shown on the calling thread and no capture
        // thread is started. A null context makes the thread do nothing.
        if (NetworkUtils.isSdCardAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        onScreenSizeReady(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
                    }
                }
            }).start();
        } else {
            ToastUtils.showToast(context, R.string.toast_sd_card_unable);
        }
    }


    public abstract void onScreenSizeReady(int width, int height, int densityDpi);

    /**
     * Waits for the temporary capture, writes it to its final file and announces it to the media scanner.
     */
    void saveScreenshot() {
        // The final name and rotation are taken before the wait, so both reflect the moment
        // saveScreenshot was called.
        final String savePath = getSavePath(FileNameHelper.newFileName());
        final int rotation = FileNameHelper.getRotation(context);
        final String tmpPath = getTempPath();

        // Polls every 500 ms with no timeout. The calling thread blocks until the temp file exists
        // and is non-empty, or until it is interrupted.
        while (isFileInvalid(tmpPath)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }

        // If decoding or writing fails, nothing is scanned and no success toast is shown.
        if (!rotateAndSave(tmpPath, savePath, rotation)) {
            return;
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(savePath))));
        ToastUtils.showToast(handler, context, context.getString(R.string.toast_screenshot_success_and_save), 1);
    }

    void showToast(String msg) {
        ToastUtils.showToast(handler, context, msg, 1);
    }

    private boolean isFileInvalid(String tmpPath) {
        File tmp = new File(tmpPath);
        // Invalid means the file is missing or has length 0; a zero-byte temp keeps the poll loop
        // waiting.
        return !tmp.exists() || tmp.length() <= 0;
    }


    private static boolean rotateAndSave(String tmpPath, String savePath, int rotation) {
        // A failed decode returns false and leaves the temp file in place. After a successful
        // decode the temp is deleted, even if the later save fails. The rotation is applied only
        // below API 21; otherwise the identity matrix makes createBitmap a plain copy.
        Bitmap original = BitmapFactory.decodeFile(tmpPath);
        if (original == null) return false;
        new File(tmpPath).delete();

        final Matrix rotationMatrix = new Matrix();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            rotationMatrix.preRotate(rotation);
        final Bitmap rotated = Bitmap.createBitmap(original, 0, 0,
                original.getWidth(), original.getHeight(), rotationMatrix, true);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(savePath);
            saved = rotated.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // True only if compress reported success; an exception opening or writing the file leaves
        // it false.
        return saved;
    }

    protected final String getTempPath() {
        // Every capture shares one temp file in saveDir: "/x/shots" gives "/x/shots/.tmp.jpg", a
        // dot-prefixed name.
        return saveDir + "/" + ".tmp" + "." + "jpg";
    }

    private final String getSavePath(String fileName) {
        // Example: saveDir "/x/shots" with fileName "a" gives "/x/shots/a.jpg".
        return saveDir + "/" + fileName + "." + "jpg";
    }

    public interface Callback {
        void onCapture();
    }
}
