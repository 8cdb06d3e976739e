/*
 * Loads bookmarked games page by page into the game list it inherits from GameListFragment,
 * calling the "v3.app.userBookmarkList" API with an optional filter. onAttached asks for page 1
 * through listCallback, and loadNextIfNeeded asks for the current page through loadCallback, both
 * with 10 items per page.
 */
package com.garnorio.market.user.collection;

import android.content.Context;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.network.request.bookmark.GameBookmarkRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏合集fragment
 */
public class UserBookmarkFragment extends GameListFragment implements OnItemClickListener, OnItemActionListener {

    // 过滤参数
    private String filter;
    /**
     * The filter is copied into each request when that request is built. Set it before the
     * fragment attaches; changing it later only affects later pages.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected void onAttached(Context context) {
        GameBookmarkRequest gameBookmarkRequest = new GameBookmarkRequest(context, 1, 10, listCallback);
        gameBookmarkRequest.setApiName("v3.app.userBookmarkList");
        gameBookmarkRequest.setFilter(filter);
        requestData(gameBookmarkRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        // Uses the same API name and filter as the first request, so later pages continue the same
        // filtered list.
        GameBookmarkRequest gameBookmarkRequest = new GameBookmarkRequest(mContext, page, 10, loadCallback);
        gameBookmarkRequest.setApiName("v3.app.userBookmarkList");
        gameBookmarkRequest.setFilter(filter);
        requestData(gameBookmarkRequest);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_collection_game);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "OneMarkGameFragment";
    }
}
