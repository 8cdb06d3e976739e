/*
 * Shows up to four popular games in fixed slots and lets a refresh button page through them. Pages
 * fetched through HotAppListProtocol are added to the appBeans cache. pageIndex moves forward
 * after every display. Whether a refresh fetches from the network or cycles through the cache
 * depends on hasMore, which is set from the size of the last response.
 */
package com.garnorio.market.widget.game.search;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.search.HotAppListProtocol;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页热门游戏列表布局
 */
public class GameSearchHotLayout extends ConstraintLayout {
    private ImageView refreshView;
    private ViewGroup contentLayout;
    private List<EntitySimpleAppInfoBean> appBeans;
    private int pageSize = 4;
    private int pageIndex = 0;
    /**
     * Set to true when the last response held fewer than pageSize items; from then on, refresh
     * reads only from the cache.
     */
    private boolean hasMore;

    public GameSearchHotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appBeans = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshView = (ImageView) findViewById(R.id.activity_game_search_hot_refresh);
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled until showHotApps or the request's onFinish turns it back
                // on, which blocks repeated taps.
                v.setClickable(false);
                if (!hasMore) {
                    // A false hasMore covers the start and every full page, so the next page is
                    // requested from the network.
                    getNextHotAppList();
                } else {
                    List<EntitySimpleAppInfoBean> list = new ArrayList<>();
                    list.addAll(getExistsBeans());
                    showHotApps(list);
                }
            }
        });
        contentLayout = (ViewGroup) findViewById(R.id.activity_game_search_hot_content_layout);
    }

    /**
     * 获取下一屏的数据
     */
    private void getNextHotAppList() {
        // The request asks for page pageIndex + 1 with pageSize items; pageIndex has already been
        // moved forward by the last display.
        HotAppListProtocol protocol = new HotAppListProtocol(getContext(), pageIndex + 1, pageSize, new NetworkCallback() {
            @Override
            public void onSuccess(Object loadHotAppData) {
                super.onSuccess(loadHotAppData);
                List list = (List) ((ResponseData) loadHotAppData).data;
                // The response data is cast to a List without checking; a full page of 4 keeps
                // hasMore false, and 3 items sets it true.
                hasMore = list.size() != pageSize;
                setEntitySimpleAppInfoBean(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshView.setClickable(true);
            }
        });
        protocol.execute();
    }

    /**
     * 从已缓存的列表中取出当前页的数据
     *
     * @return 当前页的实体信息
     */
    private List<EntitySimpleAppInfoBean> getExistsBeans() {
        List<EntitySimpleAppInfoBean> beans = new ArrayList<>();
        int size = appBeans.size();
        if (size == 0) return beans;
        // Wraps to the first page once the index passes the end; for 7 cached items, page 2 starts
        // at 8, so it resets to 0.
        if (pageIndex * pageSize >= size) pageIndex = 0;
        int from = pageIndex * pageSize;
        // The last page can be short; with 7 items, page 1 covers indexes 4 to 6.
        int to = Math.min(pageSize + from, size);
        beans.addAll(appBeans.subList(from, to));
        return beans;
    }

    /**
     * 设置应用实体信息列表
     *
     * @param appBeans 实体
     */
    public void setEntitySimpleAppInfoBean(List<EntitySimpleAppInfoBean> appBeans) {
        // Any non-empty list is appended to the cache and shown as it is; an empty list falls back
        // to the current page from the cache.
        if (!appBeans.isEmpty()) {
            this.appBeans.addAll(appBeans);
        } else appBeans = getExistsBeans();
        showHotApps(appBeans);
    }

    /**
     * 展示热门游戏列表
     *
     * @param list 最新的列表
     */
    private void showHotApps(List<EntitySimpleAppInfoBean> list) {
        if (!list.isEmpty()) {
            // Only the first pageSize items are used, even if the list is longer.
            int size = Math.min(pageSize, list.size());
            for (int i = 0; i < size; i++) {
                int position = i + 1;
                EntitySimpleAppInfoBean bean = list.get(i);
                // Game slots sit at the even child indexes 0, 2, 4 and 6 of the content layout.
                View showLayout = contentLayout.getChildAt(i * 2);
                showLayout.setVisibility(VISIBLE);
                showLayout.setClickable(true);
                GameIconView iconView = (GameIconView) showLayout.findViewById(R.id.activity_game_search_hot_item_icon);
                TextView nameView = (TextView) showLayout.findViewById(R.id.activity_game_search_hot_item_name);
                iconView.loadIcon(bean.icon);
                nameView.setText(bean.title);
                showLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId));
                        StatisticsUtils.onEvent("30_游戏搜索_热门", position);
                    }
                });
            }
            // Unused slots, up to the fourth, are made invisible and unclickable but still take up
            // space.
            for (int i = size; i < 4; i++) {
                View showLayout = contentLayout.getChildAt(i * 2);
                showLayout.setVisibility(INVISIBLE);
                showLayout.setClickable(false);
            }
        }
        refreshView.setClickable(true);
        // This advances even when the list is empty. It ties the next network page and the next
        // cache page to how many displays have happened.
        pageIndex++;
    }
}
