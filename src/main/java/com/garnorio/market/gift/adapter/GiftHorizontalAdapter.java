/*
 * Horizontal gift list in which each row shows a game icon, title and gift count, and opens that
 * game's gift screen when tapped. setFilter can hide rows whose appId or giftId equals a given
 * value. getItemCount and getItem both rebuild the filtered list from dataList on every call, so
 * positions passed to holders are positions in the filtered list. When filterValue is null, the
 * base adapter's list is used unchanged.
 */
package com.garnorio.market.gift.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包横向列表
 */
public class GiftHorizontalAdapter extends BaseRecyclerAdapter<EntityGiftBean> {

    /**
     * Rows whose field filterKey ("appId" or "giftId") equals filterValue are left out, e.g. the
     * game the page is about. Both null: every row shows.
     */
    private String filterKey;
    private String filterValue;

    /**
     * Returns this so the call can be chained after construction.
     */
    public GiftHorizontalAdapter setFilter(String filterKey, String filterValue) {
        this.filterKey = filterKey;
        this.filterValue = filterValue;
        return this;
    }

    /**
     * Builds a new list on every call, so each count or item lookup costs a full pass over
     * dataList.
     */
    private List<EntityGiftBean> getShownList() {
        List<EntityGiftBean> shown = new ArrayList<>();
        if (dataList != null) {
            for (EntityGiftBean bean : dataList) {
                // Any key other than "giftId", including null, compares against appId turned into
                // a string. For example, appId 42 is compared as "42".
                String value = "giftId".equals(filterKey) ? bean.giftId : String.valueOf(bean.appId);
                // If either the key or the value is null, the row is kept. With a value but no
                // key, every row stays.
                if (filterKey == null || filterValue == null || !filterValue.equals(value)) {
                    shown.add(bean);
                }
            }
        }
        return shown;
    }

    @Override
    public int getItemCount() {
        // Only filterValue decides which path is used. The filtered path still keeps every row
        // when filterKey is null.
        return filterValue == null ? super.getItemCount() : getShownList().size();
    }

    @Override
    protected Object getItem(int position) {
        if (filterValue == null) {
            return super.getItem(position);
        }
        List<EntityGiftBean> shown = getShownList();
        // A position outside the filtered list returns null instead of throwing.
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    @Override
    public BaseViewHolder<EntityGiftBean> onCreateViewHolder(View itemRootView, int viewType) {
        return new GiftHorizontalHolder(itemRootView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_gift_info_item_horizontal;
    }

    /**
     * 礼包显示控制器
     */
    private static class GiftHorizontalHolder extends BaseViewHolder<EntityGiftBean> {

        /**
         * 图标
         */
        private ImageView iconView;
        /**
         * 名称
         */
        private TextView nameView;
        /**
         * 描述
         */
        private TextView infoView;

        /**
         * Views are looked up once through findView and reused on every bind.
         */
        public GiftHorizontalHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            iconView = (ImageView) findView(R.id.layout_gift_info_item_horizontal_icon);
            nameView = (TextView) findView(R.id.layout_gift_info_item_horizontal_name);
            infoView = (TextView) findView(R.id.layout_gift_info_item_horizontal_info);
        }

        @Override
        public void bindData(EntityGiftBean entityGiftBean, int position) {
            super.bindData(entityGiftBean, position);
            ImageDisplayHelper.displayImage(entityGiftBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            nameView.setText(entityGiftBean.title);
            // The count label is the bean's gitBagCount followed by a fixed suffix.
            infoView.setText(entityGiftBean.gitBagCount + "款礼包");

            itemView.setOnClickListener(new View.OnClickListener() {
                // Opens the gift screen with the appId as a string and the game title.
                @Override
                public void onClick(View v) {
                    // 进入游戏礼包界面
                    GiftModuleUtils.startIsInstallGameActivity(getContext(), String.valueOf(entityGiftBean.appId), entityGiftBean.title);
                }
            });
        }
    }
}
