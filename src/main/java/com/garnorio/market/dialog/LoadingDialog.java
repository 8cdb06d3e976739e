/*
 * Shows a wait message on a loading layout; the two-argument constructor makes it non-cancelable.
 * bindViews puts the message in place unless it is empty, and removes the background of the
 * inherited frame.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * 加载等待框
 */
public class LoadingDialog extends com.garnorio.core.dialog.BaseDialog {

    public LoadingDialog(Context context, String message) {
        this(context, message, false);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_loading;
    }

    /**
     * This field shadows the base class's contentView, so bindViews must use super to reach the
     * frame.
     */
    private TextView contentView;

    private String message;

    @Override
    protected void bindViews(View v) {
        this.contentView = (TextView) v.findViewById(R.id.dlg_loading_content);
        // An empty or null message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        // Clears the background drawable on the inherited contentView frame.
        super.contentView.setBgDrawable(null);
    }
}
