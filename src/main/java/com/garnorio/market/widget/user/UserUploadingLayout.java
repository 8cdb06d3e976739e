/*
 * Shows one upload task as a list row. The row holds a cover, name, plate with size, and
 * description, plus either a progress bar or status text depending on the stage, and an expandable
 * menu with an action button and a cancel button. setPostVideoUploader binds the task and has to
 * come before any click, because the click handlers dereference the uploader. Which row has its
 * menu open is kept in two static fields shared by every instance, selectedId and selectedLayout,
 * so on recycled rows the open state follows the task id, not the view. Pause and cancel go
 * through UploadTaskManager, whose callbacks either refresh the buttons or pass the row position
 * to OnItemActionListener.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.market.bean.upload.TaskInfoBean;
import com.garnorio.market.network.transfer.UploadTaskManager;
import com.garnorio.market.network.upload.callback.UploadActionCallback;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

/**
 * 上传的条目view
 */
public class UserUploadingLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView;
    private TextView plateView;
    private TextView actionBtnView;
    private ImageView arrowView;
    private PostContentView descView;
    private TextView cancelView;
    private ProgressBar progressBar;
    private TextView infoView;
    private ViewGroup menuView;

    //当前使用的uploader
    private UploadTask uploader;
    //回调
    private OnItemUpdateListener uploadCallback;
    //索引
    private int position;

    /**
     * Receives this row's position after a cancel succeeds.
     */
    private OnItemActionListener listener;

    //当前选中的view
    public static UserUploadingLayout selectedLayout;
    // 当前选中的上传任务id
    public static int selectedId = -1;

    public UserUploadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(this);
    }

    protected void initViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.fragment_user_uploading_item_icon);
        nameView = (TextView) view.findViewById(R.id.fragment_user_uploading_item_name);
        descView = (PostContentView) view.findViewById(R.id.fragment_user_uploading_item_desc);
        plateView = (TextView) view.findViewById(R.id.fragment_user_uploading_item_plate);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_user_uploading_item_progress);
        infoView = (TextView) view.findViewById(R.id.fragment_user_uploading_item_info);
        actionBtnView = (TextView) view.findViewById(R.id.fragment_user_uploading_item_btn);
        menuView = (ViewGroup) view.findViewById(R.id.fragment_user_uploading_item_menu);
        arrowView = (ImageView) view.findViewById(R.id.fragment_user_uploading_item_arrow);

        cancelView = (TextView) view.findViewById(R.id.fragment_user_uploading_item_cancel);


        setOnClickListener(menuClickListener);
        arrowView.setOnClickListener(menuClickListener);
        actionBtnView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    /**
     * Binding also reconciles the shared selection. A row whose task id equals selectedId becomes
     * selectedLayout, and a row that was selectedLayout but now shows a different task clears it,
     * so a recycled view does not keep an open menu for the wrong task.
     */
    public void setPostVideoUploader(UploadTask uploader, int position, OnItemUpdateListener uploadCallback, OnItemActionListener listener) {
        this.listener = listener;
        this.uploadCallback = uploadCallback;
        this.position = position;
        this.uploader = uploader;
        TaskInfoBean uploadInfo = uploader.taskInfo;
        ImageDisplayHelper.displayImage("file://" + uploadInfo.coverPath, iconView, ImageDisplayHelper.createVideoFrameOptions());
        nameView.setText(uploadInfo.name);
        plateView.setText(uploadInfo.plateName + "(" + FormatUtil.formatFileSize(uploadInfo.fileSize) + ")");
        descView.setContent(uploadInfo.content, false);

        boolean selected = selectedId == uploader.getTaskId();

        //当前被选中的view
        if (selected) {
            selectedLayout = this;
        } else if (equals(selectedLayout)) {
            selectedLayout = null;
        }
        arrowView.setSelected(selected);
        menuView.setVisibility(selected ? View.VISIBLE : View.GONE);
        setStage(uploadInfo);
        setMenuItemStatus();
    }

    public void setStage(TaskInfoBean info) {
        // Only stage 2 shows the progress bar; any other stage shows the info text in its place.
        if (info.stage != 2) {
            setProgressVisible(false);
        } else {
            setProgressVisible(true);
            progressBar.setProgress((int) info.progress);
            infoView.setText("已传" + info.progress + "%");
        }
        infoView.setText(info.statusText);
    }

    /**
     * 设置进度条是否显示
     *
     * @param visible
     */
    public void setProgressVisible(boolean visible) {
        // The bar and the info text exclude each other: exactly one of the two is visible.
        progressBar.setVisibility(visible ? VISIBLE : GONE);
        infoView.setVisibility(visible ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_uploading_item_btn:
                onUploadClick();
                break;
            case R.id.fragment_user_uploading_item_cancel:
                onCancelClick();
                break;
        }
    }

    /**
     * 上传
     */
    private void onUploadClick() {
        //如果已经准备好
        if (uploader.isSlicesReady()) {
            // Once slices are ready, the button acts as pause. Either outcome refreshes the
            // buttons, but only while the host activity is not finishing, so a late callback
            // leaves a closing screen alone.
            UploadTaskManager.getInstance().pauseUpload(uploader, new UploadActionCallback() {
                @Override
                public void onFailure() {
                    if (!isContextDestroyed()) {
                        setMenuItemStatus();
                    }
                }

                @Override
                public void onSuccess() {
                    if (!isContextDestroyed()) {
                        setMenuItemStatus();
                    }
                }
            });
        } else {
            // Not ready yet: the status text is set and shown before prepareAndStart. Afterwards
            // both controls are disabled, overriding what setMenuItemStatus just set, so a second
            // tap cannot start preparation again; the next setMenuItemStatus call, for example on
            // rebinding, enables them again.
            uploader.taskInfo.statusText = getResources().getString(R.string.toast_upload_form);
            //未准备好
            setStage(uploader.taskInfo);
            uploader.prepareAndStart();
            setMenuItemStatus();
            actionBtnView.setEnabled(false);
            menuView.setEnabled(false);
        }
    }

    /**
     * 取消
     */
    private void onCancelClick() {
        // On success, the row passes its position to the item listener and does not refresh its
        // own buttons; on failure, only the buttons are refreshed. Both paths are skipped once the
        // activity is finishing.
        UploadTaskManager.getInstance().cancelUpload(uploader, new UploadActionCallback() {
            @Override
            public void onFailure() {
                if (!isContextDestroyed()) {
                    setMenuItemStatus();
                }
            }

            @Override
            public void onSuccess() {
                if (!isContextDestroyed()) {
                    if (null != listener) {
                        listener.onItemAction(position);
                    }
                }
            }
        });
    }


    private boolean isContextDestroyed() {
        return ActivityUtils.isActivityFinishing(getContext());
    }

    /**
     * 设置menu 按钮 状态
     */
    public void setMenuItemStatus() {
        // While the task runs, both controls are disabled and show only the in-progress label.
        // When idle, they read pause and cancel if slices are ready, and upload and cancel if not.
        boolean enable = !uploader.isRunning();
        menuView.setEnabled(enable);
        actionBtnView.setEnabled(enable);
        if (uploader.isSlicesReady()) {
            if (uploader.isRunning()) {
                if (uploader.isCanceling()) {
                    //正在取消中
                    cancelView.setText("正在取消上传中");
                } else {
                    //暂停中
                    actionBtnView.setText("暂停中");
                }
            } else {
                cancelView.setText("取消");
                actionBtnView.setText("暂停");
            }
        } else {
            cancelView.setText("取消");
            actionBtnView.setText("上传");
        }
    }


    //设置menu展示状态
    public void setMenuVisible(boolean b) {
        // Acts on selectedLayout, which need not be this view; when there is no selection it
        // returns before the callback is told anything.
        if (selectedLayout == null) {
            return;
        }
        int position = this.position;
        if (b) {
            selectedLayout.menuView.setVisibility(View.VISIBLE);
            selectedLayout.arrowView.setSelected(true);
            // Opening stores this row's task id as the shared selection. Closing resets it to -1
            // and reports position -1 in place of this row's position.
            selectedId = uploader.getTaskId();
        } else {
            selectedLayout.menuView.setVisibility(View.GONE);
            selectedLayout.arrowView.setSelected(false);
            selectedId = -1;
            position = -1;
        }
        if (null != uploadCallback) {
            uploadCallback.onItemUpdate(position);
        }

    }

    /**
     * Tapping a row or its arrow first closes whatever menu is open. If this row was the open one,
     * its task id matches the id saved before closing, and it stays closed; otherwise this row
     * becomes selected and opens, so the tap acts as a toggle. For example, with selectedId 7: a
     * tap on task 7 closes it and clears the selection, while a tap on task 9 closes 7 and opens
     * 9.
     */
    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //是否选中
            int selectedId = UserUploadingLayout.selectedId;
            setMenuVisible(false);
            // A row with no bound task only performs the close.
            if (uploader == null) {
                return;
            }
            if (uploader != null && uploader.getTaskId() == selectedId) {
                selectedLayout = null;
            } else {
                selectedLayout = UserUploadingLayout.this;
                UserUploadingLayout.this.setMenuVisible(true);
            }
        }
    };
}
