/*
 * Lets the user pick one cover from a list of archive items and hands the pick to a listener when
 * the positive button is pressed. Covers are bound into the child views already present in the
 * layout's notice container, so at most as many covers as there are children are shown, and unused
 * children are hidden. The chosen item and its view are shared state: each item's click handler
 * updates them and the positive button reads them.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.widget.archive.ArchiveCoverDialogItemView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * @Desribe: 封面选择
 */
public class ArchiveCoverDialog extends BaseDialog {

    public interface OnCoverSelectListener {
        void onCoverSelected(ArchiveItemBean coverBean);
    }

    /**
     * Must be set through setCovers before bindViews runs, since binding reads its size.
     */
    private List<ArchiveItemBean> covers;

    /**
     * Both stay null until the first item click; while selectedCover is null the positive button
     * only shows a toast and leaves the dialog open.
     */
    private ArchiveItemBean selectedCover;
    private View selectedView;

    private OnCoverSelectListener listener;

    public void setListener(OnCoverSelectListener listener) {
        this.listener = listener;
    }

    public void setCovers(List<ArchiveItemBean> covers){
        this.covers = covers;
    }

    public ArchiveCoverDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View contentView) {
        setPositiveButton(context.getResources().getString(R.string.dlg_archive_cover), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCover == null){
                    ToastUtils.showToast(getContext(),R.string.toast_archive_choice_one_cover);
                    return;
                }
                if (listener != null){
                    listener.onCoverSelected(selectedCover);
                }
                dismiss();
            }
        });

        setCloseButton("",null);
        ViewGroup viewGroup = (ViewGroup) contentView.findViewById(R.id.dlg_archive_cover_notice_layout);
        // Pairs covers with children by index: with 3 covers and 5 children, count is 3 and
        // children 3 and 4 are hidden below; with 7 covers and 5 children, only the first 5 covers
        // are shown.
        int count = Math.min(this.covers.size(), viewGroup.getChildCount());
        for (int i = 0; i < count; i++) {
            final ArchiveItemBean itemBean = this.covers.get(i);
            ArchiveCoverDialogItemView itemView = (ArchiveCoverDialogItemView) viewGroup.getChildAt(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current choice again is ignored, so exactly one view stays
                    // highlighted once anything is picked.
                    if (v.equals(selectedView)){
                        return;
                    }
                    if (selectedView != null){
                        selectedView.setSelected(false);
                    }
                    selectedView = v;
                    selectedView.setSelected(true);
                    selectedCover = itemBean;
                }
            });
            itemView.setArchiveItemBean(itemBean);
        }
        for (int i = count; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_archive_cover_notice;
    }
}
