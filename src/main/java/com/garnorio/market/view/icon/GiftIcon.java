/*
 * Maps an integer flag to one of two drawables: 1 selects the gift image and 2 the activation-code
 * image. Every visibility change made here goes through the overridden setVisibility below.
 */
package com.garnorio.market.view.icon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yxxinglin.xzid5411.R;

/**
 * 用于判断并显示是否有礼包
 */
public class GiftIcon extends ImageView {

    public GiftIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置标记，判断是否需要显示
     */
    public void setGiftFlag(int value){
        // Any value other than 1 or 2, including 0 or negatives, takes the last branch and sets no
        // image.
        if(value == 1){
            setImageResource(R.drawable.lion_icon_gift);
            setVisibility(View.VISIBLE);
        }
        else if(value == 2){
            setImageResource(R.drawable.lion_icon_activation_code);
            setVisibility(View.VISIBLE);
        }
        else{
            setVisibility(View.GONE);
        }
    }

    // 无论传入什么值，始终隐藏
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(View.GONE);
    }
}
