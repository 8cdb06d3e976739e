/*
 * Shows a title and message while a background thread asks for root access, then reports back to
 * the listener. bindViews starts the thread, which waits one second and calls
 * RootManager.requestRootAccess. On success it stores the root-install setting and shows the
 * install notice. In either case it then posts onRootCheckFinished to the message view's thread.
 * The dialog cannot be cancelled, and updateMessage lets the caller change the text while the
 * check runs.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.LogUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.root.RootManager;
import com.garnorio.market.utils.install.InstallNoticeHelper;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.yxxinglin.xzid5411.R;

/**
 * Root权限检测弹窗
 *
 */
public class RootCheckDialog extends BaseDialog {

    /**
     * 提示文字
     */
    private String message;

    /**
     * 提示文字控件
     */
    private TextView messageView;

    /**
     * 标题
     */
    private String title;

    private RootDialogListener callback;

    private Thread worker;

    public RootCheckDialog(Context context, String title, String message, RootDialogListener callback) {
        super(context);
        this.callback = callback;
        this.title = title;
        this.message = message;
        // Not cancelable, so only code can close this dialog.
        setCancelable(false);
    }

    @Override
    public void bindViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.dlg_title);
        titleView.setText(title);
        messageView = (TextView) view.findViewById(R.id.dlg_notice_root_view);
        messageView.setText(message);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The one-second pause comes before the root request. An interrupt only prints
                    // the stack trace, and the check still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 进行检测
                if (RootManager.getInstance().requestRootAccess()) {
                    // 设置已开启
                    RootInstallPreferences.setRootInstall(context, true);
                    InstallNoticeHelper.showNotice(context);
                }
                LogUtils.log("RootManager.getInstance() >>> ");
                // post queues the callback on the view's thread, so UI work in onRootCheckFinished
                // needs no extra hand-off. It runs whether or not root was granted, but only if
                // ValidityUtils.isValid accepts the listener.
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ValidityUtils.isValid(callback)) {
                            callback.onRootCheckFinished();
                        }
                    }
                });
            }
        });
        // A new thread is started each time bindViews runs.
        worker.start();
    }

    public void updateMessage(String message) {
        // Calls made before bindViews has found the view are ignored.
        if (null != messageView) {
            messageView.setText(message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_notice_root;
    }

    public interface RootDialogListener {

        /**
         * 检测结束
         */
        void onRootCheckFinished();
    }
}
