/*
 * Download/use button bound to one archive file. It listens to archive download events and
 * switches its label and selected state to match, and on click it runs the archive manager's click
 * handling for its bean. setArchiveFileBean stores the bean and callback, installs the click
 * wrapper and asks the manager for the current state. Each event replaces the stored bean, and
 * only the idle event is passed on to an optional outside listener. Registration with the data
 * manager follows attach and detach.
 */
package com.garnorio.market.widget.archive;

import android.Manifest;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.widget.dlg.DlgBtnView;
import com.garnorio.market.app.base.BaseActivity2;
import com.garnorio.market.network.archive.ArchiveDataManager;
import com.garnorio.market.network.archive.ArchiveDownloadListener;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.garnorio.market.widget.swipe.SwipeBackUtil;
import com.yxxinglin.xzid5411.R;

/**
 * 存档按钮
 * 用于处理存档的下载相关状态
 *
 */

 public class ArchiveBtnView extends DlgBtnView implements ArchiveDownloadListener {

    public ArchiveBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArchiveDataManager.getInstance().addListener(this);
        autoDismiss = false;
        SwipeBackUtil.register(this);
    }

    /**
     * 存档绑定数据
     */
    protected ArchiveFileBean archiveFileBean = new ArchiveFileBean();
    /**
     * 下载监听
     */
    protected ArchiveDownloadListener archiveDownloadListener = null;
    /**
     * 点击处理存档时使用的回调
     */
    protected ArchiveUploader archiveCallback = null;

    /**
     * 设置要显示的数据
     */
    public void setArchiveFileBean(ArchiveFileBean archiveFileBean, ArchiveUploader callback) {
        // The callback and bean are not captured here; the click handler reads whichever values
        // these fields hold at click time.
        this.archiveCallback = callback;
        this.archiveFileBean = archiveFileBean;
        // 设置默认点击事件
        setOnClickListener(null);
        // 检索当前下载状态
        ArchiveManager.getInstance().checkArchiveState(this.archiveFileBean, this);
    }

    /**
     * 设置外界下载监听事件
     */
    public void setArchiveDownloadListener(ArchiveDownloadListener archiveDownloadListener) {
        this.archiveDownloadListener = archiveDownloadListener;
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        // Every listener set on this view is wrapped: the caller's listener runs first, then the
        // archive click handling.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ArchiveManager.getInstance().handleArchiveClick(archiveCallback, archiveFileBean);
                    }
                };
                Context context = getContext();
                // Inside a BaseActivity2, the handling waits for both storage permissions under
                // request code 1099. Cancel and denial do nothing, so no archive action runs. Any
                // other context runs the handling at once.
                if (context instanceof BaseActivity2) {
                    BaseActivity2 activity = (BaseActivity2) context;
                    String[] permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    activity.requestPermissions(permissions, 1099, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onGranted(int requestCode) {
                            runnable.run();
                        }

                        @Override
                        public String getRationale() {
                            // Supplies the storage archive rationale string to the permission
                            // request.
                            return getResources().getString(R.string.toast_permission_storage_archive);
                        }

                        @Override
                        public void onDenied(int requestCode) {

                        }

                        @Override
                        public boolean isRequired() {
                            return true;
                        }
                    });
                } else {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void onArchiveIdle(ArchiveFileBean fileBean) {
        // Each event replaces the stored bean with the one reported, so a later click acts on the
        // latest state.
        this.archiveFileBean = fileBean;
        setSelected(false);
        // A state of 1 selects the text_down label; every other state selects text_use.
        if (1 == fileBean.state) {
            setText(R.string.text_down);
        } else {
            setText(R.string.text_use);
        }
        if (archiveDownloadListener != null) {
            archiveDownloadListener.onArchiveIdle(fileBean);
        }
    }

    /**
     * Start, retry and wait all show the selected pause label; cancel and resume show the selected
     * text_goon label instead.
     */
    @Override
    public void onDownloadStart(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(true);
        setText(R.string.text_pause);
    }

    @Override
    public void onDownloadRetry(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(true);
        setText(R.string.text_pause);
    }

    @Override
    public void onDownloadWait(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(true);
        setText(R.string.text_pause);
    }

    @Override
    public void onDownloadFinish(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(false);
        // Rechecking the state after success makes onArchiveIdle reset the label.
        ArchiveManager.getInstance().checkArchiveState(fileBean, this);
        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.toast_archive_down_success));
    }

    @Override
    public void onDownloadCancel(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(true);
        setText(R.string.text_goon);
    }

    @Override
    public void onDownloadResume(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(true);
        setText(R.string.text_goon);
    }

    /**
     * Failure clears the selection and rechecks the state the same way finish does, but shows no
     * toast.
     */
    @Override
    public void onDownloadFailed(ArchiveFileBean fileBean) {
        this.archiveFileBean = fileBean;
        setSelected(false);
        ArchiveManager.getInstance().checkArchiveState(fileBean, this);
    }

    @Override
    public boolean isSameArchive(String id) {
        // Ids are compared ignoring case; a missing bean or an empty id never matches.
        return this.archiveFileBean != null && !TextUtils.isEmpty(archiveFileBean.id) && this.archiveFileBean.id.equalsIgnoreCase(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so a button that is attached again
        // receives events again.
        ArchiveDataManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ArchiveDataManager.getInstance().removeListener(this);
    }
}
