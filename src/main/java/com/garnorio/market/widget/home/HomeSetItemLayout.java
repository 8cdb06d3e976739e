/*
 * Shows one collection card with a cover image and a title, which can be hidden. Clicking the card
 * opens the topic detail and logs a statistics event with its position. setShowTitle must come
 * before setData, because setData reads the flag once. The event name and position are read at
 * click time, so setEvent may be called any time before the click.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.collection.AppCollectionBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

public class HomeSetItemLayout extends LinearLayout {
    /**
     * 封面
     */
    private ImageView coverImage;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 是否显示标题
     */
    private boolean showTitle = true;
    
    private String eventName;
    
    private int eventPosition;
    
    public HomeSetItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children can be looked up only after inflation, so they are cached here for setData.
        coverImage = (ImageView) findViewById(R.id.layout_article_game_cover);
        titleText = (TextView) findViewById(R.id.layout_article_game_title);
    }
    
    /**
     * Stored only and read when the card is clicked. Without this call, the click logs a null
     * event name with position 0.
     */
    public void setEvent(String eventName, int eventPosition) {
        this.eventName = eventName;
        this.eventPosition = eventPosition;
    }
    
    /**
     * 设置是否显示标题
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
    
    /**
     * bean.cover and bean.title are shown at once. Each call replaces the click listener, so a
     * recycled card opens the topic of the most recent bean.
     */
    public void setData(final AppCollectionBean bean) {
        ImageDisplayHelper.displayImage(bean.cover, coverImage, ImageDisplayHelper.createBigImageOptions());
        titleText.setVisibility(showTitle ? VISIBLE : GONE);
        titleText.setText(bean.title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeModuleUtils.startGameTopicDetailActivity(v.getContext(), bean.topicId, bean.title);
                StatisticsUtils.onEvent(eventName, eventPosition);
            }
        });
    }
}
