/*
 * A row for an installed game that has gifts. findViews binds the views and registers this row as
 * its own click listener. setEntityInstallAppGiftBean stores the bean and fills the name, icon,
 * update time and newest gift name. A tap opens the installed-game gift page using the stored
 * bean's appId and title.
 */
package com.garnorio.market.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.gift.EntityInstallAppGiftBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.yxxinglin.xzid5411.R;

public class GiftIsInstallItemLayout extends RelativeLayout implements View.OnClickListener {
    public GiftIsInstallItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*图标*/
    private ImageView iconView;
    /*安装的名称*/
    private TextView nameView;
    /*更新时间*/
    private TextView updateTimeView;
    /*最新礼包名称*/
    private TextView updateNameView;

    /**
     * Only appId and title are read from it, in onClick.
     */
    private EntitySimpleAppInfoBean appBean;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        iconView = (ImageView) findViewById(R.id.layout_gift_install_item);
        nameView = (TextView) findViewById(R.id.layout_gift_install_name);
        updateTimeView = (TextView) findViewById(R.id.layout_gift_update_time);
        updateNameView = (TextView) findViewById(R.id.layout_gift_update_name);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        GiftModuleUtils.startIsInstallGameActivity(getContext(), String.valueOf(appBean.appId), appBean.title);
    }

    public void setEntityInstallAppGiftBean(EntityInstallAppGiftBean appGiftBean) {
        // Stored even when null; the views are filled only for a non-null bean.
        this.appBean = appGiftBean;

        if (appGiftBean != null) {
            nameView.setText(appGiftBean.title);
            ImageDisplayHelper.displayImage(appGiftBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            // The update time is formatted by FormatUtil and placed into the update-time string;
            // the next line does the same for the newest gift name.
            updateTimeView.setText(String.format(getResources().getString(R.string.text_gift_update_time), FormatUtil.formatDate(appGiftBean.updateTime)));
            updateNameView.setText(String.format(getResources().getString(R.string.text_gift_new_gif), appGiftBean.newGiftName));

        }
    }
}
