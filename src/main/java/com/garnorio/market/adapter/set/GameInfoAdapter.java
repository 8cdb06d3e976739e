/*
 * Shows games in a horizontal item layout, each with a download button or, in cancel mode, a
 * cancel button that reports the row's position to CancelListener. Adapter-level options are
 * copied into each GameInfoHolder only when it is created. Setters must therefore run before
 * holders exist. Only flagTitle is copied again on each bind, through onBindViewHolder and
 * onBindItem. Tapping a row logs a statistics event and opens the game detail screen, unless the
 * host fragment is no longer added.
 */
package com.garnorio.market.adapter.set;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.core.base.FragmentHost;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.info.GameInfoItemHorizontalLayout;
import com.yxxinglin.xzid5411.R;

public class GameInfoAdapter extends BaseRecyclerAdapter {

    // 取消按钮的监听
    private CancelListener listener;
    private FragmentHost fragmentHost;
    // 是否显示取消按钮
    private boolean cancelMode = false;

    /**
     * A row whose title equals this string shows a flag; while it is empty, bindData leaves the
     * flag alone.
     */
    private String flagTitle = "";
    private boolean showDown = false;
    private boolean showCount = false;

    private boolean inSearch=false;

    /**
     * Routed through onBindItem so that flagTitle is refreshed on every bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        onBindItem((BaseViewHolder)holder, position);
    }

    /**
     * 设置是否显示取消按钮
     */
    public GameInfoAdapter setCancelMode(boolean cancelMode) {
        this.cancelMode = cancelMode;
        return this;
    }

    /**
     * The fragment showing this list: rows open no screen once it has left its activity.
     */
    public GameInfoAdapter setFragmentHost(FragmentHost fragmentHost) {
        this.fragmentHost = fragmentHost;
        return this;
    }

    /**
     * 设置取消按钮的监听器
     */
    public GameInfoAdapter setListener(CancelListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View itemView, int viewType) {
        // Settings are copied into the holder only here, at creation. Changing them later reaches
        // only holders created afterwards, except flagTitle, which onBindItem copies again.
        GameInfoHolder holder = new GameInfoHolder(itemView, this);
        // 是否在搜索中
        holder.inSearch=inSearch;
        holder.flagTitle = flagTitle;
        // 游戏item点击的事件
        holder.eventId = clickEventId;
        // 下载按钮的事件
        holder.downId = downEventId;
        holder.showDown = showDown;
        holder.showCount = showCount;
        // 是否显示取消按钮
        holder.cancelFlag = cancelMode;
        return holder;
    }

    @Override
    public void onBindItem(final BaseViewHolder holder, final int position) {
        GameInfoHolder gameInfoHolder = (GameInfoHolder) holder;
        // Copied before the base bind runs, so a title change reaches holders that already exist.
        gameInfoHolder.flagTitle = flagTitle;
        super.onBindItem(holder, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_game_info_item_horizontal;
    }

    public class GameInfoHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        // 是否在搜索中
        public boolean inSearch;
        // 游戏item点击的事件
        public String eventId="";
        // 下载按钮的事件
        public String downId="";
        // 与游戏标题相同时显示标记
        public String flagTitle="";
        public boolean showDown=false;
        public boolean showCount=false;

        // 背景色设置
        public int backgroundColor=-100000;

        // 是否显示取消按钮
        public boolean cancelFlag=false;

        // 游戏item
        private GameInfoItemHorizontalLayout layout;

        // 取消
        private TextView cancelView;
        // 下载
        private TextView downView;
        // 数量
        private TextView countView;

        public GameInfoHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            layout = (GameInfoItemHorizontalLayout) itemView.findViewById(R.id.layout_game_info_item_horizontal);
            cancelView = (TextView) itemView.findViewById(R.id.layout_game_info_item_horizontal_cancel);
            downView = (TextView) itemView.findViewById(R.id.layout_game_info_item_horizontal_down);
            countView = (TextView) itemView.findViewById(R.id.layout_game_info_item_horizontal_count);
            // Set once per holder; the position is read at tap time, so it stays right after rows
            // move.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCancel(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean data, int position) {
            super.bindData(data, position);
            // In both modes the count view is hidden; only the choice between the cancel and
            // download buttons changes.
            if (cancelFlag) {
                cancelView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
                downView.setVisibility(View.GONE);
            } else {
                cancelView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                // 下载
                downView.setVisibility(View.VISIBLE);
            }
            // 是否在搜索中
            layout.setInSearch(inSearch);
            layout.setCountVisibility(showDown);
            // 设置数据
            layout.setEntitySimpleAppInfoBean(data, showCount);

            // 设置背景色
            if (backgroundColor!=-100000){
                // Only a value other than the -100000 default is applied.
                layout.setBackgroundColor(backgroundColor);
            }

            // 标题相同时显示标记
            if (!TextUtils.isEmpty(flagTitle)) {
                // The comparison is exact and case-sensitive: flagTitle "Foo" flags a row titled
                // "Foo" but not one titled "foo".
                layout.setFlagVisibility(flagTitle.equals(data.title));
            }

            // 事件
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null host skips this check; a host that is not added blocks both the
                    // statistics event and the navigation.
                    if (fragmentHost != null && !fragmentHost.isAdded()) {
                        return;
                    }
                    // A non-empty adapter-wide eventId takes priority over the bean's own clickId.
                    // The reported value is eventPosition plus one, so 4 becomes 5. The download
                    // event below follows the same rule with downId.
                    if (!TextUtils.isEmpty(eventId)) {
                        StatisticsUtils.onEvent(eventId, data.eventPosition + 1);
                    } else {
                        StatisticsUtils.onEvent(data.clickId, data.eventPosition + 1);
                    }
                    GameModuleUtils.startGameDetailActivity(GameInfoHolder.this.getContext(), data.title,
                            String.valueOf(data.appId), data.game_channel);
                }
            });
            if (!TextUtils.isEmpty(downId)) {
                layout.setEventData(downId, data.eventPosition + 1);
            } else {
                layout.setEventData(data.downId, data.eventPosition + 1);
            }
        }
    }

    /**
     * Receives the adapter position at the time the cancel button is tapped.
     */
    public interface CancelListener {
        void onCancel(int position);
    }
}
