/*
 * Shows a waiting dialog that cannot be cancelled, whose icon plays an animation owned by the
 * shared ArchiveManager instance; the animation starts when the views are bound and stops when the
 * dialog is dismissed.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.network.archive.ArchiveManager;
import com.yxxinglin.xzid5411.R;

/**
 * 归档处理中
 */
public class ArchiveWaitDialog extends BaseDialog {

    ImageView iconView;

    public ArchiveWaitDialog(Context context) {
        super(context);
        // Back presses and outside touches cannot close it, so it goes away only through dismiss.
        setCancelable(false);
    }

    @Override
    protected void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.dlg_archive_action_wait_icon);
        iconView.setImageDrawable(ArchiveManager.getInstance().getWaitAnimation());
        ArchiveManager.getInstance().getWaitAnimation().start();
        contentView.setBgDrawable(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping and then clearing the image keeps the shared animation from running on, or
        // staying attached to this view, after the dialog is gone.
        ArchiveManager.getInstance().getWaitAnimation().stop();
        iconView.setImageDrawable(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_archive_action_wait;
    }
}
