/*
 * Hosts two alternative headers and shows one of them for each bound bean. The bean's isNewStyle()
 * decides which child is hidden, which is shown and which receives the bean. The choice is kept,
 * so getGameIconTop asks the visible child; before any bean is bound the flag is false and the old
 * layout answers. hideGradeViews acts on both children.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情页面中头部游戏标题部分
 */
public class GameDetailHeaderLayout extends FrameLayout {

    /**
     * 新样式的容器控件
     */
    private GameDetailHeaderNewLayout newLayout;

    /**
     * 旧样式的容器控件
     */
    private GameDetailHeaderOldLayout oldLayout;

    public GameDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 新样式
        newLayout = findViewById(R.id.fragment_game_detail_header_new);
        // 原样式
        oldLayout = findViewById(R.id.fragment_game_detail_header_old);
    }

    public void hideGradeViews() {
        newLayout.hideGradeViews();
        oldLayout.hideGradeViews();
    }

    private boolean isNewStyle;

    /**
     * 设置数据
     *
     * @param entityGameDetailBean 游戏详情数据
     */
    public void setEntityGameDetailBean(EntityGameDetailBean entityGameDetailBean) {
        // 判断是否为新样式
        isNewStyle = entityGameDetailBean.isNewStyle();
        if (isNewStyle) {
            oldLayout.setVisibility(GONE);
            newLayout.setVisibility(VISIBLE);
            newLayout.setEntityGameDetailBean(entityGameDetailBean);
        } else {
            newLayout.setVisibility(GONE);
            oldLayout.setVisibility(VISIBLE);
            oldLayout.setEntityGameDetailBean(entityGameDetailBean);
        }
    }

    /**
     * 获取游戏图标顶部坐标
     */
    public int getGameIconTop() {
        return isNewStyle?newLayout.getGameIconTop():oldLayout.getGameIconTop();
    }
}
