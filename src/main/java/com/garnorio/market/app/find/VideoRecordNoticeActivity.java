/*
 * Shows the floating-window reminder as a plain Activity using a dialog-style layout with two
 * buttons. The sure button only closes the screen. The close button first opens the overlay
 * permission settings through OverlayUtils and then closes. The button labels are set in code from
 * strings for the opposite side.
 */
package com.garnorio.market.app.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.OverlayUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 视频录制-开启悬浮窗提醒
 */

public class VideoRecordNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_notice_open_floating);

        TextView surebtn=findViewById(R.id.dlg_sure);
        surebtn.setText(R.string.dlg_open_floating_right_btn);
        surebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前界面
                finish();
            }
        });

        TextView closebtn=findViewById(R.id.dlg_close);
        closebtn.setText(R.string.dlg_open_floating_left_btn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启悬浮窗后关闭当前界面
                OverlayUtils.openOverlaySettings(VideoRecordNoticeActivity.this);
                // finish runs straight after the settings screen is requested, so this reminder is
                // not on the stack when the settings screen is dismissed.
                finish();
            }
        });
    }
}
