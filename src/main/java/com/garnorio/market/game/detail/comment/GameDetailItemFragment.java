/*
 * Base for the game-detail tabs: it gives the list a white background and adds a tip text that can
 * take over from the inherited loading and failure displays. loadState records the last state
 * reached: 1 in onShow, 2 in onLoadFail, 4 in onNoDataTextChanged and 8 in onHide.
 * setErrorTipVisible uses it to replay showing or failure when showErrorTip changes. While
 * showErrorTip is true, the tip text shows loading or failure itself and the inherited onShow or
 * onLoadFail is skipped. Tapping the tip while it is clickable calls onRetry.
 */
package com.garnorio.market.game.detail.comment;

import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.base.RecyclerListFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情内容布局
 */
public abstract class GameDetailItemFragment<T> extends RecyclerListFragment<T> {

    /**
     * May be null when the layout has no tip view; every use checks for that.
     */
    protected TextView tipText;
    protected boolean showErrorTip;
    private int loadState;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Subclasses can override findTipView to supply a different tip view.
        tipText = findTipView();
        if (tipText != null) {
            tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    protected TextView findTipView() {
        return (TextView) findView(R.id.fragment_game_detail_item_layout_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_item_layout;
    }

    /**
     * 设置是否在提示文本上显示加载状态，并按当前加载状态刷新
     */
    public void setErrorTipVisible(boolean isShow) {
        this.showErrorTip = isShow;
        // Only the loading and failed states are replayed. After the empty (4) or hidden (8)
        // state, a new flag value takes effect at the next state call. Example: loadState 2 with
        // isShow false calls onLoadFail, which hides the tip and shows the inherited failure
        // display.
        if ((loadState & 1) == 1) {
            onShow();
        } else if ((loadState & 2) == 2) {
            onLoadFail();
        }
    }

    @Override
    public void onLoadFail() {
        loadState = 2;
        if (tipText != null) {
            // The tip shows the failure and becomes tappable for a retry; the inherited failure
            // display is not called.
            if (showErrorTip) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.load_fail);
                tipText.setClickable(true);
            } else {
                // With the tip off, the tip is hidden and made untappable, and the inherited
                // failure display takes over.
                tipText.setVisibility(View.INVISIBLE);
                tipText.setClickable(false);
                super.onLoadFail();
            }
        } else {
            super.onLoadFail();
        }
    }

    @Override
    public void onShow() {
        loadState = 1;
        if (tipText != null) {
            tipText.setText(R.string.load_loading);
            tipText.setClickable(false);
            // The loading text is set in both branches; only its visibility, and whether
            // super.onShow runs, depends on showErrorTip.
            if (showErrorTip) {
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
                super.onShow();
            }
        } else {
            super.onShow();
        }
    }

    @Override
    public void onHide() {
        // onHide always calls super, whatever showErrorTip is.
        loadState = 8;
        if (tipText != null) {
            tipText.setVisibility(View.INVISIBLE);
            tipText.setClickable(false);
        }
        super.onHide();
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        super.onNoDataTextChanged(text);
        // The state is recorded after super has updated the empty text.
        loadState = 4;
    }

    /**
     * The page's content finished showing (a detail tab is laid out from a header, not from list
     * pages): stops a running pull-to-refresh. Subclasses also hide their loading state here.
     */
    protected void onContentBound() {
        stopRefreshing();
    }

    /**
     * A secondary load of the page (e.g. the recommendations under the detail) starts once the
     * page's own content is bound: the page's loading state ends (onContentBound).
     */
    protected void onLoadStart() {
        onContentBound();
    }

    /**
     * Empties the list and rewinds paging, before loading it again from page 1.
     */
    protected void resetData() {
        // The adapter is notified only when it exists, so this can run before the list is set up.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        lastPage = 1;
        totalCount = 0;
        loading = false;
        // The footer is switched off so no stale paging footer remains while page 1 reloads.
        setFooterState(false);
    }
}
