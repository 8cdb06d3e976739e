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
import com.garnorio.videorecord.recorder.ProjectionHelper;
import com.yxxinglin.xzid5411.R;

/**
 * Invisible activity that only asks the user for screen-capture consent and passes the result to
 * ProjectionHelper.
 */
public class RequestSRCPerActivity extends Activity {
    private Handler handler = new Handler();

    private Object projectionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 将窗口宽高设为0，使界面不可见
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // These changes are made before super.onCreate, so the window is set up with zero size.
        params.width = 0;
        params.height = 0;
        super.onCreate(savedInstanceState);
        try {
            projectionManager = ReflectUtils.getSystemService(this, "MEDIA_PROJECTION_SERVICE");
            // Delayed by 500 ms. The capture intent is launched only if ProjectionHelper still has
            // a request pending by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProjectionHelper.isRequesting()) {
                        Intent captureIntent = null;
                        try {
                            captureIntent = (Intent)
                                    projectionManager.getClass().getMethod("createScreenCaptureIntent")
                                            .invoke(projectionManager);
                            // Request code 1 must match the check in onActivityResult.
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
        // Any other request code counts as a failure, so the waiting callback is always answered.
        if (requestCode != 1) {
            ProjectionHelper.onRequestFailed();
            return;
        }
        // A refused or invalid result is reported to ProjectionHelper as a failure.
        if (ProjectionHelper.onRequestResult(getApplicationContext(), resultCode, data)) {
            ToastUtils.showToast(this, R.string.toast_get_video_recorder_permission_success);
        } else ProjectionHelper.onRequestFailed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler field is cleared after this, so nothing may post to it once the activity is
        // destroyed.
        ThreadUtils.removeCallbacks(handler);
        handler = null;
    }
}
