/*
 * Searches posts in one plate by keyword. onSearch ignores a keyword equal to the current one. Any
 * other keyword resets the paging, clears the list, and then either shows empty text for a blank
 * keyword or requests page 1 of 10 into listCallback. Later pages come from loadNextIfNeeded
 * through loadCallback, and onRetry repeats the current search. The login listener is added in
 * initData and removed in onDestroy.
 */
package com.garnorio.market.community.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.request.community.SubjectSearchRequest;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 文件描述：搜索帖子列表
 */
public class CommunitySubjectSearchFragment extends RecyclerListFragment<CommunitySubjectBean> implements LoginStateManager.LoginListener, CustomSearchLayout.CustomSearchAction {
    /**
     * 关键词
     */
    private String searchKeyword;
    private String plateId;

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new SubjectListAdapter();
    }

    @Override
    protected void initData() {
        // Starts with empty no-data text, so nothing shows before the first search.
        onNoDataTextChanged((CharSequence) "");
        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
    }


    /**
     * 请求数据
     */
    protected void loadSearchResults(Context context) {
        addRequest(new SubjectSearchRequest(
                context, plateId, searchKeyword, 1, 10, listCallback));
    }

    @Override
    protected void loadNextIfNeeded() {
        addRequest(new SubjectSearchRequest(
                activity, plateId, searchKeyword, page, 10, loadCallback));
    }

    @Override
    public void onSearch(String keyword, boolean isDefaultKeyword) {
        // searchKeyword starts null, so the first non-null keyword always gets past this check.
        if (keyword.equals(this.searchKeyword)) {
            return;
        }
        this.searchKeyword = keyword;
        // Paging is reset and the old results are cleared and redrawn before any new request, so
        // new pages are not appended to the old keyword's list.
        resetLoadState();
        dataList.clear();
        detachScrollListener(true);
        adapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(keyword)) {
            // A blank keyword makes no request and leaves the cleared list with empty no-data
            // text.
            onNoDataTextChanged((CharSequence) "");
        } else {
            onShow();
            loadSearchResults(activity);
        }
    }

    @Override
    public void onRetry() {
        onShow();
        // Retries with the same keyword and plateId from page 1.
        loadSearchResults(activity);
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "CommunitySubjectSearchFragment";
    }
}
