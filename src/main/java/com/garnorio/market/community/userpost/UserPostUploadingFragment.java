/*
 * Shows the current user's upload tasks that are still in progress and keeps their rows in step
 * with UploadTaskManager. initData copies the manager's tasks for the login user into the list,
 * then registers as UploadTaskListener. Each callback rewrites the task's taskInfo status and
 * statusText and redraws the whole adapter. A task leaves the list on success or cancel, and a
 * task that reaches review is added if it is not already there. onDestroy unregisters and resets
 * the shared selection fields on UserUploadingLayout.
 */
package com.garnorio.market.community.userpost;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.user.adapter.uploading.UserUploadingAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.transfer.UploadTaskManager;
import com.garnorio.market.network.transfer.listener.UploadTaskListener;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.UserUploadingLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 描述：正在上传的帖子列表
 */
public class UserPostUploadingFragment extends RecyclerListFragment<UploadTask> implements UploadTaskListener {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new UserUploadingAdapter().
                setOnItemClickListener(this).
                setOnItemActionListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list starts from the tasks UploadTaskManager already holds for this login user id. No
        // network request fills it.
        List<UploadTask> uploadTasks = UploadTaskManager.getInstance().getTasks(UserSessionManager.getInstance().getLoginUserId());
        dataList.addAll(uploadTasks);

        adapter.notifyDataSetChanged();
        // Sets the empty view directly, which covers the case where the manager holds no tasks for
        // this user.
        refreshEmptyState();

        // From here on, status changes arrive only through the callbacks below.
        UploadTaskManager.getInstance().addListener(this);
    }

    @Override
    public void onVideoUploaded(UploadTask info) {
        // Several callbacks set the same status 4 and tell states apart only by statusText.
        info.taskInfo.status = 4;
        info.taskInfo.statusText = getString(R.string.toast_upload_cover);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoUploading(UploadTask info) {
        info.taskInfo.status = 2;
        info.taskInfo.statusText = getString(R.string.text_upload_video);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadWaiting(UploadTask info) {
        info.taskInfo.status = 0;
        info.taskInfo.statusText = getString(R.string.text_upload_video);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCoverUploaded(UploadTask info) {
        info.taskInfo.status = 3;
        info.taskInfo.statusText = getString(R.string.text_upload_cover);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFormUploading(UploadTask info) {
        info.taskInfo.status = 4;
        info.taskInfo.statusText = getString(R.string.toast_upload_form);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckingStart(UploadTask info) {
        // Guards against duplicates, because the task may already be in the list from initData.
        if (!dataList.contains(info)) {
            dataList.add(info);
        }
        info.taskInfo.status = 4;
        info.taskInfo.statusText = getString(R.string.toast_upload_check);
        adapter.notifyDataSetChanged();
        // Needed when the added task becomes the first row, so the empty view is replaced.
        refreshEmptyState();
    }

    @Override
    public void onUploadSuccess(UploadTask info) {
        // List.remove matches the task by equals. No status is written because the row is gone.
        dataList.remove(info);
        adapter.notifyDataSetChanged();
        refreshEmptyState();

        ToastUtils.showToast(mContext, getString(R.string.toast_upload_success));
    }

    @Override
    public void onUploadCancelOrStop(UploadTask info, boolean isCancel) {
        // Cancel drops the row. Stop keeps the row and marks it with status 4 and the stop text.
        if (isCancel) {
            dataList.remove(info);
            refreshEmptyState();
            ToastUtils.showToast(mContext, getString(R.string.toast_upload_cancel));
        } else {
            ToastUtils.showToast(mContext, getString(R.string.toast_upload_stop));
            info.taskInfo.status = 4;
            info.taskInfo.statusText = getString(R.string.toast_upload_stop);
        }
        // One notify covers both branches.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFail(UploadTask info) {
        info.taskInfo.status = 4;
        info.taskInfo.statusText = getString(R.string.toast_upload_fail);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_post_uploading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static selection held on UserUploadingLayout (null layout, id -1) so it does
        // not outlive this fragment's views.
        UserUploadingLayout.selectedLayout = null;
        UserUploadingLayout.selectedId = -1;
        UploadTaskManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        // Uses the plain list layout, not the pull layout used by the other post lists.
        return R.layout.layout_recycleview;
    }

    @Override
    public String getPageName() {
        return "UserPostUploadingFragment";
    }
}
