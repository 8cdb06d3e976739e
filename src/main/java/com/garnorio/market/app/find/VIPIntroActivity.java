/*
 * Shows the VIP level introduction. onPreLoading looks up the views, then onActivityReady sends a
 * single VipInfoRequest whose callback drives the loading states. On success, the about and tips
 * texts are filled in and one inflated row per level is appended to the level container. On
 * failure, the load-failure state is shown instead. showIntro writes to the three view fields set
 * in onPreLoading, so it depends on onPreLoading having run first.
 */
package com.garnorio.market.app.find;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.vip.VipInfoBean;
import com.garnorio.market.bean.user.vip.VipLevelBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.vip.VipInfoRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * vip等级介绍
 */
public class VIPIntroActivity extends BaseLoadingActivity {

    /**
     * 显示关于的内容文字
     */
    private TextView aboutText;

    /**
     * 显示tips的内容文字
     */
    private TextView tipsText;

    /**
     * vip等级布局
     */
    private LinearLayout levleContainer;

    @Override
    protected void onPreLoading() {
        // These lookups happen before the request is sent, so the fields are set by the time a
        // response fills them.
        aboutText = findViewById(R.id.activity_vip_intro_about);
        tipsText = findViewById(R.id.activity_vip_intro_tips);
        levleContainer = findViewById(R.id.activity_vip_level);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_intro;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_vip_introduce);
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_vip_intro;
    }

    /**
     * Success fills the page and then hides the loading view. Failure shows the failure view. The cast assumes
     * the response data holds a VipInfoBean.
     */
    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);

        VipInfoRequest vipInfoRequest = new VipInfoRequest(activity, new NetworkCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading state is entered as soon as the request starts. It is left either by
                // onHide after success or by onLoadFail after failure.
                onShow();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                VipInfoBean vipInfoBean = (VipInfoBean) ((ResponseData) data).data;
                showIntro(vipInfoBean);
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        });
        vipInfoRequest.execute();
    }

    /**
     * Fills the page from one response. It only appends rows and never removes the container's
     * existing children.
     */
    private void showIntro(VipInfoBean vipInfoBean) {
        aboutText.setText(vipInfoBean.about);
        tipsText.setText(vipInfoBean.tips);

        // An empty levels list adds no rows, and a null list throws when the loop starts.
        for (VipLevelBean vipLevelBean : vipInfoBean.levels) {
            // A fresh row is inflated for each level, so the rows appear in the same order as the
            // levels list.
            LinearLayout itemView = (LinearLayout) ViewUtils.inflate(activity, R.layout.activity_vip_intro_level_item);
            TextView levelName = itemView.findViewById(R.id.activity_vip_level_name);
            TextView levelRange = itemView.findViewById(R.id.activity_vip_level_range);
            levelName.setText(vipLevelBean.name);
            levelRange.setText(vipLevelBean.range);
            levleContainer.addView(itemView);
        }
    }
}
