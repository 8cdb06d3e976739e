/*
 * Shows one app or gift advertisement as a card with an icon, a name, a summary and a close
 * button. bindData stores the group's ad in adData and fills the views. The two click listeners
 * are set once in the constructor and read adData only when clicked, so they act on whichever ad
 * was bound last. Closing reports the ad id to AdManager and asks CardRemoveManager to drop the
 * card at its current adapter position.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.ad.AdEntityBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.helper.AdManager;
import com.garnorio.market.manager.card.CardRemoveManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 卡片样式应用广告
 */
public class CardAdAppHolder extends BaseViewHolder<AppGroupBean> {

    /**
     * Replaced on each bind and read by both click listeners at click time.
     */
    private AdEntityBean adData;

    private GameIconView iconView;
    private TextView nameView;
    private TextView summaryView;

    public CardAdAppHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        iconView = (GameIconView) itemView.findViewById(R.id.layout_card_ad_item_app_icon);
        nameView = (TextView) itemView.findViewById(R.id.layout_card_ad_item_app_name);
        summaryView = (TextView) itemView.findViewById(R.id.layout_card_ad_item_app_summary);
        itemView.findViewById(R.id.layout_card_ad_item_app_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is closed by id first. The card is then removed by getAdapterPosition,
                // which gives the holder's position at click time rather than the position passed
                // to bindData.
                AdManager.getInstance().closeAd(adData.id);
                CardRemoveManager.getInstance().remove(getAdapterPosition());
            }
        });
        itemView.findViewById(R.id.layout_card_ad_item_app_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A game ad opens game details with its title and id, and a gift ad opens gift
                // details; any other ad kind does nothing on tap.
                if (adData.isGame()) {
                    GameModuleUtils.startGameDetailActivity(getContext(), adData.title, String.valueOf(adData.id));
                } else if (adData.isGift()) {
                    GiftModuleUtils.startGiftDetailActivity(getContext(), String.valueOf(adData.id));
                }
            }
        });
    }


    @Override
    public void bindData(AppGroupBean bean, int position) {
        super.bindData(bean, position);
        adData = bean.ad;
        // The icon is loaded with the game-icon display options into the custom GameIconView.
        ImageDisplayHelper.displayImage(adData.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // Only a non-empty title and summary are written; an empty one clears the view's current
        // text.
        if (!TextUtils.isEmpty(adData.title)) {
            nameView.setText(adData.title);
        } else {
            nameView.setText("");
        }
        if (!TextUtils.isEmpty(adData.summary)) {
            summaryView.setText(adData.summary);
        } else {
            summaryView.setText("");
        }
    }
}
