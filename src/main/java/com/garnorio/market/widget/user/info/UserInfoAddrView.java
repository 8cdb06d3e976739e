/*
 * Profile row for the delivery address: a click opens the address list screen through
 * UserModuleUtils, titled with the text_user_address string.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 收货地址条目
 *
 */
public class UserInfoAddrView extends UserInfoItemTextView {

    public UserInfoAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onClick(View v) {
        UserModuleUtils.startMyAddrActivity(getContext(), getResources().getString(R.string.text_user_address));
    }

}
