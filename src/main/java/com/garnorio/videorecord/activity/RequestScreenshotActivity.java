package com.garnorio.videorecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.garnorio.common.ReflectUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.utils.NotificationActions;
import com.garnorio.videorecord.recorder.ProjectionHelper;
import com.yxxinglin.xzid5411.R;

/**
 * Invisible activity that asks for screen-capture consent for screenshots and passes the result to
 * ProjectionHelper.
 */
public class RequestScreenshotActivity extends Activity {
    private Handler handler = new Handler();

    private Object projectionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 将窗口宽高设为0，使界面不可见
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set before super.onCreate, so the window is created with zero width and height.
        params.width = 0;
        params.height = 0;
        super.onCreate(savedInstanceState);
        try {
            projectionManager = ReflectUtils.getSystemService(this, "MEDIA_PROJECTION_SERVICE");
            // After 500 ms the capture intent is launched, but only if ProjectionHelper still
            // reports a pending request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProjectionHelper.isRequesting()) {
                        Intent captureIntent = null;
                        try {
                            captureIntent = (Intent)
                                    projectionManager.getClass().getMethod("createScreenCaptureIntent")
                                            .invoke(projectionManager);
                            // Request code 1 is checked again in onActivityResult.
                            startActivityForResult(captureIntent, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProjectionHelper.onRequestFailed();
                            finish();
                        }
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关闭当前的Activity
        finish();
        // Any unexpected request code is treated as failure, so the pending request is always
        // resolved.
        if (requestCode != 1) {
            ProjectionHelper.onRequestFailed();
            return;
        }
        if (ProjectionHelper.onRequestResult(getApplicationContext(), resultCode, data)) {
            // In auto-screenshot mode the success toast is skipped.
            if (!NotificationActions.isAutoScreenshot(this)) {
                ToastUtils.showToast(this, R.string.toast_get_screenshot_permission_success);
            }
        } else ProjectionHelper.onRequestFailed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler field is set to null afterwards, so it must not be used after destroy.
        ThreadUtils.removeCallbacks(handler);
        handler = null;
    }
}
