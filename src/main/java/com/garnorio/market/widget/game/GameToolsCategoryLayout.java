/*
 * Builds a grid of category tags from a list of beans and marks one as selected by matching its
 * slug against a key. Each tag's click reports its index and bean to the listener set through
 * setCateGoryTagsGridViewAction. Selection is the selected state of an item's name TextView, which
 * setSelection moves from the old index to the new one.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.core.widget.CustomGridLayout;
import com.garnorio.market.bean.category.CategoryBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 工具专区分类
 */
public class GameToolsCategoryLayout extends CustomGridLayout {

    /**
     * 标签
     */
    private List<? extends CategoryBean> tagBeans;
    protected TagSelectListener tagSelectListener;
    protected int selection;
    private boolean hasTags;

    public GameToolsCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定用于展示的标签列表
     */
    public void setCategoryTagsBeans(String key, List<? extends CategoryBean> tagBeans) {
        this.tagBeans = tagBeans;
        // tagBeans must not be null, since isEmpty and size are called on it directly.
        hasTags = !tagBeans.isEmpty();
        int size = tagBeans.size();
        removeAllViews();
        int position = 0;
        for (int i = 0; i < size; i++) {
            final CategoryBean tagBean = tagBeans.get(i);
            // The index is written into the caller's bean so that the click handler reports the
            // position it had when the grid was built.
            tagBean.position = i;
            // 添加item
            View item = ViewUtils.inflate(getContext(), R.layout.layout_tags_item);
            TextView textView = (TextView) item.findViewById(R.id.layout_tags_item_name);
            textView.setText(tagBean.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks with no valid listener are ignored. The listener is read at click
                    // time, so it can be set after the grid is built.
                    if (ValidityUtils.isValid(tagSelectListener)) {
                        tagSelectListener.onTagClick(tagBean.position, tagBean);
                    }
                }
            });
            // slug must not be null. If no slug matches key, position stays 0 and the first tag is
            // selected; if several match, the last one wins.
            if (tagBean.slug.equals(key)) {
                // 此标签被选择了
                position = i;
            }
            addView(item);
        }
        // Selection is applied only after every child has been added, so getChildAt can find the
        // chosen view.
        setSelection(position);
    }

    public void setCateGoryTagsGridViewAction(TagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * 首页分类选项卡设置选择项
     */
    public void setSelection(int position) {
        setHomeTabSelect(false);
        selection = position;
        setHomeTabSelect(true);
    }

    /**
     * 首页分类选项卡切换
     */
    public void setHomeTabSelect(boolean enable) {
        // Indexes outside the children, including any index on an empty grid, are ignored.
        if (selection >= 0 && selection < getChildCount()) {
            View selectView = getChildAt(selection);
            TextView tv = (TextView) selectView.findViewById(getChildId());
            tv.setSelected(enable);
        }
    }

    /**
     * Subclasses can override this to mark a different view in their item layout as selected.
     */
    protected int getChildId() {
        return R.id.layout_tags_item_name;
    }

    /**
     * 游戏分类点击接口
     */
    public interface TagSelectListener {
        void onTagClick(int position, CategoryBean bean);
    }
}
