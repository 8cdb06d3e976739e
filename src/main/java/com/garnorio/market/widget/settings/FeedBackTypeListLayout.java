/*
 * Lays out one tag view per feedback type in a grid and keeps one of them marked as selected.
 * setEntityFeedBackTypeList stores each item's position in bean.index and wires its click to
 * notify the listener and then move the selection. Selection is held as selectedIndex, and is
 * shown by the selected state of the text view inside the child at that index.
 */
package com.garnorio.market.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.widget.CustomGridLayout;
import com.garnorio.market.bean.settings.FeedBackTypeBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * <p>
 * 问题反馈页面/问题类型列表
 */
public class FeedBackTypeListLayout extends CustomGridLayout {

    /**
     * 选中的位置
     */
    protected int selectedIndex;
    protected FeedBackTypeAction actionListener;
    private List<FeedBackTypeBean> typeList;

    public FeedBackTypeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each bean gets index i, and each inflated item is added as a new child.
     */
    public void setEntityFeedBackTypeList(List<FeedBackTypeBean> list) {
        this.typeList = list;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final FeedBackTypeBean bean = list.get(i);
            bean.index = i;
            View v = ViewUtils.inflate(getContext(), R.layout.layout_tags_item);
            TextView nameView = (TextView) v.findViewById(R.id.layout_tags_item_name);
            nameView.setText(bean.name);

            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        // The listener is called before the highlight moves, with the stored index
                        // as the position.
                        actionListener.onTypeSelected(bean.index, bean);
                    }
                    setSelection(position);
                }
            });
            addView(v);
        }
        // The first type is highlighted by default, matching FeedBackCommitLayout taking element 0
        // as current.
        setSelection(0);
    }

    public interface FeedBackTypeAction {

        void onTypeSelected(int position, FeedBackTypeBean bean);
    }

    public void setOnFeedBackTypeListAction(FeedBackTypeAction action) {
        this.actionListener = action;
    }

    /**
     * 设置选中状态
     *
     * @param position
     */
    public void setSelection(int position) {
        // The old child is cleared before the new index is set, so only one item stays selected.
        setHomeTabSelect(false);
        selectedIndex = position;
        setHomeTabSelect(true);
    }

    /**
     * 设置选中状态
     *
     * @param flag
     */
    public void setHomeTabSelect(boolean flag) {
        // Out-of-range indexes do nothing. For example, setSelection(0) on an empty list marks
        // nothing.
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            TextView textView = (TextView) getChildAt(selectedIndex).findViewById(getChildId());
            textView.setSelected(flag);
        }
    }

    /**
     * 文本在布局中的id
     *
     * @return
     */
    protected int getChildId() {
        // Subclasses can override this to point at a different text view in their item layout.
        return R.id.layout_tags_item_name;
    }
}
