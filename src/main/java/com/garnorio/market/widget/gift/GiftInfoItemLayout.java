/*
 * A list row for one gift. findViews binds the children and makes a row tap open the gift detail.
 * setEntityGiftBean fills the name, icon, summary and operation button, and chooses the second
 * line from btn_status. GiftOperationBtn reports back through onResult, which copies the new code
 * and status into the held bean and redraws the row. setGameDetail switches to detail-page mode.
 * In that mode the summary is hidden, a spacer is shown, a row tap does nothing, and the icon
 * opens the game detail.
 */
package com.garnorio.market.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 文件描述：礼包列表项
 */
public class GiftInfoItemLayout extends LinearLayout implements View.OnClickListener, GiftOperationBtn.ResultListener {
    public GiftInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*标题名字*/
    private TextView nameView;
    /*礼包码或使用时间*/
    private TextView codeView;
    /*礼包剩余数量*/
    private TextView numberView;
    /*礼包描述*/
    private TextView contentView;
    /*图标*/
    private ImageView iconView;
    /*礼包的数量进度*/
    private ProgressBar numberBar;
    /*礼包操作按钮*/
    private GiftOperationBtn operationBtn;
    /*领取进度布局*/
    private LinearLayout getGiftLayout;

    /**
     * Set by setEntityGiftBean. onClick and onResult read it, so a bean must be set before either
     * runs.
     */
    private EntityGiftBean giftBean;

    /*是否是详情页的数据*/
    private boolean isGameDetail;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        nameView = (TextView) findViewById(R.id.layout_gift_name);
        codeView = (TextView) findViewById(R.id.layout_gift_code);
        numberView = (TextView) findViewById(R.id.layout_gift_number);
        contentView = (TextView) findViewById(R.id.layout_gift_content);
        iconView = (ImageView) findViewById(R.id.layout_gift_icon);
        numberBar = (ProgressBar) findViewById(R.id.layout_gift_number_bar);
        operationBtn = (GiftOperationBtn) findViewById(R.id.layout_gift_operation);
        getGiftLayout = (LinearLayout) findViewById(R.id.layout_get_gift);
        // A row tap goes to onClick below unless setGameDetail has replaced this listener.
        setOnClickListener(this);
    }

    public void setEntityGiftBean(EntityGiftBean entityGiftBean) {
        if (entityGiftBean != null) {
            this.giftBean = entityGiftBean;
            nameView.setText(entityGiftBean.giftTitle);
            // Gifts flagged useDefault show the bundled icon instead of loading one.
            if (entityGiftBean.useDefault) {
                iconView.setImageResource(R.drawable.lion_icon_gift_default);
            } else {
                ImageDisplayHelper.displayImage(entityGiftBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            }
            // This row is passed as the result listener, so button results come back to onResult.
            operationBtn.setEntityGiftBean(entityGiftBean, this);
            contentView.setText(entityGiftBean.summary);
            // Visibilities are reset on every call, because a row can be redrawn with another
            // status. The summary is re-shown only outside detail mode.
            getGiftLayout.setVisibility(GONE);
            if (!isGameDetail){
                contentView.setVisibility(VISIBLE);
            }
            codeView.setVisibility(VISIBLE);
            // btn_status must not be null. A status matching no branch leaves the code line
            // visible with its earlier text.
            if (entityGiftBean.btn_status.equals("booking")
                    || entityGiftBean.btn_status.equals("booked")) {
                codeView.setText(String.format(getResources().getString(R.string.text_gift_use_time), FormatUtil.formatDate(entityGiftBean.publish_datetime)));
            } else if (entityGiftBean.btn_status.equals("take")) {
                codeView.setVisibility(GONE);
                getGiftLayout.setVisibility(VISIBLE);
                // The cast forces floating division, so 30 left of 120 gives 0.25 × 100 = 25
                // rather than 0.
                int curCount = (int) ((double) entityGiftBean.surplusCount / entityGiftBean.totalCount * 100);
                numberBar.setProgress(curCount);
                numberView.setText(getResources().getString(R.string.text_gift_surplus) + curCount + "%");

            } else if (entityGiftBean.btn_status.equals("taked")
                    || entityGiftBean.btn_status.equals("isamoy")) {
                codeView.setText(String.format(getResources().getString(R.string.text_gift_code), entityGiftBean.code));
            } else if (entityGiftBean.btn_status.equals("amoy")) {
                // With no code yet, a null or empty code shows the amoy number instead.
                if (entityGiftBean.code == null || entityGiftBean.code.equals("")) {
                    codeView.setText(String.format(getResources().getString(R.string.text_gift_is_for_code_number), String.valueOf(entityGiftBean.amoyNumber)));
                } else {
                    codeView.setText(String.format(getResources().getString(R.string.text_gift_code), entityGiftBean.code));
                }
            }
        }
    }

    /**
     * Sets the flag that later setEntityGiftBean calls check, and hides the summary at once.
     */
    public void setGameDetail() {
        this.isGameDetail = true;
        findViewById(R.id.layout_gift_margin_2).setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        // Replaces the row's own listener with one that does nothing, so tapping the row no longer
        // opens the gift detail.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // appId is turned into a string by concatenation.
                GameModuleUtils.startGameDetailActivity(getContext(), giftBean.title, giftBean.appId + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        GiftModuleUtils.startGiftDetailActivity(getContext(), giftBean.giftId);
    }


    @Override
    public void onResult(EntityGiftBean bean) {
        // Only the code and status are taken from the result; the other fields of the held bean
        // stay as they were.
        giftBean.code = bean.code;
        giftBean.btn_status = bean.btn_status;
        setEntityGiftBean(giftBean);

    }
}
