/*
 * Shows a user's name, an optional authentication reason and an optional badge controlled by isLz,
 * inside a LinearLayout whose children come from XML. Children are bound in onFinishInflate, so
 * the setCustomerInfo methods work only after inflation has finished.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * 描述:客户资料布局
 */
public class CustomerInfoLayout extends LinearLayout {

    /**
     * 用户名
     */
    private TextView nameText;
    /**
     * Badge shown only when isLz is true.
     */
    private TextView lzText;
    /**
     * Row hidden whenever the reason is null or empty.
     */
    private View authReasonLayout;
    private TextView authReasonText;

    public CustomerInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so binding happens here rather than in the
        // constructor.
        bindViews(this);
    }

    private void bindViews(View v) {
        nameText = (TextView) v.findViewById(R.id.layout_customer_info_item_name);
        lzText = (TextView) v.findViewById(R.id.layout_customer_info_item_lz);
        authReasonLayout = v.findViewById(R.id.layout_customer_info_item_auth_reason_layout);
        authReasonText = (TextView) v.findViewById(R.id.layout_customer_info_item_auth_reason);
    }

    /**
     * 用户信息布局
     *
     * @param name 名字
     */
    public void setCustomerInfo(String name, boolean isLz) {
        // Passes an empty reason, which hides the reason row.
        setCustomerInfo(name, "", isLz);
    }

    /**
     * 用户信息布局
     *
     * @param name 名字
     */
    public void setCustomerInfo(String name, String authReason, boolean isLz) {
        nameText.setText(name);
        if (TextUtils.isEmpty(authReason))
            authReasonLayout.setVisibility(GONE);
        else
            authReasonLayout.setVisibility(VISIBLE);
        // The reason text is set even when its row is hidden, so an empty reason also clears any
        // previous text.
        authReasonText.setText(authReason);
        if (isLz) {
            lzText.setVisibility(VISIBLE);
        } else {
            lzText.setVisibility(GONE);
        }
    }

    public void setNameColor(int color) {
        // Does nothing if called before onFinishInflate has bound nameText.
        if (nameText != null) {
            nameText.setTextColor(color);
        }
    }
}
