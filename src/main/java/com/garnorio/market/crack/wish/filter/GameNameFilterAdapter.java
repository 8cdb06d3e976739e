/*
 * Lists games in a recycler view, shows each name with every occurrence of the current filter text
 * colored red, and reports taps to a listener. The adapter supplies the row layout and creates one
 * holder per row. Because the holder is a non-static inner class, it reads the adapter's public
 * filterText and listener fields at bind time and at click time. filterText must therefore be
 * non-null before any row binds, and changing it only affects rows bound afterwards.
 */
package com.garnorio.market.crack.wish.filter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.AppInfoBean;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏名称筛选列表适配器
 */
public class GameNameFilterAdapter extends BaseRecyclerAdapter<AppInfoBean> {

    /**
     * 游戏选择监听
     */
    public OnGameSelectListener listener;
    /**
     * 筛选文本
     */
    public String filterText;

    @Override
    public BaseViewHolder<AppInfoBean> onCreateViewHolder(View itemRootView, int viewType) {
        return new GameNameHolder(itemRootView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_game_crack_wish_game_name_filter_item;
    }

    /**
     * This holder is non-static so it can read the enclosing adapter's current filterText and
     * listener without copying them.
     */
    private class GameNameHolder extends BaseViewHolder<AppInfoBean> {

        public GameNameHolder(View itemRootView, RecyclerView.Adapter adapter) {
            super(itemRootView, adapter);
        }

        @Override
        public void bindData(AppInfoBean data, int position) {
            super.bindData(data, position);

            SpannableStringBuilder showName = new SpannableStringBuilder();
            String name = data.appName.toString();
            showName.append(name);
            // 高亮所有匹配的筛选文本
            int start = filterText.isEmpty() ? -1 : name.indexOf(filterText);
            // A length of 0 never enters the loop, and an empty filter starts at -1. Without that
            // guard, indexOf("", end) would return end and the loop would never advance.
            int length = name.length();
            // Each pass colors one match and searches again from that match's end, so matches
            // never overlap. For name "aaa" and filter "aa", only characters 0 to 2 are colored.
            while (start >= 0 && start < length) {
                // The end index is exclusive, matching setSpan's range.
                int end = start + filterText.length();
                showName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_basic_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = name.indexOf(filterText, end);
            }
            // 显示应用名称
            ((TextView) itemView).setText(showName);
            // 注册事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is assigned.
                    if (listener != null) {
                        listener.onGameSelected(data);
                    }
                }
            });
        }
    }

    /**
     * 游戏选择监听
     */
    public interface OnGameSelectListener {
        /**
         * Receives the bean of the tapped row.
         */
        void onGameSelected(AppInfoBean bean);
    }
}
