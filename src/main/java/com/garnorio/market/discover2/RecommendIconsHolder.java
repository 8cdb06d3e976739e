/*
 * Renders an app group's icon list as a row of image views created in code, each opening its
 * item's target when tapped. bindData clears the container, then for each item creates a
 * fixed-ratio image, loads its picture and attaches a click listener. That listener logs a
 * statistics event unless the group turns statistics off. When the container already has children,
 * bindData only reloads images into them, pairing items with children by index.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.game.group.AppGroupItemBean;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.view.icon.RatioImageView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

/**
 * 类描述：图标推荐楼层
 *
 */
public class RecommendIconsHolder extends BaseViewHolder<AppGroupBean> {


    private ViewGroup contentLayout;

    public RecommendIconsHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        contentLayout = itemView.findViewById(R.id.fragment_home_choiceness_item_recommend_content);
    }


    @Override
    public void bindData(final AppGroupBean data, int position) {
        super.bindData(data, position);

        // Image views are rebuilt on every bind, so click targets and the hidden state follow the
        // bound group's items.
        contentLayout.removeAllViews();
        int childCount = contentLayout.getChildCount();
        if (childCount == 0) {

            ArrayList<AppGroupItemBean> list = data.iconList;

            for (int i = 0; i < list.size(); i++) {
                final AppGroupItemBean item = list.get(i);
                // Each image is built with a 490:260 ratio, wraps its width, matches the
                // container's height and is followed by a 6dp right margin.
                RatioImageView imageView = new RatioImageView(getContext(), 490, 260);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = DensityUtils.dip2px(getContext(), 6);
                imageView.setLayoutParams(params);
                contentLayout.addView(imageView);

                ImageDisplayHelper.displayImage(item.iconUrl, imageView, ImageDisplayHelper.createPlaceholderOptions());

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            HomeModuleUtils.startIconAction(getContext(), item.slug, item.title);
                            // The flag is read at click time from the group captured at bind, so
                            // each listener follows its own group's no-stat setting.
                            if (!data.isNoStat()) {
                                StatisticsUtils.onEvent(ActionNameUtils.getActionName(item.title));
                            }
                        }
                    }
                });

                // Hidden items are still added as views, so child indices match iconList
                // positions.
                if ("jifenrenwu".equals(item.slug) && PackageHelper.isOtherPackage(getContext())) {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {

            ArrayList<AppGroupItemBean> list = data.iconList;
            // Taking the minimum keeps both indices in range; for example, 5 items with 3 children
            // reloads only the first 3. Children that are not RatioImageView are skipped.
            int size = Math.min(list.size(), contentLayout.getChildCount());
            for (int i = 0; i < size; i++) {
                AppGroupItemBean item = list.get(i);
                View view = contentLayout.getChildAt(i);
                if (view instanceof RatioImageView) {
                    ImageDisplayHelper.displayImage(item.iconUrl, (RatioImageView) view, ImageDisplayHelper.createPlaceholderOptions());
                }
            }
        }
    }

}
