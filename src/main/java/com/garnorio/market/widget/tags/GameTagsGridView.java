/*
 * Replaces its children with one inflated tag text per game tag bean and keeps the list it was
 * given.
 */
package com.garnorio.market.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.category.GameTagBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 标签自定义的九宫格布局  //游戏分类页面的标签
 */
public class GameTagsGridView extends CustomTagsGridView {

    protected CategoryActionListener categoryAction;

    private List<GameTagBean> tagBeans;

    public GameTagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagsBeans(List<GameTagBean> entityList) {
        // Only the reference is kept, so later changes to the caller's list show through tagBeans
        // but do not rebuild the views.
        tagBeans = entityList;
        // Clears previous children, so repeated calls replace the tags.
        removeAllViews();
        int size = tagBeans.size();
        for (int i = 0; i < size; i++) {
            // An empty list leaves the view with no children.
            final GameTagBean temp = tagBeans.get(i);
            // getChildId names layout_tags_item_name as the child id.
            TextView text = (TextView) ViewUtils.inflate(getContext(), R.layout.item_game_tag);
            text.setText(temp.name);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            addView(text);
        }
    }

    @Override
    protected int getChildId() {
        return R.id.layout_tags_item_name;
    }

    public void setCateGoryTagsGridViewAction(CategoryActionListener categoryAction) {
        this.categoryAction = categoryAction;
    }

    public interface CategoryActionListener {

    }
}
