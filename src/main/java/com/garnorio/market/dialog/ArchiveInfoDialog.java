/*
 * Shows the name, time and size of one archive item, with an action button bound to the same item
 * and a close button that deletes the item after a second confirmation. setArchiveBean and
 * setDeleteCallback must be called before bindViews, which reads the bean directly and passes the
 * handler to both the action button and the delete call. Deleting goes through a confirm dialog
 * from DialogManager, and this dialog closes as soon as that confirm dialog is requested.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.garnorio.market.widget.archive.ArchiveBtnView;
import com.garnorio.market.widget.swipe.SwipeBackUtil;
import com.yxxinglin.xzid5411.R;

public class ArchiveInfoDialog extends BaseDialog {

    /**
     * Its own copy of the constructor's context, used for resources and for the DialogManager
     * calls.
     */
    private Context context;
    public ArchiveInfoDialog(Context context){
        super(context);
        this.context = context;
    }

    private ArchiveItemBean archiveBean;

    public void setArchiveBean(ArchiveItemBean archiveBean) {
        this.archiveBean = archiveBean;
    }

    private ArchiveUploader archiveHandler;

    public void setDeleteCallback(ArchiveUploader callback) {
        this.archiveHandler = callback;
    }

    @Override
    protected void bindViews(View contentView) {

        setCloseButton(context.getResources().getString(R.string.dlg_archive_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either answer of the confirm dialog ends with dismissAll on this context; only
                // the confirm answer calls deleteArchive first, so the delete is requested before
                // the dialogs close.
                DialogManager.getInstance().showConfirmDialog(context,
                        context.getResources().getString(R.string.dlg_notice),
                        context.getResources().getString(R.string.dlg_archive_del_notice,archiveBean.name),
                        context.getResources().getString(R.string.dlg_cancel),
                        context.getResources().getString(R.string.dlg_archive_del),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogManager.getInstance().dismissAll(context);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArchiveManager.getInstance().deleteArchive(archiveHandler,archiveBean);
                                DialogManager.getInstance().dismissAll(context);
                            }
                        });
                dismiss();
            }
        });

        TextView tvName = (TextView) contentView.findViewById(R.id.dlg_archive_info_name);
        tvName.setText(archiveBean.name);

        TextView tvTime = (TextView) contentView.findViewById(R.id.dlg_archive_info_time);
        // The stored time is treated as seconds; multiplying by 1000L makes the product a long, so
        // 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
        long timeMillis = archiveBean.time * 1000L;
        tvTime.setText(FormatUtil.formatTime(timeMillis));

        TextView tvSize = (TextView) contentView.findViewById(R.id.dlg_archive_info_size);
        tvSize.setText(archiveBean.size);

        ArchiveBtnView archiveBtnView = (ArchiveBtnView) contentView.findViewById(R.id.dlg_archive_info_btn);
        SwipeBackUtil.register(archiveBtnView);
        // The action button gets a file bean built from the same item plus the shared handler;
        // tapping it also closes this dialog.
        ArchiveFileBean archiveFileBean = ArchiveFileBean.createFromItem(archiveBean);
        archiveBtnView.setArchiveFileBean(archiveFileBean,archiveHandler);
        archiveBtnView.setHasLine(true);
        archiveBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_archive_info;
    }
}
