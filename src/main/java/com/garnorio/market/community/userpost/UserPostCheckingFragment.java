/*
 * Lists the current user's posts that are submitted and still under review, ten per page, with the
 * top and count options on and selection off. The first page is requested on attach through
 * listCallback, and later pages through loadCallback in loadNextIfNeeded. The fragment registers
 * with PostCheckManager in initData and unregisters in onDestroy. While it is registered,
 * removePostById drops a post from the list when the manager reports it.
 */
package com.garnorio.market.community.userpost;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import java.util.List;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.observer.post.PostCheckManager;
import com.garnorio.market.network.request.community.user.UserPostCheckingRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 描述：已经上传提交但是正在审核中的帖子列表
 */
public class UserPostCheckingFragment extends RecyclerListFragment<CommunitySubjectBean> implements PostCheckManager.PostRemovedListener {

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new SubjectListAdapter().setShowTop(true).setShowCount(true).setShowSelect(false);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initData() {
        super.initData();
        PostCheckManager.getInstance().addListener(this);
    }

    @Override
    protected void onAttached(Context context) {
        // Always starts at page 1, whatever page currently holds.
        addRequest(new UserPostCheckingRequest(context, 1, 10, listCallback));
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_post_checking);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // Runs after the superclass step and uses the current page value.
        addRequest(new UserPostCheckingRequest(mContext, page, 10, loadCallback));
    }

    @Override
    public void removePostById(String postId) {
        // Compares the reported id with each row's subjectId and removes only the first match. If
        // no row matches, nothing changes.
        for (CommunitySubjectBean entity : dataList) {
            if (entity.subjectId.equals(postId)) {
                dataList.remove(entity);
                adapter.notifyDataSetChanged();
                // Leaving the loop right after remove stops the for-each iterator from advancing
                // over the changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the manager from calling removePostById on a destroyed
        // fragment.
        PostCheckManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "UserPostCheckingFragment";
    }
}
