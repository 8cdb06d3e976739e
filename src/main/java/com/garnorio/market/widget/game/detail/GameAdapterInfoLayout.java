/*
 * Shows the device-compatibility header on a game's detail page. setPackageName requests
 * compatibility data for a package. On success it reveals the passed-in view and binds the data
 * collapsed; on failure it sets that view's visibility from the caller's flag. bindAdapterInfo
 * builds the detail rows lazily and toggles them, and the overridden setSelected keeps the expand
 * button's label in step with the expanded state. The child views are looked up in
 * onFinishInflate, so setPackageName must not run before inflation.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.game.GameAdapterInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.game.detail.GameAdapterInfoProtocol;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 专区详情适配机型头部展示
 */
public class GameAdapterInfoLayout extends ConstraintLayout {
    private GameAdapterInfoView infoView;
    private TextView expandButton;
    private ViewGroup contentLayout;
    public GameAdapterInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoView = findViewById(R.id.fragment_game_detail_adapter_layout_info);
        expandButton = findViewById(R.id.fragment_game_detail_adapter_layout_info_btn);
        contentLayout = findViewById(R.id.fragment_game_detail_adapter_layout_info_content);
    }

    /**
     * 查询包名，拉取数据，显示内容
     * @param packageName 游戏包名
     */
    public void setPackageName(String packageName, View view, boolean visible) {
        // The callback captures view and visible; this layout is only made visible through
        // bindAdapterInfo, so it stays in its inflated visibility when the request fails.
        GameAdapterInfoProtocol requester = new GameAdapterInfoProtocol(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Assumes the success payload is a ResponseData whose data is a
                // GameAdapterInfoBean; any other type throws ClassCastException.
                GameAdapterInfoBean infoBean = (GameAdapterInfoBean) ((ResponseData) t).data;
                // On success the outer view is shown whatever the visible flag says; the flag only
                // matters on failure.
                view.setVisibility(VISIBLE);
                bindAdapterInfo(infoBean, false);
            }

            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                if (visible) {
                    view.setVisibility(VISIBLE);
                } else {
                    view.setVisibility(GONE);
                }
            }
        });
        requester.setPackageName(packageName).execute();
    }

    /**
     *
     * @param info 机型适配信息
     * @param showContentLayout 是否显示适配的详细信息
     */
    private void bindAdapterInfo(GameAdapterInfoBean info, boolean showContentLayout) {
        // info.items must be non-null. With no items the expand button is hidden and no click
        // listener is set, but the summary text is still bound and the layout is still shown
        // below.
        if (!info.items.isEmpty()) {
            // 点击切换展开/收起
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is this layout, whose selected state is set at the end of every bind. A
                    // collapsed header is unselected, so a click binds with true and expands; the
                    // next click binds with false and collapses.
                    bindAdapterInfo(info, !v.isSelected());
                }
            });
            if (showContentLayout) {
                // Rows are inflated only on the first expansion. Later toggles just show or hide
                // the existing children, which keeps the same rows even if another bean is bound
                // later.
                if (contentLayout.getChildCount() == 0) {
                    for (int i = 0; i < info.items.size(); i++) {
                        GameAdapterInfoBean.AdapterItem item = info.items.get(i);
                        View layout = ViewUtils.inflate(getContext(), R.layout.layout_game_detail_header_adapter_item);
                        TextView typeTv = layout.findViewById(R.id.layout_game_detail_header_adapter_item_name);
                        TextView timesTv = layout.findViewById(R.id.layout_game_detail_header_adapter_item_times);
                        typeTv.setText(item.name);
                        timesTv.setText(item.times);
                        contentLayout.addView(layout);
                    }
                }
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(GONE);
            }
        } else {
            expandButton.setVisibility(GONE);
        }
        infoView.setInfoAdapterBean(info, showContentLayout);
        // The selected state both drives the button label and is the flag the click handler reads
        // to decide the next state.
        setSelected(showContentLayout);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        // The label shows 收起 while expanded (selected) and 展开 while collapsed.
        super.setSelected(selected);
        if (selected) {
            expandButton.setText("收起");
        } else {
            expandButton.setText("展开");
        }
    }
}
