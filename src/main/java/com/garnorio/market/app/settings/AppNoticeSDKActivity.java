/*
 * Guides the user to switch on the accessibility service used for installing, then watches whether
 * it comes on. Above SDK level 15 it shows a notice whose accept button opens the system
 * accessibility settings and sets a flag; otherwise it finishes right away. Once the flag is set,
 * each resume starts a one-second message loop that polls InstallAccessibilityService.isRunning.
 * The loop reports success or failure to InstallNoticeHelper and then dismisses every dialog, and
 * the dialog's dismiss listener ends the activity.
 */
package com.garnorio.market.app.settings;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.AppConfig;
import com.garnorio.market.app.base.BaseNoTransitionActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.countdown.InstallNoticeManager;
import com.garnorio.market.service.InstallAccessibilityService;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.install.InstallNoticeHelper;
import com.yxxinglin.xzid5411.R;

/**
 * 用于开启无障碍服务的弹出框
 */
public class AppNoticeSDKActivity extends BaseNoTransitionActivity {

    /**
     * Count of polls that found the service off; it is forced to 10 on success so the shared check
     * below closes the dialogs.
     */
    private int retryCount;

    /**
     * Set once the user was sent to settings; onResume starts polling only after that.
     */
    private boolean accessibilityGranted;

    private String appName;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        appName = getIntent().getStringExtra("name");
        if(TextUtils.isEmpty(appName)){
            appName = getString(R.string.dlg_install_notice);
        }else{
            appName = appName+"下载完成";
        }
        if(AppConfig.getInstance().sdkVersion > 15){
            showGuideDialog();
        }else{
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void showGuideDialog() {
        NoticeDialog ignoreTipDialog = new NoticeDialog(activity);
        ignoreTipDialog.setTitle(appName);
        ignoreTipDialog.setNotice(getString(R.string.dlg_auto_notice_1));
        ignoreTipDialog.setSureText("前往开启");
        ignoreTipDialog.setCloseText("下次再说");
        ignoreTipDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openAccessibilitySettings(activity);
                accessibilityGranted = true;
            }
        });
        ignoreTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 引导用户开启权限的dialog消失则关闭当前activity
                finish();
            }
        });
        ignoreTipDialog.setCancelable(false);
        // The dialog stays up while the user is in settings, so that its later dismissal can end
        // the activity.
        ignoreTipDialog.setDismissOnSure(false);
        DialogManager.getInstance().showDialog(activity, ignoreTipDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accessibilityGranted) {
            sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!InstallAccessibilityService.isRunning) {
            retryCount++;
            sendEmptyMessageDelayed(0, 1000L);
            // The failure callback fires only on exactly the tenth failed poll, about ten seconds
            // after polling began.
            if (retryCount == 10) {
                InstallNoticeHelper.onAccessibilityFailed(activity);
            }
        } else {
            retryCount = 10;
            InstallNoticeHelper.onAccessibilityEnabled(activity);
        }
        if (retryCount >= 10) {
            DialogManager.getInstance().dismissAll(activity);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The close is reported here rather than in onDestroy, so both the early exit and the dismiss
        // listener reach it.
        InstallNoticeManager.getInstance().notifyNoticeClosed();
    }
}
