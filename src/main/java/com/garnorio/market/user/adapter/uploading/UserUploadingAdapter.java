/*
 * Lists upload tasks that are still running. Each row is a UserUploadingLayout that gets the task,
 * its position and two callbacks. The layout calls back with a position to redraw that row or to
 * remove it from the list.
 */
package com.garnorio.market.user.adapter.uploading;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.widget.user.UserUploadingLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 说明：上传中列表适配器
 */
public class UserUploadingAdapter extends BaseRecyclerAdapter<UploadTask> {

    @Override
    public BaseViewHolder<UploadTask> onCreateViewHolder(View root, int viewType) {
        return new ViewHolder(root, this);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.fragment_user_uploading_item;
    }

    /**
     * Each row is an UploadTask shown by UserUploadingLayout.
     */
    private class ViewHolder extends BaseViewHolder<UploadTask> {

        UserUploadingLayout uploadingLayout;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The layout is found once per holder and kept for every later bind.
            uploadingLayout = (UserUploadingLayout) itemView.findViewById(R.id.fragment_user_uploading_item);
        }

        @Override
        public void bindData(UploadTask entity, int position) {
            super.bindData(entity, position);
            // Here position comes before the listeners, unlike the bookmark adapters. A new pair
            // of callbacks is passed on every bind.
            uploadingLayout.setPostVideoUploader(entity, position, new OnItemUpdateListener() {
                @Override
                public void onItemUpdate(int position) {
                    // The layout asks for a row to be redrawn, and only that position is
                    // refreshed.
                    UserUploadingAdapter.this.updateItem(position);
                }
            }, new OnItemActionListener() {
                @Override
                public void onItemAction(int position) {
                    // The layout asks for a finished or dropped task to go away, and the adapter
                    // removes it at the reported position.
                    UserUploadingAdapter.this.removeItem(position);
                }
            });
        }
    }
}
