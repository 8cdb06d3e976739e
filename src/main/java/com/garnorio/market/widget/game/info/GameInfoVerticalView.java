/*
 * Shows one game as an icon above its name, and opens the game's detail page when the whole view
 * is tapped. setAppInfoBean stores the bean that the click listener reads at tap time. A null bean
 * leaves the previous icon and name on screen but makes taps do nothing.
 */
package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

/**
 * 单垂直方向展示游戏信息的视图
 */
public class GameInfoVerticalView extends RelativeLayout {

    private GameIconView iconView;
    private TextView nameView;

    public GameInfoVerticalView(Context context) {
        super(context);
        initView();
    }

    public GameInfoVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_info_vertical, this);
        iconView = findViewById(R.id.layout_game_info_vertical_icon);
        nameView = findViewById(R.id.layout_game_info_vertical_name);
        // Attached once at construction. It passes the title, the id as text and the game channel,
        // and does nothing while no bean is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInfoBean != null) {
                    GameModuleUtils.startGameDetailActivity(getContext(), appInfoBean.title, String.valueOf(appInfoBean.appId), appInfoBean.game_channel);
                }
            }
        });
    }

    private EntitySimpleAppInfoBean appInfoBean;

    public void setAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        this.appInfoBean = entitySimpleAppInfoBean;
        if (this.appInfoBean != null) {
            iconView.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
            ImageDisplayHelper.displayImage(appInfoBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            nameView.setText(appInfoBean.title);
        }
    }
}
