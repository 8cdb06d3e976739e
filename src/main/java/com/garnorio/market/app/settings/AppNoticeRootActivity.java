/*
 * Walks a rooted device through a two-step dialog flow for turning on root-based installation.
 * initData builds the title from the "name" extra and finishes at once when RootManager reports no
 * root; otherwise a notice dialog offers to enable it. Accepting swaps in a RootCheckDialog and
 * starts a one-second message loop counting down from 30. Declining, timing out, finishing the
 * check or dismissing that dialog all call finish, and onDestroy then tells InstallNoticeManager
 * the notice is closed.
 */
package com.garnorio.market.app.settings;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseNoTransitionActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.RootCheckDialog;
import com.garnorio.market.countdown.InstallNoticeManager;
import com.garnorio.market.root.RootManager;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.yxxinglin.xzid5411.R;

/**
 * 用于获取root权限的提示弹出框
 */
public class AppNoticeRootActivity extends BaseNoTransitionActivity implements RootCheckDialog.RootDialogListener {

    /**
     * Dialog title: the passed app name with a completion suffix appended, or a default string
     * resource when no name is given.
     */
    private String appName;

    private RootCheckDialog rootDialog;
    /**
     * Seconds left before the root request is given up; set to 30 and decremented once per handled
     * message.
     */
    private int countdown;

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
        if (RootManager.getInstance().isRooted()) {
            showRootDialog();
        } else {
            finish();
        }
        // The value is first read only when the user accepts and getRootingMessage runs, so
        // assigning it after showRootDialog still comes before any use.
        countdown = 30;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void showRootDialog(){
        // 弹出获取授权提示弹出框
        NoticeDialog ignoreTipDialog = new NoticeDialog(activity);
        ignoreTipDialog
                .setTitle(appName)
                .setNotice(getString(R.string.dlg_auto_notice_2))
                .setSureText("一键开启")
                .setCloseText("下次再说")
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRootCheckDialog();
                        // The check dialog is shown before the notice is dismissed; with
                        // setDismissOnSure(false) below, the tap alone does not close the notice.
                        DialogManager.getInstance().dismissByClass(activity, NoticeDialog.class);
                    }
                })
                .setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining records root installation as off before closing the activity.
                        RootInstallPreferences.setRootInstall(activity, false);
                        finish();
                    }
                });
        ignoreTipDialog.setCancelable(false);
        ignoreTipDialog.setDismissOnSure(false);
        DialogManager.getInstance().showDialog(this, ignoreTipDialog);
    }

    private void showRootCheckDialog() {
        rootDialog =
                new RootCheckDialog(activity, "获取Root权限", getRootingMessage(), this);
        rootDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 获取权限的dialog消失则关闭当前activity
                finish();
            }
        });
        DialogManager.getInstance().showDialog(this, rootDialog);
        startCountdown();
    }

    private String getRootingMessage() {
        return getResources().getString(R.string.dlg_notice_root_ing) + countdown;
    }

    private void startCountdown() {
        sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Trace: starting at 30, the first message leaves 29 and refreshes the text. The 30th
        // message, about 30 seconds after the dialog opened, reaches 0 and ends with a failure
        // toast and finish.
        countdown--;
        if (countdown > 0) {
            rootDialog.updateMessage(getRootingMessage());
            startCountdown();
        } else {
            // 倒计时结束，显示获取root权限失败
            ToastUtils.showToast(activity, R.string.toast_root_fail);
            finish();
        }
    }

    @Override
    public void onRootCheckFinished() {
        // 获取权限结束则关闭对话框
        DialogManager.getInstance().dismissByClass(activity, RootCheckDialog.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InstallNoticeManager.getInstance().notifyNoticeClosed();
    }

}
