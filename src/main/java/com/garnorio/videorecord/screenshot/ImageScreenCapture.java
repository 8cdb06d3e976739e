/*
 * Takes a single screenshot through a MediaProjection, reaching ImageReader, Image, VirtualDisplay
 * and the projection only by reflection. onScreenSizeReady stores the display size, registers a
 * ProjectionHelper callback and opens the permission activity. On grant, a virtual display mirrors
 * the screen into a one-image RGBA reader, and 1000 ms later on the handler saveLatestImage copies
 * the newest frame to the base class's temp JPEG and calls saveScreenshot. Whether or not that
 * succeeds, saveLatestImage then closes the image, display, reader and projection.
 */
package com.garnorio.videorecord.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Surface;

import com.garnorio.common.ReflectUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.videorecord.activity.RequestScreenshotActivity;
import com.garnorio.videorecord.recorder.ProjectionHelper;
import com.yxxinglin.xzid5411.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class ImageScreenCapture extends ScreenCapture {

    /**
     * All three are held as Object because every call on them goes through reflection.
     */
    private Object mediaProjection = null;
    private Object imageReader;
    private Object virtualDisplay = null;

    /**
     * Set by onScreenSizeReady; they size both the ImageReader and the virtual display.
     */
    private int width;
    private int height;
    private int dpi;

    public ImageScreenCapture(Context context, Handler handler, String saveDir, Callback listener) {
        super(context, handler, saveDir, listener);
    }

    @Override
    public void onScreenSizeReady(int width, int height, int densityDpi) {
        this.height = height;
        this.width = width;
        this.dpi = densityDpi;
        ProjectionHelper.reset();
        ProjectionHelper.setCallback(new ProjectionHelper.ProjectionCallback() {
            @Override
            public void onGranted(Object mediaProjection1) {
                mediaProjection = mediaProjection1;
                if (createVirtualDisplay()) {
                    // Give the virtual display time to render a frame before reading it
                    ThreadUtils.postDelayed(handler, new Runnable() {
                        @Override
                        public void run() {
                            saveLatestImage();
                        }
                    }, 1000);
                } else {
                    // If the display cannot be created, a toast is shown and no frame is read.
                    showToast(context.getString(R.string.toast_screenshot_fail));
                }
            }

            @Override
            public void onDenied() {
                // Denial uses a different message resource from a failed capture.
                showToast(context.getString(R.string.toast_screenshot_fail_root));
            }
        });

        // Ask the user for the screen capture permission
        Intent intent = new Intent(context, RequestScreenshotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Mirrors the screen into an ImageReader through reflection
    private boolean createVirtualDisplay() {
        try {
            Class clazz = Class.forName("android.media.ImageReader");
            Method newInstanceMethod = clazz.getDeclaredMethod("newInstance", int.class, int.class, int.class, int.class);
            // The receiver is ignored because newInstance is static. With maxImages 1 the reader
            // holds a single frame, which acquireLatestImage later takes.
            imageReader = newInstanceMethod.invoke(clazz, width, height,
                    PixelFormat.RGBA_8888, 1);
            Method getSurfaceMethod = clazz.getMethod("getSurface");
            Surface surface = (Surface) getSurfaceMethod.invoke(imageReader);

            clazz = Class.forName("android.hardware.display.VirtualDisplay$Callback");
            newInstanceMethod = mediaProjection.getClass().getMethod("createVirtualDisplay", String.class, int.class, int.class, int.class,
                    int.class, Surface.class, clazz, Handler.class);
            // The mirror flag is looked up from DisplayManager at runtime rather than compiled in.
            int auto_mirror_flag = Integer.parseInt(ReflectUtils.getStaticField("android.hardware.display.DisplayManager",
                    "VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR").toString());

            virtualDisplay = newInstanceMethod.invoke(mediaProjection, getClass().getName(), width, height,
                    dpi, auto_mirror_flag, surface, null, null);
            return true;
        } catch (Exception e) {
            // On failure, any image reader already created is closed.
            closeImageReader();
            return false;
        }
    }

    private void closeImageReader() {
        // Safe to call twice: the field is cleared even when close throws.
        if (imageReader != null) {
            try {
                Method method = imageReader.getClass().getMethod("close");
                method.invoke(imageReader);
            } catch (Exception e) {
            }
            imageReader = null;
        }
    }

    /**
     * Reads the latest frame, saves it and releases the projection.
     */
    private void saveLatestImage() {
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        Object image = null;
        Class<?> clazz;
        // onCapture is called on every attempt, as the frame is taken (the shutter sound).
        if (listener != null) {
            listener.onCapture();
        }
        try {
            Method getSurfaceMethod = imageReader.getClass().getMethod("acquireLatestImage");
            image = getSurfaceMethod.invoke(imageReader);
            if (image != null) {
                getSurfaceMethod = image.getClass().getMethod("getPlanes");
                final Object[] planes = (Object[]) getSurfaceMethod.invoke(image);

                clazz = Class.forName("android.media.Image$Plane");
                // Only plane 0 is read, since RGBA_8888 frames have a single plane.
                Object plane = planes[0];
                getSurfaceMethod = clazz.getMethod("getBuffer");

                ByteBuffer buffer = (ByteBuffer) getSurfaceMethod.invoke(plane);

                getSurfaceMethod = clazz.getMethod("getPixelStride");
                int pixelStride = Integer.parseInt(getSurfaceMethod.invoke(plane).toString());

                getSurfaceMethod = clazz.getMethod("getRowStride");
                int rowStride = Integer.parseInt(getSurfaceMethod.invoke(plane).toString());
                // Rows may be padded beyond the visible width
                int rowPadding = rowStride - pixelStride * width;
                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride,
                        height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // Crop the padding away
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                        height, null, true);
                // The frame is written at quality 100 to the temp path; saveScreenshot then
                // re-encodes it at quality 80 into the final file.
                fos = new FileOutputStream(getTempPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                saveScreenshot();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context.getString(R.string.toast_screenshot_fail));
        } finally {
            // Cleanup runs in this order on success and failure alike: stream, bitmap, image,
            // display, reader, projection. Each reflective call swallows its exception, so a later
            // step still runs.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (image != null) {
                try {
                    Method method = image.getClass().getMethod("close");
                    method.invoke(image);
                } catch (Exception e) {
                }
            }
            if (virtualDisplay != null) {
                try {
                    Method method = virtualDisplay.getClass().getMethod("release");
                    method.invoke(virtualDisplay);
                } catch (Exception e) {
                }
            }
            closeImageReader();
            if (mediaProjection != null) {
                try {
                    Method method = mediaProjection.getClass().getMethod("stop");
                    method.invoke(mediaProjection);
                } catch (Exception e) {

                }
            }
        }
    }
}
