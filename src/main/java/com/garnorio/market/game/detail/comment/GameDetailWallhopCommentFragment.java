/*
 * Shows a game's comment list on a white background and fetches it ten items per page through
 * CommentListRequest. The host must call setGameId and setCategoryId before createAdapter and
 * onAttached run, because categoryId feeds every request and the adapter's versionCode. The first
 * page goes to listCallback; later pages use the inherited page counter and go to loadCallback.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.GameCommentAdapter;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.protocols.game.comment.CommentListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 名称：游戏详情评论fragment2
 */
public class GameDetailWallhopCommentFragment extends BaseCommentListFragment<EntityGameDetailCommentBean> {
    // 游戏id
    private String gameId;
    /**
     * Besides being sent with each request, this is parsed as a decimal integer in createAdapter,
     * so it must hold digits only; null or non-numeric text throws NumberFormatException there.
     */
    private String categoryId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The white background is set after super.initView, which is where recyclerView becomes
        // available to this subclass.
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        GameCommentAdapter adapter = new GameCommentAdapter();
        // Integer.valueOf turns the category text into the adapter's version code, for example
        // "12" becomes 12.
        adapter.versionCode = Integer.valueOf(categoryId);
        return adapter;
    }

    @Override
    protected void onAttached(Context context) {
        // The first load always asks for page 1 with a page size of 10 and reports to
        // listCallback, whatever the page field holds.
        CommentListRequest commentListRequest
                = new CommentListRequest(mContext,
                gameId, categoryId, "", false, "", false, false, true,
                1, 10, listCallback);
        addRequest(commentListRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        // Same arguments as the first load except that the page number comes from the inherited
        // page field and results go to loadCallback.
        CommentListRequest commentListRequest
                = new CommentListRequest(mContext,
                gameId, categoryId, "", false, "", false, false, true,
                page, 10, loadCallback);
        addRequest(commentListRequest);
    }

    @Override
    public String getTitle() {
        return "GameDetailWallhopCommentFragment";
    }
}
