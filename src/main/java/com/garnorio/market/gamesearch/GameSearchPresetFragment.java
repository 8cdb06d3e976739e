/*
 * Loads hot searches and suggested keywords with one request and shows them in two sections, each
 * hidden when its list comes back empty. The content view stays invisible while loading, through
 * onShow and onShowAfterLoad. It becomes visible through onHide after success, or when a no-data
 * text is set. Keyword taps go to keywordListener, which is attached in the success callback, so
 * it must be set before the response arrives.
 */
package com.garnorio.market.gamesearch;

import android.content.Context;
import android.view.View;

import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.search.EntityHotSearchBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.HotSearchRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.game.search.GameSearchAppKeysWordLayout;
import com.garnorio.market.widget.game.search.GameSearchHotLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏搜索界面预设 例如 无搜索记录时候的热门搜索与推荐关键词
 */
public class GameSearchPresetFragment extends BaseRefreshFragment{

    /**
     * 热门搜索
     */
    private GameSearchHotLayout hotLayout;
    /**
     * 游戏关键词
     */
    private GameSearchAppKeysWordLayout keywordLayout;
    /**
     * 提交搜索关键词
     */
    private GameSearchAppKeysWordLayout.OnKeywordClickListener keywordListener;

    @Override
    protected void initView(View view) {
        hotLayout = (GameSearchHotLayout) view.findViewById(R.id.activity_game_search_hot);
        keywordLayout = (GameSearchAppKeysWordLayout) view.findViewById(R.id.activity_game_search_app_keyword);
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        // Kept invisible until data arrives, so empty sections don't show before the response.
        mainView.setVisibility(View.INVISIBLE);
        loadingLayout.setBackgroundResource(0);
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Requests page 1 with a size of 4 after the base attach; hot apps and keywords both come
        // from the same response bean.
        addRequest(new HotSearchRequest(activity, 1, 4, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData)data;
                // 热门
                List<EntitySimpleAppInfoBean> hotAppList = ((EntityHotSearchBean) responseData.data).appList;
                // Each section hides itself when empty, so a reply with no hot apps shows only the
                // keyword section.
                hotLayout.setVisibility(hotAppList.isEmpty()?View.GONE:View.VISIBLE);
                hotLayout.setEntitySimpleAppInfoBean(hotAppList);
                // 搜索相关
                List<String> keywordList = ((EntityHotSearchBean) responseData.data).keywordList;
                keywordLayout.setVisibility(keywordList.isEmpty()?View.GONE:View.VISIBLE);
                keywordLayout.setHotAppKeywords(keywordList);
                // The listener is read here, at response time, not when the fragment was created.
                keywordLayout.setOnItemClickListener(keywordListener);
                // Ends loading; the onHide override makes mainView visible again.
                onHide();
            }

            @Override
            public void onFailure(int failType, String responseMessage) {
                super.onFailure(failType, responseMessage);
                // On failure the failure view is shown instead of stale sections.
                onLoadFail();
            }
        }));
    }

    @Override
    public void onHide() {
        super.onHide();
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        super.onShow();
        mainView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        super.onNoDataTextChanged(text);
        // The no-data state also ends loading, so the content view is shown as it is after a
        // success.
        mainView.setVisibility(View.VISIBLE);
    }

    /**
     * 关键词点击
     * @param keywordListener
     */
    public void setKeywordListener(GameSearchAppKeysWordLayout.OnKeywordClickListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_search_preset;
    }

    @Override
    protected int getLoadingId() {
        return R.id.activity_game_search_preset;
    }

    @Override
    public String getPageName() {
        return "GameSearchPresetFragment";
    }
}
