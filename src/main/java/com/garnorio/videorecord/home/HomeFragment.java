package com.garnorio.videorecord.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.videorecord.observers.BlinkManager;
import com.garnorio.videorecord.observers.RecordStateManager;
import com.garnorio.videorecord.services.DesktopService;
import com.garnorio.videorecord.helper.CaptureUtil;
import com.garnorio.videorecord.utils.NotificationActions;
import com.garnorio.videorecord.utils.permission.OverlayPermissionHelper;
import com.yxxinglin.xzid5411.R;

/**
 * Main screen for screen recording: start/stop button, choice between floating-window (type 0) and
 * notification-bar (type 1) mode, quality picker and shortcuts to saved videos and screenshots.
 */
public class HomeFragment extends Fragment
        implements View.OnClickListener, BlinkManager.Blinkable, RecordStateManager.RecordStateListener {

    private Activity activity;
    private ImageView recordButton;
    private View floatingOption, noticeOption;
    private TextView formatLabel;
    private View typeChoice;
    private ChoiceListener choiceListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView and the listeners use it; it is cleared in onDestroy.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewUtils.inflate(activity, R.layout.activity_video_record);
        bindViews(view);
        initRecordType();
        return view;
    }

    private void bindViews(View view) {
        formatLabel = view.findViewById(R.id.activity_video_record_type_format);
        typeChoice = view.findViewById(R.id.activity_video_record_type_choice);
        recordButton = view.findViewById(R.id.activity_video_record_btn);
        view.findViewById(R.id.activity_video_record_btn_layout).setOnClickListener(this);

        floatingOption = view.findViewById(R.id.activity_video_record_type_floating);
        noticeOption = view.findViewById(R.id.activity_video_record_type_notice);
        // Both options reflect the stored mode, so exactly one starts out selected.
        floatingOption.setSelected(NotificationActions.isFloatingMode(activity));
        noticeOption.setSelected(!NotificationActions.isFloatingMode(activity));

        floatingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when switching away from the other mode; tapping the selected option
                // does nothing.
                if (!NotificationActions.isFloatingMode(activity)) {
                    // The mode cannot change while DesktopService runs; the user is asked to close
                    // it first.
                    if (DesktopService.isRunning(activity)) {
                        ToastUtils.showLongToast(activity, R.string.toast_please_close_tools);
                    } else {
                        setRecordType(0);
                    }
                }
            }
        });

        noticeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationActions.isFloatingMode(activity)) {
                    if (DesktopService.isRunning(activity)) {
                        ToastUtils.showLongToast(activity, R.string.toast_please_close_tools);
                    } else {
                        setRecordType(1);
                    }
                }
            }
        });

        typeChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quality picker is handled by whoever set the listener; with none set, the
                // tap is ignored and no event is logged.
                if (choiceListener != null) {
                    StatisticsUtils.onEvent("30_虫虫录屏_更换清晰度");
                    choiceListener.onChoiceClick(HomeFragment.this);
                }
            }
        });

        view.findViewById(R.id.activity_video_record_my_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_虫虫录屏_我的视频");
                UserModuleUtils.startMyVideoActivity(HomeFragment.this.getContext());
            }
        });

        view.findViewById(R.id.activity_video_record_my_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_虫虫录屏_我的截图");
                UserModuleUtils.startMyScreenshotActivity(HomeFragment.this.getContext());
            }
        });

        // Paired with unregister in onDestroy.
        BlinkManager.getInstance().register(this);
    }

    protected void initRecordType() {
        // Paired with removeListener in onDestroy, so record state changes refresh the button.
        RecordStateManager.getInstance().addListener(this);
        // Goes through setRecordType so the stored value and both option states match. This also
        // logs a mode event every time the view is built.
        setRecordType(NotificationActions.getRecordType(activity));
    }

    /**
     * 0 selects floating-window mode and 1 selects notification-bar mode. The value is stored
     * first, then both options are updated so only the matching one is selected.
     */
    protected void setRecordType(int type) {
        NotificationActions.setRecordType(activity, type);
        floatingOption.setSelected(type == 0);
        noticeOption.setSelected(type == 1);
        if (type == 1) {
            StatisticsUtils.onEvent("30_虫虫录屏_通知栏");
        } else {
            StatisticsUtils.onEvent("30_虫虫录屏_悬浮窗");
        }
    }

    public void showFormat(String format) {
        formatLabel.setText(getString(R.string.text_video_record_type, format));
    }

    @Override
    public void onClick(View v) {
        onRecordClick();
    }

    private void startRecordService() {
        CaptureUtil.start(activity);
    }

    /**
     * Toggles recording. A running DesktopService means stop; otherwise start. Floating mode on
     * Android 6.0+ needs the overlay permission first.
     */
    public void onRecordClick() {
        // 检查录屏服务
        if (DesktopService.isRunning(activity)) {
            CaptureUtil.stop(activity);
        } else if (!checkOverlayPermission()) {
            // 悬浮窗模式在 Android 6.0 及以上需要悬浮窗权限
            if (floatingOption.isSelected()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!OverlayPermissionHelper.hasPermission(activity)) {
                        // Request code 2020 must match the check in onActivityResult, which starts
                        // recording once the permission is granted.
                        OverlayPermissionHelper.requestPermission(this, 2020);
                    } else {
                        startRecordService();
                    }
                } else {
                    startRecordService();
                }
            } else {
                startRecordService();
            }
        }
        // Reads the running state again after 200 ms instead of at once, giving the start or stop
        // time to take effect before the icon changes.
        if (recordButton != null) {
            recordButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshRecordButton();
                }
            }, 200);
        }
    }

    private boolean checkOverlayPermission() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRecordButton();
        String brand = Build.MANUFACTURER;
    }

    /**
     * The icon shows stop while DesktopService runs, start otherwise. A statistics event is logged
     * on every refresh, including each onResume.
     */
    public void refreshRecordButton() {
        if (recordButton != null) {
            if (DesktopService.isRunning(activity)) {
                StatisticsUtils.onEvent("30_虫虫录屏_关闭录屏");
                recordButton.setImageResource(R.drawable.lion_icon_video_record_stop);
            } else {
                StatisticsUtils.onEvent("30_虫虫录屏_开启录屏");
                recordButton.setImageResource(R.drawable.lion_icon_video_record_start);
            }
        }
    }

    @Override
    public void onRecordStateChanged() {
        refreshRecordButton();
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * INVISIBLE keeps the picker's layout space. Clickable is turned off too, so taps do nothing
     * while it is hidden.
     */
    @Override
    public void hideTypeChoice() {
        typeChoice.setVisibility(View.INVISIBLE);
        typeChoice.setClickable(false);
    }

    @Override
    public void showTypeChoice() {
        typeChoice.setVisibility(View.VISIBLE);
        typeChoice.setClickable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        choiceListener = null;
        BlinkManager.getInstance().unregister(this);
        RecordStateManager.getInstance().removeListener(this);
        activity = null;
        if (recordButton != null) {
            recordButton.setOnClickListener(null);
            recordButton = null;
        }
        if (floatingOption != null) {
            floatingOption.setOnClickListener(null);
            floatingOption = null;
        }
        if (noticeOption != null) {
            noticeOption.setOnClickListener(null);
            noticeOption = null;
        }
        formatLabel = null;
        if (typeChoice != null) {
            typeChoice.setOnClickListener(null);
            typeChoice = null;
        }
    }

    public interface ChoiceListener {
        void onChoiceClick(HomeFragment home);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not used. The overlay permission is checked directly, and recording starts
        // only when it is now granted.
        if (requestCode == 2020) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Settings.canDrawOverlays(this.getContext())) {
                startRecordService();
                if (recordButton != null) {
                    recordButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshRecordButton();
                        }
                    }, 200);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
