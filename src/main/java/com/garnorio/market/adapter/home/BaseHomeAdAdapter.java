/*
 * Binds ad entries into pager pages. Placeholder entries get only a background color. Real entries
 * show a third-party marker when one is attached, load their image and, on click, open the target
 * by type, pass any third-party ad to the navigator and log a statistics event. A touch listener
 * saves the down and up coordinates and the up time on the third-party ad object, and the click
 * handler then hands that object on. Subclasses supply the item layout and the lookup of its image
 * view.
 */
package com.garnorio.market.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.network.amap.AmapAdNavigator;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public abstract class BaseHomeAdAdapter extends BasePagerAdapter<AdItemBean> {

    protected int imageWidth, imageHeight;

    public BaseHomeAdAdapter(Context context, List<AdItemBean> dataList) {
        super(context, dataList);
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    protected void bindItemView(View itemView, int position, final AdItemBean entity) {
        final ImageView imageView = findImageView(itemView);

        // Placeholder entries get only the default background, with no image, ad marker or click
        // listener, but the touch listener below is still attached.
        if (entity.isPlaceholder) {
            imageView.setBackgroundColor(context.getResources()
                    .getColor(R.color.default_home));
        } else {
            // 更新广告标记的显示
            ImageView ivAd = (ImageView) itemView.findViewById(
                    R.id.layout_home_choice_header_item_ad);

            // The marker view is optional, so layouts without it skip this step; when present it
            // is shown only for entries that carry a third-party ad.
            if (ivAd != null) {
                if (entity.thirdPartyAd != null) {
                    ivAd.setVisibility(View.VISIBLE);
                } else {
                    ivAd.setVisibility(View.GONE);
                }
            }
            // 加载图片
            ImageDisplayHelper.displayImage(entity.imageUrl, imageView,
                    ImageDisplayHelper.createGrayOptions());
            // 点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                // Clicks run in a fixed order: open the target, report to the third-party
                // navigator if there is one, then log an event whose value is entity.position + 1,
                // so the first slot (position 0) logs 1.
                @Override
                public void onClick(View v) {
                    // 根据类型处理不同的逻辑
                    IntentUtils.openTargetByType(context, entity.type,
                            entity.title, entity.value);

                    // 第三方广告点击处理
                    if (entity.thirdPartyAd != null) {
                        // v.getContext() is cast to Activity, so the pager must sit in a view tree
                        // whose context is an Activity or this throws ClassCastException; the ad
                        // object carries the coordinates the touch listener saved.
                        AmapAdNavigator.handleAdClick(
                                ((Activity) v.getContext()), entity.thirdPartyAd);
                    }
                    // 首页广告统计id为广告所在位置(即索引)
                    StatisticsUtils.onEvent(statisticsKey, entity.position + 1);
                }
            });
        }

        // The touch listener runs before the view's own click handling and returns false, so the
        // tap still reaches onClick, and by then the down and up coordinates are already stored
        // for handleAdClick.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (entity.thirdPartyAd != null) {
                            entity.thirdPartyAd.downRawX = event.getRawX();
                            entity.thirdPartyAd.downRawY = event.getRawY();
                            entity.thirdPartyAd.downX = event.getX();
                            entity.thirdPartyAd.downY = event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (entity.thirdPartyAd != null) {
                            entity.thirdPartyAd.upRawX = event.getRawX();
                            entity.thirdPartyAd.upRawY = event.getRawY();
                            entity.thirdPartyAd.upX = event.getX();
                            entity.thirdPartyAd.upY = event.getY();
                            // Time is kept in whole seconds because integer division drops the
                            // milliseconds, so 12,999 ms gives 12.
                            entity.thirdPartyAd.clickTime = System.currentTimeMillis() / 1000;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * bindItemView calls this on every bind with an inflated item layout and uses the result
     * without a null check.
     */
    protected abstract ImageView findImageView(View itemView);
}
