/*
 * Binds an activity card in the discover list: title, description, countdown timer and cover
 * image. Tapping the card logs two statistics events, one keyed by the activity id and one with
 * the card's 1-based position. It then launches the activity's action using its title, action
 * value and action type.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.stat.EventKeyUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.widget.TimerTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 发现活动列表
 */
public class FindActivityHolder extends BaseViewHolder<ActivityBean> {

    /**
     * 活动名称
     */
    private TextView nameView;
    /**
     * 活动描述
     */
    private TextView infoView;
    /**
     * 活动倒计时
     */
    private TimerTextView timerView;
    /**
     * 活动封面
     */
    private ImageView coverView;

    /**
     * Views are looked up once through the base holder's findView and reused on every bind.
     */
    public FindActivityHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);

        nameView = (TextView) findView(R.id.layout_find_activity_name);
        infoView = (TextView) findView(R.id.layout_find_activity_info);
        timerView = (TimerTextView) findView(R.id.layout_find_activity_timer);
        coverView = (ImageView) findView(R.id.layout_find_activity_cover);
    }

    @Override
    public void bindData(ActivityBean data, int position) {
        super.bindData(data, position);

        // 活动名称
        nameView.setText(data.title);
        // 活动描述
        infoView.setText(data.info);
        // 活动倒计时
        timerView.setEntityActivityBean(data, new TimerTextView.OnCountdownFinishListener() {
            @Override
            public void onCountdownFinished() {
            }
        });
        // 活动封面
        ImageDisplayHelper.displayImage(data.cover, coverView, ImageDisplayHelper.createBigImageOptions());
        // 注册事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first event uses a per-activity key from EventKeyUtils. The second is a
                // list-wide event whose value is position + 1, so the third row logs 3.
                StatisticsUtils.onEvent(EventKeyUtils.getActivityKey(data.id));
                // 统计点击活动
                StatisticsUtils.onEvent("30_发现_活动列表", position + 1);
                // 进入活动详情
                FindModuleUtils.startActivityAction(getContext(), data.title, data.actionValue, data.actionType);
            }
        });
    }
}
