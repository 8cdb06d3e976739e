/*
 * A category block on the search results page that draws its own background, a vertical colour
 * gradient, with an arrow icon near the top-right corner. It creates a
 * GameSearchResultItemFragment when inflated and forwards search results to it. One listener
 * handles "more" taps on the block, its title and its arrow.
 */
package com.garnorio.market.widget.game.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.gamesearch.GameSearchResultItemFragment;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏搜索页结果列表分类布局
 */
public class GameSearchResultItemLayout extends LinearLayout {
    private Paint paint;
    private int startColor, endColor;
    private Drawable arrowIcon;
    private TextView titleView;
    private GameSearchResultItemFragment searchPresenter;

    public GameSearchResultItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this line, neither the gradient nor the arrow
        // would be painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 设置背景绘制所需
     *
     * @param start      线性渐变的开始颜色
     * @param end        线性渐变的结束颜色
     * @param arrowIcon  绘制在右上方的图标
     */
    public void setData(int start, int end, Drawable arrowIcon) {
        this.startColor = start;
        this.endColor = end;
        this.arrowIcon = arrowIcon;
        // invalidate only redraws. The gradient is rebuilt in onLayout, so new colours appear
        // after the next layout pass, not at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // arrowIcon must be set through setData before the first draw and layout, because both use
        // it without a null check.
        arrowIcon.draw(canvas);
        canvas.restore();
        // The background and arrow are painted first, so the default drawing and the children
        // appear on top.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The gradient runs from top to bottom and is rebuilt at each layout, so it always spans
        // the current height.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight()
                , new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP));
        // The icon's right edge sits 36dp in from the right edge; if the width is 400px, 36dp is
        // 72px and the icon is 24px wide, left is 304 and right is 328.
        int left = getWidth() - DensityUtils.dip2px(getContext(), 36f) - arrowIcon.getIntrinsicWidth();
        int right = left + arrowIcon.getIntrinsicWidth();
        int bottom = 0 + arrowIcon.getIntrinsicHeight();
        arrowIcon.setBounds(left, 0, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.fragment_search_result_item_title);
        // The fragment is created and lazyLoad is called at inflation, so setSearchResult only
        // works after onFinishInflate.
        searchPresenter = new GameSearchResultItemFragment();
        searchPresenter.lazyLoad(getContext());
    }

    /**
     * 设置更多点击监听
     *
     * @param listener 监听
     */
    public void setOnMoreClick(OnClickListener listener) {
        // The same listener is set on the whole block, the title and the arrow, so a tap on any of
        // them acts the same.
        this.setOnClickListener(listener);
        findViewById(R.id.fragment_search_result_item_title)
                .setOnClickListener(listener);
        findViewById(R.id.fragment_search_result_item_arrow)
                .setOnClickListener(listener);
    }

    /**
     * 设置搜索结果
     *
     * @param searchKeyword 搜索词
     * @param beans         具体的结果实体
     */
    public void setSearchResult(String searchKeyword, List<EntitySimpleAppInfoBean> beans) {
        searchPresenter.setResult(searchKeyword, beans);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
