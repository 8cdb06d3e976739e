/*
 * Builds a numbered, clickable list of popular search keywords and skips any that
 * KeywordFilterHelper blocks. Each row holds its own keyword and its displayed position. A tap
 * passes the keyword to the registered listener and records a statistics event with that position.
 */
package com.garnorio.market.widget.game.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.helper.KeywordFilterHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏搜索 热门词汇列表布局
 */
public class GameSearchAppKeysWordLayout extends LinearLayout {

    private ViewGroup keywordContainer;

    private OnKeywordClickListener onItemClickListener;

    public GameSearchAppKeysWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The container exists only after inflation, so setHotAppKeywords must not be called
        // before this.
        keywordContainer = (ViewGroup) findViewById(R.id.activity_game_search_app_keyword_content);
    }

    public void setHotAppKeywords(List<String> keywords) {
        // Numbering counts only the keywords shown; for ["a", blocked, "c"], the rows read "1."
        // and "2.".
        int index = 0;
        for (String key : keywords) {
            if (KeywordFilterHelper.getInstance().isBlocked(key)) continue;
            final int position = ++index;
            final String keyItem = key;
            View view = ViewUtils.inflate(getContext(), R.layout.activity_game_search_app_keyword_item);
            TextView num = (TextView) view.findViewById(R.id.activity_game_search_app_keyword_item_num);
            TextView name = (TextView) view.findViewById(R.id.activity_game_search_app_keyword_item_name);
            num.setText(String.format("%d.", position));
            name.setText(keyItem);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing, and the statistics event is not
                    // recorded either.
                    if (ValidityUtils.isValid(onItemClickListener)) {
                        onItemClickListener.onKeywordChanged(keyItem);
                        StatisticsUtils.onEvent("30_游戏搜索_大家都在搜", position);
                    }
                }
            });
            // Rows are appended and never cleared, so each call adds to any rows already present.
            keywordContainer.addView(view);
        }
    }

    public void setOnItemClickListener(OnKeywordClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnKeywordClickListener {
        void onKeywordChanged(String keyword);
    }
}
