/*
 * Shows the daily answer entry in the discover list as one image, whose URL is taken from server
 * config, and opens the daily answer page when the row is tapped.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 发现-每日一答
 */
public class DiscoverAnswerViewHolder extends DiscoverBaseViewHolder {

    private ImageView answerImage;

    public DiscoverAnswerViewHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView, adapter);
        answerImage = (ImageView) findView(R.id.item_discover_answer_iv);
    }

    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event and the launch both sit inside the Runnable passed to checkLogin, so
                // neither happens unless checkLogin runs it.
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtils.onEvent("30_发现_每日一答");
                        GameModuleUtils.startGameCommentAnswerActivity(getContext(), ApiHostConfig.getDailyAnswerUrl());
                    }
                });
            }
        });
        // The URL is read again on every bind, so a changed config value shows up at the next
        // bind.
        String url = ServerConfigUtils.getDailyAnswerImageUrl(getContext());
        ImageDisplayHelper.displayImage(url, answerImage, ImageDisplayHelper.createBigImageOptions());
    }
}
