/*
 * Follow button for the user zone screen: AttentionView's behaviour with its own background and
 * follow label, while the followed label stays AttentionView's.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;

import com.yxxinglin.xzid5411.R;

public class UserZoneAttentionView extends AttentionView {
    public UserZoneAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the parent constructor, so this background replaces any set earlier.
        setBackgroundResource(R.drawable.common_user_zone_attention_btn);
    }

    @Override
    protected int getShowAttentionText() {
        return R.string.text_user_zone_attention;
    }
}
