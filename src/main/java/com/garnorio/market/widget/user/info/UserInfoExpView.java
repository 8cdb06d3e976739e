/*
 * Profile row for the experience entry. A click opens a web view titled with the level explanation
 * string, loading ApiHostConfig.getLvExplainUrl(), the same page UserInfoLvView opens.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 等级条目
 *
 */
public class UserInfoExpView extends UserInfoItemTextView {

    public UserInfoExpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        HomeModuleUtils.startWebViewActivity(
                getContext(),
                getResources().getString(R.string.text_lv_explain),
                ApiHostConfig.getLvExplainUrl());
    }
}
