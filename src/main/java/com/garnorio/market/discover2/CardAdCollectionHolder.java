/*
 * Shows a collection or forum advertisement as a card, picking its background and icon by the ad
 * kind and filling its name and summary. As in CardAdAppHolder, bindData stores the ad in adData,
 * and the listeners set in the constructor read that field when clicked. The close button reports
 * the ad id to AdManager and removes the card at its adapter position. Tapping the card opens a
 * forum subject, a collection set or a topic, depending on the ad.
 */
package com.garnorio.market.discover2;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.StringUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.ad.AdEntityBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.helper.AdManager;
import com.garnorio.market.manager.card.CardRemoveManager;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 卡片样式合集和论坛广告
 */
public class CardAdCollectionHolder extends BaseViewHolder<AppGroupBean> {

    /**
     * Replaced on each bind and shared by both listeners.
     */
    private AdEntityBean adData;

    private ImageView iconView;
    private TextView nameView;
    private TextView summaryView;
    private ConstraintLayout rootLayout;

    public CardAdCollectionHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        iconView = (ImageView) itemView.findViewById(R.id.layout_card_ad_item_collection_icon);
        nameView = (TextView) itemView.findViewById(R.id.layout_card_ad_item_collection_name);
        summaryView = (TextView) itemView.findViewById(R.id.layout_card_ad_item_collection_summary);
        rootLayout = (ConstraintLayout) itemView.findViewById(R.id.layout_card_ad_item_collection_layout);

        itemView.findViewById(R.id.layout_card_ad_item_collection_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().closeAd(adData.id);
                // The position is read when the close button is clicked, not taken from bindData,
                // so it matches the card's place in the adapter at that moment.
                CardRemoveManager.getInstance().remove(getAdapterPosition());
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forum check comes first, so an ad for which both checks hold opens the forum
                // subject.
                if (adData.isForum()) {
                    CommunityModuleUtils.startCommunitySubjectDetailActivity(getContext(), adData.title, String.valueOf(adData.id));
                } else if (adData.isCollection()) {
                    // 数字目标为合集，否则为专题
                    if (StringUtils.isNumeric(adData.target)) {
                        // For example, a target of "42" opens set 42 through Integer.valueOf,
                        // while a non-numeric target is passed unchanged as the topic id.
                        SetModuleUtils.startSetDetailActivity(getContext(), Integer.valueOf(adData.target), adData.title);
                    } else {
                        HomeModuleUtils.startGameTopicDetailActivity(getContext(), adData.target, adData.title);
                    }
                }
            }
        });
    }


    @Override
    public void bindData(AppGroupBean bean, int position) {
        super.bindData(bean, position);
        adData = bean.ad;
        // Any ad that is not a collection gets the forum background and icon, although a tap only
        // reacts to forum or collection ads.
        if (adData.isCollection()) {
            rootLayout.setBackgroundResource(R.drawable.selector_card_ad_collection);
            iconView.setImageResource(R.drawable.ic_card_ad_collection);
        } else {
            rootLayout.setBackgroundResource(R.drawable.selector_card_ad_forum);
            iconView.setImageResource(R.drawable.ic_card_ad_forum);
        }
        // Only a non-empty title and summary are written; an empty one clears the view's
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
