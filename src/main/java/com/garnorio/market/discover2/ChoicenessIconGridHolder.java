/*
 * Shows up to six icon slots in two rows for an app group's icon list, binding each item's image
 * and click action. bindData first hides every slot and the second row, then picks an aspect ratio
 * from the item count and maps item positions to slots according to that count. bindIcon makes a
 * slot visible, loads its image and attaches a click listener. The isMultiRow flag is set on each
 * bind, and the click handler reads it to decide whether to send a statistics event.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.game.group.AppGroupItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.view.icon.RatioImageView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

public class ChoicenessIconGridHolder extends BaseViewHolder<AppGroupBean> {


    private RatioImageView icon1;
    private RatioImageView icon2;
    private RatioImageView icon3;
    private RatioImageView icon4;
    private RatioImageView icon5;
    private RatioImageView icon6;


    /**
     * This row is hidden at the start of every bind and shown only when the group has four or more
     * items.
     */
    private View secondRow;

    /**
     * Shared by all click listeners of this holder, so it reflects the most recent bind, not the
     * bind that created a given listener.
     */
    private boolean isMultiRow;

    public ChoicenessIconGridHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        icon1 = itemView.findViewById(R.id.layout_icon_1);
        icon2 = itemView.findViewById(R.id.layout_icon_2);
        icon3 = itemView.findViewById(R.id.layout_icon_3);
        icon4 = itemView.findViewById(R.id.layout_icon_4);
        icon5 = itemView.findViewById(R.id.layout_icon_5);
        icon6 = itemView.findViewById(R.id.layout_icon_6);

        secondRow = itemView.findViewById(R.id.fragment_home_choiceness_item_recommend_layout2);

    }

    @Override
    public void bindData(final AppGroupBean data, int position) {
        super.bindData(data, position);

        ArrayList<AppGroupItemBean> list = data.iconList;

        // Every slot starts hidden, so slots filled by a larger previous group do not stay on
        // screen.
        secondRow.setVisibility(View.GONE);
        icon1.setVisibility(View.GONE);
        icon2.setVisibility(View.GONE);
        icon3.setVisibility(View.GONE);
        icon4.setVisibility(View.GONE);
        icon5.setVisibility(View.GONE);
        icon6.setVisibility(View.GONE);

        int count = list.size();
        if (count > 0) {

            float ratioW = 163.3f;
            float ratioH = 86.7f;
            // Groups with more than three items use a flatter 160:55 ratio across two rows;
            // smaller groups use 163.3:86.7.
            if (count > 3) {
                isMultiRow = true;
                ratioW = 160;
                ratioH = 55;
            } else {
                isMultiRow = false;
            }


            icon1.setRatio(ratioW, ratioH);
            icon2.setRatio(ratioW, ratioH);
            icon3.setRatio(ratioW, ratioH);
            icon4.setRatio(ratioW, ratioH);
            icon5.setRatio(ratioW, ratioH);
            icon6.setRatio(ratioW, ratioH);

            for (int i = 0; i < count; i++) {

                // Only the first five items, indices 0 to 4, are placed.
                if (i > 4) break;

                AppGroupItemBean t = list.get(i);
                if (i == 0) {
                    bindIcon(icon1, t);
                } else if (i == 1) {
                    bindIcon(icon2, t);
                } else if (i > 1) {
                    // Slots are mapped by count. With 3 items they go to icons 1 to 3. With
                    // exactly 4, items 2 and 3 go to icons 4 and 5 on the second row and icon 3
                    // stays hidden. With 5 or more, items 2 to 4 fill icons 3 to 5.
                    if (count < 4) {
                        bindIcon(icon3, t);
                    } else if (count >= 5) {
                        secondRow.setVisibility(View.VISIBLE);
                        if (i == 2) bindIcon(icon3, t);
                        else if (i == 3) bindIcon(icon4, t);
                        else if (i == 4) bindIcon(icon5, t);
                        else if (i == 5) bindIcon(icon6, t);
                    } else {
                        secondRow.setVisibility(View.VISIBLE);
                        if (i == 2) bindIcon(icon4, t);
                        if (i == 3) bindIcon(icon5, t);
                    }
                }
            }
        }

    }

    /**
     * Stores the item as the view's tag and binds a click that opens the item's target from its
     * slug and title.
     */
    private void bindIcon(ImageView view, final AppGroupItemBean t) {

        view.setVisibility(View.VISIBLE);

        ImageDisplayHelper.displayImage(t.iconUrl, view, ImageDisplayHelper.createPlaceholderOptions());
        view.setTag(t);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (t != null) {
                    HomeModuleUtils.startIconAction(getContext(), t.slug, t.title);
                    if (isMultiRow) {
                        StatisticsUtils.onEvent(ActionNameUtils.getActionName(t.title));
                    }
                }
            }
        });
    }
}
