/*
 * Lists shareable games page by page, ten per request, through the base list fragment, and opens a
 * share dialog when a row's share action fires. The share helper is created in initView and is
 * reused by every share and by onActivityResult, which passes results on to it.
 */
package com.garnorio.market.fragment.points;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.find.GameShareAdapter;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.find.GameShareListRequest;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.view.GameShareView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏列表分享
 */
public class GameShareFragment extends RecyclerListFragment {

    private ShareHelper shareHelper;

    @Override
    public String getPageName() {
        return "GameShareFragment";
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // Each share fills the helper with the game's id, title, summary, link and icon, then
        // shows the dialog, so the helper must already exist from initView.
        return new GameShareAdapter(new GameShareView.GameShareListener() {
            @Override
            public void onShare(EntityGameDetailBean entityGameDetailBean) {
                // An empty title falls back to gfTitle, so a game whose title is "" still shares
                // under that name.
                String title = TextUtils.isEmpty(entityGameDetailBean.title) ?
                        entityGameDetailBean.gfTitle : entityGameDetailBean.title;
                // appId becomes a String through concatenation with "", so a value of 42 is passed
                // as "42".
                shareHelper.setShareInfoNoLogin("" + entityGameDetailBean.appId,
                        title, entityGameDetailBean.summary,
                        entityGameDetailBean.shareUrl, entityGameDetailBean.icon);
                shareHelper.showShareDialog();
            }
        });
    }

    @Override
    protected BaseRequest createRequest() {
        return new GameShareListRequest(getContext(), page, 10, listCallback);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        shareHelper = new ShareHelper(getContext());
        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
