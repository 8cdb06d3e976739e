/*
 * Fills the header of the 值得玩 page with a poster strip and a fixed set of icon slots, both taken
 * from one NewsPaperBean. The slots are children that already exist in iconLayout.
 * setNewsPaperBean binds the first ones to icon items and hides the rest. Each slot click logs an
 * event chosen by the item's action, then starts that action. Scroll control is delegated to the
 * poster view, and release removes its children and drops the reference.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.core.interfaces.Releasable;
import com.garnorio.market.bean.home.NewsPaperBean;
import com.garnorio.market.bean.settings.CategoryItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.newspaper.NewsPaperLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 值得玩页面的Header
 */
public class WorthPlayHeaderLayout extends LinearLayout implements Releasable {
    /**
     * 新闻头部
     */
    private NewsPaperLayout newsPaperLayout;

    /**
     * icon图标布局
     */
    private ViewGroup iconLayout;

    public WorthPlayHeaderLayout(Context context) {
        super(context);
    }

    public WorthPlayHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WorthPlayHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Either lookup may return null, and every later use of these fields checks for that.
        newsPaperLayout = (NewsPaperLayout) findViewById(R.id.layout_newspaper);
        iconLayout = (ViewGroup) findViewById(R.id.layout_games_lib_header_icon_layout);
    }

    /**
     * 设置游戏库头部
     */
    public void setNewsPaperBean(NewsPaperBean gameLibBean) {
        if (gameLibBean != null) {
            if (newsPaperLayout != null) {
                newsPaperLayout.setNewsPaperBean(gameLibBean.newsPaperList, "30_值得玩_海报_点击");
            }
            if (iconLayout != null) {
                // iconList must be non-null. With 5 slots and 3 items, slots 0–2 are bound and
                // slots 3–4 hidden. With more items than slots, the extra items are never shown.
                int size = gameLibBean.iconList.size();
                for (int i = 0; i < iconLayout.getChildCount(); i++) {
                    View childView = iconLayout.getChildAt(i);
                    if (i < size) {
                        bindIconItem(childView, gameLibBean.iconList.get(i));
                    } else {
                        childView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * 绑定图标项
     */
    private void bindIconItem(View childView, final CategoryItemBean item) {
        // Made visible again because an earlier call with fewer items may have hidden this slot.
        childView.setVisibility(VISIBLE);
        ImageView iconImg = (ImageView) childView.findViewById(R.id.icon_iv);
        TextView iconTv = (TextView) childView.findViewById(R.id.icon_tv);
        // An empty URL skips loading, so the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageDisplayHelper.displayImage(item.iconUrl, iconImg, ImageDisplayHelper.createHomeGameIconOptions());
        }
        // 图标标题
        iconTv.setText(item.title);

        // The tag holds the bound item; nothing in this class reads it.
        childView.setTag(item);
        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    String catId = item.action;
                    // Four action values map to their own events. Any other action logs nothing
                    // but is still started through HomeModuleUtils.
                    if ("youxifenlei".equals(catId)) {
                        StatisticsUtils.onEvent("30_游戏库_游戏分类");
                    } else if ("heji".equals(catId)) {
                        StatisticsUtils.onEvent("30_游戏库_游戏合集");
                    } else if ("xinyou".equals(catId)) {
                        StatisticsUtils.onEvent("30_游戏库_每日一荐");
                    } else if ("v3-online-hot".equals(catId)) {
                        StatisticsUtils.onEvent("30_游戏库_人气官服");
                    }
                    HomeModuleUtils.startIconAction(getContext(), item.action, item.title);
                }
            }
        });
    }

    /**
     * 停止新闻头部自动滚动
     */
    public void stopNewsPaper() {
        // Always stops the auto-scroll, whereas setNewsPaperScrolling passes the wanted state to
        // updateScrollState.
        if (newsPaperLayout != null) {
            newsPaperLayout.stopAutoScroll();
        }
    }

    /**
     * 设置新闻头部是否自动滚动
     */
    public void setNewsPaperScrolling(boolean isScrolling) {
        if (newsPaperLayout != null) {
            newsPaperLayout.updateScrollState(isScrolling);
        }
    }

    @Override
    public void release() {
        // Later calls check newsPaperLayout for null, so they do nothing after release.
        if (newsPaperLayout != null) {
            newsPaperLayout.removeAllViews();
            newsPaperLayout = null;
        }
    }
}
