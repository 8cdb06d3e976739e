/*
 * Shows the floating menu and owns the RecordController that records into the given file path,
 * listening to its events to update the record button. Button clicks hide the window, toggle
 * recording, or forward to FloatingMenuCallback for screenshot, my videos and home; the same
 * callback is also passed to FWBase as its WindowCallback. When recording starts, message 100 is
 * sent to the shared handler, and onRecordSaved removes it again. pauseRecord adds one second to
 * the controller's count and redraws the mm:ss label. Destroying the window while recording stops
 * the recording.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.videorecord.recorder.RecordController;
import com.yxxinglin.xzid5411.R;

public class FloatingMenuWindow extends FWBase implements RecordController.RecordListener {

    private RecordController recorder;
    private TextView timerText;
    private FloatingMenuCallback callback;

    public FloatingMenuWindow(Context context, Handler handler, String recordFilePath,
            FloatingMenuCallback cb) {
        super(context, handler, cb);
        callback = cb;
        // The controller gets the same handler as this window, which is also where timer message
        // 100 is sent.
        recorder = new RecordController(context, handler, recordFilePath);
        recorder.setRecordListener(this);
    }

    @Override
    public View createView() {
        return ViewUtils.inflate(context, R.layout.floating_menu);
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.floating_menu_return).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击“返回”键
                        hide();
                    }
                });
        timerText = (TextView) view.findViewById(R.id.floating_menu_record);
        timerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击“录屏”键
                if (recorder != null) {
                    // A click while recording stops it, and onRecordSaved later resets the label
                    // and hides the menu; otherwise the menu is hidden first and then recording
                    // starts.
                    if (recorder.isRecording()) {
                        recorder.stopRecording();
                    } else {
                        hide();
                        recorder.startRecording();
                    }
                }
            }
        });
        view.findViewById(R.id.floating_menu_screen_shot).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击“截屏”键
                        if (recorder != null && recorder.isRecording()) {
                            ToastUtils.showToast(context, R.string.toast_can_not_screen_shot);
                            return;
                        }
                        hide();
                        if (callback != null) {
                            callback.onScreenShot();
                        }
                    }
                });
        view.findViewById(R.id.floating_menu_my_video).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击“我的视频”键
                        hide();
                        if (callback != null) {
                            callback.onMyVideo();
                        }
                    }
                });

        view.findViewById(R.id.floating_menu_home).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击“主页”键
                        if (callback != null) {
                            // Unlike the other buttons, home forwards to the callback without
                            // hiding the menu.
                            callback.onHome();
                        }
                    }
                });
    }

	/**
     * 累加已录制时间并刷新显示
     */
    public void pauseRecord() {
        if (recorder != null) {
            recorder.addElapsedSecond();
        }
        updateTimerText();
    }
	
	/**
     * 关闭菜单窗口
     */
    public void closeMenu(){
        // The window is dismissed before onClose is called.
        dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }
    
    /**
     * Formats seconds as two-digit minutes and seconds, so 125 gives 02:05; minutes do not wrap,
     * so 3600 gives 60:00. timerText must already have been set by bindView.
     */
    private void updateTimerText() {
        timerText.setText(String.format("%02d:%02d", getElapsedSeconds() / 60,
                        getElapsedSeconds() % 60));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null && recorder.isRecording()) {
            // 关闭window，结束录屏，相当于结束录屏按键被点击
            recorder.setRecordListener(null);
            recorder.stopRecording();
        }
    }


    /**
     * Nothing is shown while a start is pending.
     */
    @Override
    public void onRecordStartPending() {
    }

    @Override
    public void onRecordSaved(boolean success) {
        // This resets the icon and label and cancels timer message 100, which onRecordingChanged
        // starts.
        timerText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lion_notice_record, 0, 0);
        timerText.setText(R.string.tools_floating_recording);
        ThreadUtils.removeMessages(handler, 100);

        if (success) {
            ToastUtils.showToast(context, R.string.toast_screen_success_and_save);
        } else {
            ToastUtils.showToast(context, R.string.toast_video_fail);
        }
        hide();
    }

    @Override
    public void onRecordingChanged(boolean recording) {
        // A change to not recording is handled as a failed save: the timer is stopped, the label
        // is reset, a failure toast is shown and the menu is hidden.
        if (recording) {
            // 开始计时
            ThreadUtils.sendEmptyMessage(handler, 100);
            timerText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.lion_notice_recording, 0, 0);
        } else {
            // 结束计时
            onRecordSaved(false);
        }
    }
	
	/**
     * 获得已录制时间
     * 
     * @return 已录制的秒数
     */
    public long getElapsedSeconds() {
        // Zero when there is no controller.
        return recorder != null ? recorder.getElapsedSeconds() : 0;
    }

    /**
     * Extends WindowCallback so one object can serve both FWBase and the menu's own actions.
     */
    public interface FloatingMenuCallback extends WindowCallback {
        
		/**
         * 关闭菜单时调用
         */
        void onClose();

        /**
         * 点击“截屏”时调用
         */
        void onScreenShot();
		
		/**
         * 点击“主页”键时调用
         */
        void onHome();
		
		/**
         * 查看“我的视频”时调用
         */
        void onMyVideo();

    }

}
