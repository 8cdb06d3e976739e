/*
 * Builds one inflated text item for each strategy category, led by an extra "全部" entry. It reports
 * the clicked item's index and bean to the CategoryClickListener set through
 * setCateGoryTagsGridViewAction.
 */
package com.garnorio.market.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.gamedetail.GameDetailTagBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 自定义九宫格布局-----游戏详情底部攻略的分类
 */
public class GameDetailCategoryTagsGridView extends CustomTagsGridView {

    protected CategoryClickListener categoryAction;

    public void setEntityGameDetailStrategyBean(final List<GameDetailTagBean> entityList) {

        final int entityCount = entityList.size();

        // The entry with an empty id goes into the caller's own list, and only when that list is
        // non-empty, so the given beans' indices shift up by one. An empty list adds no entry and
        // no items.
        if (entityCount != 0) {
            GameDetailTagBean entityGameDetailCategoryBean = new GameDetailTagBean();
            entityGameDetailCategoryBean.id = "";
            entityGameDetailCategoryBean.name = "全部";
            entityList.add(0, entityGameDetailCategoryBean);
        }

        final int itemCount = entityList.size();
        for (int i = 0; i < itemCount; i++) {
            final GameDetailTagBean detailTagBean = entityList.get(i);
            // The index is stored on the bean and read back at click time. Items are appended to
            // any added earlier rather than replacing them.
            detailTagBean.index = i;
            final TextView item = (TextView) ViewUtils.inflate(getContext(),
                    R.layout.fragment_game_detail_strategy_type_item);
            item.setText(detailTagBean.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidityUtils.isValid(categoryAction)) {
                        categoryAction.onCategorySelected(detailTagBean.index, detailTagBean);
                    }
                }
            });
            addView(item);
        }
        // The first item, which is the "全部" entry whenever any exist, is selected without calling
        // the listener.
        setSelection(0);
    }

    public GameDetailCategoryTagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getChildId() {
        return R.id.fragment_game_detail_strategy_type_item;
    }

    public void setCateGoryTagsGridViewAction(CategoryClickListener categoryAction) {
        this.categoryAction = categoryAction;
    }

    public interface CategoryClickListener {
        void onCategorySelected(int index, GameDetailTagBean bean);
    }
}
