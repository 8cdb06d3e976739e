/*
 * Creates a styled TextView for each game tag in code. A click on a tag sends its name and type to
 * the TagClickListener when that listener is valid. Each call appends tags to the views already
 * present.
 */
package com.garnorio.market.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.category.GameTagBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 标签自定义的九宫格布局  //游戏详情顶部点击获取更多标签
 */
public class GameDetailTagsGridView extends CustomTagsGridView {

    protected TagClickListener tagAction;

    public void setEntityGameDetailTagBeans(List<GameTagBean> entityList) {
        int count = entityList.size();
        // Sizes are in dp and converted to pixels for the current density: a fixed 26 dp height,
        // 13 dp padding on both sides and a 45 dp minimum width.
        final int height = DensityUtils.dip2px(getContext(), 26f);
        final int paddingRight = DensityUtils.dip2px(getContext(), 13f);
        final int color = getResources().getColor(R.color.common_basic_red);
        final int minwidth = DensityUtils.dip2px(getContext(), 45f);
        for (int i = 0; i < count; i++) {
            final GameTagBean bean = entityList.get(i);
            TextView tag = new TextView(getContext());
            tag.setText(bean.name);
            tag.setPadding(paddingRight, 0, paddingRight, 0);
            tag.setBackgroundResource(R.drawable.common_game_detail_tag_item);
            tag.setGravity(Gravity.CENTER);
            tag.setTextColor(color);
            // With no unit given, setTextSize treats 12 as scaled pixels.
            tag.setTextSize(12);
            tag.setMinWidth(minwidth);
            // Every tag gets this same id, which is also the one getChildId returns.
            tag.setId(R.id.fragment_game_detail_tags_item_content);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidityUtils.isValid(tagAction)) {
                        // The listener is read at click time, so it may be set after the tags are
                        // built.
                        tagAction.onTagSelected(bean.name, bean.type);
                    }
                }
            });
            addView(tag, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        }
    }

    public GameDetailTagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getChildId() {
        return R.id.fragment_game_detail_tags_item_content;
    }

    public void setTagsGridViewAction(TagClickListener tagAction) {
        this.tagAction = tagAction;
    }

    public interface TagClickListener {
        void onTagSelected(String tagName, String tagType);
    }
}
