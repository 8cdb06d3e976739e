/*
 * Adds a status text view to the game detail comment lists, which can take over the loading and
 * failure display from the base list fragment. initView looks the view up through the overridable
 * findStatusView and makes a tap on it call onRetry. onShow, onLoadFail and onHide then either
 * keep the state inside that view or hide it and fall through to the base class, depending on
 * keepStatusVisible.
 */
package com.garnorio.market.game.detail.comment;

import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.yxxinglin.xzid5411.R;

public abstract class GameDetailCommentBaseFragment<T> extends BaseDecorationListFragment<T>  {

    protected TextView statusView;

    /**
     * When true, loading and failure text stay in statusView and the base loading and failure
     * views are skipped; it defaults to false, which hands both states to the base class.
     */
    protected boolean keepStatusVisible;

    /**
     * Set to 1 by onShow, 2 by onLoadFail, 4 by onNoDataTextChanged and 8 by onHide.
     */
    private int loadState;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        statusView = findStatusView();
        // A subclass may return null from findStatusView, so every state method below checks for
        // null and then uses only the base behaviour.
        if (statusView != null) {
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    /**
     * Find status view
     */
    protected TextView findStatusView() {
        return (TextView) findView(R.id.fragment_game_detail_item_layout_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_item_layout;
    }

    @Override
    public void onLoadFail() {
        loadState = 2;
        if (statusView != null) {
            // With keepStatusVisible, the failure shows as clickable text that calls onRetry, and
            // the base failure view is skipped.
            if (keepStatusVisible) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.load_fail);
                statusView.setClickable(true);
            } else {
                // INVISIBLE keeps the view's space in the layout, and turning off clickable stops
                // a tap from calling onRetry while the base failure view is shown.
                statusView.setVisibility(View.INVISIBLE);
                statusView.setClickable(false);
                super.onLoadFail();
            }
        } else {
            super.onLoadFail();
        }
    }

    @Override
    public void onShow() {
        loadState = 1;
        if (statusView != null) {
            statusView.setText(R.string.load_loading);
            // Not clickable while loading, so a tap cannot start a second retry before this one
            // ends.
            statusView.setClickable(false);
            if (keepStatusVisible) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.INVISIBLE);
                super.onShow();
            }
        } else {
            super.onShow();
        }
    }

    @Override
    public void onHide() {
        loadState = 8;
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
            statusView.setClickable(false);
        }
        // Unlike onShow and onLoadFail, the base hide always runs, whatever keepStatusVisible
        // says.
        super.onHide();
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        super.onNoDataTextChanged(text);
        loadState = 4;
    }
}
