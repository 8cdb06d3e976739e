/*
 * Shows a fixed message and a progress view while a post is being sent, and the sender updates the
 * progress through setProgress. The user cannot cancel it.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.view.subject.PostProgressView;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子发送过程中的dialog
 *
 */
public class PostProgressDialog extends BaseDialog {

    private String content;
    private PostProgressView progressView;

    public PostProgressDialog(Context context, String content) {
        super(context);
        // Not cancelable, so the back key cannot close it and its owner must dismiss it.
        setCancelable(false);
        this.content = content;
    }

    @Override
    protected void bindViews(View view) {
        TextView contentTextView = (TextView) view.findViewById(R.id.dlg_post_content);
        contentTextView.setText(content);
        progressView = (PostProgressView) view.findViewById(R.id.dlg_post_progress);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Calls made before bindViews has found the view are dropped, not queued.
        if (null != progressView) {
            progressView.setProgress(progress);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_post;
    }
}
